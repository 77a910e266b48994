package com.alvetec.viplibrary

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

// The image library's native code (stubs/native) on a light check-shaped rectangle on a dark
// background. Real pixels need the native graphics mode; every test here shares that one sandbox,
// as the JNI library binds to a single class loader.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VIPLibraryTest {
    private fun photo(width: Int, height: Int, check: Rect?): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.rgb(30, 30, 30))
        if (check != null) android.graphics.Canvas(bitmap).drawRect(check, android.graphics.Paint().apply { color = Color.rgb(235, 235, 225) })
        return bitmap
    }

    @Test
    fun findsTheCheckAndCropsIt() {
        val results = VIPLibrary().processPhoto(photo(1600, 1200, Rect(200, 330, 1400, 870)), null, RectF(0f, 0f, 1f, 1f), 0.5f)
        val errors = results.getJSONArray("errors").toString()
        assertTrue(errors, !errors.contains("CropError"))
        val bw = results.get("imageBW") as Bitmap
        assertEquals(1200f / 540f, bw.width.toFloat() / bw.height, 0.1f)

        // A 640x480 preview frame: its luma plane comes first, then the colour planes
        val frame = photo(640, 480, Rect(64, 130, 576, 350))
        val pixels = IntArray(640 * 480).also { frame.getPixels(it, 0, 640, 0, 0, 640, 480) }
        val nv21 = ByteArray(640 * 480 * 3 / 2) { if (it < pixels.size) Color.green(pixels[it]).toByte() else 128.toByte() }
        val quad = VIPLibrary.processFrame(nv21, Rect(0, 0, 640, 480), RectF(0.05f, 0.05f, 0.95f, 0.95f))!!
            .get(VIPLibrary.VIP_FRAME_DICTIONARY_QUAD_POINTS_KEY) as VIPQuadrilateral
        for ((corner, x, y) in listOf(Triple(quad.topLeft, 64, 130), Triple(quad.topRight, 575, 130), Triple(quad.bottomRight, 575, 349), Triple(quad.bottomLeft, 64, 349))) {
            assertTrue("$corner", Math.abs(corner.x - x) <= 3 && Math.abs(corner.y - y) <= 3)
        }
    }

    @Test
    fun blankPhotoIsACropError() {
        val results = VIPLibrary().processPhoto(photo(800, 600, null), null, RectF(0f, 0f, 1f, 1f), 0.5f)
        assertEquals("[\"CropError\"]", results.getJSONArray("errors").toString())
    }
}
