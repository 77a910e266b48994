/*
 * Asks the server to delete one item from a deposit, then reports the result through a callback.
 * Building the operation raises the shared queue's operation count, and run() lowers it in its
 * finally block. run() checks the deposit, the account and the registration state, then posts the
 * account credentials and the deposit and item ids as a multipart form. It checks the certificate
 * pin and hands the response to the nested SAX parser, whose success flag chooses between
 * onSuccess and onError. I/O failures add "ConnectionError" to the item's results, and parse
 * failures add "SystemError".
 */
package com.alvetec.rdcframework.network

import android.util.Log

import com.alvetec.rdcframework.api.RDCDepositAccount
import com.alvetec.rdcframework.model.Deposit
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel

import java.io.IOException
import java.io.InputStream
import java.io.StringReader
import java.net.URL
import java.util.Locale
import java.util.Scanner

import javax.net.ssl.HttpsURLConnection
import javax.xml.parsers.SAXParserFactory

import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

class DepositItemDeleteOperation (
    private val mDeposit: Deposit?,
    private val mItem: DepositItem,
    private val mCallback: NetworkQueue.NetworkQueueCallback?
) : Runnable {
    private val mModel = DepositModel.sharedInstance()

    /**
     * The count is raised here and lowered only in run()'s finally block, so each operation must
     * be run once to keep the queue's count balanced.
     */
    init { NetworkQueue.sharedInstance().incrementOperationCount() }

    override fun run() {
        try {
            val deposit = mDeposit
            val account = mModel.getCurrentAccount().value as? RDCDepositAccount

            // When the deposit or the current account is missing, run() reports an invalid state
            // through onError.
            if (deposit != null && account != null) {
                if (mModel.registrationStatus == DepositModel.RDCRegistrationStatus.REGISTERED && account.isValid) {
                    // Thread.interrupted() also clears the interrupt flag, so an interrupted
                    // worker reports "Thread interrupted" without sending any request.
                    if (!Thread.interrupted()) {
                        val boundary = MultipartForm.createBoundary()
                        val urlString = String.format("%s/%s", mModel.serverURL, mModel.getSetting("RDC_SETTING_URL_DEPOSIT_ITEM_DELETE"))
                        val connection = MultipartForm.createConnection(URL(urlString))
                        connection.setRequestProperty("Content-Type", MultipartForm.getContentType(boundary))

                        // Every field must be written and the form closed before connect(),
                        // because the request body cannot be changed once the connection is made.
                        val form = MultipartForm(connection.getOutputStream(), boundary)
                        form.writeField("requestor", account.requestor)
                        form.writeField("session", account.session)
                        form.writeField("timestamp", account.timestamp.toString())
                        form.writeField("routing", account.routing)
                        form.writeField("member", account.member)
                        form.writeField("account", account.account)
                        form.writeField("MAC", account.MAC)
                        // Locale.US keeps the digits ASCII. If the inner deposit is null, the !!
                        // throws, and the catch below passes that exception to onError.
                        form.writeField("deposit_id", String.format(Locale.US, "%d", deposit.deposit!!.depositId))
                        form.writeField("item_id", String.format(Locale.US, "%d", mItem.itemId))
                        form.flush()
                        form.close()

                        connection.connect()

                        /* certificate pin the connection */
                        if (!NetworkQueue.sharedInstance().isCertificatePinValid(connection as HttpsURLConnection)) {
                            connection.disconnect()
                            mCallback?.onError(Exception("Certificate pinning error"))
                            return
                        }

                        val stream = connection.getInputStream()
                        if (mModel.debugMode) Log.d("RDCFramework", String.format("DepositItemDeleteOperation: post %s", connection.getURL().toString()))

                        val parser = DepositItemDeleteParser(mItem)
                        parser.onParse(stream)
                        connection.getInputStream().close()

                        if (mCallback != null) {
                            if (parser.success) mCallback.onSuccess()
                            else mCallback.onError(Exception("Invalid state"))
                        }
                    }
                    else mCallback?.onError(Exception("Thread interrupted"))
                }
                else mCallback?.onError(Exception("Invalid state"))
            }
            else mCallback?.onError(Exception("Invalid state"))
        }
        catch (e: Exception) {
            // Only I/O failures are recorded on the item as connection errors. Every exception, of
            // any kind, still reaches onError.
            if (e is IOException) mItem.addResultFront("ConnectionError")
            e.printStackTrace()
            mCallback?.onError(e)
        }
        finally { NetworkQueue.currentInstance?.decrementOperationCount() }
    }

    /**
     * A SAX handler for the delete response: build one per response and call onParse once. success
     * starts false and becomes true only when a Success element closes.
     */
    class DepositItemDeleteParser(item: DepositItem) : DefaultHandler() {
        private var m_ElementName: String? = null
        private var m_ElementValue: StringBuilder? = null
        var success = false

        private lateinit var m_XR: XMLReader
        private lateinit var mDepositModel: DepositModel
        private lateinit var mDepositItem: DepositItem

        init {
            try {
                mDepositModel = DepositModel.sharedInstance()
                mDepositItem = item

                val factory = SAXParserFactory.newInstance()
                val parser = factory.newSAXParser()
                m_XR = parser.getXMLReader()
                m_XR.setContentHandler(this)

                // do not resolve external entities in server responses
                try {
                    // If the reader rejects either feature, the exception is printed and the
                    // parser keeps its default entity handling.
                    m_XR.setFeature("http://xml.org/sax/features/external-general-entities", false)
                    m_XR.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                }
                catch (e: Exception) { e.printStackTrace() }

                // One buffer is reused for the text of each element and cleared at every element
                // boundary.
                m_ElementValue = StringBuilder(2048)
                success = false
            }
            catch (e: Exception) { e.printStackTrace() }
        }

        fun onParse(stream: InputStream) {
            try {
                if (mDepositModel.debugMode) {
                    // In debug mode the whole body is read into memory so that it can be parsed
                    // and then logged. The "\A" delimiter makes next() return the entire stream,
                    // and an empty body becomes "", which fails to parse.
                    val s = Scanner(stream, "UTF-8").useDelimiter("\\A")
                    val formData = StringBuilder(if (s.hasNext()) s.next() else "")
                    stream.close()
                    m_XR.parse(InputSource(StringReader(formData.toString())))
                    Log.d("RDCFramework", formData.toString())
                }
                else m_XR.parse(InputSource(stream))
            }
            catch (e: Exception) {
                // Any parse failure marks the item "SystemError". success keeps whatever value it
                // had before the failure.
                mDepositItem.addResultFront("SystemError")
                e.printStackTrace()
            }
        }

        @Throws(SAXException::class)
        override fun startDocument() {
            m_ElementName = null
            m_ElementValue?.setLength(0)
        }

        @Throws(SAXException::class)
        override fun startElement(namespaceURI: String, localName: String, qName: String, atts: Attributes) {
            // Starting a child element clears the buffer, so a parent's text that comes before a
            // child is dropped.
            m_ElementName = localName
            m_ElementValue?.setLength(0)
        }

        @Throws(SAXException::class)
        override fun endElement(namespaceURI: String, localName: String, qName: String) {
            try {
                // success is set only when a Success element, or a SystemError or InputValidation
                // other than "OK", closes. PreProcessing and LoginValidation are logged and leave it
                // unchanged.
                when (localName) {
                    "Success" -> success = true
                    "SystemError", "InputValidation" -> if (m_ElementValue.toString() != "OK") success = false
                    "PreProcessing", "LoginValidation" -> Log.w("RDCFramework", String.format("DepositItemDeleteOperation: %s", localName))
                }
            }
            catch (e: Exception) { e.printStackTrace() }

            // Resetting here stops whitespace between a closing tag and the next opening tag from
            // being collected.
            m_ElementName = null
            m_ElementValue?.setLength(0)
        }

        override fun characters(ch: CharArray, start: Int, length: Int) {
            // length + start - start is simply length. Text is gathered only while an element is
            // open, so "OK" delivered in two calls, "O" and then "K", still ends up as "OK" in the
            // buffer.
            if (m_ElementName != null) m_ElementValue?.append(ch, start, length + start - start)
        }

        @Throws(SAXException::class)
        override fun endDocument() {}
    }
}
