/*
 * Shows a dialog that loads one image from a URL, sizes it to the dialog's width, or shows an
 * error on failure. onCreateView starts the load with a listener and a custom ImageViewTarget. The
 * listener's failure path and the target's success path each hide the loading and progress views.
 * Both read binding, so they rely on the view still existing. onStart widens the window once the
 * dialog has one.
 */
package app.screens

import android.app.Dialog
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.upload.AppUtils
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.ralvevex.vision.R
import com.ralvevex.vision.VisionApplication
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import databinding.FragmentExamplePhotoBinding
import kotlin.math.min

class PreviewFragment(
    private val imageUrl: String
) : DialogFragment() {

    // The system makes a shown dialog again with this constructor after a configuration change
    // or a process restore; the photo's address can't come back with it, so that copy closes.
    constructor() : this("")

    private var _binding: FragmentExamplePhotoBinding? = null
    /**
     * This throws NullPointerException when read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    /**
     * The dialog window exists by onStart, so its layout is set here: full parent width and
     * wrap-content height.
     */
    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        dialog?.let { safeDialog ->
            val window: Window? = safeDialog.window
            window?.let {
                it.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Only the decor view itself is hidden from accessibility services, because the NO
                // flag does not hide its children.
                it.decorView.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentExamplePhotoBinding.inflate(inflater, container, false)

        binding.close.setOnClickListener {
            dismiss()
        }

        // The AUTOMATIC disk strategy lets Glide choose what to cache on disk based on where the
        // image data came from.
        Glide
            .with(this)
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide pass the drawable on to the target below, where
                    // the image is sized.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.error.visibility = View.VISIBLE
                    binding.errorStatus.visibility = View.VISIBLE

                    // When connected, the generic message has its "link"-tagged span made
                    // clickable to open the help website. LinkMovementMethod is needed for that
                    // span to respond to taps. When offline, the network message is shown instead.
                    if (AppUtils.hasInternetConnection()) {
                        binding.errorStatusDescription.movementMethod = LinkMovementMethod()

                        binding.errorStatusDescription.text = AppUtils.styleTaggedTextWithClick(
                            context,
                            getString(R.string.preview_example_error_generic),
                            R.style.TP14RegularGray600,
                            "link",
                            true) {
                            VisionApplication.openHelpWebsite(context)
                        }
                    } else {
                        binding.errorStatusDescription.text = getString(R.string.preview_example_error_network)
                    }

                    binding.errorStatusDescription.visibility = View.VISIBLE

                    binding.progress.visibility = View.GONE
                    binding.loading.visibility = View.GONE

                    // Returning true marks the failure as handled, so Glide does not run the
                    // target's own failure handling.
                    return true
                }
            })
            .into(object : ImageViewTarget<Drawable>(binding.image) {
                // A null drawable leaves the views untouched, so the loading indicators stay up.
                override fun setResource(drawable: Drawable?) {
                    drawable?.let {
                        binding.loading.visibility = View.GONE
                        binding.progress.visibility = View.GONE
                        binding.image.setImageDrawable(drawable)
                        val params = binding.image.layoutParams
                        val width = binding.image.measuredWidth
                        val height = it.intrinsicHeight
                        val intrinsicWidth = it.intrinsicWidth

                        // The height keeps the image's aspect ratio at the view's measured width,
                        // capped at 80% of the screen height. For example, a width of 1000 with an
                        // intrinsic size of 800×600 gives 1000·600/800 = 750. On a 2000px-tall
                        // screen the cap is 1600, so the height stays 750. The integer division
                        // truncates.
                        params.height = min(
                            (width * height) / intrinsicWidth,
                            (Resources.getSystem().displayMetrics.heightPixels * 0.8).toInt()
                        )

                        binding.image.layoutParams = params
                    }
                }
            })

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the field drops the reference to the destroyed view hierarchy.
        _binding = null
    }

}
