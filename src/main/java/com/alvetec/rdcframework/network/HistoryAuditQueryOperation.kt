/*
 * Posts the current account's credentials as a multipart form to the server's history query
 * endpoint, then parses the XML reply into deposit history records. The constructor raises the
 * NetworkQueue operation count, and run() lowers it in its finally block on every path out of its
 * try, including early returns. run() builds and sends the form, checks the certificate pin,
 * passes the response stream to the nested SAX handler, and reports onError or onSuccess through
 * the optional callback. The handler builds one DepositHistory per Deposit element and, at
 * document end, stores the list and the held-for-review count in the shared DepositModel.
 */
package com.alvetec.rdcframework.network

import android.util.Log

import com.alvetec.rdcframework.api.RDCDepositAccount
import com.alvetec.rdcframework.model.DepositHistory
import com.alvetec.rdcframework.model.DepositModel

import java.io.InputStream
import java.io.StringReader
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Scanner

import javax.net.ssl.HttpsURLConnection
import javax.xml.parsers.SAXParserFactory

import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

/**
 * HistoryAuditQueryOperation - queries the history/audit table
 */
class HistoryAuditQueryOperation(private val mCallback: NetworkQueue.NetworkQueueCallback?) : Runnable {
    /**
     * Shared model that supplies the account, server URL, URL setting, and test and debug flags,
     * and that receives the parsed history.
     */
    private val mModel: DepositModel

    init {
        mModel = DepositModel.sharedInstance()

        // The count goes up when the object is built and is lowered only in run(), so each
        // instance is meant to be run once.
        NetworkQueue.sharedInstance().incrementOperationCount()
    }

    override fun run() {
        // Declared outside the try so the finally block can disconnect; it stays null if the
        // failure comes before a connection exists.
        var openConn: HttpsURLConnection? = null
        try {
            // A missing account reports an error through the callback, and the finally block
            // still lowers the count.
            val account = mModel.getCurrentAccount().value as RDCDepositAccount?
            if (account == null) {
                if (mCallback != null) mCallback.onError(Exception("Invalid state"))
                return
            }

            // A null account and an invalid account both report the same "Invalid state" error.
            if (!account.isValid) {
                if (mCallback != null) mCallback.onError(Exception("Invalid state"))
                return
            }

            val boundary = MultipartForm.createBoundary()
            var urlString = "%s/%s".format(mModel.serverURL, mModel.getSetting("RDC_SETTING_URL_HISTORY_QUERY"))
            val conn = MultipartForm.createConnection(URL(urlString))
            // A non-HTTPS connection leaves openConn null, and the hard cast at the pin check then
            // throws, which the catch reports through onError.
            openConn = conn as? HttpsURLConnection
            conn.setRequestProperty("Content-Type", MultipartForm.getContentType(boundary))

            val os = conn.outputStream
            // Fields go into the request body in this order, and the form is closed before
            // connect() and before the response is read.
            val form = MultipartForm(os, boundary)
            form.writeField("requestor", account.requestor)
            form.writeField("session", account.session)
            form.writeField("timestamp", account.timestamp.toString())
            form.writeField("routing", account.routing)
            form.writeField("member", account.member)
            form.writeField("account", account.account)
            form.writeField("MAC", account.MAC)
            // The server is told the mode as "test" or "prod", taken from the model's testMode
            // flag.
            form.writeField("mode", if (mModel.testMode) "test" else "prod")
            form.close()

            conn.connect()

            val nq = NetworkQueue.sharedInstance()
            // The pin is checked after connecting but before the body is read, so a failed pin
            // means no history is parsed or stored.
            if (!nq.isCertificatePinValid(conn as HttpsURLConnection)) {
                if (mCallback != null) mCallback.onError(Exception("Certificate pinning error"))
                return
            }

            if (mModel.debugMode) {
                Log.d("RDCFramework", "HistoryAuditQueryOperation: post %s".format(conn.getURL().toString()))
            }

            val parser = HistoryParser()
            // Parse failures are caught inside onParse and left in mError instead of being thrown
            // here.
            parser.onParse((conn.getInputStream()))
            conn.inputStream.close()

            if (mCallback != null) {
                // mError is set either by a failed parse or by an Error element in the reply.
                if (parser.mError != null) {
                    mCallback.onError(Exception(parser.mError))
                }
                else {
                    mCallback.onSuccess()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (mCallback != null) mCallback.onError(e)
        } finally {
            openConn?.disconnect()
            val nq = NetworkQueue.currentInstance
            nq?.decrementOperationCount()
        }
    }

    /**
     * SAX handler that turns Deposit elements into DepositHistory items, reading each child
     * element's text when its end tag arrives.
     */
    private class HistoryParser : DefaultHandler() {
        private lateinit var mDepositModel: DepositModel
        private lateinit var mHistory: MutableList<DepositHistory>
        /**
         * Read by run() after parsing; non-null means the callback gets onError instead of
         * onSuccess.
         */
        var mError: String? = null

        private lateinit var m_XR: XMLReader
        /**
         * Non-null only between a start tag and the next end tag; characters() collects text only
         * while it is set.
         */
        private var m_ElementName: String? = null
        private var m_ElementValue: StringBuilder? = null
        private var mItem: DepositHistory? = null
        lateinit var mCalendar: Calendar
        lateinit var mdfOut: SimpleDateFormat
        /**
         * Counts items whose status is exactly "Held for Review"; it is posted to the model at
         * document end.
         */
        private var heldForReviewDepositCount = 0

        init {
            try {
                mDepositModel = DepositModel.sharedInstance()
                mHistory = ArrayList()
                mError = null

                val spf = SAXParserFactory.newInstance()
                val sp = spf.newSAXParser()
                m_XR = sp.getXMLReader()
                try {
                    // Turns off loading of external entities where the parser supports it; if it
                    // does not, parsing still goes ahead.
                    m_XR.setFeature("http://xml.org/sax/features/external-general-entities", false)
                    m_XR.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                } catch (e: Exception) {
                    // parser does not support these features
                }
                m_XR.setContentHandler(this)

                m_ElementValue = StringBuilder(8192)

                mCalendar = Calendar.getInstance(Locale.getDefault())
                // US-locale output with a 12-hour clock and AM/PM marker, in the default time
                // zone.
                mdfOut = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)

                heldForReviewDepositCount = 0
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun onParse(stream: InputStream) {
            try {
                if (mDepositModel.debugMode) {
                    // In debug mode the whole reply is read into one string with the \A delimiter,
                    // so it can be parsed and then logged in full.
                    val s = Scanner(stream, "UTF-8").useDelimiter("\\A")
                    val retVal = StringBuilder(if (s.hasNext()) s.next() else "")
                    stream.close()

                    m_XR.parse(InputSource(StringReader(retVal.toString())))
                    Log.d("RDCFramework", retVal.toString())
                }
                else {
                    m_XR.parse(InputSource(stream))
                }
            }
            catch (e: Exception) {
                // Parse failures are printed and set mError, so run() reports an error after a
                // failed parse.
                println(e.message)
                mError = e.toString()
            }
        }

        @Throws(SAXException::class)
        override fun startDocument() {
            m_ElementName = null
            m_ElementValue?.setLength(0)
        }

        @Throws(SAXException::class)
        override fun endDocument() {
            // Runs when the parser reaches the end of the document and hands over the whole list
            // and the counter at once.
            mDepositModel.insertDepositHistoryList(mHistory)
            mDepositModel.heldForReviewDepositCount.postValue(heldForReviewDepositCount)
        }

        @Throws(SAXException::class)
        override fun startElement(namespaceURI: String, localName: String, qName: String, atts: Attributes) {
            // Only an exact "Deposit" start tag creates an item, and none is made while the
            // current account or member is null.
            if (localName == "Deposit") {
                val member = mDepositModel.getCurrentAccount().value?.member
                if (member != null) {
                    val d = DepositHistory(member)
                    mItem = d
                }
            }

            // Every start tag clears the buffer, so text that a parent holds before a child
            // element is dropped.
            m_ElementName = localName
            m_ElementValue?.setLength(0)
        }

        @Throws(SAXException::class)
        override fun endElement(namespaceURI: String, localName: String, qName: String) {
            try {
                if (localName.equals("Deposit", ignoreCase = true)) {
                    // The item is added when its Deposit end tag arrives; mItem is not cleared
                    // afterwards.
                    if (mItem != null) mHistory.add(mItem!!)
                }

                // Only leaf elements are read: after a child's end tag m_ElementName is null, so
                // the enclosing element's end tag skips this block.
                if (m_ElementName != null) {
                    // Error is read whether or not a Deposit element has produced an item.
                    if (localName.equals("Error", ignoreCase = true)) mError = m_ElementValue.toString()
                    if (mItem != null) {
                        if (localName.equals("Deposit_ID", ignoreCase = true)) {
                            // Non-numeric text throws here; the catch below prints it, leaves the
                            // field unset, and the buffer is still cleared.
                            mItem!!.depositId = m_ElementValue.toString().toLong()
                        }
                        else if (localName.equals("Deposit_Status", ignoreCase = true)) {
                            mItem!!.depositStatus = m_ElementValue.toString()
                            // The comparison is exact and case-sensitive, so other spellings are
                            // not counted.
                            if (mItem!!.depositStatus == "Held for Review") heldForReviewDepositCount++
                        }
                        else if (localName.equals("Account_Number", ignoreCase = true)) {
                            mItem!!.accountNumber = m_ElementValue.toString()
                        }
                        else if (localName.equals("Items", ignoreCase = true)) {
                            mItem!!.items = m_ElementValue.toString().toInt()
                        }
                        else if (localName.equals("Amount", ignoreCase = true)) {
                            mItem!!.amount = m_ElementValue.toString().toDouble()
                        }
                        else if (localName.equals("Release_Timestamp_UTC", ignoreCase = true)) {
                            // An empty element leaves the timestamp unset instead of formatting
                            // zero.
                            if ((m_ElementValue?.length ?: 0) > 0) {
                                // The value is seconds and may be fractional; it is truncated to
                                // whole seconds and then scaled, so "1.5" gives 1 second, or 1000
                                // ms.
                                val value = m_ElementValue.toString().toDouble().toLong() * 1000
                                mCalendar.setTimeInMillis(value)
                                mItem!!.releaseTimestamp = mdfOut.format(mCalendar.getTime())
                            }
                        }
                        else if (localName.equals("Admin_Release_Timestamp_UTC", ignoreCase = true)) {
                            if ((m_ElementValue?.length ?: 0) > 0) {
                                val value = m_ElementValue.toString().toDouble().toLong() * 1000
                                mCalendar.setTimeInMillis(value)
                                mItem!!.adminReleaseTimestamp = mdfOut.format(mCalendar.getTime())
                            }
                        }
                        else if (localName.equals("Memo", ignoreCase = true)) {
                            mItem!!.memo = m_ElementValue.toString()
                        }
                        else if (localName.equals("Notes", ignoreCase = true)) {
                            mItem!!.notes = m_ElementValue.toString()
                        }
                    }
                }
            }
            catch (e: Exception) {
                // A conversion error only affects the current field; the item keeps the fields
                // read before it.
                e.printStackTrace()
            }

            // Reset after every end tag, whichever path ran, so text never carries over into the
            // next element.
            m_ElementName = null
            m_ElementValue!!.setLength(0)
        }

        override fun characters(ch: CharArray, start: Int, length: Int) {
            if (m_ElementName != null) {
                // The length works out to the length argument; text can arrive in several chunks,
                // so each chunk is appended.
                m_ElementValue?.append(ch, start, start + length - start)
            }
        }
    }
}
