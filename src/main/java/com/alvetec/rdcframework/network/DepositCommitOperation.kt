/*
 * Submits a prepared deposit for commit and reports the outcome through a callback and an
 * app-local broadcast. The run method posts account and deposit fields as a multipart form over
 * HTTPS and checks the certificate pin before it reads the response. An inner SAX handler then
 * parses the XML reply. That handler writes the deposit id, disposition and message into the
 * shared DepositModel singleton, which run clears before posting. Building an operation raises the
 * NetworkQueue operation count, and run lowers it again in its finally block, so each instance
 * should be run once.
 */
package com.alvetec.rdcframework.network

import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import com.alvetec.rdcframework.api.RDCDepositAccount
import com.alvetec.rdcframework.model.Deposit
import com.alvetec.rdcframework.model.DepositModel
import java.io.InputStream
import java.io.StringReader
import java.net.URL
import java.net.URLConnection
import java.util.Locale
import java.util.Scanner
import javax.net.ssl.HttpsURLConnection
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.EntityResolver
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

/**
 * The deposit and callback may be null. A null deposit is reported as an error when run executes,
 * and a null callback silences every report.
 */
class DepositCommitOperation(private val mDeposit: Deposit?, private val mCallback: NetworkQueue.NetworkQueueCallback?) : Runnable {
    private val mModel = DepositModel.sharedInstance()

    /**
     * The count rises when the operation is built, not when it runs, so an operation still waiting
     * in the queue is already counted.
     */
    init {
        NetworkQueue.sharedInstance().incrementOperationCount()
    }

    override fun run() {
        try {
            // If the current account value is not an RDCDepositAccount, the cast throws, and the
            // catch below reports it through onError.
            val account = mModel.getCurrentAccount().value as RDCDepositAccount?
            if (mDeposit == null || account == null) {
                mCallback?.onError(Exception("Invalid state"))
                return
            }

            // Clears the previous commit's results, so a later broadcast never carries a stale id
            // or disposition. The parser refills these fields.
            synchronized(DepositModel::class.java) {
                mModel.depositId = 0
                mModel.depositDisposition = null
                mModel.depositDispositionMessage = null
            }

            // This check comes after the reset, so a rejected run still clears the old results.
            if (mModel.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED || !account.isValid || !mDeposit.canSubmit()) {
                mCallback?.onError(Exception("Invalid state"))
                return
            }

            val boundary = MultipartForm.createBoundary()

            val url = URL(String.format("%s/%s", mModel.serverURL, mModel.getSetting("RDC_SETTING_URL_DEPOSIT_COMMIT")))

            val conn: URLConnection = MultipartForm.createConnection(url)
            conn.setRequestProperty("Content-Type", MultipartForm.getContentType(boundary))
            val os = conn.outputStream
            val form = MultipartForm(os, boundary)
            form.writeField("requestor", account.requestor)
            form.writeField("session", account.session)
            form.writeField("timestamp", account.timestamp.toString())
            form.writeField("routing", account.routing)
            form.writeField("member", account.member)
            form.writeField("account", account.account)
            form.writeField("accountType", account.accountType.id)
            form.writeField("MAC", account.MAC)
            // Locale.US keeps a decimal point, so 12.5 becomes 12.50 on every device and never
            // 12,50.
            form.writeField("amount", String.format(Locale.US, "%.2f", mDeposit.getDepositAmount()))
            // If the inner deposit is null, this throws, and the catch block reports the error.
            form.writeField("deposit_id", String.format(Locale.US, "%d", mDeposit.deposit!!.depositId))
            form.writeField("mode", if (mModel.testMode) "test" else "prod")
            // The mask picks out the screen-size bits. Undefined, small and normal sizes fall
            // below LARGE and send 3; large and xlarge send 5.
            form.writeField("source", if ((mModel.applicationContext!!.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) "3" else "5")
            // Memo, actionId and actionDescription are optional fields, written only when they are
            // non-empty.
            if ((mDeposit.deposit)?.memo?.isNotEmpty() == true) {
                form.writeField("memo", mDeposit.deposit?.memo.toString())
            }
            if ((mDeposit.deposit)?.actionId?.isNotEmpty() == true) {
                form.writeField("actionId", mDeposit.deposit?.actionId.toString())
            }
            if ((mDeposit.deposit)?.actionDescription?.isNotEmpty() == true) {
                form.writeField("actionDescription", mDeposit.deposit?.actionDescription.toString())
            }
            form.flush()
            form.close()
            conn.connect()

            // With no streaming mode set, the body is held until the response is read, so a
            // failed pin check sends none of it.
            if (NetworkQueue.sharedInstance().isCertificatePinValid(conn as HttpsURLConnection)) {
                // Thread.interrupted clears the flag as it checks it, so an interrupt before the
                // response is read ends the run without parsing.
                if (java.lang.Thread.interrupted()) {
                    mCallback?.onError(Exception("Thread interrupted"))
                    return
                }
                // Reading the input stream is what sends the body and waits for the reply. An HTTP
                // error status throws here and is reported by the catch.
                val iStream = conn.inputStream
                if (mModel.debugMode) {
                    Log.d("RDCFramework", String.format("DepositCommitOperation: post %s", conn.url.toString()))
                }
                // process commit response
                val depositCommitParser = DepositCommitParser()
                // In debug mode, onParse reads the stream to its end and closes it itself.
                depositCommitParser.onParse(iStream)
                conn.inputStream.close()

                // A response that fails to parse, or any validation element with a value other
                // than OK, Passed or Not Tested, sets error. When several fail, the last one wins.
                if (depositCommitParser.error != null) {
                    mCallback?.onError(Exception(depositCommitParser.error))
                } else {
                    // onSuccess runs before the broadcast, and the broadcast carries the model
                    // values that the parser has just set.
                    mCallback?.onSuccess()

                    val context = DepositModel.sharedInstance().applicationContext
                    if (context != null) {
                        // setPackage limits delivery to receivers inside this app's package.
                        val intent = Intent("com.alvetec.deposit.CommitComplete").setPackage(context.packageName)
                        intent.putExtra("depositId", mModel.depositId)
                        intent.putExtra("depositDisposition", mModel.depositDisposition)
                        intent.putExtra("depositAccount", account.account)
                        intent.putExtra("depositAmount", mDeposit.getDepositAmount())
                        context.sendBroadcast(intent)
                    }
                }
            } else {
                // The connection is dropped without reading the response, so the model fields stay
                // at the values reset above.
                conn.disconnect()
                mCallback?.onError(Exception("Certificate pinning error"))
            }
        } catch (e: Exception) {
            // This catches every failure in the try block, including exceptions thrown by
            // onSuccess or by the broadcast.
            e.printStackTrace()
            mCallback?.onError(e)
        } finally {
            // Runs on every path, early returns included, and balances the increment made in init.
            NetworkQueue.currentInstance?.decrementOperationCount()
        }
    }

    /**
     * This is an inner class so that it can write straight into the outer operation's model.
     */
    inner class DepositCommitParser : DefaultHandler() {
        /**
         * Holds the text of the element being read. It stays null if parser setup failed.
         */
        private var m_ElementValue: StringBuilder? = null
        private var m_ElementName: String? = null
        private lateinit var m_XR: XMLReader
        var error: String? = null

        @Throws(SAXException::class)
        override fun startDocument() {
            // the content handler will be notified of the start of the document
            m_ElementName = null
            m_ElementValue?.setLength(0)
        }

        @Throws(SAXException::class)
        override fun endDocument() {
            // the content handler will be notified at the end of the document
        }

        // Start element
        @Throws(SAXException::class)
        override fun startElement(namespaceURI: String, localName: String, qName: String, atts: Attributes) {
            m_ElementName = localName
            // Each start tag clears the buffer, so only leaf text survives. In
            // <Result><SystemError>x</SystemError></Result>, Result ends with an empty value,
            // which matches no name that sets error.
            m_ElementValue?.setLength(0)
        }

        // End element; the early returns leave the element state as is
        @Throws(SAXException::class)
        override fun endElement(namespaceURI: String, localName: String, qName: String) {
            try {
                when (localName) {
                    "DepositID" -> {
                        // A non-numeric id makes toLong throw. The catch prints it, and the buffer
                        // is then reset below.
                        mModel.depositId = m_ElementValue.toString().toLong()
                        return
                    }
                    "DepositDisposition" -> {
                        mModel.depositDisposition = m_ElementValue.toString()
                        // Only the exact text Held for Review raises the counter. postValue
                        // applies the change asynchronously, and a counter with no value throws,
                        // which the catch absorbs.
                        if (m_ElementValue.toString() == "Held for Review") {
                            val value = mModel.heldForReviewDepositCount.value!!
                            mModel.heldForReviewDepositCount.postValue(value.plus(1))
                        }
                        return
                    }
                    "DepositDispositionMessage" -> {
                        mModel.depositDispositionMessage = m_ElementValue.toString()
                        return
                    }
                }
                // For every other element, a passing value returns early. Any other value sets
                // error only for the four names below, and all other elements are ignored.
                val elementValue = m_ElementValue.toString()
                if (elementValue == "OK" || elementValue == "Passed" || elementValue == "Not Tested") {
                    return
                }
                when (localName) {
                    "SystemError" -> error = m_ElementValue.toString()
                    "LoginValidation" -> error = m_ElementValue.toString()
                    "PreProcessing" -> error = m_ElementValue.toString()
                    "InputValidation" -> error = m_ElementValue.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached only by elements that did not return early, including those whose handling
            // threw.
            m_ElementName = null
            m_ElementValue!!.setLength(0)
        }

        // Pick up content
        override fun characters(chars: CharArray, start: Int, length: Int) {
            // After an early return the name is still set, so text between that end tag and the
            // next start tag is collected until startElement clears it.
            if (m_ElementName != null) {
                // The third argument works out to length, which matches StringBuilder's
                // offset-and-count form.
                m_ElementValue?.append(chars, start, start + length - start)
            }
        }

        init {
            try {
                val factory = SAXParserFactory.newInstance()
                val parser = factory.newSAXParser()
                m_XR = parser.xmlReader
                m_XR.contentHandler = this
                // never resolve external entities from the server response
                m_XR.entityResolver = EntityResolver { _, _ -> InputSource(StringReader("")) }
                m_ElementValue = StringBuilder(2048)
                error = null
            } catch (e: Exception) {
                // If setup fails, m_XR stays uninitialized. onParse then throws on first access
                // and records that message as error.
                e.printStackTrace()
            }
        }

        fun onParse(iStream: InputStream) {
            try {
                if (mModel.debugMode) {
                    // The \A delimiter reads the whole stream as one token. An empty stream yields
                    // an empty string, whose parse fails and sets error.
                    val s = Scanner(iStream,"UTF-8").useDelimiter("\\A");
                    val xmlReceived :StringBuilder = StringBuilder(if (s.hasNext()) s.next() else "")
                    iStream.close()
                    m_XR.parse(InputSource(StringReader(xmlReceived.toString())))
                    // Logging follows the parse, so a reply that fails to parse is never logged.
                    Log.d("RDCFramework", xmlReceived.toString())
                } else {
                    m_XR.parse(InputSource(iStream))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any parse failure becomes the error, and the class name stands in when the
                // exception has no message.
                error = e.message ?: e.toString()
            }
        }
    }
}
