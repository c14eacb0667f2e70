/*
 * Provides a shared base for bottom sheets that open fully expanded on a window with no background
 * of its own. It also closes any copy the system recreates, reports each dismissal to an optional
 * callback and gives subclasses the usable window height. The caller sets the callback after
 * constructing the sheet; a recreated copy starts without one.
 */
package app.screens

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowInsets
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvevex.vision.R

/**
 * Base class for full-height bottom sheets.
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {
    override fun getTheme() = R.style.BottomSheetDialogTheme
    private var dismissCallback: (() -> Unit)? = null

    /**
     * The system makes a shown sheet again with its no-argument constructor after a configuration
     * change or a process restore; the values and listeners that it was given can't come back
     * with it, so that copy closes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            behavior.apply {
                isFitToContents = true
                // The peek height is the full physical display height, so even the collapsed state
                // is as tall as the screen, and the sheet opens expanded to its content height.
                setPeekHeight(Resources.getSystem().displayMetrics.heightPixels)
                state = BottomSheetBehavior.STATE_EXPANDED
            }

            // With the window background cleared, the sheet's own layout draws its shape and
            // background.
            window?.setBackgroundDrawable(null)
        }
    }

    /**
     * On API 30 and up this is the window bounds minus the top and bottom system-bar insets,
     * counted even while the bars are hidden: for example 2400 − 100 − 48 = 2252. Earlier versions
     * return the display's heightPixels with no top inset taken off. It calls requireActivity, so
     * it throws if read while detached.
     */
    protected val screenHeight: Int get() {
        var bottomY: Int
        var topY: Int

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = requireActivity().windowManager.currentWindowMetrics

            // Gets all excluding insets
            val windowInsets = metrics.windowInsets
            val insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            bottomY = metrics.bounds.height() - insets.bottom
            topY = insets.top
        } else {
            val displayMetrics = DisplayMetrics()
            val display = requireActivity().windowManager.defaultDisplay
            display?.getMetrics(displayMetrics)
            bottomY = displayMetrics.heightPixels
            topY = 0
        }

        return bottomY - topY
    }

    fun setDismissCallback(dismissCallback: (() -> Unit)?) {
        this.dismissCallback = dismissCallback
    }

    /**
     * The callback runs after the superclass dismiss handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }
}
