/*
 * Runs one deposit-init request: it checks that the current account exists, is registered and is
 * valid, posts the account fields, mode, a screen-size source code and the deposit id as a
 * multipart form, checks the certificate pin, and hands the reply to the inner SAX parser. As
 * elements close, the parser sets the deposit id and initialized flag on mDeposit and collects
 * each Item's text fields into string maps. After the model is updated, sync() compares those maps
 * with the local items and queues item updates or deletes on the shared NetworkQueue. The
 * constructor raises the queue's operation count and run() lowers it in its finally block, so each
 * constructed instance needs run() to keep the count balanced.
 */
package com.alvetec.rdcframework.network

import android.content.res.Configuration
import android.util.Log
import com.alvetec.rdcframework.api.RDCDepositAccount
import com.alvetec.rdcframework.model.Deposit
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import java.io.InputStream
import java.io.StringReader
import java.net.URL
import java.util.Locale
import javax.net.ssl.HttpsURLConnection
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

/**
 * Posts the deposit-init form for mDeposit, parses the XML reply and reconciles the local deposit
 * items with the server's list. The outcome is reported once through mCallback.
 */
class DepositInitOperation(private val mDeposit: Deposit?, private val mCallback: NetworkQueue.NetworkQueueCallback?) : Runnable {
    /**
     * Shared model singleton, read for the current account, settings, server URL and the test and
     * debug flags.
     */
    private val mModel: DepositModel

    init {
        mModel = DepositModel.sharedInstance()
        // The count is raised when the operation is built, not when it runs; the matching
        // decrement goes through NetworkQueue.currentInstance rather than sharedInstance().
        NetworkQueue.sharedInstance().incrementOperationCount()
    }

    override fun run() {
        try {
            val deposit = mDeposit
            val account: RDCDepositAccount? = mModel.getCurrentAccount().value
            // This reports an invalid state, and the finally block still lowers the operation
            // count.
            if (deposit == null || account == null) {
                mCallback?.onError(Exception("Invalid state"))
                return
            }

            // Both registration and account validity must hold; a failure here gives the same
            // "Invalid state" message as the null check above.
            if (mModel.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED || !account.isValid) {
                if (null != mCallback) {
                    mCallback.onError(Exception("Invalid state"))
                }
                return
            }

            // Thread.interrupted() also clears the flag; it is checked only here, before any
            // connection is opened.
            if (Thread.interrupted()) {
                mCallback?.onError(Exception("Thread interrupted"))
                return
            }

            // The same boundary must go into both the Content-Type header and the form writer, or
            // the server cannot split the fields.
            val boundary = MultipartForm.createBoundary()
            // Joins the server URL and the configured path with one slash, so "A" and "B" give
            // "A/B".
            val url = String.format("%s/%s", mModel.serverURL, mModel.getSetting("RDC_SETTING_URL_DEPOSIT_INIT"))
            val connection = MultipartForm.createConnection(URL(url))
            connection.setRequestProperty("Content-Type", MultipartForm.getContentType(boundary))
            val form = MultipartForm(connection.outputStream, boundary)
            form.writeField("requestor", account.requestor)
            form.writeField("session", account.session)
            form.writeField("timestamp", account.timestamp.toString())
            form.writeField("routing", account.routing)
            form.writeField("member", account.member)
            form.writeField("account", account.account)
            form.writeField("MAC", account.MAC)
            form.writeField("mode", if (mModel.testMode) "test" else "prod")
            val appContext = mModel.applicationContext!!
            // Size classes below large (undefined, small, normal) send "3"; large and xlarge send
            // "5".
            val form_source: String = if ((appContext.getResources().getConfiguration().screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) "3" else "5"
            form.writeField("source", form_source)
            // Locale.US keeps the digits ASCII whatever the device locale; the id is read from
            // deposit.deposit, and a null there throws and is reported by the catch below.
            form.writeField("deposit_id", String.format(Locale.US, "%d", deposit.deposit!!.depositId))
            form.flush()
            form.close()

            connection.connect()

            val queue = NetworkQueue.sharedInstance()
            // The cast means a non-HTTPS connection throws ClassCastException, which the catch
            // block reports as an error.
            if (!queue.isCertificatePinValid(connection as HttpsURLConnection)) {
                connection.disconnect()
                mCallback?.onError(Exception("Certificate pinning error"))
                return
            }

            // For HTTP error statuses this throws, so a failed request is reported through the
            // catch block.
            val inStream = connection.inputStream

            if (mModel.debugMode) {
                Log.d("RDCFramework", String.format("DepositInitOperation: post %s", connection.url.toString()))
            }

            val parser = DepositInitParser()
            // onParse passes parse failures on, so a malformed reply is reported as an error and
            // never reaches sync().
            parser.onParse(inStream)
            inStream.close()

            // Runs after parsing so the saved deposit includes the id and initialized flag the
            // parser set; it also runs when parser.error is set.
            mModel.updateDeposit(deposit)

            //
            // sync up the deposit items
            //
            parser.sync()

            //
            // check for errors
            //
            if (null != parser.error) {
                // The error is set only when a LoginValidation or InputValidation element's text
                // is not exactly "OK".
                mCallback!!.onError(Exception(parser.error))
                return
            }

            mCallback?.onSuccess()
        } catch(ex: Exception) {
            ex.printStackTrace()
            // Network, parse, number-format and null-assertion failures all end up here as one
            // onError call.
            mCallback?.onError(ex)
        } finally {
            NetworkQueue.currentInstance?.decrementOperationCount()
        }
    }

    /**
     * Inner so it can write to mDeposit and read mModel; one parser serves one reply, and items
     * keeps growing across its elements.
     */
    inner class DepositInitParser
        : DefaultHandler() {

        // Stays null unless a validation element fails, and is never cleared again during the
        // parse.
        var error: String? = null

        // One map per closed Item element, with keys itemId, hasBackImage, hasFrontImage and
        // amount; any key may be absent.
        private val items = ArrayList<HashMap<String, String>>()
        private var item: HashMap<String, String>? = null

        private var m_XR: XMLReader? = null
        // Non-null only between an element's start and end, so text after a nested child closes is
        // ignored until the next element starts.
        private var m_ElementName: String? = null
        private var m_ElementValue: StringBuilder? = null

        init {
            try {
                val spf = SAXParserFactory.newInstance()
                val sp = spf.newSAXParser()

                m_XR = sp.xmlReader
                m_XR!!.contentHandler = this
                // external entities resolve to empty content
                m_XR!!.setEntityResolver { _, _ -> InputSource(StringReader("")) }

                m_ElementValue = StringBuilder(2048)
                error = null
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

        // In debug mode the whole reply is read into a string first (the \A delimiter yields all
        // input) so it can be logged after parsing. The rethrow lets run() report a malformed
        // reply.
        fun onParse(stream: InputStream) {
            try {
                if (mModel.debugMode) {
                    val s = java.util.Scanner(stream, "UTF-8").useDelimiter("\\A")
                    val b = StringBuilder(if (s.hasNext()) s.next() else "")
                    stream.close()
                    m_XR!!.parse(InputSource(StringReader(b.toString())))
                    Log.d("RDCFramework", b.toString())
                } else {
                    m_XR!!.parse(InputSource(stream))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                throw ex
            }

        }

        @Throws(SAXException::class)
        override fun startDocument() {
            m_ElementName = null
            m_ElementValue?.setLength(0)
        }

        @Throws(SAXException::class)
        override fun endDocument() {

        }

        @Throws(SAXException::class)
        override fun startElement(namespaceURI: String, localName: String, qName: String, atts: Attributes) {
            m_ElementName = localName
            m_ElementValue?.setLength(0)

            // A new Item start replaces any unfinished map, which is then never added to items.
            if (localName == "Item") {
                item = HashMap()
            }
        }

        @Throws(SAXException::class)
        override fun endElement(namespaceURI: String, localName: String, qName: String) {
            try {
                when (localName) {
                    "Deposit_ID" -> {
                        if (null != mDeposit) {
                            // Empty or non-numeric text makes parseLong throw; the catch below
                            // swallows it, so the deposit stays uninitialized and sync() returns
                            // early.
                            mDeposit.depositId = java.lang.Long.parseLong(m_ElementValue.toString())
                            mDeposit.isInitialized = true
                        }
                    }
                    "Item_ID" -> {
                        if (null != item) {
                            item!!["itemId"] = m_ElementValue.toString()
                        }
                    }
                    "Item" -> {
                        if (null != item) {
                            items.add(item!!)
                        }
                    }
                    "hasBackImage" -> {
                        if (null != item) {
                            item!!["hasBackImage"] = m_ElementValue.toString()
                        }
                    }
                    "hasFrontImage" -> {
                        if (null != item) {
                            item!!["hasFrontImage"] = m_ElementValue.toString()
                        }
                    }
                    "Amount" -> {
                        if (null != item) {
                            item!!["amount"] = m_ElementValue.toString()
                        }
                    }
                }

                // Compared exactly, so "OK" with surrounding whitespace or a newline still counts
                // as a failure.
                if ((localName == "LoginValidation" || localName == "InputValidation") && m_ElementValue.toString() != "OK") {
                    error = "SystemError"
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            m_ElementName = null
            m_ElementValue?.setLength(0)
        }

        // SAX may deliver one element's text in several chunks, so each chunk is appended rather
        // than assigned.
        override fun characters(ch: CharArray, start: Int, length: Int) {
            if (null == m_ElementName || null == m_ElementValue) {
                return
            }

            m_ElementValue!!.append(ch, start, start + length - start)
        }

        // Does nothing unless the parser marked the deposit initialized, then handles three cases:
        // server empty with one local item, counts out of step, or matching counts compared item
        // by item.
        fun sync() {
            val deposit = mDeposit
            val account: RDCDepositAccount? = mModel.getCurrentAccount().value
            if (deposit == null || account == null) {
                return
            }
            if (!deposit.isInitialized) {
                return
            }

            //
            // check for mismatched and missing deposit items
            //
            if (0 == this.items.size && deposit.items!!.size == 1) {
                val item = deposit.items!!.get(0)
                if (item.isBackImagePresent || item.amount > 0.0) {
                    if (mModel.debugMode) {
                        Log.d("RDCFramework", String.format("DepositInitOperation sync:update: %s", item.toString()))
                    }
                    NetworkQueue.sharedInstance().sendDepositItemUpdate(deposit, item, DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.ALL, null)
                }

                return
            }

            // Case two: counts differ by anything other than equal or one extra local item. Local
            // 3 against remote 1 lands here; local 2 against remote 1 falls through to case three.
            if (null != deposit.items && (deposit.items!!.size != this.items.size && deposit.items!!.size != this.items.size + 1)) {
                for (item in deposit.items!!) {
                    if (item.isFrontImagePresent || item.isBackImagePresent || item.amount > 0.0) {
                        if (mModel.debugMode) {
                            Log.d("RDCFramework", String.format("DepositInitOperation sync:update2: %s", item.toString()))
                        }
                        NetworkQueue.sharedInstance().sendDepositItemUpdate(deposit, item, DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.ALL, null)
                    }
                }

                //
                // delete remote items that have no local counterpart
                //
                for (remoteItem in items) {
                    // A missing id becomes 0, while non-numeric text throws and reaches run()'s
                    // catch.
                    val itemId = remoteItem["itemId"]?.toLong() ?: 0L
                    if (null == deposit.getItemWithItemId(itemId)) {
                        if (mModel.debugMode) {
                            Log.d("RDCFramework", String.format("DepositInitOperation sync:remote delete %d", itemId))
                        }
                        // Builds a DepositItem holding only the member and item id, with zero
                        // amounts, as the delete target.
                        NetworkQueue.sharedInstance().sendDepositItemDelete(deposit, DepositItem(account.member, itemId, 0.0, 0.0), null)
                    }
                }

                return
            }

            // Case three: remote items without a local match are skipped, as are items whose
            // update is already running.
            for (remoteItem in items) {
                val itemId = remoteItem["itemId"]?.toLong() ?: 0L
                val item = deposit.getItemWithItemId(itemId) ?: continue
                if (NetworkQueue.sharedInstance().isItemUpdateRunning(item)) {
                    if (mModel.debugMode) {
                        Log.d("RDCFramework", String.format("DepositInitOperation sync:ok update queued: %s", item.toString()))
                    }
                } else {
                    val remoteAmountString = remoteItem["amount"] ?: "0.0"
                    // Missing image flags default to 1 (present), so an absent flag never triggers
                    // an update; a missing amount reads as 0.0.
                    val remoteHasFrontImage = remoteItem["hasFrontImage"]?.toInt() ?: 1
                    val remoteHasBackImage = remoteItem["hasBackImage"]?.toInt() ?: 1

                    if (mModel.debugMode) {
                        val remoteHasFrontImageString = if (remoteHasFrontImage != 0) "YES" else "NO"
                        val remoteHasBackImageString = if (remoteHasBackImage != 0) "YES" else "NO"
                        Log.d("RDCFramework", String.format("DepositInitOperation sync:remoteItem itemId=%d amount=%.2f front=%s back=%s", itemId,
                                remoteAmountString.toDouble(), remoteHasFrontImageString, remoteHasBackImageString))
                    }

                    // Amounts are compared as parsed doubles, so local 12.5 and remote "12.50"
                    // match. A changed amount, or a local image the server lacks, sends a full
                    // update, and the break stops after the first such item.
                    if (item.amount != remoteAmountString.toDouble() || (item.isFrontImagePresent && 0 == remoteHasFrontImage) || (item.isBackImagePresent && 0 == remoteHasBackImage)) {
                        if (mModel.debugMode) {
                            Log.d("RDCFramework", String.format("DepositInitOperation sync:update ALL %s", item.toString()))
                        }
                        NetworkQueue.sharedInstance().sendDepositItemUpdate(deposit, item, DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.ALL, null)

                        break
                    }
                }
            }
        }
    }
}
