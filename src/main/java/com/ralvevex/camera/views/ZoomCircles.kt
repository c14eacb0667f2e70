/*
 * A FrameLayout that shows a row of tappable zoom circles, plus an optional wide-lens circle, and
 * highlights the one that matches the current zoom. setZoomLevels should run first: it stores the
 * range, resets the wide flag and labels the circles. setCurrentZoom then sorts the truncated zoom
 * value into a bucket and restyles every circle through selectCircle or deselectCircle. Tapping an
 * unselected circle turns its label into a zoom value, reports it through zoomChangedListener and
 * reselects. Tapping the selected circle, whose background selectCircle has made a
 * TransitionDrawable, flashes it and fires exitZoomListener instead.
 */
package com.ralvevex.camera.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.TransitionDrawable
import android.animation.ValueAnimator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import com.ralvevex.vision.R
import databinding.ZoomCirclesBinding

class ZoomCircles(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Starts at 0, so before setZoomLevels runs, setCurrentZoom uses the below-1 layout.
     * parseZoomValue also uses it as the lowest value a tap can report.
     */
    private var minZoom = 0f
    private var maxZoom = 0
    private val binding = ZoomCirclesBinding.inflate(LayoutInflater.from(context))
    /**
     * Used as the background transition length and, halved to 185 ms, as the delay before
     * exitZoomListener fires.
     */
    private val animationDurationMs = 370

    private var wideLensVisible = false
    /**
     * Set to true only by a tap on the wide circle and cleared by deactivateWideLens or
     * setZoomLevels. While it is true, setCurrentZoom highlights the wide circle whatever the zoom
     * value.
     */
    var wideLensActive = false
        private set
    var zoomChangedListener: ((Float, Boolean) -> Unit)? = null // (zoomLevel, wideLensActive)

    var wideLensChangedListener: ((Boolean) -> Unit)? = null // (wideLensActive)
    var exitZoomListener: ((Boolean) -> Unit)? = null // (wideLensActive)

    init {
        addView(binding.root)
        binding.circleWide.accessibilityDelegate = BlankClassNameDelegate()

        // Tapping an unselected wide circle turns the wide lens on and notifies only if it was
        // off. It then reports zoom 1 with the flag true and redraws, which selects the wide
        // circle.
        binding.circleWide.setOnClickListener {
            if (binding.circleWide.background is TransitionDrawable) {
                this.flashCircle(binding.circleWide)
            } else {
                if (!wideLensActive) {
                    wideLensActive = true
                    wideLensChangedListener?.invoke(true)
                }
                zoomChangedListener?.invoke(1f, wideLensActive)
                setCurrentZoom(1f)
            }
        }
        binding.circle1.setOnClickListener {
            if (binding.circle1.background is TransitionDrawable) {
                this.flashCircle(binding.circle1)
            } else {
                deactivateWideLens()
                // The wide lens is cleared first, so the listener gets false. The label parses to
                // the zoom, e.g. circle1 showing ".5" gives 0.5. The listener runs before the
                // redraw.
                zoomChangedListener?.invoke(parseZoomValue(binding.circle1.text.toString()), wideLensActive)
                setCurrentZoom(parseZoomValue(binding.circle1.text.toString()))
            }
        }
        binding.circle2.setOnClickListener {
            if (binding.circle2.background is TransitionDrawable) {
                this.flashCircle(binding.circle2)
            } else {
                deactivateWideLens()
                zoomChangedListener?.invoke(parseZoomValue(binding.circle2.text.toString()), wideLensActive)
                setCurrentZoom(parseZoomValue(binding.circle2.text.toString()))
            }
        }
        binding.circle3.setOnClickListener {
            if (binding.circle3.background is TransitionDrawable) {
                this.flashCircle(binding.circle3)
            } else {
                deactivateWideLens()
                zoomChangedListener?.invoke(parseZoomValue(binding.circle3.text.toString()), wideLensActive)
                setCurrentZoom(parseZoomValue(binding.circle3.text.toString()))
            }
        }
        binding.circle4.setOnClickListener {
            if (binding.circle4.background is TransitionDrawable) {
                this.flashCircle(binding.circle4)
            } else {
                deactivateWideLens()
                zoomChangedListener?.invoke(parseZoomValue(binding.circle4.text.toString()), wideLensActive)
                setCurrentZoom(parseZoomValue(binding.circle4.text.toString()))
            }
        }
    }

    /**
     * Notifies only when the flag actually changes, so repeated taps on the number circles do not
     * fire wideLensChangedListener again.
     */
    private fun deactivateWideLens() {
        if (wideLensActive) {
            wideLensActive = false
            wideLensChangedListener?.invoke(false)
        }
    }

    //region Public Methods
    fun setZoomLevels(min: Float, max: Int, wide: Boolean) {
        minZoom = min
        maxZoom = max
        // Set before setCurrentZoom(1f), so that call draws the non-wide selection;
        // listeners are not notified of this reset.
        wideLensActive = false
        setCurrentZoom(1f)

        wideLensVisible = wide
        binding.circleWide.visibility = if (wide) VISIBLE else GONE

        // Example: min 0.5 and max 8 give labels ".5", "1", "2", "8". Min 1.0 gives "1.0", "2",
        // "3" and the max. Removing every "0" drops the leading zero of a fractional minimum.
        if (minZoom < 1f) {
            binding.circle1.text = "%.1f".format(min).replace("0", "")
            binding.circle2.text = "1"
            binding.circle3.text = "2"
            binding.circle4.text = max.toString()
        } else {
            binding.circle1.text = minZoom.toString()
            binding.circle2.text = "2"
            binding.circle3.text = "3"
            binding.circle4.text = max.toString()
        }
    }

    fun setCurrentZoom(zoom: Float) {
        var currentZoom = zoom
        // Truncates toward zero to two decimals, e.g. 1.957 becomes 195, which is 1.95. The
        // buckets below end at x.9, so 1.95 already selects the "2" circle.
        currentZoom = (currentZoom * 100).toInt().toFloat() / 100

        // Buckets: up to 0.9 selects circle1, up to 1.9 circle2, up to 2.9 circle3, and anything
        // above selects circle4. Every branch restyles all five views, so only one stays selected.
        if (minZoom < 1f) {
            // handle default minZoom <1.0 scenario
            if (wideLensActive) {
                selectCircle(binding.circleWide, "")

                deselectCircle(binding.circle1, "%.1f".format(minZoom).replace("0", ""))
                deselectCircle(binding.circle2, "1")
                deselectCircle(binding.circle3, "2")
                deselectCircle(binding.circle4, maxZoom.toString())
            } else if (currentZoom <= 0.9f) {
                // The selected label keeps the zoom without its zeros, e.g. 0.5 becomes ".5x".
                selectCircle(binding.circle1, "%.1fx".format(currentZoom).replace("0", ""))

                deselectCircle(binding.circle2, "1")
                deselectCircle(binding.circle3, "2")
                deselectCircle(binding.circle4, maxZoom.toString())
                deselectCircle(binding.circleWide, "")
            } else if (currentZoom <= 1.9f) {
                deselectCircle(binding.circle1, "%.1f".format(minZoom).replace("0", ""))

                selectCircle(binding.circle2, "%.1fx".format(currentZoom))
                deselectCircle(binding.circle3, "2")
                deselectCircle(binding.circle4, maxZoom.toString())
                deselectCircle(binding.circleWide, "")
            } else if (currentZoom <= 2.9f) {
                deselectCircle(binding.circle1, "%.1f".format(minZoom).replace("0", ""))
                deselectCircle(binding.circle2, "1")

                selectCircle(binding.circle3, "%.1fx".format(currentZoom))
                deselectCircle(binding.circle4, maxZoom.toString())
                deselectCircle(binding.circleWide, "")
            } else {
                deselectCircle(binding.circle1, "%.1f".format(minZoom).replace("0", ""))
                deselectCircle(binding.circle2, "1")
                deselectCircle(binding.circle3, "2")

                selectCircle(binding.circle4, "%.1fx".format(currentZoom))
                deselectCircle(binding.circleWide, "")
            }
        } else {
            // handle default minZoom >=1.0 scenario
            if (wideLensActive) {
                selectCircle(binding.circleWide, "")

                // A minimum of exactly 1 shows as "1" rather than "1.0".
                deselectCircle(binding.circle1, if (minZoom != 1f) minZoom.toString() else "1")
                deselectCircle(binding.circle2, "2")
                deselectCircle(binding.circle3, "3")
                deselectCircle(binding.circle4, maxZoom.toString())
            } else if (currentZoom <= 1.9f) {
                selectCircle(binding.circle1, "%.1fx".format(currentZoom))

                deselectCircle(binding.circle2, "2")
                deselectCircle(binding.circle3, "3")
                deselectCircle(binding.circle4, maxZoom.toString())
                deselectCircle(binding.circleWide, "")
            } else if (currentZoom <= 2.9f) {
                deselectCircle(binding.circle1, if (minZoom != 1f) minZoom.toString() else "1")

                selectCircle(binding.circle2, "%.1fx".format(currentZoom))
                deselectCircle(binding.circle3, "3")
                deselectCircle(binding.circle4, maxZoom.toString())
                deselectCircle(binding.circleWide, "")
            } else if (currentZoom <= 3.9f) {
                deselectCircle(binding.circle1, if (minZoom != 1f) minZoom.toString() else "1")
                deselectCircle(binding.circle2, "2")

                selectCircle(binding.circle3, "%.1fx".format(currentZoom))
                deselectCircle(binding.circle4, maxZoom.toString())
                deselectCircle(binding.circleWide, "")
            } else {
                deselectCircle(binding.circle1, if (minZoom != 1f) minZoom.toString() else "1")
                deselectCircle(binding.circle2, "2")
                deselectCircle(binding.circle3, "3")

                selectCircle(binding.circle4, "%.1fx".format(currentZoom))
                deselectCircle(binding.circleWide, "")
            }
        }
    }

    /**
     * Animates from circle1's current rotation to the target angle in degrees and applies each
     * value to all five circles. This treats circle1 as standing in for the rest. No duration is
     * set, so ValueAnimator's default is used.
     */
    fun rotateCircles(rotation: Int) {
        val animator =
            ValueAnimator.ofFloat(binding.circle1.rotation, rotation.toFloat())
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            binding.circleWide.rotation = valueAnimator.animatedValue as Float
            binding.circle1.rotation = valueAnimator.animatedValue as Float
            binding.circle2.rotation = valueAnimator.animatedValue as Float
            binding.circle3.rotation = valueAnimator.animatedValue as Float
            binding.circle4.rotation = valueAnimator.animatedValue as Float
        }
        animator.interpolator = DecelerateInterpolator()
        animator.start()
    }
    //endregion


    //region Private Methods
    private fun flashCircle(view: View) {
        // The TransitionDrawable check is repeated because callers may pass any view. The
        // selection itself is not changed here.
        if (view.background is TransitionDrawable) {
            (view.background as TransitionDrawable).startTransition(animationDurationMs)
        }
        view.postDelayed(
            {
                // Reads the wide flag when the delayed callback runs, not when the tap happened.
                exitZoomListener?.invoke(wideLensActive)

            },
            (animationDurationMs / 2).toLong()
        )
    }

    /**
     * Turns a circle label into a zoom value. It strips the "x" suffix and converts a locale
     * decimal comma, since "%.1f" follows the default locale. Values below minZoom are raised to
     * it, and any parse failure returns 1.
     */
    private fun parseZoomValue(value: String): Float {
        return try {
            val zoom = value.replace("x", "").replace(",", ".").toFloat()

            if (zoom < minZoom) {
                minZoom
            } else {
                zoom
            }
        } catch (e: Exception) {
            1f
        }
    }

    private fun selectCircle(view: View, value: String) {
        // Number circles get white text and a content description that includes the value.
        if (view is TextView) {
            view.text = value
            view.setTextColor(getColor(context, R.color.white))
            view.contentDescription = context.getString(R.string.zoom_current_circle_content_description, value)
        }

        // The wide circle is tinted white and given the selected padding instead of text.
        if (view is ImageView) {
            view.contentDescription = context.getString(R.string.zoom_current_circle_wide_content_description)
            view.imageTintList = ColorStateList.valueOf(getColor(context, R.color.white))
            val padding = resources.getDimensionPixelSize(R.dimen.zoom_circle_image_selected_padding)
            view.setPadding(padding, padding, padding, padding)
        }

        // The transition is installed only when the background is not already one. Repeated
        // setCurrentZoom calls on the same circle therefore do not restart the animation, and the
        // click handlers use this type to recognise the selected circle.
        if (view.background !is TransitionDrawable) {
            view.background = getDrawable(context, R.drawable.zoom_circle_transition)
            val transition = view.background as TransitionDrawable
            transition.isCrossFadeEnabled = false
            transition.startTransition(animationDurationMs)
        }

        var params = view.layoutParams
        params.width = context.resources.getDimensionPixelSize(R.dimen.zoom_circle_size_selected)
        params.height = context.resources.getDimensionPixelSize(R.dimen.zoom_circle_size_selected)

        // Reassigning the layout params makes the view lay itself out again at the larger selected
        // size.
        view.layoutParams = params
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
    }

    /**
     * Always puts the plain background back, which drops any TransitionDrawable, so the next tap
     * on this circle counts as a new selection.
     */
    private fun deselectCircle(view: View, value: String) {
        if (view is TextView) {
            view.text = value
            view.setTextColor(getColor(context, R.color.gray_900))
            view.contentDescription = context.getString(R.string.zoom_circle_content_description, value)
        }

        if (view is ImageView) {
            // Removing the tint and restoring the normal padding undoes what selectCircle applied
            // to the wide circle.
            view.imageTintList = null
            val padding = resources.getDimensionPixelSize(R.dimen.zoom_circle_image_padding)
            view.setPadding(padding, padding, padding, padding)
            view.contentDescription = context.getString(R.string.zoom_circle_wide_content_description)
        }

        var params = view.layoutParams
        params.width = context.resources.getDimensionPixelSize(R.dimen.zoom_circle_size)
        params.height = context.resources.getDimensionPixelSize(R.dimen.zoom_circle_size)

        view.layoutParams = params
        view.background = getDrawable(context, R.drawable.zoom_circle_bg)
    }

    //endregion

}
