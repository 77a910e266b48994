package com.alvetec.rdcframework.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import com.alvetec.rdcframework.activities.CameraActivity
import com.alvetec.rdcframework.utility.CameraMotionManager

/**
 * Drawn over the camera preview: the guide corners a check is aligned to and, in automatic mode,
 * the outline of the check found in the preview. A tap takes the picture in manual mode; in
 * automatic mode it is taken once a check fills the guide and the device is held still.
 */
@SuppressLint("ViewConstructor")
class CameraOverlay(context: Context) : View(context) {
    private val activity = context as CameraActivity
    private val motionManager = CameraMotionManager(context)
    private val density = resources.displayMetrics.density
    private val paintGuide = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * density
        color = Color.WHITE
    }
    private val paintFrame = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
        color = Color.GREEN
    }
    private val pathFrame = Path()
    private var frame: Array<Point>? = null
    private var touchEnabled = false

    var cameraMode = CameraActivity.VIP_CAMERA_MODE_OFF
        private set

    fun setCameraMode(mode: Int) {
        cameraMode = mode
        frame = null
        if (mode == CameraActivity.VIP_CAMERA_MODE_AUTOMATIC) motionManager.startTrackingMotion() else motionManager.stopTrackingMotion()
        invalidate()
    }

    // Touch is off after each tap until the activity is ready for the next one
    fun setEnableTouch() {
        touchEnabled = true
    }

    fun onResume() {
        if (cameraMode == CameraActivity.VIP_CAMERA_MODE_AUTOMATIC) motionManager.startTrackingMotion()
    }

    fun onPause() {
        motionManager.stopTrackingMotion()
    }

    /**
     * Corners of the check found in a preview frame, in preview pixels; (0, 0) corners mean none
     * was found.
     */
    fun updateFrame(pointTL: Point, pointTR: Point, pointBL: Point, pointBR: Point, averageLuma: Float, focusScore: Float) {
        val corners = arrayOf(pointTL, pointTR, pointBR, pointBL)
        frame = if (corners.any { it.x == 0 && it.y == 0 }) null else corners
        if (cameraMode == CameraActivity.VIP_CAMERA_MODE_AUTOMATIC && frame != null && isFramed(corners)
            && averageLuma >= MIN_LUMA && focusScore >= MIN_FOCUS
            && (!motionManager.isDeviceMotionAvailable || motionManager.isDeviceStable)) {
            cameraMode = CameraActivity.VIP_CAMERA_MODE_OFF
            activity.takePicture(null, CameraActivity.VIP_CAMERA_MODE_AUTOMATIC)
        }
    }

    // Every corner lies within a tenth of the frame from its guide corner
    private fun isFramed(corners: Array<Point>): Boolean {
        val size = activity.sizePreview
        val guide = activity.rectViewportPreview
        val expected = arrayOf(floatArrayOf(guide.left, guide.top), floatArrayOf(guide.right, guide.top), floatArrayOf(guide.right, guide.bottom), floatArrayOf(guide.left, guide.bottom))
        return corners.indices.all {
            Math.abs(corners[it].x - expected[it][0] * size.width()) < size.width() / 10f &&
                Math.abs(corners[it].y - expected[it][1] * size.height()) < size.height() / 10f
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val guide = activity.rectViewportPreview
        val left = guide.left * width
        val top = guide.top * height
        val right = guide.right * width
        val bottom = guide.bottom * height
        val arm = Math.min(right - left, bottom - top) / 6
        canvas.drawLines(floatArrayOf(
            left, top, left + arm, top, left, top, left, top + arm,
            right, top, right - arm, top, right, top, right, top + arm,
            right, bottom, right - arm, bottom, right, bottom, right, bottom - arm,
            left, bottom, left + arm, bottom, left, bottom, left, bottom - arm
        ), paintGuide)
        val corners = frame ?: return
        val size = activity.sizePreview
        if (size.width() <= 0 || size.height() <= 0) return
        val scaleX = width.toFloat() / size.width()
        val scaleY = height.toFloat() / size.height()
        pathFrame.reset()
        pathFrame.moveTo(corners[0].x * scaleX, corners[0].y * scaleY)
        for (i in 1 until corners.size) pathFrame.lineTo(corners[i].x * scaleX, corners[i].y * scaleY)
        pathFrame.close()
        canvas.drawPath(pathFrame, paintFrame)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && touchEnabled && cameraMode == CameraActivity.VIP_CAMERA_MODE_MANUAL) {
            touchEnabled = false
            activity.takePicture(event, CameraActivity.VIP_CAMERA_MODE_MANUAL)
        }
        return true
    }

    companion object {
        // Thresholds for an automatic capture: a lit scene and a preview sharp enough to read
        private const val MIN_LUMA = 40f
        private const val MIN_FOCUS = 20f
    }
}
