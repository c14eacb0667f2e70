package app.screens

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.analytics.BrandHelper
import app.analytics.PreferenceManager
import app.ui.ScrollSyncHelper
import app.upload.AppUtils
import com.bumptech.glide.Glide
import com.ralvevex.vision.R
import databinding.ImageCapturedBinding
import viewmodel.SettingsViewModel

/**
 * Screen to ask user whether they want to retake photo.
 */
class ImageReviewFragment(
    private val thumbnail: Bitmap,
    private val caption: String?,
    // whether the action button saves and continues
    private val saveMode: Boolean,
    // listener to trigger when user hits save & next
    private val onNextListener: () -> Unit,
    // listener to trigger when user hits done
    private val onReturnListener: () -> Unit
) : BaseBottomSheetFragment() {

    // for the system's restore of a shown sheet, which closes it (BaseBottomSheetFragment)
    constructor() : this(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), null, false, {}, {})

    private var binding: ImageCapturedBinding? = null
    private val requireBinding: ImageCapturedBinding
        get() = binding!!

    /**
     * Created on first use, so the view model is bound only once a checkbox change needs it.
     */
    private val viewModel: SettingsViewModel by lazy {
        val prefs = PreferenceManager.getInstance()
        val factory = SettingsViewModel.Factory(prefs)
        ViewModelProvider(this, factory).get(SettingsViewModel::class.java)
    }

    private lateinit var onScrollChangeListener: View.OnScrollChangeListener

    val captionText: String
        get() = requireBinding.noteEditText.text.toString()

    private fun onSaveCheckedChanged(button: CompoundButton, checked: Boolean) {
        viewModel.setEnabled(checked)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * In save mode the sheet closes after the listener; otherwise closing is left to whoever
     * handles the return.
     */
    private fun onActionClicked(view: View) {
        if (saveMode) {
            onNextListener()
            dismiss()
        } else {
            onReturnListener()
        }
    }

    /**
     * Shadows and scroll listener only matter when content is taller than the visible area;
     * otherwise both shadows are hidden and the listener removed so stale shadows do not linger.
     */
    private fun updateScrollState() {
        val heightVisible: Int = requireBinding.scrollView.measuredHeight
        val heightScrollable: Int = requireBinding.previewLayout.measuredHeight

        if (heightVisible < heightScrollable) {
            // show bottom rule
            requireBinding.bottomDropShadow.visibility = View.VISIBLE

            // set listener now
            requireBinding.scrollView.setOnScrollChangeListener(onScrollChangeListener)
        } else {
            // hide top / bottom rules
            requireBinding.topDropShadow.visibility = View.GONE
            requireBinding.bottomDropShadow.visibility = View.GONE

            // remove any listener
            requireBinding.scrollView.setOnScrollChangeListener(null as View.OnScrollChangeListener?)
        }
    }

    override fun onStart() {
        super.onStart()

        // Once the window is created (and onCreateView is invoked) - adjust the height
        val height: Int = screenHeight - resources.getDimensionPixelSize(R.dimen.help_top_offset)
        requireBinding.root.layoutParams.height = height
        requireBinding.root.requestLayout()
    }

    override fun onDestroyView() {
        // remove any previous callbacks
        requireBinding.scrollView.handler?.removeCallbacksAndMessages(null)

        super.onDestroyView()
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ImageCapturedBinding.inflate(inflater, container, false)

        // register delegate to scroll helper
        val helper: ScrollSyncHelper = ScrollSyncHelper(
            requireBinding.scrollView, requireBinding.topDropShadow, requireBinding.bottomDropShadow
        )

        // Created here but attached only in updateScrollState, once it is known the content can
        // scroll.
        onScrollChangeListener = helper.createScrollListener()

        requireBinding.checkbox.setOnCheckedChangeListener(::onSaveCheckedChanged)

        // load thumbnail
        Glide.with(requireContext()).load(thumbnail).centerCrop().into(requireBinding.imageView)

        // show the caption as title when present
        if (AppUtils.isEmpty(caption)) {
            // hide group title
            requireBinding.sectionTitleTextView.visibility = View.GONE
        } else {
            // set group title
            requireBinding.sectionTitleTextView.visibility = View.VISIBLE
            requireBinding.sectionTitleTextView.text = caption
        }

        requireBinding.takeAnotherButton.setOnClickListener(::onCloseClicked)

        requireBinding.nextButton.setText(
            if (saveMode) R.string.dialog_image_captured_save else R.string.dialog_image_captured_return_to_gallery
        )

        requireBinding.nextButton.setOnClickListener(::onActionClicked)

        // delay check whether scrollable to adjust shadows accordingly
        // this must be done once the layout contents are computed
        requireBinding.scrollView.postDelayed(::updateScrollState, 50)

        // apply brand color
        requireBinding.checkbox.buttonTintList = BrandHelper().getColorStateList(
            android.R.attr.state_checked, ContextCompat.getColor(requireContext(), R.color.checkbox_color)
        )

        return requireBinding.root
    }
}
