package com.alvetec.rdcframework

import android.hardware.Camera
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCamera

/**
 * Robolectric's camera shadow, taking the photo a test hands it (its own takePicture delivers no
 * bytes). Named in robolectric.properties so that every test keeps one sandbox configuration: the
 * image library's JNI code binds to a single class loader.
 */
@Implements(Camera::class)
class PhotoCamera : ShadowCamera() {
    @field:RealObject
    private lateinit var camera: Camera

    // A camera that focuses at once
    @Implementation
    override fun autoFocus(callback: Camera.AutoFocusCallback?) {
        callback?.onAutoFocus(true, camera)
    }

    @Implementation
    override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        shutter?.onShutter()
        jpeg?.onPictureTaken(photo, camera)
    }

    companion object {
        @JvmStatic
        var photo = ByteArray(0)
    }
}
