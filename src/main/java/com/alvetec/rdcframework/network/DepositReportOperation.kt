/*
 * Posts a report request for one deposit and returns the report URL that the server sends back.
 * The constructor counts the operation into the shared NetworkQueue. run then checks the current
 * account, picks the report endpoint from the deposit status, writes the account credentials and
 * deposit fields as a multipart form, checks the certificate pin and feeds the response to
 * ReportParser. The parser's Error or URL element decides whether the callback gets an exception
 * or a JSON object with a URL key, and the finally block lowers the operation count.
 */
package com.alvetec.rdcframework.network

import android.util.Log

import com.alvetec.rdcframework.api.RDCDepositAccount
import com.alvetec.rdcframework.model.DepositModel

import java.io.InputStream
import java.io.StringReader
import java.net.URL
import java.util.Locale
import java.util.Scanner

import javax.net.ssl.HttpsURLConnection
import javax.xml.parsers.SAXParserFactory

import org.json.JSONObject
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

class DepositReportOperation(private val mDepositId: Long,
                             private val mDepositStatus: String,
                             private val mCallback: NetworkQueue.NetworkQueueCallbackWithResults?): Runnable {

    private val mModel = DepositModel.sharedInstance()

    init {
        // Counting at construction means the queue sees the operation as pending before run
        // begins; the decrement in run's finally block is its pair.
        NetworkQueue.sharedInstance().incrementOperationCount()
    }

    override fun run() {

        try {

            // With no current account the operation reports an invalid state; the finally block
            // still lowers the count.
            val account = mModel.getCurrentAccount().value as RDCDepositAccount?
            if (account == null) {
                mCallback?.onError(Exception("Invalid state"))
                return
            }

            if (!account.isValid) {

                mCallback?.onError(Exception("Invalid state"))
                return
            }

            // create boundary string
            val boundary = MultipartForm.createBoundary()

            // Post to the report URL for the deposit status

            val suffix = when (this.mDepositStatus) {
                "Accepted" -> mModel.getSetting("RDC_SETTING_URL_HISTORY_REPORT")
                "Held for Review" -> mModel.getSetting("RDC_SETTING_URL_REVIEW_REPORT")
                "Deleted" -> mModel.getSetting("RDC_SETTING_URL_DELETED_DEPOSIT_REPORT")
                else -> null
            } ?: return

            // This is reached only with a non-null suffix, because an unmatched status or a
            // missing setting returns above without calling the callback. A server URL S and a
            // suffix P give S/P, and Locale.US keeps the formatting independent of the device
            // locale.
            val urlString = String.format(Locale.US, "%s/%s", mModel.serverURL, suffix)

            val url = URL(urlString)        // throws a MalformedURLException

            // create the connection
            val connection = MultipartForm.createConnection(url)
            // The same boundary value goes into the Content-Type header and into MultipartForm, so
            // the server can split the body into its parts.
            connection.setRequestProperty("Content-Type", MultipartForm.getContentType(boundary))

            // write the report multipart form body
            val outputStream = connection.outputStream

            // write the multipart form fields
            val multipartForm = MultipartForm(outputStream, boundary).apply {

                // write the account parameters in the POST body
                writeField("requestor", account.requestor)
                writeField("session", account.session)
                writeField("timestamp", account.timestamp.toString())
                writeField("routing", account.routing)
                writeField("member", account.member)
                writeField("account", account.account)
                writeField("MAC", account.MAC)
                writeField("mode", if (mModel.testMode) "test" else "prod")

                // write deposit report specific data
                writeField("deposit_id", mDepositId)
                writeField("tzoffset_minutes", NetworkQueue.sharedInstance().timezoneOffsetMinutes)
            }

            // The form is closed before connect and before any read of the response, since an
            // HttpURLConnection request body has to be written before the response is read.
            multipartForm.close()

            // connect to the server to get the server response
            connection.connect()

            val networkQueue = NetworkQueue.sharedInstance()
            // A non-HTTPS connection makes this cast throw; the catch below reports that
            // exception. A pin failure disconnects and reports before any response body is read.
            if (!networkQueue.isCertificatePinValid(connection as HttpsURLConnection)) {
                connection.disconnect()
                mCallback?.onError(Exception("Certificate pinning error"))
                return
            }

            if (mModel.debugMode) {
                val msg = String.format("DepositReportOperation: post %s", connection.url.toString())
                Log.d("RDCFramework", msg)
            }

            val parser = ReportParser()
            parser.onParse(connection.inputStream)
            connection.inputStream.close()
            // An Error element takes precedence over a URL. A response with neither, including one
            // that ReportParser failed to parse (it only prints the failure), is reported as an
            // invalid response.
            if (parser.mError != null) {
                mCallback?.onError(Exception(parser.mError))
            } else if (parser.mUrl == null) {
                mCallback?.onError(Exception("Invalid response"))
            } else {
                val response = JSONObject()
                response.put("URL", parser.mUrl.toString())
                mCallback?.onSuccess(response)
            }
        } catch (e: Exception) {
            // Malformed URLs, I/O failures and cast failures all end up here and are passed to the
            // callback.
            e.printStackTrace()
            mCallback?.onError(e)
        } finally {
            // finally runs on every exit, including the early returns above, so each constructed
            // operation is decremented once.
            NetworkQueue.currentInstance?.decrementOperationCount()
        }
    }

    /**
     * A SAX handler that collects the text of the element currently open and keeps the last URL
     * and Error values it sees.
     */
    class ReportParser: DefaultHandler() {

        private lateinit var m_XR: XMLReader
        private var m_ElementValue: StringBuilder? = null
        /**
         * This is non-null only between a start tag and its matching end tag, which gates what
         * characters collects.
         */
        private var m_ElementName: String? = null
        var mUrl: URL? = null
        private lateinit var mDepositModel: DepositModel
        var mError: String? = null

        /**
         * A setup failure is only printed. A later onParse then fails on the uninitialized reader
         * inside its own try and leaves mUrl null.
         */
        init {
            try {

                this.mDepositModel = DepositModel.sharedInstance()
                mError = null

                val parser = SAXParserFactory.newInstance().newSAXParser()
                m_XR = parser.xmlReader
                // refuse external entities in server responses
                try {
                    // If the reader rejects these features, the failure is printed and parsing
                    // continues with the reader's defaults.
                    m_XR.setFeature("http://xml.org/sax/features/external-general-entities", false)
                    m_XR.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                m_XR.contentHandler = this
                m_ElementValue = StringBuilder(8192)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * In debug mode the "\A" delimiter makes Scanner return the whole body as one token, so
         * the text can be parsed from a copy and then logged. Otherwise the stream is parsed
         * directly. In both cases exceptions are only printed.
         */
        fun onParse(stream: InputStream) {
            try {
                if (mDepositModel.debugMode) {
                    val scanner = Scanner(stream,"UTF-8" ).useDelimiter("\\A")
                    val resp = StringBuilder(if (scanner.hasNext()) scanner.next() else "")
                    stream.close()
                    m_XR.parse(InputSource(StringReader(resp.toString())))
                    Log.d("RDCFramework", resp.toString())
                } else {
                    m_XR.parse(InputSource(stream))
                }
            } catch (e: Exception) {
                println(e.message)
            }
        }

        override fun startDocument() {
            m_ElementName = null
            m_ElementValue?.setLength(0)
        }

        override fun startElement(namespaceURI:String, localName:String, qName:String, atts: Attributes) {
            // Opening any element discards the text collected so far, so with nested elements only
            // the innermost element's text reaches endElement.
            m_ElementName = localName
            m_ElementValue?.setLength(0)
        }

        override fun endElement(namespaceURI:String, localName:String, qName:String) {
            try {
                // Tag names match case-insensitively. Text that isn't a valid URL throws a
                // MalformedURLException, which is printed and leaves mUrl unchanged.
                if (localName.equals("URL", ignoreCase = true)) {
                    mUrl = URL(m_ElementValue.toString())
                } else if (localName.equals("Error", ignoreCase = true)) {
                    mError = m_ElementValue.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Clearing the name drops text that follows a closing tag, such as whitespace before a
            // parent's end tag, so it doesn't leak into the next value.
            m_ElementName = null
            m_ElementValue?.setLength(0)
        }

        // Character data may arrive in several events, so it is appended to the current value
        override fun characters(ch:CharArray, start:Int, length:Int) {
            if (null == m_ElementName)
                return

            // (start + length) - start equals length, so exactly this chunk is appended.
            m_ElementValue?.append(ch, start, (start + length) - start)
        }

        override fun endDocument() {
        }
    }
}
