/*
 * Turns horizontal scrolling into a zoom value, with one fixed-width tick per 0.1 step: tick n
 * stands for previousZoom plus n tenths. setZoomRange sets the range, rebuilds the inner
 * TickLayout and asks for zoom 1. Dragging reports the zoom from scrollX and snaps to the nearest
 * tick on release. applyZoom goes the other way and scrolls to a zoom's tick. After each scroll,
 * ticks are faded by their distance from the visible edges.
 */
package com.ralvevex.camera.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.core.view.children
import androidx.core.view.isInvisible

import com.ralvevex.vision.R

import databinding.ZoomScaleItemBinding

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

class ZoomScaleView(context: Context, attrs: AttributeSet) : HorizontalScrollView(context, attrs) {

    private var zoomLow = 0f
    /**
     * Zoom of tick 0. It is the range start rounded to one decimal, and every conversion between
     * zoom and scroll is relative to it.
     */
    private var previousZoom = 0f
    private var zoomHigh = 0
    /**
     * Pixel width of every tick, so scrollX divided by it gives the tick index.
     */
    private var tickWidth = context.resources.getDimensionPixelSize(R.dimen.zoom_width)
    private var tickLayout: TickLayout? = null
    var zoomChangedListener: ((Float) -> Unit)? = null
    private var wideLensActive = false

    /**
     * Rounds to the nearest tick. With tickWidth 40 and scrollX 130, the remainder 10 is not past
     * half, so it scrolls back to 120. At scrollX 150 it scrolls forward to 160.
     */
    private fun snapToTick() {
        if (scrollX % tickWidth > tickWidth / 2) {
            smoothScrollBy(tickWidth - scrollX % tickWidth, 0)
        } else {
            smoothScrollBy(-(scrollX % tickWidth), 0)
        }
        // The zoom is read 100 ms later because smoothScrollBy moves scrollX over time, not at
        // once.
        handler?.postDelayed({
            notifyZoomChanged()
        }, 100)
    }

    private fun notifyZoomChanged() {
        // Example: with previousZoom 0.5 and zoomLow 0.54, tick 0 gives 0.5, which is raised to
        // 0.54, while tick 7 gives 1.2.
        val continuousZoomMultiplier = (scrollX.toFloat() / tickWidth).roundToInt()
        val rangedZoomMultiplier = previousZoom + (continuousZoomMultiplier / 10f)
        val newZoomMultiplier =
            if (rangedZoomMultiplier < zoomLow) zoomLow else rangedZoomMultiplier
        zoomChangedListener?.invoke(newZoomMultiplier)
        tickLayout?.refreshTickAlphas()
    }

    private fun scrollToTick(index: Int) {
        scrollTo(index * tickWidth, 0)
        tickLayout?.refreshTickAlphas()
    }

    /**
     * Zooms outside zoomLow..zoomHigh are ignored. The tick index is the distance from
     * previousZoom in tenths, so 2.0 with previousZoom 0.7 is tick 13.
     */
    fun applyZoom(zoom: Float, wideLensActive: Boolean) {
        this.wideLensActive = wideLensActive
        if (zoom >= zoomLow && zoom <= zoomHigh) {
            val rangedZoom = ((zoom - previousZoom) * 10).roundToInt()
            handler?.post {
                scrollToTick(rangedZoom)
            }
        }
    }

    fun setZoomRange(low: Float, high: Int) {
        // zoomLow is truncated to two decimals while previousZoom is rounded to one, so low 0.54
        // puts tick 0 at 0.5 and lets the clamp report 0.54.
        zoomLow = (low * 100).toInt() / 100f
        previousZoom = (low * 10).roundToInt() / 10f
        zoomHigh = high
        wideLensActive = false
        // The scroll for zoom 1 is posted, so it runs after the new TickLayout below has been
        // added.
        setCurrentZoom(1f)
        tickLayout = TickLayout(context)
        removeAllViews()
        addView(tickLayout, ViewGroup.LayoutParams(WRAP_CONTENT, MATCH_PARENT))
    }

    init {
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
        if (isInEditMode) {
            previousZoom = .7f
            zoomLow = previousZoom
            zoomHigh = 7
            tickLayout = TickLayout(context)
            addView(tickLayout, ViewGroup.LayoutParams(WRAP_CONTENT, MATCH_PARENT))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Lets the first and last tick scroll to the horizontal center
        val horizontalPadding = measuredWidth / 2 - tickWidth / 2
        // With measuredWidth 1080 and tickWidth 40, the padding is 520, so tick 0 spans 520..560
        // and sits centered at scrollX 0. Tick n is centered at n times tickWidth.
        children.firstOrNull()?.setPaddingRelative(
            horizontalPadding,
            0,
            horizontalPadding,
            0
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Move events report the zoom with the same formula as notifyZoomChanged. Release posts a
        // snap. super still gets every event, so normal scrolling keeps working.
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val continuousZoomMultiplier = (scrollX.toFloat() / tickWidth).roundToInt()
                val rangedZoomMultiplier = previousZoom + (continuousZoomMultiplier / 10f)
                val newZoomMultiplier =
                    if (rangedZoomMultiplier < zoomLow) zoomLow else rangedZoomMultiplier
                zoomChangedListener?.invoke(newZoomMultiplier)
                tickLayout?.refreshTickAlphas()
            }
            MotionEvent.ACTION_UP -> handler?.post {
                snapToTick()
            }
        }
        return super.onTouchEvent(event)
    }

    val currentScrollPosition: Int get() = scrollX

    val currentWidth: Int get() = measuredWidth


    fun setCurrentZoom(zoom: Float) {
        applyZoom(zoom, wideLensActive)
    }

    @SuppressLint("SetTextI18n")
    private inner class TickLayout(context: Context) : LinearLayout(context) {

        private val tickViews = mutableListOf<ZoomScaleItemBinding>()

        init {
            val numTicks = computeTickCount()
            if (numTicks >= 0) {
                for (i in 0..numTicks) {
                    val binding = ZoomScaleItemBinding.inflate(LayoutInflater.from(context))
                    val zoomValue = previousZoom + (i / 10f)
                    // Only whole zoom values get a label
                    if (floor(zoomValue.toDouble()) == ceil(zoomValue.toDouble())) {
                        binding.number.text = zoomValue.toInt().toString()
                    } else {
                        binding.number.text = ""
                    }
                    tickViews.add(binding)
                    addView(binding.root, ViewGroup.LayoutParams(tickWidth, MATCH_PARENT))
                }
            }
        }

        // One tick per 0.1 zoom step
        private fun computeTickCount(): Int {
            // Example: previousZoom 0.7 and zoomHigh 7 give 3 ticks up to 1 plus 60 for 1..7, so
            // 63. The loop 0..63 then makes 64 ticks, from 0.7 through 7.0.
            val roundedInitialValue = ceil(previousZoom.toDouble()).toInt()
            val ticksOnFirstDigit = (10 * (roundedInitialValue - previousZoom)).roundToInt()
            val ticksOnRestOfDigits = 10 * (zoomHigh - roundedInitialValue)
            return ticksOnFirstDigit + ticksOnRestOfDigits
        }

        /**
         * Tick x values in TickLayout coordinates are compared with the visible window
         * scrollX..scrollX+width. Ticks within 3 widths of the left edge get 0.2 and those within
         * 6 get 0.5. On the right the bands are 3.5 and 6.5 widths. Labels hide while the wide
         * lens is active. The left checks come first, so they win when the bands overlap.
         */
        private fun updateTickAlpha(zoomScaleView: ZoomScaleView, tickLayout: TickLayout) {
            val scrollX = zoomScaleView.currentScrollPosition
            val width = zoomScaleView.currentWidth
            tickLayout.tickViews.forEach {
                it.number.isInvisible = zoomScaleView.wideLensActive
                when {
                    (scrollX + zoomScaleView.tickWidth * 3f) > it.root.x -> {
                        it.root.alpha = 0.2f
                    }
                    ((scrollX + zoomScaleView.tickWidth * 3f) <= it.root.x && (scrollX + zoomScaleView.tickWidth * 6f) > it.root.x) -> {
                        it.root.alpha = .5f
                    }
                    ((scrollX + width)) - zoomScaleView.tickWidth * 3.5f < it.root.x -> {
                        it.root.alpha = 0.2f
                    }
                    ((scrollX + width)) - zoomScaleView.tickWidth * 3.5f >= it.root.x && ((scrollX + width)) - zoomScaleView.tickWidth * 6.5f < it.root.x -> {
                        it.root.alpha = 0.5f
                    }
                    else -> {
                        it.root.alpha = 1f
                    }
                }
            }
        }

        fun refreshTickAlphas() {
            // Posted so positions and scrollX are read after the pending scroll or layout.
            handler?.post {
                updateTickAlpha(this@ZoomScaleView, this@TickLayout)
            }
        }

        override fun onLayout(
            changed: Boolean,
            l: Int,
            t: Int,
            r: Int,
            b: Int
        ) {
            super.onLayout(changed, l, t, r, b)
            // Refades the ticks once their positions are known after layout.
            refreshTickAlphas()
        }
    }
}
