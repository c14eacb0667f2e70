/*
 * Presents a full-height sheet where a user writes a support message beside their name, ID and
 * phone or email, sends it through HelpRequestViewModel, and then sees a sent or failed panel.
 * submitHelpRequest hands the view model the text and callbacks that show loading, close the
 * keyboard, show a no-connection dialog or toast about empty text. The result arriving through
 * submitCallback swaps the form for the result panel. onStart registers the view model and
 * keyboard listener, and onStop undoes both. A brand color and the branding flag restyle the
 * controls.
 */
package app.screens

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.ViewModelProvider
import app.analytics.BrandHelper
import app.analytics.KeyboardVisibilityListener
import app.jobs.UploadNoteJob
import app.upload.AppUtils
import com.ralvevex.vision.R
import com.ralvevex.vision.VisionApplication
import databinding.ModalSendMessageBinding
import viewmodel.HelpRequestViewModel

class SupportFragment(
    helpType: UploadNoteJob.NoteType,
    private val token: String,
    private val eventId: String,
    private val userName: String,
    private val userId: String,
    private val phone: String,
    private val email: String,
    private val disableBranding: Boolean,
    private val presetMessage: String?,
    private val hintText: String?,
): BaseBottomSheetFragment() {

    // for the system's restore of a shown sheet, which closes it (BaseBottomSheetFragment)
    constructor() : this(UploadNoteJob.NoteType.GENERAL, "", "", "", "", "", "", false, null, null)

    /**
     * The view model is built lazily on first use in onCreateView, from token, eventId and
     * helpType through its Factory, and is scoped to this fragment.
     */
    private val viewModel: HelpRequestViewModel by lazy { ViewModelProvider(this, HelpRequestViewModel.Factory(token, eventId, helpType))[HelpRequestViewModel::class.java] }

    /**
     * Hiding the customer info while the keyboard shows leaves room for the message field. The
     * callback reads binding, so it is attached only between onStart and onStop.
     */
    private val keyboardListener = KeyboardVisibilityListener.VisibilityCallback { visible ->
        if (visible) {
            binding.modalHelpForm.customerInfoGroup.visibility = View.GONE
        } else {
            binding.modalHelpForm.customerInfoGroup.visibility = View.VISIBLE
        }
    }

    private var _binding: ModalSendMessageBinding? = null
    private val binding get() = _binding!!

    /**
     * The form becomes INVISIBLE rather than GONE, so it keeps its layout space. On success the
     * thank-you panel keeps its layout texts; on failure both are replaced.
     */
    private fun showSendResult(success: Boolean) {
        binding.supportMsgTitle.setText(if (success) R.string.support_msg_sent else R.string.support_msg_failed)
        binding.supportMsgThanksParent.root.visibility = View.VISIBLE
        binding.modalHelpForm.root.visibility = View.INVISIBLE

        if (!success) {
            // Override header/message if we suffered a failure.
            binding.supportMsgThanksParent.thankYouTitleText.setText(R.string.support_msg_failed_title)
            binding.supportMsgThanksParent.thankYouMessageText.setText(R.string.support_msg_failed_msg)
        }
    }

    private fun showLoadingState() {
        binding.modalHelpForm.sendButton.visibility = View.INVISIBLE
        binding.modalHelpForm.progressBar.visibility = View.VISIBLE
    }

    /**
     * The text is passed untrimmed, while the send button's enabled state follows the trimmed
     * text.
     */
    private fun submitHelpRequest() {
        viewModel.submitHelpRequest(
            binding.modalHelpForm.descriptionEditText.text.toString(),
            { showLoadingState() },
            {
                // Close keyboard
                VisionApplication.setSoftInputVisible(false, requireContext(), binding.modalHelpForm.sendButton)
            },
            { AppUtils.showNoInternetDialog(requireActivity()) },
            { Toast.makeText(requireContext(), R.string.help_msg_empty, Toast.LENGTH_SHORT).show() }
        )
    }

    override fun onResume() {
        super.onResume()
        // Each resume hides the soft keyboard for the message field.
        VisionApplication.setSoftInputVisible(false, requireContext(), binding.modalHelpForm.descriptionEditText)
    }

    override fun onStart() {
        super.onStart()
        viewModel.register()

        KeyboardVisibilityListener.attach(requireActivity(), keyboardListener)

        // The root height is the usable window height minus help_top_offset, for example 2252 −
        // 200 = 2052 px. It is set in onStart because screenHeight needs the attached activity;
        // requestLayout applies it.
        binding.root.layoutParams.height = screenHeight - resources.getDimensionPixelSize(R.dimen.help_top_offset)
        binding.root.requestLayout()
    }

    override fun onStop() {
        super.onStop()
        viewModel.unregister()

        KeyboardVisibilityListener.detach(keyboardListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ModalSendMessageBinding.inflate(inflater, container, false)

        viewModel.submitCallback = { success ->
            showSendResult(success)
        }

        // Setup interface
        binding.modalHelpForm.sendButton.isEnabled = false
        binding.modalHelpForm.nameText.text = userName
        binding.modalHelpForm.customerIdText.text = userId

        // A non-empty phone is shown; otherwise the same row switches its title to the email label
        // and shows the email.
        if (!AppUtils.isEmpty(phone)) {
            binding.modalHelpForm.mobileNumberTitle.setText(R.string.account_mobile_number)
            binding.modalHelpForm.mobileNumberText.text = phone
        } else {
            binding.modalHelpForm.mobileNumberTitle.setText(R.string.account_email_address)
            binding.modalHelpForm.mobileNumberText.text = email
        }

        // SRC_IN recolors the spinner in the brand color while keeping its shape, and the title
        // background takes the same color. When isContrastSafe rejects the color, the title text
        // turns black.
        BrandHelper().run {
            binding.modalHelpForm.progressBar.indeterminateDrawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(brandColor, BlendModeCompat.SRC_IN)
            binding.supportMsgTitle.backgroundTintList = ColorStateList.valueOf(brandColor)

            if (!AppUtils.isContrastSafe(brandColor)) {
                binding.supportMsgTitle.setTextColor(Color.BLACK)
            }
        }

        // Overrides
        presetMessage?.let { binding.supportMsgTitle.text = presetMessage }
        // A non-null preset message or hint replaces the layout default. showSendResult later
        // overwrites the title again.
        hintText?.let { binding.modalHelpForm.descriptionEditText.hint = hintText }

        // Bind actions
        binding.run {
            modalHelpForm.sendButton.setOnClickListener { submitHelpRequest() }
            modalHelpForm.cancelButton.setOnClickListener { dismiss() }
            supportMsgThanksParent.returnButton.setOnClickListener { dismiss() }

            modalHelpForm.descriptionEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Trimming keeps whitespace-only input, such as "  ", from enabling send.
                    modalHelpForm.sendButton.isEnabled = s.trim().isNotEmpty()
                }
                override fun afterTextChanged(s: Editable) { }
            })
        }

        // Enable DisableBranding
        if (disableBranding) {
            // Branding is only ever turned off here; false leaves the buttons as inflated.
            binding.modalHelpForm.sendButton.setDisableBranding(true)
            binding.modalHelpForm.cancelButton.setDisableBranding(true)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
