/*
 * Extends the Google Maps MapView to report single taps, as integer points in view coordinates, to
 * the listener held in onMapViewClickListener. Every touch event is first fed to a GestureDetector
 * created by each constructor, then passed unchanged to the map, so panning and zooming keep
 * working. Only onSingleTapConfirmed acts; the other gesture callbacks return false or do nothing.
 */
package com.cylerel.pla.ui.lots

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent

import com.google.android.gms.maps.MapView

import timber.log.Timber

class TouchableMapView : MapView, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    private var gestureDetector: GestureDetector? = null
    private var onMapViewClickListener: OnMapViewClickListener? = null
    internal var initialX: Float = 0.toFloat()
    internal var initialY: Float = 0.toFloat()

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) {
        initialize()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initialize()
    }

    constructor(context: Context) : super(context) {
        initialize()
    }

    private fun initialize() {
        gestureDetector = GestureDetector(context, this)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The detector's result is ignored; the return value comes from super, so the map still
        // handles every event itself.
        gestureDetector!!.onTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    /**
     * Returning false leaves double taps to the map, which still receives them through
     * super.dispatchTouchEvent.
     */
    override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
        return false
    }

    override fun onDoubleTapEvent(motionEvent: MotionEvent): Boolean {
        return false
    }

    /**
     * Called only once the detector has ruled out a double tap; coordinates are rounded, so (10.6,
     * 3.4) becomes Point(11, 3), and true is returned even when no listener is set.
     */
    override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
        if (onMapViewClickListener != null) {
            Timber.d("Map touched in ${motionEvent.x}, ${motionEvent.y}")
            val point = Point(Math.round(motionEvent.x), Math.round(motionEvent.y))
            onMapViewClickListener!!.onMapViewClick(point)
        }
        return true
    }

    override fun onDown(motionEvent: MotionEvent): Boolean {
        return false
    }

    override fun onFling(motionEvent: MotionEvent, motionEvent1: MotionEvent, v: Float, v1: Float): Boolean {
        return false
    }

    override fun onLongPress(motionEvent: MotionEvent) {

    }

    override fun onScroll(motionEvent: MotionEvent, motionEvent1: MotionEvent, v: Float, v1: Float): Boolean {
        return false
    }

    override fun onShowPress(motionEvent: MotionEvent) {

    }

    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
        return false
    }

    interface OnMapViewClickListener {
        fun onMapViewClick(point: Point)
    }
}
