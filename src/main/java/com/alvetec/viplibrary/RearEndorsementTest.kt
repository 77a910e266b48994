/*
 * Decides whether the back of a check carries one of a set of expected endorsement texts.
 * testRearEndorsement crops the right quarter of the image, rotates it, and sends it as base64
 * JPEG to Google Cloud Vision document text detection. It then checks the response with
 * readJsonError and turns it into word annotations with readJsonString and readTextAnnotation.
 * Preprinted phrases are removed with stripAnnotations, and each expected value is scored through
 * the native levenshteinDistance. The best score is kept in the singleton's endorsementScore,
 * which every call shares, and is compared with the threshold.
 */
package com.alvetec.viplibrary

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.graphics.Typeface
import android.util.Base64
import android.util.JsonReader
import android.util.Log
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlin.math.abs

/**
 * Performs endorsement testing
 */
object RearEndorsementTest {
    /** The test's endorsement score  */
    var endorsementScore: Short = 0
        /**
         * Only testRearEndorsement writes this. It resets the value to 0 at the start of each call
         * and stores the best score only when the call reaches its end without an exception.
         * Returns for missing input, an empty response or a Vision error therefore leave it at 0.
         */
        private set

    /** Result from rear endorsement testing  */
    enum class IURearEndorsement(val value: Int) {
        /**
         * NOT_TESTED is returned only when the expected values, URL or key are missing. Any I/O,
         * parse or API failure, and any score below the threshold, gives FAILED.
         */
        VIP_ENDORSEMENT_TEST_NOT_TESTED(0), VIP_ENDORSEMENT_TEST_FAILED(1), VIP_ENDORSEMENT_TEST_PASSED(2);

    }

    /**
     * Test endorsement
     * @param bitmap Image of rear of check
     * @param valuesExpected Array of endorsement values to match
     * @param threshold Minimum similarity score (0 to 100 with 100 be an exact match)
     * @param apiUrl API URL to use to OCR image of check
     * @param apiKey Authentication key to use to access OCR API
     * @return IURearEndorsement defining returned endorsement result
     */
    fun testRearEndorsement(
        bitmap: Bitmap,
        valuesExpected: ArrayList<String>,
        threshold: Short,
        apiUrl: String?,
        apiKey: String?
    ): IURearEndorsement {
        // This local copy shadows the object property, so the score is published only after the
        // whole pipeline succeeds.
        var endorsementScore: Short = 0
        RearEndorsementTest.endorsementScore = 0
        // An empty expected list, or a null or empty key or URL, skips all network work.
        if (valuesExpected.size == 0 || apiKey == null || apiKey.length == 0 ||
            apiUrl == null || apiUrl.length == 0
        ) return IURearEndorsement.VIP_ENDORSEMENT_TEST_NOT_TESTED
        // Everything from cropping to drawing sits inside this try, so any exception (network,
        // JSON, bitmap) becomes FAILED and leaves the property at 0.
        try {
            // Crop the rightmost quarter of the image
            //
            val width = (bitmap.width * 0.25).toInt()
            val subImage = Bitmap.createBitmap(
                bitmap, bitmap.width - width,
                0, width, bitmap.height
            )

            // Rotate sub-image by -90 degrees
            //
            val oMatrix = Matrix()
            // A negative angle turns the image counterclockwise, so a tall strip becomes wide. A
            // 300×600 strip becomes 600×300, which lays the strip's text horizontally for OCR.
            oMatrix.postRotate(-90f)
            val rotatedSubImage = Bitmap.createBitmap(
                subImage, 0, 0, subImage.width,
                subImage.height, oMatrix, true
            )
            // Only the rotated bitmap is used from here on, so the cropped strip is released.
            subImage.recycle()

            // Convert input to base 64 Google Cloud Vision encoded JPEG image
            //
            val stream = ByteArrayOutputStream()
            rotatedSubImage.compress(Bitmap.CompressFormat.JPEG, 90, stream)
            val byteArray = stream.toByteArray()
            // NO_WRAP keeps line breaks out of the base64 text, which is pasted directly into a
            // JSON string literal. Base64 characters need no JSON escaping.
            val baseImage = Base64.encodeToString(byteArray, Base64.NO_WRAP)
            stream.close()

            // Request text analysis from Google Cloud Vision API
            //
            val urlRequest = String.format("%s?key=%s", apiUrl, apiKey)
            val url = URL(urlRequest)
            val connection = url.openConnection()
            // The request method can only be set on an HTTP connection, which includes HTTPS
            // connections. Other connection types keep their defaults.
            if (connection is HttpURLConnection) {
                connection.requestMethod = "POST"
            }
            connection.doInput = true
            connection.doOutput = true
            connection.useCaches = false
            connection.defaultUseCaches = false
            connection.allowUserInteraction = false
            // Connection timeout in milliseconds (10 s).
            connection.connectTimeout = 10 * 1000
            connection.setRequestProperty("Accept", "*/*")
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Cache-Control", "no-cache")
            val outputStream = connection.getOutputStream()
            val outputStreamWriter = DataOutputStream(outputStream)
            // This is the single-image request body asking for DOCUMENT_TEXT_DETECTION. The %s
            // receives the base64 image.
            val jsonBody = String.format(
                "{\n" +
                        "\"requests\": [\n" +
                        "{\n" +
                        "  \"image\": {\n" +
                        "      \"content\": \"%s\"\n" +
                        "  },\n" +
                        "  \"imageContext\": {\n" +
                        "      \"languageHints\": [\"us\"]\n" +
                        "  },\n" +
                        "  \"features\": [\n" +
                        "      {\n" +
                        "          \"type\": \"DOCUMENT_TEXT_DETECTION\"\n" +
                        "      }\n" +
                        "  ]\n" +
                        "}\n" +
                        "]\n" +
                        "}\n", baseImage
            )
            // writeBytes writes the low byte of each char. That is sufficient here because the
            // body is pure ASCII.
            outputStreamWriter.writeBytes(jsonBody)
            outputStreamWriter.flush()
            outputStreamWriter.close()

            // Acquire Google Cloud Vision response
            //
            val bufferResponseBuilder = StringBuilder()
            try {
                // For an HttpURLConnection, an error HTTP status makes getInputStream throw
                // IOException. That reaches the outer catch and yields FAILED.
                val `is` = connection.getInputStream()
                val inputStreamReader = InputStreamReader(`is`)
                val bufferedReader = BufferedReader(inputStreamReader)
                bufferedReader.use {
                    var inputLine: String?
                    while (bufferedReader.readLine().also { inputLine = it } != null) {
                        bufferResponseBuilder.append(inputLine)
                    }
                }
            } finally {
                // The finally block disconnects even when reading throws.
                if (connection is HttpURLConnection) connection.disconnect()
            }
            val bufferResponse = bufferResponseBuilder.toString()
            if (bufferResponse.isEmpty()) return IURearEndorsement.VIP_ENDORSEMENT_TEST_FAILED

            // Was there an error?
            //
            val errorMessage: String? = readJsonError(bufferResponse)
            if (errorMessage != null) {
                val error = String.format(
                    "VIPLibrary.testRearEndorsement: Google Vision API error: %s",
                    errorMessage
                )
                Log.w("VIPLibrary", error)
                return IURearEndorsement.VIP_ENDORSEMENT_TEST_FAILED
            }

            // Gather Google Cloud Vision endorsement document text
            //
            val textAnnotations: ArrayList<TextAnnotation> = ArrayList(readJsonString(bufferResponse))
            // In a Vision text response, the first annotation holds the full detected text of the
            // image, and the rest are single words. With only one annotation, nothing is dropped
            // or stripped.
            if (textAnnotations.size > 1) {
                // Drop the first annotation and strip well known preprinted check text
                //
                textAnnotations.removeAt(0)
                // Each call removes at most one fuzzy occurrence of a phrase. Longer phrases run
                // before their fragments ("CHECK HERE AFTER", "MOBILE OR REMOTE DEPOSIT" come
                // last), so a full phrase claims its words before a shorter fragment can remove
                // part of it.
                stripAnnotations(textAnnotations, "CHECK HERE AFTER MOBILE OR REMOTE DEPOSIT")
                stripAnnotations(textAnnotations, "CHECK HERE IF MOBILE DEPOSIT")
                stripAnnotations(textAnnotations, "RESERVED FOR FINANCIAL INSTITUTION USE")
                stripAnnotations(textAnnotations, "DO NOT WRITE SIGN STAMP BELOW THIS LINE")
                stripAnnotations(textAnnotations, "DO NOT WRITE STAMP OR SIGN BELOW THIS LINE")
                stripAnnotations(
                    textAnnotations,
                    "WARNING THE BACK OF THIS CHECK CONTAINS A SIMULATED WATERMARK"
                )
                stripAnnotations(textAnnotations, "HOLD AT 45 ANGLE TO VIEW")
                stripAnnotations(
                    textAnnotations,
                    "WILL DISAPPEAR AND REAPPEAR WHEN RUBBED OR EXPOSED TO HEAT"
                )
                stripAnnotations(textAnnotations, "DEPOSITORY BANK ENDORSEMENT")
                stripAnnotations(textAnnotations, "ENDORSE CHECK HERE")
                stripAnnotations(textAnnotations, "ENDORSE HERE")
                stripAnnotations(textAnnotations, "DO NOT WRITE SIGN STAMP BELOW THIS TYPE")
                stripAnnotations(textAnnotations, "KNOW YOUR ENDORSER REQUIRE IDENTIFICATION")
                stripAnnotations(textAnnotations, "FOR FINANCIAL INSTITUTION USE ONLY")
                stripAnnotations(textAnnotations, "WRITE STAMP OR SIGN BELOW THIS LINE")
                stripAnnotations(textAnnotations, "PLEASE ENDORSE ABOVE THIS LINE")
                stripAnnotations(textAnnotations, "CHECK HERE FOR MOBILE OR REMOTE DEPOSIT ONLY")
                stripAnnotations(textAnnotations, "CHECK BOX FOR MOBILE/REMOTE DEPOSIT")
                stripAnnotations(textAnnotations, "WRITE NAME OF FINANCIAL INSTITUTION ON LINE ABOVE")
                stripAnnotations(textAnnotations, "NAME OF FINANCIAL INSTITUTION")
                stripAnnotations(textAnnotations, "DO NOT ACCEPT IF SECURITY MARK IS ABSENT")
                stripAnnotations(textAnnotations, "CHECK HERE AFTER")
                stripAnnotations(textAnnotations, "MOBILE OR REMOTE DEPOSIT")
            }

            // Compute OCR endorsement text score with requested values (based upon Levenshtein Distance)
            //
            val typeface = Typeface.create("Helvetica", Typeface.NORMAL)
            // The rest of the try block draws an overlay onto the rotated bitmap: a green outline
            // and a yellow label for each kept word, then the score. It does not change the
            // result.
            val canvas = Canvas(rotatedSubImage)
            val paint = Paint(Paint.FILTER_BITMAP_FLAG)
            val matrix = Matrix()
            canvas.drawBitmap(rotatedSubImage, matrix, null)
            val path = Path()
            for (annotation in textAnnotations) {
                paint.color = Color.GREEN
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = 1.0F
                // Indexing vertex 0 does not fail here because readTextAnnotation only returns
                // annotations whose vertex heights span more than the size threshold, which needs
                // at least two vertices.
                var vertex = annotation.vertices[0]
                path.reset()
                path.moveTo(vertex.x.toFloat(), vertex.y.toFloat())
                var i = 1

                val nCount: Int = annotation.vertices.size
                while (i < nCount) {
                    vertex = annotation.vertices[i]
                    path.lineTo(vertex.x.toFloat(), vertex.y.toFloat())
                    ++i
                }
                path.close()
                canvas.drawPath(path, paint)

                // Draw text
                val bounds = RectF()
                path.computeBounds(bounds, true)
                paint.alpha = 224
                paint.style = Paint.Style.FILL
                paint.typeface = typeface
                paint.textAlign = Paint.Align.LEFT
                paint.textSize = 10.0f
                paint.isAntiAlias = true
                val width = paint.measureText(annotation.text)
                paint.color = Color.YELLOW
                // The label background is 10 px tall, matching textSize, and is anchored at the
                // box's bottom-left corner with the width of the measured text.
                canvas.drawRect(bounds.left, bounds.bottom - 10, bounds.left + width, bounds.bottom, paint)
                paint.color = Color.BLACK
                // readTextAnnotation returns only annotations whose text is non-null, so every
                // annotation reaching this line has text.
                canvas.drawText(annotation.text!!, bounds.left, bounds.bottom, paint)
            }
            for (expected in valuesExpected) {
                // The split is on single spaces, and only trailing empty pieces are dropped. "JOHN
                // SMITH" becomes ["JOHN", "", "SMITH"], and the empty token has length 0 and score
                // 0.
                val words = expected.uppercase(Locale.getDefault()).split(" ".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                // Each token starts with score equal to its length, the worst case in which every
                // character counts as wrong.
                val tokens = ArrayList<EndorsementToken>()
                for (str in words) {
                    val token = EndorsementToken(str)
                    tokens.add(token)
                }
                // Exact-match pass. It stops at the first token with score 0. Tokens after it are
                // still scored by the distance pass, which also reaches 0 for an exact match.
                for (token in tokens) {
                    for (annotation in textAnnotations) {
                        var text = annotation.text
                        text = text?.uppercase(Locale.getDefault())
                        if (token.text == text) {
                            token.score = 0
                            break
                        }
                    }
                    if (token.score == 0) break
                }
                // Distance pass. A token's score only falls when the native distance to some
                // annotation is below the current best, which starts at the token length. For
                // example, token "SMITH" against annotation "SMLTH" at distance 1 gets score 1.
                for (token in tokens) {
                    if (token.score == 0) continue
                    var distance = token.text.length
                    for (annotation in textAnnotations) {
                        var text = annotation.text
                        text = text?.uppercase(Locale.getDefault())
                        if (text == null) continue
                        val newDistance: Int
                        newDistance = levenshteinDistance(
                            token.text,
                            text
                        )
                        if (newDistance < distance) {
                            token.score = newDistance
                            distance = newDistance
                        }
                    }
                }
                // The score is 100 minus the summed token scores as a percentage of the total
                // token length, truncated. For "JOHN SMITH" with scores 0 and 1, that is 100 −
                // 1/9·100 = 88.9, so 88. Since each token score is at most its length, the result
                // stays within 0..100.
                var sum = 0
                var wordLength = 0
                for (token in tokens) {
                    sum += token.score
                    wordLength += token.text.length
                }
                // When every token is empty the total length is 0, the sum stays 0, and the score
                // is 0.
                if (wordLength > 0) {
                    sum = (100.0f - sum.toFloat() / wordLength * 100.0f).toInt()
                }
                // Only the best score across all expected values is kept. A perfect 100 stops the
                // search early.
                if (sum > endorsementScore) {
                    endorsementScore = sum.toShort()
                }
                if (sum == 100) break
            }
            val str = String.format(Locale.US, "SCORE: %d", endorsementScore)
            paint.alpha = 224
            paint.style = Paint.Style.FILL
            paint.typeface = typeface
            paint.textAlign = Paint.Align.LEFT
            paint.textSize = 10.0f
            paint.isAntiAlias = true
            val textWidth = paint.measureText(str)
            // The score label is green when it meets the threshold and yellow otherwise. It is
            // drawn in a 10 px band at the bottom-left corner.
            paint.color = if (endorsementScore >= threshold) Color.GREEN else Color.YELLOW
            canvas.drawRect(
                0f,
                canvas.height.toFloat(), textWidth, (canvas.height - 10).toFloat(),
                paint
            )
            paint.color = Color.BLACK
            canvas.drawText(str, 0f, canvas.height.toFloat(), paint)
        } catch (e: Exception) {
            Log.w("VIPLibrary", "Google Vision API failure")
            e.printStackTrace()
            return IURearEndorsement.VIP_ENDORSEMENT_TEST_FAILED
        }
        RearEndorsementTest.endorsementScore = endorsementScore
        // A score equal to the threshold passes.
        return if (endorsementScore < threshold) IURearEndorsement.VIP_ENDORSEMENT_TEST_FAILED else IURearEndorsement.VIP_ENDORSEMENT_TEST_PASSED
    }

    /**
     * Strip well known annotations from list
     * @param annotations List of annotations
     * @param values Values of text annotations to strip
     */
    private fun stripAnnotations(
        annotations: ArrayList<TextAnnotation>,
        values: String
    ) {
        // Callers pass uppercase phrases, while annotation text is uppercased before each
        // comparison. An empty phrase splits to nothing, which the guard below handles.
        val words: Array<String> = values.split(" ".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        if (words.size <= 0) return

        // Find all annotations matching the first word
        //
        val wordMatches = ArrayList<Int>()
        val word0 = words[0]
        for (i in annotations.indices) {
            var text = annotations[i].text
            text = text?.uppercase(Locale.getDefault())
            if (text == null) continue
            if (abs((word0.length - text.length).toDouble()) > 1.0) continue
            // A first-word candidate must differ in length by at most 1 and sit within distance 1
            // of the word. For example, "CHECK" matches "CHEOK" or "CHECKS".
            if (word0 == text || levenshteinDistance(word0, text) <= 1) {
                wordMatches.add(i)
            }
        }

        // For each of the first word matches, look for the next word
        //
        for (i in wordMatches.indices) {
            val wordMatch = wordMatches[i]
            val matchSequence = ArrayList<Int>()
            matchSequence.add(wordMatch)
            var matchStart = wordMatch
            // Word k (1-based) is searched forward from the previous match, but no further than
            // the first match plus 3·k. With the first word at index 10, the second is looked for
            // in 11..13 and the third in up to 16. A word that is not found is skipped, and the
            // search moves on to the next word.
            for (word in 1 until words.size) {
                val wordSequence = words[word]
                var matchEnd = matchStart + 1
                while (matchEnd < annotations.size && matchEnd <= wordMatch +
                    VIP_ENDORSEMENT_ANNOTATION_CONTIGUITY_GAP * word
                ) {
                    var text = annotations[matchEnd].text
                    text = text?.uppercase(Locale.getDefault())
                    if (text != null && abs((wordSequence.length - text.length).toDouble()) <= 1.0 &&
                        (wordSequence == text || levenshteinDistance(
                            wordSequence,
                            text
                        ) <= 1)
                    ) {
                        matchSequence.add(matchEnd)
                        matchStart = matchEnd
                        break
                    }
                    matchEnd++
                }
            }

            // Remove matched sequence
            //
            if (matchSequence.size > 0 && matchSequence.size >= words.size - 1) {
                var lastMatch = matchSequence[0]
                var match = 1
                while (match < matchSequence.size) {
                    val matchIndex = matchSequence[match]
                    // Consecutive matched indices must also be no more than the contiguity gap
                    // apart. Otherwise this candidate is abandoned and the next first-word match
                    // is tried.
                    if (matchIndex - lastMatch > VIP_ENDORSEMENT_ANNOTATION_CONTIGUITY_GAP) break
                    match++
                    lastMatch = matchIndex
                }
                if (match >= matchSequence.size) {
                    // Indices are removed from highest to lowest so that each removal does not
                    // shift the indices still to be removed.
                    for (i2 in matchSequence.indices.reversed()) {
                        annotations.removeAt(matchSequence[i2])
                    }
                    // The function stops after one removal, because the remaining candidate
                    // indices no longer line up with the shortened list.
                    break
                }
            }
        }
    }

    /**
     * Read the error message from a Google Cloud Vision API JSON response
     * @param buffer JSON response buffer
     * @return Error message if present else null
     */
    @Throws(IOException::class)
    private fun readJsonError(buffer: String): String? {
        var error: String? = null
        val jsonReader = JsonReader(StringReader(buffer))
        try {
            // Only the first top-level key is inspected. If it is "error", its "message" is
            // returned. Any parse exception, such as a further key remaining when endObject runs,
            // is logged and leaves the result null.
            jsonReader.beginObject()
            val name1 = jsonReader.nextName()
            if (name1 == "error") {
                jsonReader.beginObject()
                while (jsonReader.hasNext()) {
                    val errorToken = jsonReader.nextName()
                    if (errorToken == "message") {
                        error = jsonReader.nextString()
                    } else {
                        jsonReader.skipValue()
                    }
                }
                jsonReader.endObject()
            } else {
                jsonReader.skipValue()
            }
            jsonReader.endObject()
        } catch (e: Exception) {
            Log.d("VIPLibrary", String.format("readJsonError %s", e.message))
            e.printStackTrace()
        } finally {
            jsonReader.close()
        }
        return error
    }

    /**
     * Read Google Cloud Vision API JSON string
     * @param buffer JSON response buffer
     * @return List of text annotations read from the response
     */
    @Throws(IOException::class)
    private fun readJsonString(buffer: String): List<TextAnnotation> {
        val textAnnotations: MutableList<TextAnnotation> = ArrayList()
        val jsonReader = JsonReader(StringReader(buffer))
        try {
            // Only a response whose first key is "responses" is read. For any other first key,
            // endObject meets a pending value and throws, which is logged and yields an empty
            // list. An exception partway through returns the annotations collected so far.
            jsonReader.beginObject()
            val name1 = jsonReader.nextName()
            if (name1 == "responses") {
                jsonReader.beginArray()
                while (jsonReader.hasNext()) {
                    jsonReader.beginObject()
                    while (jsonReader.hasNext()) {
                        val name2 = jsonReader.nextName()
                        if (name2 == "textAnnotations") {
                            jsonReader.beginArray()
                            while (jsonReader.hasNext()) {
                                // The caller opens and closes each annotation object.
                                // readTextAnnotation only consumes its fields.
                                jsonReader.beginObject()
                                val annotation = readTextAnnotation(jsonReader)
                                if (annotation != null) {
                                    textAnnotations.add(annotation)
                                }
                                jsonReader.endObject()
                            }
                            jsonReader.endArray()
                        } else {
                            jsonReader.skipValue()
                        }
                    }
                    jsonReader.endObject()
                }
                jsonReader.endArray()
            }
            jsonReader.endObject()
        } catch (e: Exception) {
            Log.d("VIPLibrary", String.format("readJsonString %s", e.message))
            e.printStackTrace()
        } finally {
            jsonReader.close()
        }
        return textAnnotations
    }

    /**
     * Read a single TextAnnotation from the JSON reader
     * @param jsonReader JSON reader with reader pointer pointing to beginObject.
     * @return TextAnnotation on success else null
     * @throws IOException
     */
    @Throws(IOException::class)
    private fun readTextAnnotation(jsonReader: JsonReader): TextAnnotation? {
        // Expects the opening brace to have been consumed already and stops at the matching end,
        // leaving endObject to the caller.
        val textAnnotation = TextAnnotation()
        while (jsonReader.hasNext()) {
            val entity = jsonReader.nextName()
            if (entity == "description") {
                textAnnotation.text = jsonReader.nextString()
            } else if (entity == "boundingPoly") {
                var vertex: Point
                jsonReader.beginObject()
                while (jsonReader.hasNext()) {
                    val vertices = jsonReader.nextName()
                    if (vertices == "vertices") {
                        jsonReader.beginArray()
                        while (jsonReader.hasNext()) {
                            vertex = Point()
                            jsonReader.beginObject()
                            while (jsonReader.hasNext()) {
                                val point = jsonReader.nextName()
                                if (point == "x") {
                                    vertex.x = jsonReader.nextInt()
                                } else if (point == "y") {
                                    vertex.y = jsonReader.nextInt()
                                } else {
                                    jsonReader.skipValue()
                                }
                            }
                            // A vertex is kept only when both coordinates are non-zero. A
                            // coordinate missing from the JSON stays at Point's default of 0, so
                            // such vertices are dropped.
                            if (vertex.x != 0 && vertex.y != 0) {
                                textAnnotation.vertices.add(vertex)
                            }
                            jsonReader.endObject()
                        }
                        jsonReader.endArray()
                    } else {
                        jsonReader.skipValue()
                    }
                }
                jsonReader.endObject()
            } else {
                jsonReader.skipValue()
            }
        }
        if (textAnnotation.text != null) {
            // Without the UNICODE_CHARACTER_CLASS flag, \p{Print} covers only printable ASCII and
            // space, so accented or other non-ASCII characters are removed as well.
            textAnnotation.text = textAnnotation.text!!.replace("[^\\p{Print}]".toRegex(), "")
            // With fewer than two vertices the height stays below the threshold, so the annotation
            // is rejected.
            var top = Int.MAX_VALUE
            var bottom = Int.MIN_VALUE
            for (vertex in textAnnotation.vertices) {
                if (vertex.y < top) {
                    top = vertex.y
                }
                if (vertex.y > bottom) {
                    bottom = vertex.y
                }
            }
            // With no vertices, Int.MIN_VALUE − Int.MAX_VALUE wraps to 1.
            val height = bottom - top
            // The comparison is strict, so a word must be at least 15 px tall. An annotation with
            // no description also returns null.
            if (height > VIP_ENDORSEMENT_ANNOTATION_SIZE_THRESHOLD) {
                return textAnnotation
            }
        }
        return null
    }

    /**
     * Declared external, so the distance is computed by native code through JNI. Callers treat a
     * smaller result as a closer match, and compare it with token lengths and with 1.
     */
    private external fun levenshteinDistance(s: String?, t: String?): Int

    /** Endorsement OCR token  */
    private class EndorsementToken(var text: String) {
        /**
         * Lowered by the two passes in testRearEndorsement. 0 means an exact match.
         */
        var score: Int

        init {
            score = text.length
        }
    }

    /** A text annotation  */
    class TextAnnotation() {
        var text: String? = null
        var vertices: ArrayList<Point> = ArrayList()

        /**
         * Dump this annotation instance
         * @return String of dumped annotation
         */
        fun dump(): String {
            // Builds a text dump of the annotation: the text on one line, then one "-->vertex: x,
            // y" line per kept vertex.
            val dump = StringBuilder()
            dump.append(String.format("TextAnnotation: text: \"%s\"\n", text))
            for (i in vertices.indices) {
                dump.append(
                    String.format(
                        Locale.US,
                        "-->vertex: %d, %d\n",
                        vertices[i].x,
                        vertices[i].y
                    )
                )
            }
            return dump.toString()
        }
    }

    /** Minimum height in pixels of a text annotation to keep  */
    private val VIP_ENDORSEMENT_ANNOTATION_SIZE_THRESHOLD = 14

    /** Maximum index gap between a series of matching annotations  */
    private val VIP_ENDORSEMENT_ANNOTATION_CONTIGUITY_GAP = 3
}
