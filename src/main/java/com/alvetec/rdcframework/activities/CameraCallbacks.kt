package com.alvetec.rdcframework.activities

/**
 * What CameraPreview reports back once a capture ends.
 */
interface CameraCallbacks {
    fun pictureTaken()

    fun pictureFailed()
}
