@file:Suppress("DEPRECATION")

package com.alvetec.rdcframework.views

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.alvetec.rdcframework.activities.CameraActivity
import com.alvetec.viplibrary.VIPLibrary
import com.alvetec.viplibrary.VIPQuadrilateral

/**
 * The camera preview of CameraActivity, driving the device camera through android.hardware.Camera.
 * It fills in the activity's preview and photo sizes and viewports, hands preview frames to the
 * image library while the overlay looks for a check, and delivers taken photos to the activity.
 */
class CameraPreview(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs), SurfaceHolder.Callback, Camera.PreviewCallback {
    private val activity = context as CameraActivity
    private var camera: Camera? = null
    private var surfaceReady = false

    init {
        holder.addCallback(this)
    }

    // The camera opens with the view, so the preview runs as soon as the screen shows
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onStartPreview(false)
    }

    override fun onDetachedFromWindow() {
        onStopPreview()
        super.onDetachedFromWindow()
    }

    /**
     * Opens the camera if needed and starts the preview. isRestart is true when the preview comes
     * back after a photo was taken; the camera settings are kept then.
     */
    fun onStartPreview(isRestart: Boolean) {
        try {
            var cam = camera
            if (cam == null) {
                cam = Camera.open() ?: return
                camera = cam
                configure(cam)
            } else if (!isRestart) {
                configure(cam)
            }
            if (surfaceReady) {
                cam.setPreviewDisplay(holder)
            }
            cam.setPreviewCallback(this)
            cam.startPreview()
        } catch (e: RuntimeException) {
            Log.e("RDCFramework", "CameraPreview: camera not available: " + e.message)
        }
    }

    fun onStopPreview() {
        camera?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    fun onSetFlashMode(mode: String): Boolean {
        val cam = camera ?: return false
        val parameters = cam.parameters
        if (parameters.supportedFlashModes?.contains(mode) != true) {
            return false
        }
        parameters.flashMode = mode
        cam.parameters = parameters
        return true
    }

    /**
     * Focuses on the area (camera coordinates, -1000..1000) and takes the picture. A failed focus
     * is reported as a failed picture; cameras without auto focus take it straight away.
     */
    fun onTakePicture(focusArea: Rect, mode: Int) {
        val cam = camera
        if (cam == null) {
            activity.pictureFailed()
            return
        }
        try {
            val parameters = cam.parameters
            if (parameters.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_AUTO) == true) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
                if (parameters.maxNumFocusAreas > 0) {
                    parameters.focusAreas = listOf(Camera.Area(focusArea, 1000))
                }
                cam.parameters = parameters
                cam.autoFocus { success, focused ->
                    // Automatic mode only fires on a steady, framed check, so it is taken anyway
                    if (success || mode == CameraActivity.VIP_CAMERA_MODE_AUTOMATIC) takePicture(focused) else activity.pictureFailed()
                }
            } else {
                takePicture(cam)
            }
        } catch (e: RuntimeException) {
            Log.e("RDCFramework", "CameraPreview: picture failed: " + e.message)
            activity.pictureFailed()
        }
    }

    private fun takePicture(cam: Camera) {
        cam.setPreviewCallback(null)
        cam.takePicture(null, null) { data, _ ->
            if (data == null) {
                activity.pictureFailed()
            } else {
                activity.setPhoto(data)
                activity.pictureTaken()
            }
        }
    }

    // Largest preview and picture sizes; the check guide is the same share of both
    private fun configure(cam: Camera) {
        val parameters = cam.parameters
        parameters.supportedPreviewSizes?.maxByOrNull { it.width * it.height }?.let { parameters.setPreviewSize(it.width, it.height) }
        parameters.supportedPictureSizes?.maxByOrNull { it.width * it.height }?.let { parameters.setPictureSize(it.width, it.height) }
        parameters.supportedFocusModes?.let {
            if (it.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        }
        cam.parameters = parameters
        val preview = cam.parameters.previewSize
        val picture = cam.parameters.pictureSize
        if (preview != null) activity.sizePreview = Rect(0, 0, preview.width, preview.height)
        if (picture != null) activity.photoSize = Rect(0, 0, picture.width, picture.height)
        activity.rectViewportPreview = viewport(activity.sizePreview)
        activity.rectViewportPhoto = viewport(activity.photoSize)
    }

    /**
     * The guide a check is aligned to: centred, 2.2 times as wide as high (a personal check), 90 %
     * of the frame's width or height, whichever fits. As fractions of the frame.
     */
    private fun viewport(size: Rect): RectF {
        if (size.width() <= 0 || size.height() <= 0) return RectF(0.05f, 0.05f, 0.95f, 0.95f)
        var width = 0.9f
        var height = width * size.width() / CHECK_ASPECT_RATIO / size.height()
        if (height > 0.9f) {
            width *= 0.9f / height
            height = 0.9f
        }
        return RectF((1 - width) / 2, (1 - height) / 2, (1 + width) / 2, (1 + height) / 2)
    }

    override fun onPreviewFrame(data: ByteArray?, cam: Camera?) {
        if (data == null || activity.mOverlay?.cameraMode != CameraActivity.VIP_CAMERA_MODE_AUTOMATIC) return
        val results = VIPLibrary.processFrame(data, activity.sizePreview, activity.rectViewportPreview) ?: return
        val quad = results.opt(VIPLibrary.VIP_FRAME_DICTIONARY_QUAD_POINTS_KEY) as? VIPQuadrilateral ?: return
        activity.updateFrame(Point(quad.topLeft), Point(quad.topRight), Point(quad.bottomLeft), Point(quad.bottomRight),
            results.optDouble(VIPLibrary.VIP_FRAME_DICTIONARY_LUMA_KEY).toFloat(), results.optDouble(VIPLibrary.VIP_FRAME_DICTIONARY_FOCUS_KEY).toFloat())
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        try {
            camera?.let {
                it.stopPreview()
                it.setPreviewDisplay(holder)
                it.startPreview()
            }
        } catch (e: Exception) {
            Log.e("RDCFramework", "CameraPreview: " + e.message)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
    }

    companion object {
        private const val CHECK_ASPECT_RATIO = 2.2f
    }
}
