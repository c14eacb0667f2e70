/*
 * Joins the tick scale and the zoom circles so either one can change the zoom. Each child passes
 * its value to the other and then to the single outer zoom listener. Outside calls set the range
 * or current zoom on both children at once.
 */
package com.ralvevex.camera.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import databinding.ZoomViewBinding

class ZoomView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val binding = ZoomViewBinding.inflate(LayoutInflater.from(context))
    private var zoomChangeListener: ((Float) -> Unit)? = null

    /**
     * A scale drag moves the circles, then notifies the outer listener.
     */
    private val scaleListener: (zoomValue: Float) -> Unit = {
        binding.zoomCircles.setCurrentZoom(it)
        zoomChangeListener?.invoke(it)
    }

    /**
     * A circle change moves the scale, passing the wide-lens flag that hides tick labels, then
     * notifies the outer listener.
     */
    private val lensListener: (zoomValue: Float, wideLensActive: Boolean) -> Unit = { zoomValue, wideLensActive ->
        binding.scaleScrollView.applyZoom(zoomValue, wideLensActive)
        zoomChangeListener?.invoke(zoomValue)
    }

    val isWideLensActive: Boolean get() = binding.zoomCircles.wideLensActive

    init {
        addView(binding.root)
        binding.scaleScrollView.zoomChangedListener = scaleListener
        binding.zoomCircles.zoomChangedListener = lensListener
    }

    fun setZoomValues(start: Float, saturation: Int, observeSmoothValues: Boolean) {
        // Example: start 0.5 with saturation 0 throws, while start 0.5 with saturation 10 passes.
        if (start < 0 || saturation < start) {
            throw IllegalStateException("Invalid zoom values provided.")
        }
        binding.scaleScrollView.setZoomRange(start, saturation)
        binding.zoomCircles.setZoomLevels(start, saturation, observeSmoothValues)
    }

    fun setZoomPosition(positionInDegrees: Int) {
        binding.zoomCircles.rotateCircles(positionInDegrees)
    }

    /**
     * Pushes the value into both children directly instead of going through scaleListener or
     * lensListener.
     */
    fun setCurrentZoom(value: Float) {
        binding.scaleScrollView.setCurrentZoom(value)
        binding.zoomCircles.setCurrentZoom(value)
    }

    fun setExitZoomListener(exitZoom: (Boolean) -> Unit) {
        binding.zoomCircles.exitZoomListener = exitZoom
    }

    fun setWideLensChangeListener(wideLensChanged: (Boolean) -> Unit) {
        binding.zoomCircles.wideLensChangedListener = wideLensChanged
    }

    fun setZoomChangeListener(zoomChanged: (Float) -> Unit) {
        zoomChangeListener = zoomChanged
    }

}
