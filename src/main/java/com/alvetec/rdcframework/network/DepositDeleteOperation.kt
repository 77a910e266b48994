/*
 * Sends a request to delete one deposit on the server and reports the result through a
 * NetworkQueue callback. DepositDeleteOperation is a Runnable: building it raises the shared
 * queue's operation count, and run() checks the current account and registration, posts the
 * account credentials and the deposit id as a multipart form, and checks the certificate pin. It
 * then hands the response to DepositDeleteParser. That SAX handler sets its success flag from the
 * reply's elements, and run() turns the flag into onSuccess or onError. Every exit from run(),
 * whether a return or an exception, reaches the finally block that calls decrementOperationCount.
 */
package com.alvetec.rdcframework.network

import android.util.Log

import com.alvetec.rdcframework.api.RDCDepositAccount
import com.alvetec.rdcframework.model.Deposit
import com.alvetec.rdcframework.model.DepositModel

import java.io.InputStream
import java.io.StringReader
import java.net.URL
import java.util.Locale
import java.util.Scanner

import javax.net.ssl.HttpsURLConnection
import javax.xml.parsers.SAXParserFactory

import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

/**
 * Implements the service to delete a Deposit.
 */
class DepositDeleteOperation(private val mDeposit: Deposit?, private val mCallback: NetworkQueue.NetworkQueueCallback?): Runnable {

    private val mModel: DepositModel = DepositModel.sharedInstance()

    init {
        // The count is raised when the operation is built, not when it runs, and the matching
        // decrement happens only in run()'s finally block, so the count stays raised until run()
        // has finished.
        NetworkQueue.sharedInstance().incrementOperationCount()

    }

    override fun run() {

        try {
            // Validate input parameters
            val account = mModel.getCurrentAccount().value as RDCDepositAccount?
            if (mDeposit == null || account == null) {
                // Reported like the other invalid states; the finally block still decrements the
                // operation count.
                mCallback?.onError(Exception("Invalid state"))
                return
            }

            // Even with a deposit and an account present, a deletion is only sent for a registered
            // device and a valid account, and all three refusals report the same "Invalid state"
            // message.
            if (mModel.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED || !account.isValid) {
                mCallback?.onError(Exception("Invalid state"))
                return
            }

            // Check if the background thread has been interrupted
            if (Thread.interrupted()) {
                // Thread.interrupted() also clears the thread's interrupt flag, so later code on
                // this thread won't see the interrupt.
                mCallback?.onError(Exception("Thread interrupted"))
                return
            }

            val boundary = MultipartForm.createBoundary()

            // The URL joins the server base and the configured path with one slash, so a base "X"
            // and a setting "Y" give "X/Y".
            val serviceURL = String.format("%s/%s", mModel.serverURL, mModel.getSetting("RDC_SETTING_URL_DEPOSIT_DELETE"))
            val mfc = MultipartForm.createConnection(URL(serviceURL))

            mfc.setRequestProperty("Content-Type", MultipartForm.getContentType(boundary))

            // The whole body is written and closed before connect(), because the fields go
            // straight into the connection's output stream.
            val form = MultipartForm(mfc.outputStream, boundary)
            form.writeField("requestor", account.requestor)
            form.writeField("session", account.session)
            form.writeField("timestamp", account.timestamp.toString())
            form.writeField("routing", account.routing)
            form.writeField("member", account.member)
            form.writeField("account", account.account)
            form.writeField("MAC", account.MAC)
            // Locale.US keeps the id in ASCII digits whatever the device locale is. If the deposit
            // has no inner record, deposit!! throws, and the catch below passes that to onError.
            form.writeField("deposit_id", String.format(Locale.US, "%d", mDeposit.deposit!!.depositId))
            form.flush()
            form.close()

            mfc.connect()

            val queue = NetworkQueue.sharedInstance()

            // Verify certificate
            if (!queue.isCertificatePinValid(mfc as HttpsURLConnection)) {
                // The cast above throws for a non-HTTPS connection, which ends in the catch below;
                // a failed pin check drops the connection before any response is read.
                mfc.disconnect()
                mCallback?.onError(Exception("Certificate pinning error"))
                return
            }

            //  Parse the incoming InputStream
            val inputStream = mfc.inputStream

            if (mModel.debugMode) {
                Log.d("RDCFramework", String.format("DepositDeleteOperation: post %s", mfc.url.toString()))
            }

            val sp = DepositDeleteParser()
            sp.onParse(inputStream)

            mfc.inputStream.close()

            // Return results
            if (mCallback != null)
            {
                // success is true only if the parser saw a Success element and no failing
                // InputValidation or SystemError came after it, because the last of these elements
                // to end decides the value.
                if (sp.success) {
                    mCallback.onSuccess()
                } else {
                    mCallback.onError(Exception("Invalid state"))
                }

                // Without a callback, run() still falls through to the finally block and the
                // result is discarded.
                return
            }
        }
        catch (ex: Exception) {
            // Errors from building the URL, writing, connecting or reading are reported to the
            // callback instead of propagating to the thread running this operation.
            ex.printStackTrace()
            mCallback?.onError(ex)
        }
        finally {
            NetworkQueue.currentInstance?.decrementOperationCount()
        }
    }

    /**
     * Builds its own XMLReader once and registers itself as the content handler; success starts
     * false and only endElement changes it.
     */
    class DepositDeleteParser: DefaultHandler() {

        private lateinit var mDepositModel: DepositModel

        private var m_ElementName: String? = null

        private lateinit var m_XR: XMLReader
        private var m_ElementValue: StringBuilder? = null

        var success = false

        init {
            try {

                // If any step here fails, the lateinit fields stay unset, so onParse throws on
                // first use, prints the error and leaves success false.
                mDepositModel = DepositModel.sharedInstance()

                val spf = SAXParserFactory.newInstance()
                val sp = spf.newSAXParser()

                m_XR = sp.xmlReader

                // Disable external entity resolution
                try {
                    // Turning these features off stops the parser from loading external entities;
                    // a parser that rejects them keeps its defaults.
                    m_XR.setFeature("http://xml.org/sax/features/external-general-entities", false)
                    m_XR.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                }
                catch (ignored: Exception) {
                    // Feature not supported by this parser
                }

                m_XR.contentHandler = this

                m_ElementValue = StringBuilder(2048)

                success = false
            }
            catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

        fun onParse(stream: InputStream) {
            try {
                if (mDepositModel.debugMode) {
                    // Read the whole response so it can be logged
                    val `is` = Scanner(stream,"UTF-8").useDelimiter("\\A")
                    // The "\\A" delimiter makes next() return the whole stream as one token; an
                    // empty response gives "", whose parse fails and is caught below.
                    val sb = StringBuilder(if (`is`.hasNext()) `is`.next() else "")

                    stream.close()

                    m_XR.parse(InputSource(StringReader(sb.toString())))

                    Log.d("RDCFramework", sb.toString())
                } else {
                    // Parse directly from the stream
                    m_XR.parse(InputSource(stream))
                }
            }
            catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        override fun startDocument() {
            // Clearing state here lets a parser instance start each document from nothing.
            m_ElementName = null
            m_ElementValue?.setLength(0)
        }

        override fun startElement(
            namespaceURI: String,
            localName: String,
            qName: String,
            atts: Attributes
        ) {

            m_ElementName = localName
            m_ElementValue?.setLength(0)
        }

        override fun endElement(namespaceURI: String, localName: String, qName: String) {

            try {
                // The comparison is exact, so a value of "OK" keeps success, while " OK" with
                // surrounding whitespace clears it.
                when (localName) {
                    "Success" -> success = true
                    "InputValidation", "SystemError" -> {
                        // Other replies pass an "OK" InputValidation; only a failed one refuses
                        if (m_ElementValue.toString() != "OK") success = false
                    }
                    "PreProcessing", "LoginValidation" -> Log.w("RDCFramework", String.format("DepositDeleteOperation: %s", localName))
                }
            }
            catch (ex: Exception) {
                ex.printStackTrace()
            }

            // Clearing the name makes characters() ignore text between elements, such as a
            // parent's whitespace after this child.
            m_ElementName = null
            m_ElementValue?.setLength(0)
        }

        override fun characters(ch: CharArray, start: Int, length: Int) {

            if (m_ElementName != null) {
                // appendRange takes an end index, not a length, so start 5 and length 3 copy ch[5]
                // through ch[7].
                m_ElementValue?.appendRange(ch, start, length + start)
            }
        }

        override fun endDocument() {}
    }

}
