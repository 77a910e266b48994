package com.alvetec.rdcframework.network

import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * Writes a multipart/form-data request body: text fields and file parts, then the closing boundary
 * on close. Values of any type go out as their string form (ids, offsets, account types).
 */
class MultipartForm(private val outputStream: OutputStream, private val boundary: String) {

    fun writeField(name: String, value: Any) {
        write("--$boundary\r\nContent-Disposition: form-data; name=\"$name\"\r\n\r\n$value\r\n")
    }

    fun writeFile(name: String, mimeType: String, fileName: String, data: ByteArray) {
        write("--$boundary\r\nContent-Disposition: form-data; name=\"$name\"; filename=\"$fileName\"\r\n" +
                "Content-Type: $mimeType\r\nContent-Transfer-Encoding: binary\r\n\r\n")
        outputStream.write(data)
        write("\r\n")
    }

    fun flush() {
        outputStream.flush()
    }

    // The closing boundary ends the body, so nothing may be written after close.
    fun close() {
        write("--$boundary--\r\n")
        outputStream.flush()
        outputStream.close()
    }

    private fun write(text: String) {
        outputStream.write(text.toByteArray(Charsets.UTF_8))
    }

    companion object {
        fun createBoundary(): String {
            return "----RDCFormBoundary" + UUID.randomUUID().toString().replace("-", "")
        }

        fun createConnection(url: URL): HttpURLConnection {
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doInput = true
            connection.doOutput = true
            connection.useCaches = false
            return connection
        }

        fun getContentType(boundary: String): String {
            return "multipart/form-data; boundary=$boundary"
        }
    }
}
