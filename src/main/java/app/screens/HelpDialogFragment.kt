package app.screens

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.analytics.BrandHelper
import com.ralvevex.vision.R
import databinding.HelpModalBinding

/**
 * Help modal offering general help and, optionally, a request-more option.
 */
class HelpDialogFragment(
    // whether the request-more option is shown
    private val showRequestMore: Boolean,
    private val onGeneralHelp: () -> Unit,
    private val onRequestMoreListener: () -> Unit
) : DialogFragment() {

    // The system makes a shown dialog again with this constructor after a configuration change
    // or a process restore; the listeners can't come back with it, so that copy closes (onCreate).
    constructor() : this(false, {}, {})

    private var binding: HelpModalBinding? = null
    private val requireBinding: HelpModalBinding
        get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Close icon and outside tap both just dismiss without calling either listener.
     */
    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onDismissClicked(view: View) {
        dismiss()
    }

    /**
     * The listener runs before dismiss so the caller acts while the dialog still exists.
     */
    private fun onHelpTileClicked(view: View) {
        // run listener
        onGeneralHelp()

        // close dialog
        dismiss()
    }

    private fun onHelpLinkClicked(view: View) {
        // run listener
        onGeneralHelp()

        // close dialog
        dismiss()
    }

    private fun onRequestMoreClicked(view: View) {
        // run listener
        onRequestMoreListener()

        // close dialog
        dismiss()
    }

    private fun onRequestMoreLinkClicked(view: View) {
        // run listener
        onRequestMoreListener()

        // close dialog
        dismiss()
    }

    override fun onStart() {
        super.onStart()

        // Window is only available after the dialog is created, which is why sizing happens in
        // onStart rather than onCreateView.
        dialog?.window?.let { window ->
            // stretch dialog over the whole screen
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

            // apply the modal background color
            val background: ColorDrawable = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.help_modal_background))
            // A zero inset keeps the colour edge to edge while still replacing the default dialog
            // background.
            val insetDrawable = InsetDrawable(background, 0)
            window.setBackgroundDrawable(insetDrawable)

            // keep the decor view itself out of accessibility
            window.decorView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HelpModalBinding.inflate(inflater, container, false)

        requireBinding.closeIcon.setOnClickListener(::onCloseClicked)

        requireBinding.root.setOnClickListener(::onDismissClicked)

        requireBinding.generalHelpIcon.setOnClickListener(::onHelpTileClicked)

        requireBinding.generalHelpLabel.setOnClickListener(::onHelpLinkClicked)

        requireBinding.addPhotosIcon.setOnClickListener(::onRequestMoreClicked)

        requireBinding.addPhotosLabel.setOnClickListener(::onRequestMoreLinkClicked)

        // check if option should be shown
        requireBinding.addPhotosGroup.visibility = if (showRequestMore) View.VISIBLE else View.GONE

        // style icons
        val brandHelper: BrandHelper = BrandHelper()
        // Both icons use the same brand colour so tinting stays consistent whether or not the
        // request-more group is visible.
        requireBinding.generalHelpIcon.setColorFilter(brandHelper.getBrandColor())
        requireBinding.addPhotosIcon.setColorFilter(brandHelper.getBrandColor())

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
