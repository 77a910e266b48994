/*
 * Finds the four corners of a rectangular item in camera frames and photos, then crops,
 * straightens and thresholds the photo into black-and-white and colour images, reporting problems
 * as error strings. processFrame works on a single luma buffer: it scales the buffer down, runs
 * native corner location inside a grid rectangle, and returns corners, luma and focus in a
 * JSONObject. processPhoto locates corners on a 640-pixel-wide thumbnail, maps them back to the
 * photo, and checks the corner angles, scale and aspect ratio. It then warps the crop with a
 * native perspective transform and passes it to drawImageBW, which repeats adaptive thresholding
 * until the dark-pixel fraction settles and decides orientation. A null rectReference selects
 * front-side rules, and every result travels back as an "errors" JSONArray beside the encoded
 * images.
 */
package com.alvetec.viplibrary

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import java.io.ByteArrayOutputStream
import java.nio.ShortBuffer
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Instances hold no fields, so one object can serve any number of processPhoto calls; frame-level
 * work and all native bindings sit in the companion object.
 */
class VIPLibrary {

    /**
     * The init block loads the native library when the companion is first initialised, and every
     * external function is declared here, so the first call to any of them triggers that load.
     */
    companion object {

        const val DEBUG: Boolean = false
        /**
         * Tag that processPhoto uses when it logs the message of a caught exception.
         */
        const val LOG_TITLE: String = "VIPLibrary"

        private const val VERSION: String = "10.0"

        /**
         * Darkness is the fraction of pixels counted dark by setImageBWAdaptive. Values at or
         * beyond MIN/MAX are reported as TooLight/TooDark, and a value strictly inside the OPTIMAL
         * band ends the threshold loop early. Front and back sides use separate bands.
         */
        private const val VDARKNESS_FRONT_MIN: Float = 0.03.toFloat()
        private const val VDARKNESS_FRONT_MAX: Float = 0.25.toFloat()
        private const val VDARKNESS_FRONT_OPTIMAL_MIN: Float = 0.05.toFloat()
        private const val VDARKNESS_FRONT_OPTIMAL_MAX: Float = 0.08.toFloat()
        private const val VDARKNESS_BACK_MIN: Float = 0.006.toFloat()
        private const val VDARKNESS_BACK_MAX: Float = 0.15.toFloat()
        private const val VDARKNESS_BACK_OPTIMAL_MIN: Float = 0.012.toFloat()
        private const val VDARKNESS_BACK_OPTIMAL_MAX: Float = 0.075.toFloat()
        private const val VDARKNESS_LOOP_INCREMENT_MIN: Float = 0.006.toFloat()

        /**
         * Front-side focus scores from getFocusScore below this value add OutOfFocus; back-side
         * scores are ignored.
         */
        private const val VFOCUS_THRESHOLD: Float = 64.0.toFloat()
        /**
         * Bounds on the width/height ratio of the straightened output, so a 1680 × 770 result
         * (ratio 2.18) passes and a 1680 × 1200 one (1.4) is a CropError.
         */
        private const val VASPECT_RATIO_MIN: Float = 1.6.toFloat()
        private const val VASPECT_RATIO_MAX: Float = 3.4.toFloat()

        /**
         * Corner angles in degrees: any angle outside 75..105 rejects the crop, while the OPTIMAL
         * and SUBOPTIMAL bands are counted together to reject quadrilaterals whose corners
         * disagree.
         */
        private const val VCROP_CORNER_ANGLE_MIN: Float = 75.0.toFloat()
        private const val VCROP_CORNER_ANGLE_MAX: Float = 105.0.toFloat()
        private const val VCROP_CORNER_ANGLE_OPTIMAL_MIN: Float = 88.0.toFloat()
        private const val VCROP_CORNER_ANGLE_OPTIMAL_MAX: Float = 92.0.toFloat()
        private const val VCROP_CORNER_ANGLE_SUBOPTIMAL_MIN: Float = 82.0.toFloat()
        private const val VCROP_CORNER_ANGLE_SUBOPTIMAL_MAX: Float = 98.0.toFloat()

        /**
         * Keys of the processFrame result; they are vars, so callers can rename them before
         * calling.
         */
        var VIP_FRAME_DICTIONARY_QUAD_POINTS_KEY: String = "quadPoints"
        var VIP_FRAME_DICTIONARY_FOCUS_KEY: String = "focus"
        var VIP_FRAME_DICTIONARY_LUMA_KEY: String = "luma"

        /**
         * JPEG quality used only for the colour output of processPhoto.
         */
        const val VIP_COLOR_IMAGE_JPG_QUALITY: Int = 30
        private const val VCORNER_LOCATOR_THUMB_WIDTH: Int = 640

        val version: String
            get() = VERSION

        val endorsementScore: Short
            get() = RearEndorsementTest.endorsementScore

        // Angle at p0 between the vectors to p1 and p2, in degrees
        private fun getAngle(p0: Point, p1: Point, p2: Point): Double {
            // Takes the dot product of the two vectors, divides it by the product of their lengths
            // and converts the acos from radians to degrees, e.g. p0 (0,0), p1 (10,0), p2 (0,5)
            // gives acos(0) = 90; if p1 or p2 equals p0 the division is by zero and the result is
            // NaN.
            return Math.acos(((p1.x - p0.x) * (p2.x - p0.x) + (p1.y - p0.y) * (p2.y - p0.y)).toDouble() / (Math.hypot((p1.x - p0.x).toDouble(), (p1.y - p0.y).toDouble()) * Math.hypot((p2.x - p0.x).toDouble(), (p2.y - p0.y).toDouble()))) * (180.0 / Math.PI)
        }

        private fun getVectorLength(p0: Point, p1: Point): Double {
            // Plain Euclidean distance between the two points.
            return Math.hypot((p1.x - p0.x).toDouble(), (p1.y - p0.y).toDouble())
        }

        /**
         * Native; drawImageBW treats a positive result as a detected horizontal size and rescales
         * to that width, and calls it again with isFlip true when the first call returns zero or
         * less.
         */
        @JvmStatic
        external private fun getImageSize565(pixels: ShortArray, width: Int, height: Int, isFront: Boolean, isFlip: Boolean): Int

        /**
         * Native; returns an integer score that drawImageBW compares against VFOCUS_THRESHOLD.
         */
        @JvmStatic
        external private fun getFocusScore(pixels: ByteArray?, width: Int, height: Int): Int

        /**
         * Native; writes one byte per pixel into pixelsOut, which callers size as width × height.
         */
        @JvmStatic
        external private fun setImagePixelsLuma(pixels: IntArray, width: Int, height: Int, pixelsOut: ByteArray)

        /**
         * Native; fills an IntArray of width × height entries that drawImageBW computes once per
         * pass and reuses for every threshold k.
         */
        @JvmStatic
        external private fun setImageIntegral(pixels: ByteArray?, pixelsOut: IntArray, width: Int, height: Int): Int

        /**
         * Native; writes one short per pixel into pixelsOut, which is later copied as RGB_565
         * pixels. The returned count divided by the pixel area is what drawImageBW treats as
         * darkness.
         */
        @JvmStatic
        external private fun setImageBWAdaptive(pixels: ByteArray?, pixelsIntegral: IntArray, pixelsOut: ShortArray, width: Int, height: Int, paramK: Float): Int

        /**
         * Native; drawImageBW compares the result with the NOT_TESTED and FAILED values of
         * RearEndorsementTest.IURearEndorsement.
         */
        @JvmStatic
        external private fun testEndorsement(pixels: ShortArray, width: Int, height: Int): Short

        /**
         * Native; processFrame passes a pbDest of exactly scaledWidth × scaledHeight bytes and
         * treats its contents as a single-channel image.
         */
        @JvmStatic
        external private fun yuv2yScaled(pbSrc: ByteArray, pbDest: ByteArray, srcWidth: Int, srcHeight: Int, scaledWidth: Int, scaledHeight: Int)

        /**
         * Native; fills two 9-element arrays from the output size and the four corners, passed in
         * the order TL, TR, BL, BR; only dpMatrixInv is passed on to the warp.
         */
        @JvmStatic
        external private fun getPerspectiveTransform(width: Int, height: Int, x0: Int, y0: Int, x1: Int, y1: Int, x2: Int, y2: Int, x3: Int, y3: Int, dpMatrix: DoubleArray, dpMatrixInv: DoubleArray)

        /**
         * Native warp used for ARGB_8888 sources; doPerspectiveTransform565 handles RGB_565, and
         * processPhoto rejects any other config.
         */
        @JvmStatic
        external private fun doPerspectiveTransform(bmpIn: Bitmap, bmpOut: Bitmap, dpMatrixInv: DoubleArray)

        @JvmStatic
        external private fun doPerspectiveTransform565(bmpIn: Bitmap, bmpOut: Bitmap, dpMatrixInv: DoubleArray)

        /**
         * Native; the crop is given as left, top, width and height. quad receives four x,y pairs,
         * which processPhoto reads as TL, TR, BR, BL, and lumaAndFocus receives luma and then
         * focus.
         */
        @JvmStatic
        external private fun getCornersLuma(pixels: ByteArray, width: Int, height: Int, cropLeft: Int, cropTop: Int, cropWidth: Int, cropHeight: Int, lumaAndFocus: FloatArray, quad: IntArray)

        /**
         * Processes one preview luma buffer. It downscales the buffer to 640 wide when the frame
         * is wider, turns the normalised rectGrid into a pixel crop with a 20-pixel vertical
         * margin, and lets getCornersLuma fill the corners. It then scales the corners back to
         * preview pixels. It returns null instead of throwing when any step fails.
         */
        fun processFrame(data: ByteArray, sizePreview: Rect, rectGrid: RectF): JSONObject? {
            val width = sizePreview.width()
            val height = sizePreview.height()
            var widthScaled = sizePreview.width()
            var heightScaled = sizePreview.height()
            var dataForProcessing = data

            try {
                val widthScale: Float

                // Downscale the luma plane to the locator thumbnail width
                if (width > 640) {
                    // Keeps the aspect ratio, e.g. a 1920 × 1080 preview gives heightScaled = 640
                    // / 1920 × 1080 = 360 and widthScale = 3.0.
                    heightScaled = (640.0f / width.toFloat() * height.toFloat()).toInt()
                    widthScale = sizePreview.width().toFloat() / 640

                    dataForProcessing = ByteArray(heightScaled * 640)
                    yuv2yScaled(data, dataForProcessing, width, height, 640, heightScaled)

                    widthScaled = 640
                } else {
                    // Without downscaling the factor stays 1, and the loop that maps corners back
                    // is skipped.
                    widthScale = 1.0f
                }

                // The right and bottom edges are treated as inclusive and clamped to the last
                // pixel. Top is raised by 20 only when it stays above 20, e.g. grid top 0.2 at
                // height 360 gives 72, then 52.
                val rectCrop = Rect()

                rectCrop.left = (widthScaled.toFloat() * rectGrid.left).toInt()

                rectCrop.right = (widthScaled.toFloat() * rectGrid.right).toInt()

                if (rectCrop.right >= widthScaled) {
                    rectCrop.right = widthScaled - 1
                }

                rectCrop.top = (heightScaled.toFloat() * rectGrid.top).toInt()
                if (rectCrop.top > 20) {
                    rectCrop.top -= 20
                }

                rectCrop.bottom = (heightScaled.toFloat() * rectGrid.bottom).toInt()
                if (rectCrop.bottom >= heightScaled) {
                    rectCrop.bottom = heightScaled - 1
                }

                // The margin is added only when it keeps bottom within the last row, e.g. 339
                // becomes 359 but 345 stays 345.
                if (rectCrop.bottom < heightScaled - 20) {
                    rectCrop.bottom += 20
                }

                val quadPoints: IntArray
                quadPoints = IntArray(8)
                val lumaAndFocus = FloatArray(2)

                // Width and height take +1 because right and bottom are inclusive pixel indexes.
                getCornersLuma(dataForProcessing, widthScaled, heightScaled, rectCrop.left, rectCrop.top, rectCrop.right - rectCrop.left + 1, rectCrop.bottom - rectCrop.top + 1, lumaAndFocus, quadPoints)

                // One factor serves both x and y because the height was scaled by the same ratio
                // as the width, apart from integer truncation.
                if (widthScale != 1.0f) {
                    for (iIdx in 0..quadPoints.size - 1) {
                        quadPoints[iIdx] = (quadPoints[iIdx].toFloat() * widthScale).toInt()
                    }
                }

                val jsonResult = JSONObject()
                // Pairs are passed in the order 0, 1, 3, 2 of quadPoints, i.e. pair 3 (read as
                // bottom-left in processPhoto) before pair 2 (bottom-right).
                val quadrilateral = VIPQuadrilateral(Point(quadPoints[0], quadPoints[1]), Point(quadPoints[2], quadPoints[3]), Point(quadPoints[6], quadPoints[7]), Point(quadPoints[4], quadPoints[5]))

                jsonResult.put(VIP_FRAME_DICTIONARY_QUAD_POINTS_KEY, quadrilateral)
                jsonResult.put(VIP_FRAME_DICTIONARY_LUMA_KEY, lumaAndFocus[0])
                jsonResult.put(VIP_FRAME_DICTIONARY_FOCUS_KEY, lumaAndFocus[1])

                return jsonResult
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        fun restrictiveEndorsementTest(bitmap: Bitmap, valuesExpected: ArrayList<String>, threshold: Short, apiUrl: String?, apiKey: String?): RearEndorsementTest.IURearEndorsement {
            // Passes every argument unchanged to RearEndorsementTest.testRearEndorsement.
            return RearEndorsementTest.testRearEndorsement(bitmap, valuesExpected, threshold, apiUrl, apiKey)
        }

        init {
            System.loadLibrary("VIPLibrary")
        }
    }

    /**
     * Turns a full photo into straightened colour and black-and-white images. The returned object
     * always carries an "errors" array, filled with CropError, OutOfScale,
     * Oversized/UndersizedImage, SystemError or strings from drawImageBW. The image keys
     * imageBWData (PNG bytes), imageBW, imageColorData (JPEG bytes) and imageColor are added only
     * when no error was found before thresholding. With rectReference null the front-side scaling
     * rules apply; otherwise the output is sized to rectReference.
     */
    fun processPhoto(photo: Bitmap, rectReference: Rect?, rectViewport: RectF, contrast: Float): JSONObject {
        val isFrontSide = rectReference == null
        val returnResults = JSONObject()
        val jsonErrors = JSONArray()

        try {
            var rectCrop: Rect
            val bitmapCorners: Bitmap
            val quadLocator: IntArray

            quadLocator = IntArray(8)

            // The corner search runs on a 640-wide copy, e.g. a 3200 × 1800 photo gives
            // heightScaled 360 and scaleF 5.0 for mapping corners back.
            rectCrop = Rect(0, 0, photo.width, photo.height)
            val heightScaled = (640.0f / rectCrop.width().toFloat() * rectCrop.height()).toInt()
            val scaleF = rectCrop.width().toFloat() / 640.toFloat()

            bitmapCorners = Bitmap.createScaledBitmap(photo, 640, heightScaled, false)

            val argbThumbnail = IntArray(640 * heightScaled)
            bitmapCorners.getPixels(argbThumbnail, 0, 640, 0, 0, 640, heightScaled)
            // The thumbnail is recycled as soon as its pixels are copied, since only its luma is
            // used afterwards.
            bitmapCorners.recycle()

            val lumaThumbnail = ByteArray(640 * heightScaled)
            setImagePixelsLuma(argbThumbnail, 640, heightScaled, lumaThumbnail)

            // Widen the viewport by a small margin for corner detection
            val leftPlaceholder = (640 * (if (rectViewport.left > 0.05.toFloat()) rectViewport.left - 0.025.toFloat() else rectViewport.left)).toInt()
            // Edges more than 0.05 from the border move outward by 0.025, e.g. left 0.1 becomes
            // 0.075 × 640 = 48; right and bottom are clamped to the last pixel.
            var rightPlaceholder = (640 * (if (rectViewport.right < 0.95.toFloat()) rectViewport.right + 0.025.toFloat() else rectViewport.right)).toInt()
            if (rightPlaceholder >= 640) {
                rightPlaceholder = 639
            }
            val topPlaceholder = (heightScaled * (if (rectViewport.top > 0.05.toFloat()) rectViewport.top - 0.025.toFloat() else rectViewport.top)).toInt()

            var bottomPlaceholder = (heightScaled * (if (rectViewport.bottom < 0.95.toFloat()) rectViewport.bottom + 0.025.toFloat() else rectViewport.bottom)).toInt()
            if (bottomPlaceholder >= heightScaled) {
                bottomPlaceholder = heightScaled - 1
            }

            // The luma/focus output is discarded into a throwaway array; only the quad is used.
            getCornersLuma(lumaThumbnail, 640, heightScaled, leftPlaceholder, topPlaceholder, rightPlaceholder - leftPlaceholder + 1, bottomPlaceholder - topPlaceholder + 1, FloatArray(2), quadLocator)

            // Scales every x and y back by the single width ratio, e.g. a thumbnail corner (100,
            // 60) becomes (500, 300) for scaleF 5.0.
            for (iIdx in 0..quadLocator.size - 1) {
                quadLocator[iIdx] = (quadLocator[iIdx].toFloat() * scaleF).toInt()
            }

            val cornerTL = Point(quadLocator[0], quadLocator[1])
            val cornerTR = Point(quadLocator[2], quadLocator[3])
            val cornerBR = Point(quadLocator[4], quadLocator[5])
            val cornerBL = Point(quadLocator[6], quadLocator[7])

            // A corner at exactly (0,0) counts as not found and ends processing with CropError.
            if ((cornerTL.x == 0 && cornerTL.y == 0) || (cornerTR.x == 0 && cornerTR.y == 0) || (cornerBL.x == 0 && cornerBL.y == 0) || (cornerBR.x == 0 && cornerBR.y == 0)) {
                jsonErrors.put("CropError")
                returnResults.put("errors", jsonErrors)

                return returnResults
            }

            // The crop is the bounding box of the quad: the leftmost of the two left corners, the
            // highest of the top corners, and so on.
            var cropLeft = Math.min(cornerTL.x.toDouble(), cornerBL.x.toDouble()).toInt()

            var cropTop = Math.min(cornerTL.y.toDouble(), cornerTR.y.toDouble()).toInt()

            var cropRight = Math.max(cornerTR.x.toDouble(), cornerBR.x.toDouble()).toInt()

            var cropBottom = Math.max(cornerBL.y.toDouble(), cornerBR.y.toDouble()).toInt()

            // Clamping to the viewport happens only when every corner has a positive x, e.g. with
            // width 3200 and viewport left 0.1 a cropLeft of 300 is raised to 320.
            if ((cornerTL.x > 0) && (cornerBL.x > 0) && (cornerTR.x > 0) && (cornerBR.x > 0)) {
                // Keep the crop inside the viewport
                if (cropLeft < (rectCrop.width() * rectViewport.left).toInt()) {
                    cropLeft = (rectCrop.width() * rectViewport.left).toInt()
                }
                if (cropRight > (rectCrop.width() * rectViewport.right).toInt()) {
                    cropRight = (rectCrop.width() * rectViewport.right).toInt()
                }
                if (cropTop < (rectCrop.height() * rectViewport.top).toInt()) {
                    cropTop = (rectCrop.height() * rectViewport.top).toInt()
                }
                if (cropBottom > (rectCrop.height() * rectViewport.bottom).toInt()) {
                    cropBottom = (rectCrop.height() * rectViewport.bottom).toInt()
                }
            }

            rectCrop = Rect(cropLeft, cropTop, cropRight, cropBottom)

            // Clamping can leave an empty or inverted rectangle, which is reported as CropError
            // before any bitmap is created.
            if (rectCrop.width() <= 0 || rectCrop.height() <= 0) {
                jsonErrors.put("CropError")
                returnResults.put("errors", jsonErrors)

                return returnResults
            }

            val matrix = Matrix()
            var matrixScaleF: Float
            val widthCrop = rectCrop.width()

            val heightCrop = rectCrop.height()
            // Front side: the scale drops in 0.025 steps until the crop fits 1720 × 820, then
            // rises in 0.1 steps until it reaches 1180 × 500, e.g. 2400 × 1100 falls to 0.7 (1680
            // × 770) and is not raised. The maximum is not rechecked after the rise. Back side:
            // the scale makes the crop as wide as rectReference.
            if (rectReference == null) {
                matrixScaleF = 1.0.toFloat()

                // Shrink below the maximum size, then grow to the minimum size
                while (true) {
                    if (widthCrop * matrixScaleF > 1720.0.toFloat() || heightCrop * matrixScaleF > 820.0.toFloat()) {
                        matrixScaleF -= 0.025.toFloat()
                        continue
                    }
                    while (widthCrop * matrixScaleF < 1180.0.toFloat() || heightCrop * matrixScaleF < 500.0.toFloat()) {
                        matrixScaleF += 0.1.toFloat()
                    }
                    break
                }
            } else {
                matrixScaleF = rectReference.width().toFloat() / rectCrop.width()
            }

            matrix.setScale(matrixScaleF, matrixScaleF)

            // Cuts the crop from the full photo and scales it in one step without filtering; all
            // corner coordinates below refer to this bitmap.
            val cropOut = Bitmap.createBitmap(photo, rectCrop.left, rectCrop.top, rectCrop.width(), rectCrop.height(), matrix, false)

            val widthCropOut = cropOut.width
            val heightCropOut = cropOut.height
            var adjustedX: Float
            var adjustedY: Float

            // Move the corners into the coordinates of the cropped, scaled bitmap
            adjustedX = (Math.abs((cornerTL.x - cornerBL.x).toDouble()) * matrixScaleF).toFloat()
            if (cornerTL.x <= cornerBL.x) {
                cornerTL.x = 0
                cornerBL.x = adjustedX.toInt()
            } else {
                cornerTL.x = adjustedX.toInt()
                cornerBL.x = 0
            }

            adjustedY = (Math.abs((cornerTL.y - cornerTR.y).toDouble()) * matrixScaleF).toFloat()
            if (cornerTL.y <= cornerTR.y) {
                cornerTL.y = 0
                cornerTR.y = adjustedY.toInt()
            } else {
                cornerTL.y = adjustedY.toInt()
                cornerTR.y = 0
            }

            adjustedX = (Math.abs((cornerTR.x - cornerBR.x).toDouble()) * matrixScaleF).toFloat()
            if (cornerTR.x >= cornerBR.x) {
                cornerTR.x = widthCropOut - 1
                cornerBR.x = widthCropOut - 1 - adjustedX.toInt()
            } else {
                cornerTR.x = widthCropOut - 1 - adjustedX.toInt()
                cornerBR.x = widthCropOut - 1
            }

            adjustedY = (Math.abs((cornerBL.y - cornerBR.y).toDouble()) * matrixScaleF).toFloat()
            if (cornerBL.y >= cornerBR.y) {
                cornerBL.y = heightCropOut - 1
                cornerBR.y = heightCropOut - 1 - adjustedY.toInt()
            } else {
                cornerBL.y = heightCropOut - 1 - adjustedY.toInt()
                cornerBR.y = heightCropOut - 1
            }

            // Each angle is taken at a corner between its two neighbouring corners, so a true
            // rectangle gives 90 at all four.
            val angleTL = getAngle(cornerTL, cornerTR, cornerBL)
            val angleTR = getAngle(cornerTR, cornerTL, cornerBR)
            val angleBL = getAngle(cornerBL, cornerTL, cornerBR)
            val angleBR = getAngle(cornerBR, cornerTR, cornerBL)

            // Any angle outside 75..105 rejects the crop.
            if (angleTL < VCROP_CORNER_ANGLE_MIN || angleTL > VCROP_CORNER_ANGLE_MAX || angleTR < VCROP_CORNER_ANGLE_MIN || angleTR > VCROP_CORNER_ANGLE_MAX || angleBL < VCROP_CORNER_ANGLE_MIN || angleBL > VCROP_CORNER_ANGLE_MAX || angleBR < VCROP_CORNER_ANGLE_MIN || angleBR > VCROP_CORNER_ANGLE_MAX) {
                jsonErrors.put("CropError")
                returnResults.put("errors", jsonErrors)

                return returnResults
            }

            // Counts corners strictly inside 88..92.
            var optimalAngleCnt = 0

            if (angleTL > VCROP_CORNER_ANGLE_OPTIMAL_MIN && angleTL < VCROP_CORNER_ANGLE_OPTIMAL_MAX) {
                optimalAngleCnt++
            }
            if (angleTR > VCROP_CORNER_ANGLE_OPTIMAL_MIN && angleTR < VCROP_CORNER_ANGLE_OPTIMAL_MAX) {
                optimalAngleCnt++
            }
            if (angleBL > VCROP_CORNER_ANGLE_OPTIMAL_MIN && angleBL < VCROP_CORNER_ANGLE_OPTIMAL_MAX) {
                optimalAngleCnt++
            }
            if (angleBR > VCROP_CORNER_ANGLE_OPTIMAL_MIN && angleBR < VCROP_CORNER_ANGLE_OPTIMAL_MAX) {
                optimalAngleCnt++
            }

            // Counts corners outside 82..98.
            var suboptimalityCnt = 0

            if (angleTL < VCROP_CORNER_ANGLE_SUBOPTIMAL_MIN || angleTL > VCROP_CORNER_ANGLE_SUBOPTIMAL_MAX) {
                suboptimalityCnt++
            }
            if (angleTR < VCROP_CORNER_ANGLE_SUBOPTIMAL_MIN || angleTR > VCROP_CORNER_ANGLE_SUBOPTIMAL_MAX) {
                suboptimalityCnt++
            }
            if (angleBL < VCROP_CORNER_ANGLE_SUBOPTIMAL_MIN || angleBL > VCROP_CORNER_ANGLE_SUBOPTIMAL_MAX) {
                suboptimalityCnt++
            }
            if (angleBR < VCROP_CORNER_ANGLE_SUBOPTIMAL_MIN || angleBR > VCROP_CORNER_ANGLE_SUBOPTIMAL_MAX) {
                suboptimalityCnt++
            }

            // A quad with two near-right angles but another far off is rejected, e.g. 90, 90, 80,
            // 100 fails while 90, 90, 85, 95 passes.
            if (optimalAngleCnt >= 2 && suboptimalityCnt >= 1) {
                jsonErrors.put("CropError")
                returnResults.put("errors", jsonErrors)

                return returnResults
            }

            // Output width is the longer of the top and bottom edges and height the longer of the
            // left and right edges, measured after the corners were moved into crop coordinates.
            var vectorUTLTBL = getVectorLength(cornerTL, cornerTR)
            var vectorUTRTBR = getVectorLength(cornerBL, cornerBR)
            var outWidth = Math.max(vectorUTLTBL, vectorUTRTBR).toInt()

            vectorUTLTBL = getVectorLength(cornerTL, cornerBL)
            vectorUTRTBR = getVectorLength(cornerTR, cornerBR)

            val outHeightForScaling = Math.max(vectorUTLTBL, vectorUTRTBR).toInt()
            var outHeight = outHeightForScaling

            // Stretch the height when both top corners lean the same way
            if (((angleTL > 92 && angleTR > 92) || (angleTL < 88 && angleTR < 88)) && angleTL >= VCROP_CORNER_ANGLE_MIN && angleTL <= VCROP_CORNER_ANGLE_MAX && angleTR >= VCROP_CORNER_ANGLE_MIN && angleTR <= VCROP_CORNER_ANGLE_MAX && angleBL >= VCROP_CORNER_ANGLE_MIN && angleBL <= VCROP_CORNER_ANGLE_MAX && angleBR >= VCROP_CORNER_ANGLE_MIN && angleBR <= VCROP_CORNER_ANGLE_MAX) {
                // E.g. TL 95 and TR 94 average 94.5, giving a factor of 0.045 and a height
                // stretched by 4.5 percent.
                val avgTopAngle = (angleTL + angleTR) / 2
                val fixedAngleScale = Math.abs(avgTopAngle - 90) / 100

                outHeight = (outHeightForScaling * (1.0f + fixedAngleScale)).toInt()
            }
            // Back side: the width is forced to the reference width and the height scaled by the
            // same ratio, e.g. reference 1600 × 720 and output 1500 × 700 give height 746, within
            // the 100-pixel tolerance.
            if (rectReference != null) {
                val refRatio: Float
                var outOfScale: Boolean

                refRatio = rectReference.width().toFloat() / outWidth
                outWidth = rectReference.width()
                outHeight = (outHeight * refRatio).toInt()
                val outHeightScaled = outHeight.toFloat()

                outOfScale = Math.abs(outHeightScaled - rectReference.height()) >= 100

                // Try nearby widths to bring the height close to the reference
                if (outOfScale) {
                    // Tries widths from reference −70 to +70 in steps of 10 and keeps the first
                    // whose scaled height lands within 100, e.g. reference 1600 × 720 and height
                    // 830 give width 1530 and height 793.
                    for (i in rectReference.width() - 70..rectReference.width() + 70 step 10) {
                        val heightCandidate = i.toFloat() / rectReference.width() * outHeightScaled

                        outOfScale = Math.abs(heightCandidate - rectReference.height()) >= 100

                        if (!outOfScale) {
                            outHeight = heightCandidate.toInt()
                            outWidth = i

                            break
                        }
                    }
                }

                // If no width fits, OutOfScale is recorded, which later skips thresholding and
                // image output.
                if (Math.abs(outHeight - rectReference.height()) >= 100) {
                    jsonErrors.put("OutOfScale")
                }
            }

            val outRatio: Float
            outRatio = outWidth.toFloat() / outHeight

            // Aspect ratio is checked only when no error exists yet, so OutOfScale and this
            // CropError are never both added.
            if ((outRatio < VASPECT_RATIO_MIN || outRatio > VASPECT_RATIO_MAX) && jsonErrors.length() == 0) {
                jsonErrors.put("CropError")
            }

            // The output keeps the crop's config so the matching native warp can be chosen below.
            var outputCorrected = Bitmap.createBitmap(outWidth, outHeight, cropOut.config!!)
            val dpMatrix = DoubleArray(9)
            val dpMatrixInv = DoubleArray(9)
            getPerspectiveTransform(outWidth, outHeight, cornerTL.x, cornerTL.y, cornerTR.x, cornerTR.y, cornerBL.x, cornerBL.y, cornerBR.x, cornerBR.y, dpMatrix, dpMatrixInv)

            // Configs other than ARGB_8888 and RGB_565 throw here, and the catch block reports
            // them as SystemError.
            if (cropOut.config == Bitmap.Config.ARGB_8888) {
                doPerspectiveTransform(cropOut, outputCorrected, dpMatrixInv)
            } else if (cropOut.config == Bitmap.Config.RGB_565) {
                doPerspectiveTransform565(cropOut, outputCorrected, dpMatrixInv)
            } else {
                throw Exception(String.format(Locale.US, "VIPLibrary.processPhoto: Bitmap format %s not supported", cropOut.config.toString()))
            }

            cropOut.recycle()

            // drawImageBW appends its own error strings to a separate list; if it returns null,
            // the !! throws and the catch reports SystemError.
            if (jsonErrors.length() == 0) {
                val error = ArrayList<String>()

                val outputOriented = drawImageBW(outputCorrected, error, isFrontSide, contrast)!!

                // drawImageBW may have rescaled the image, so the colour output is resized to
                // match the black-and-white dimensions.
                if (outputCorrected.width != outputOriented.width || outputCorrected.height != outputOriented.height) {
                    outputCorrected = Bitmap.createScaledBitmap(outputCorrected, outputOriented.width, outputOriented.height, false)
                }

                // UpsideDown means drawImageBW thresholded a rotated copy, so the colour image is
                // rotated 180 degrees to match and the flag is not reported as an error.
                if (error.contains("UpsideDown")) {
                    error.remove("UpsideDown")
                    val matrixFlip = Matrix()
                    matrixFlip.postRotate(180.0.toFloat())
                    outputCorrected = Bitmap.createBitmap(outputCorrected, 0, 0, outputCorrected.width, outputCorrected.height, matrixFlip, true)
                }
                for (itemError in error) {
                    jsonErrors.put(itemError)
                }

                // Size limits are applied to the final black-and-white image, so a second pass
                // inside drawImageBW can change the outcome.
                if (outputOriented.width > 1880 || outputOriented.height > 900) {
                    jsonErrors.put("OversizedImage")
                }
                if (outputOriented.width < 1140 || outputOriented.height < 460) {
                    jsonErrors.put("UndersizedImage")
                }

                // The black-and-white image is stored losslessly as PNG, while the colour image
                // uses the low JPEG quality constant.
                val outputStreamBW = ByteArrayOutputStream()
                outputOriented.compress(Bitmap.CompressFormat.PNG, 100, outputStreamBW)
                val byteArrayBW = outputStreamBW.toByteArray()
                outputStreamBW.close()

                val outputStreamC = ByteArrayOutputStream()
                outputCorrected.compress(Bitmap.CompressFormat.JPEG, VIP_COLOR_IMAGE_JPG_QUALITY, outputStreamC)
                val byteArrayC = outputStreamC.toByteArray()
                outputStreamC.close()

                returnResults.put("imageBWData", byteArrayBW)
                returnResults.put("imageBW", outputOriented)
                returnResults.put("imageColorData", byteArrayC)
                returnResults.put("imageColor", outputCorrected)
                returnResults.put("errors", jsonErrors)

                return returnResults
            } else {
                returnResults.put("errors", jsonErrors)

                return returnResults
            }
        } catch (e: Exception) {
            // Any exception ends with only the errors collected so far plus SystemError, and no
            // image keys.
            Log.e(LOG_TITLE, e.message ?: "")

            try {
                jsonErrors.put("SystemError")
                returnResults.put("errors", jsonErrors)
            } catch (exception: JSONException) {
            }

            return returnResults
        }

    }

    /**
     * Besides returning one luma byte per pixel, this resets dimensions to the bitmap's size.
     * drawImageBW relies on that to track the size after rescaling or flipping. Returns null when
     * any step throws.
     */
    private fun getImagePixelsLuma(photo: Bitmap, dimensions: Rect): ByteArray? {
        try {

            dimensions.set(0, 0, photo.width, photo.height)

            val intArgb = IntArray(dimensions.width() * dimensions.height())
            photo.getPixels(intArgb, 0, dimensions.width(), 0, 0, dimensions.width(), dimensions.height())

            val imageBuffer = ByteArray(dimensions.width() * dimensions.height())
            setImagePixelsLuma(intArgb, dimensions.width(), dimensions.height(), imageBuffer)

            return imageBuffer
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Thresholds a colour bitmap into an RGB_565 black-and-white bitmap and appends condition
     * strings (TooDark, TooLight, OutOfFocus, UpsideDown, MICRLocate, RearEndorsement,
     * SystemError) to dictResults. The outer loop runs at most twice: a second pass reruns
     * everything on a rescaled or rotated copy, and every branch of that pass returns. The
     * returned bitmap can be null when an exception occurs before it is created.
     */
    private fun drawImageBW(bitmapColor: Bitmap, dictResults: ArrayList<String>, isFront: Boolean, contrast: Float): Bitmap? {
        var bitmapBW: Bitmap? = null

        val dimensionsImage = Rect()

        try {
            var pixelsLuma: ByteArray?
            var imageSizeHorz: Int
            val darknessDelta: Float
            var k: Float
            var darknessPrior: Float
            var iCol: Int

            pixelsLuma = getImagePixelsLuma(bitmapColor, dimensionsImage)
            // Contrast sets the starting threshold factor: 0.5 gives 0.85, 1.0 gives 0.75 and 0.0
            // gives 0.95.
            k = .85.toFloat() - (contrast - .5.toFloat()) * .2.toFloat()
            darknessPrior = 0.0.toFloat()
            // The inner loop may stop once darkness changes by less than this between passes.
            darknessDelta = 0.006.toFloat()

            // Source for a second pass after rescaling or flipping; cleared after the first pass
            var bitmapColorSource: Bitmap? = bitmapColor
            // Zero means no size has been measured yet; front-side second passes see a nonzero
            // value and return straight after thresholding.
            imageSizeHorz = 0

            while (true) {
                // Buffers are reset each outer pass because dimensionsImage may have changed with
                // the rescaled or flipped image.
                var passCount = 0
                var darkness = 0.0.toFloat()
                var pixelsBWshort: ShortArray? = null
                var pixelsBWinteg: IntArray? = null

                // Adjust the threshold until the darkness settles in the optimal range
                while (passCount < 5) {
                    if (passCount > 0) {
                        if (darkness < if (isFront) VDARKNESS_FRONT_OPTIMAL_MIN else VDARKNESS_BACK_OPTIMAL_MIN) {
                            k = Math.min(k + .05.toFloat(), 1.0.toFloat())
                        } else if (darkness >= 0.2.toDouble()) {
                            k = Math.max(k - .1.toFloat(), 0.0.toFloat())
                        } else if (darkness >= 0.15.toDouble()) {
                            k = Math.max(k - .075.toFloat(), 0.0.toFloat())
                        } else {
                            k = Math.max(k - .05.toFloat(), 0.0.toFloat())
                        }
                    }

                    if (pixelsBWshort == null) {
                        pixelsBWshort = ShortArray(dimensionsImage.width() * dimensionsImage.height())
                    }

                    // The integral image depends only on luma, so it is computed once per outer
                    // pass while only the threshold reruns with each new k.
                    if (pixelsBWinteg == null) {
                        pixelsBWinteg = IntArray(dimensionsImage.width() * dimensionsImage.height())
                        setImageIntegral(pixelsLuma, pixelsBWinteg, dimensionsImage.width(), dimensionsImage.height())
                    }
                    iCol = setImageBWAdaptive(pixelsLuma, pixelsBWinteg, pixelsBWshort, dimensionsImage.width(), dimensionsImage.height(), k)
                    // E.g. 69,120 dark pixels in a 1600 × 720 image give 0.06, which is inside the
                    // front optimal band and ends the loop.
                    darkness = iCol.toFloat() / (dimensionsImage.width() * dimensionsImage.height())

                    // Stops when darkness has settled inside the MIN..MAX bounds even if it is not
                    // optimal, e.g. back darkness going from 0.09 to 0.087 changes by 0.003 and
                    // stops the loop.
                    if (passCount > 0 && Math.abs((darkness - darknessPrior).toDouble()) < darknessDelta.toDouble()) {
                        if (isFront && darkness > VDARKNESS_FRONT_MIN && darkness < VDARKNESS_FRONT_MAX || !isFront && darkness > VDARKNESS_BACK_MIN && darkness < VDARKNESS_BACK_MAX) {
                            break
                        }
                    }

                    if (darkness < (if (isFront) VDARKNESS_FRONT_OPTIMAL_MAX else VDARKNESS_BACK_OPTIMAL_MAX) && darkness > (if (isFront) VDARKNESS_FRONT_OPTIMAL_MIN else VDARKNESS_BACK_OPTIMAL_MIN)) {
                        break
                    }

                    passCount++
                    darknessPrior = darkness
                }

                // Only the darkness of the last pass is judged, which after five passes may still
                // be outside the bounds.
                setDarknessResults(dictResults, darkness, isFront)

                iCol = getFocusScore(pixelsLuma, dimensionsImage.width(), dimensionsImage.height())

                // Focus only affects the front side.
                if (isFront && iCol < VFOCUS_THRESHOLD) {
                    dictResults.add("OutOfFocus")
                }

                // The bitmap is reused when the width is unchanged and recreated after a rescale;
                // the threshold shorts are copied into it unchanged as RGB_565 pixels.
                if (bitmapBW == null || bitmapBW!!.width != dimensionsImage.width()) {
                    bitmapBW = Bitmap.createBitmap(dimensionsImage.width(), dimensionsImage.height(), Bitmap.Config.RGB_565)
                }

                val pixelsBW = ShortBuffer.wrap(pixelsBWshort!!)
                bitmapBW!!.copyPixelsFromBuffer(pixelsBW)

                // Front side, first pass: a positive size clears the first-pass results and reruns
                // on the colour source rescaled to that width, e.g. width 1600 with size 1500
                // gives scale 0.9375 and height 675.
                if (isFront && imageSizeHorz == 0) {
                    imageSizeHorz = getImageSize565(pixelsBWshort, dimensionsImage.width(), dimensionsImage.height(), isFront, false)
                    if (imageSizeHorz > 0) {
                        if (bitmapColorSource == null) {
                            return bitmapBW
                        }
                        dictResults.clear()

                        val scaleFactor = imageSizeHorz.toFloat() / dimensionsImage.width()
                        val heightScaled = (dimensionsImage.height() * scaleFactor).toInt()
                        pixelsLuma = getImagePixelsLuma(Bitmap.createScaledBitmap(bitmapColorSource, imageSizeHorz, heightScaled, false), dimensionsImage)
                    } else {
                        // No size in normal orientation: if the flipped search also fails,
                        // MICRLocate is added and the first-pass image is returned; otherwise the
                        // source is rotated 180 degrees, rescaled and marked UpsideDown for a
                        // second pass.
                        imageSizeHorz = getImageSize565(pixelsBWshort, dimensionsImage.width(), dimensionsImage.height(), isFront, true)
                        if (imageSizeHorz <= 0 || bitmapColorSource == null) {
                            dictResults.add("MICRLocate")
                            return bitmapBW
                        }
                        val flipMatrix = Matrix()
                        flipMatrix.postRotate(180f)

                        val scaleFactor = imageSizeHorz.toFloat() / dimensionsImage.width()
                        val heightScaled = (dimensionsImage.height() * scaleFactor).toInt()
                        val bitmapColorFlipped = Bitmap.createScaledBitmap(Bitmap.createBitmap(bitmapColorSource, 0, 0, dimensionsImage.width(), dimensionsImage.height(), flipMatrix, true), imageSizeHorz, heightScaled, false)

                        dictResults.clear()
                        dictResults.add("UpsideDown")
                        pixelsLuma = getImagePixelsLuma(bitmapColorFlipped, dimensionsImage)
                    }
                } else if (!isFront) {
                    val endorsementScore: Int

                    // Back side: a size found in either orientation adds MICRLocate and returns at
                    // once, before testEndorsement runs.
                    imageSizeHorz = getImageSize565(pixelsBWshort, dimensionsImage.width(), dimensionsImage.height(), isFront, false)
                    if (imageSizeHorz > 0) {
                        dictResults.add("MICRLocate")
                        return bitmapBW
                    }

                    imageSizeHorz = getImageSize565(pixelsBWshort, dimensionsImage.width(), dimensionsImage.height(), isFront, true)
                    if (imageSizeHorz > 0) {
                        dictResults.add("MICRLocate")
                        return bitmapBW
                    }

                    endorsementScore = testEndorsement(pixelsBWshort, dimensionsImage.width(), dimensionsImage.height()).toInt()
                    // NOT_TESTED on the first pass triggers one retry on a rotated copy marked
                    // UpsideDown; on the second pass the source is null, so the current image is
                    // returned with UpsideDown still set.
                    if (endorsementScore == RearEndorsementTest.IURearEndorsement.VIP_ENDORSEMENT_TEST_NOT_TESTED.value.toInt()) {
                        if (bitmapColorSource == null) {
                            return bitmapBW
                        }
                        val flipMatrix = Matrix()
                        flipMatrix.postRotate(180f)
                        val bitmapColorFlipped = Bitmap.createBitmap(bitmapColorSource, 0, 0, dimensionsImage.width(), dimensionsImage.height(), flipMatrix, true)

                        dictResults.clear()
                        dictResults.add("UpsideDown")
                        pixelsLuma = getImagePixelsLuma(bitmapColorFlipped, dimensionsImage)
                    } else {
                        // Any other score returns immediately, adding RearEndorsement only for
                        // FAILED.
                        if (endorsementScore == RearEndorsementTest.IURearEndorsement.VIP_ENDORSEMENT_TEST_FAILED.value.toInt()) {
                            dictResults.add("RearEndorsement")
                        }

                        return bitmapBW
                    }
                } else {
                    return bitmapBW
                }

                // Clearing the source marks the next iteration as the second pass, where every
                // branch returns.
                bitmapColorSource = null
            }
        } catch (e: Exception) {
            // Failures append SystemError and return whatever bitmap was built so far, possibly
            // null.
            e.printStackTrace()
            dictResults.add("SystemError")
            return bitmapBW
        }
    }

    /**
     * Uses inclusive bounds, unlike the strict bounds in the threshold loop, so front darkness
     * exactly 0.25 is TooDark and back darkness exactly 0.006 is TooLight; at most one of the two
     * strings is added.
     */
    private fun setDarknessResults(dictResults: ArrayList<String>, darkness: Float, isFront: Boolean) {
        if (isFront && darkness >= VDARKNESS_FRONT_MAX) {
            dictResults.add("TooDark")
        }

        if (!isFront && darkness >= VDARKNESS_BACK_MAX) {
            dictResults.add("TooDark")
        }
        if (isFront && darkness <= VDARKNESS_FRONT_MIN) {
            dictResults.add("TooLight")
        }

        if (!isFront && darkness <= VDARKNESS_BACK_MIN) {
            dictResults.add("TooLight")
        }
    }
}
