/*
 * Asks the server to delete one held-for-review deposit and, when the response confirms the
 * deletion, removes that deposit from the local history. Construction counts the operation into
 * NetworkQueue. run posts the account credentials and the deposit id as a multipart form to the
 * review-delete endpoint, checks the certificate pin and passes the response to DeleteParser. The
 * parser deletes the history item when it meets a Deleted element and records any Error text;
 * after that the callback gets onError or a bare onSuccess. The finally block disconnects and
 * lowers the operation count.
 */
package com.alvetec.rdcframework.network

import android.util.Log

import com.alvetec.rdcframework.api.RDCDepositAccount
import com.alvetec.rdcframework.model.DepositModel

import java.io.InputStream
import java.io.StringReader
import java.net.URL
import java.util.Scanner

import javax.net.ssl.HttpsURLConnection
import javax.xml.parsers.SAXParserFactory

import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

class HeldForReviewDeleteOperation(private val mAccount: RDCDepositAccount,
                                   private val mDepositId: Long,
                                   private val mCallback: NetworkQueue.NetworkQueueCallback?):Runnable {

    private val mModel = DepositModel.sharedInstance()

    init {
        NetworkQueue.sharedInstance().incrementOperationCount()
    }

    override fun run() {

        // This is declared outside the try so the finally block can disconnect after any failure.
        // It stays null when the connection isn't HTTPS.
        var openConnection: HttpsURLConnection? = null
        try {

            // The account comes from the constructor as a non-null value, so only its validity
            // needs checking.
            if (!mAccount.isValid) {

                mCallback?.onError(Exception("Invalid state"))
                return
            }

            // create boundary string
            val boundary = MultipartForm.createBoundary()

            // Post to the held for review delete URL
            val urlString = String.format("%s/%s", mModel.serverURL, mModel.getSetting("RDC_SETTING_URL_REVIEW_DELETE"))
            val url = URL(urlString)        // throws a MalformedURLException

            val connection = MultipartForm.createConnection(url).apply {
                setRequestProperty("Content-Type", MultipartForm.getContentType(boundary))
            }
            // as? yields null rather than throwing for a non-HTTPS connection. The hard cast at
            // the pin check then throws, the catch reports it, and finally has nothing to
            // disconnect.
            openConnection = connection as? HttpsURLConnection

            // write the held for review delete multipart form body
            val outputStream = connection.outputStream

            // write the multipart form fields
            val multipartForm = MultipartForm(outputStream, boundary).apply {
                // write the account parameters in the POST body
                writeField("requestor", mAccount.requestor)
                writeField("session", mAccount.session)
                writeField("timestamp", mAccount.timestamp.toString())
                writeField("routing", mAccount.routing)
                writeField("member", mAccount.member)
                writeField("account", mAccount.account)
                writeField("MAC", mAccount.MAC)
                writeField("mode", if (mModel.testMode) "test" else "prod")
                // write held for review delete specific data
                writeField("deposit_id", mDepositId)
            }

            // The body is finished before connect and before the response stream is requested.
            multipartForm.close()

            // connect to the server to get the server response
            connection.connect()

            // verify the pinned certificate
            val networkQueue = NetworkQueue.sharedInstance()
            // On a pin failure the code returns without reading the response, and the finally
            // block still disconnects.
            if (!networkQueue.isCertificatePinValid(connection as HttpsURLConnection)) {
                mCallback?.onError(Exception("Certificate pinning error"))
                return
            }

            if (mModel.debugMode) {
                val msg = String.format("HeldForReviewDeleteOperation: post %s", connection.url.toString())
                Log.d("RDCFramework", msg)
            }

            // Parsing happens here, and a Deleted element already removes the local history item
            // during this call, before the callback runs.
            val deleteParser = DeleteParser().apply {
                onParse(connection.inputStream)
            }

            connection.inputStream.close()

            mCallback?.apply {
                // Success is reported whenever no error was recorded, whether or not a Deleted
                // element arrived.
                if (deleteParser.mError != null) {
                    onError(Exception(deleteParser.mError))
                } else {
                    onSuccess()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mCallback?.onError(e)
        } finally {
            openConnection?.disconnect()
            NetworkQueue.currentInstance?.decrementOperationCount()
        }
    }

    /**
     * This is an inner class so endElement can use the outer mAccount and mDepositId.
     */
    inner class DeleteParser: DefaultHandler() {

        private lateinit var m_XR: XMLReader
        private var m_ElementValue: StringBuilder? = null
        private var m_ElementName: String? = null
        private lateinit var mDepositModel: DepositModel
        var mError: String? = null

        /**
         * Setup failures are only printed; a later onParse then fails inside its try and records
         * that failure in mError.
         */
        init {
            try {

                mDepositModel = DepositModel.sharedInstance()

                mError = null

                val parser = SAXParserFactory.newInstance().newSAXParser()
                m_XR = parser.xmlReader
                // refuse external entities in server responses
                try {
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
         * The debug path reads the whole body, parses the copy and logs it. Any parse exception is
         * stored in mError, using its message or, when the message is null, its toString, so the
         * caller reports onError.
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
                mError = e.message ?: e.toString()
            }
        }

        override fun startDocument() {
            m_ElementName = null
            m_ElementValue?.setLength(0)
        }

        override fun startElement(namespaceURI:String, localName:String, qName:String, atts:Attributes) {
            m_ElementName = localName
            m_ElementValue?.setLength(0)
        }

        override fun endElement(namespaceURI:String, localName:String, qName:String) {
            try {
                when {
                    // The Deleted element's text is ignored; its end tag alone triggers the
                    // deletion. Repeated Deleted elements call the deletion again.
                    localName.equals("Deleted", ignoreCase = true) -> mDepositModel.deleteDepositHistoryItem(mAccount, mDepositId)
                    // When several Error elements appear, the last one wins.
                    localName.equals("Error", ignoreCase = true) -> mError = m_ElementValue.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Resetting after each end tag keeps text outside an open element from being appended
            // to the next value.
            m_ElementName = null
            m_ElementValue?.setLength(0)
        }

        // Character data may arrive in several events, so it is appended to the current value
        override fun characters(ch:CharArray, start:Int, length:Int) {
            if (null == m_ElementName) return
            // This appends exactly length characters, since (start + length) - start equals
            // length.
            m_ElementValue?.append(ch, start, (start + length) - start)
        }

        override fun endDocument() {
        }
    }
}
