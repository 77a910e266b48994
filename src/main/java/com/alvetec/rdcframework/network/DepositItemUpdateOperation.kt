/*
 * Uploads changes to one deposit item (its amount plus, depending on the update type, its front
 * and/or back images) to the server as a multipart HTTPS POST, then reads the XML reply to record
 * the server's check results. run() checks registration and account state, writes the form,
 * connects, and verifies the certificate pin through NetworkQueue. It then passes the response
 * stream to the inner SAX handler, which fills in results on a private copy of the item. On both
 * success and failure that copy goes to DepositModel.updateDepositItem and the callback is
 * notified. The constructor raises the NetworkQueue operation count, and run's finally block
 * lowers it again.
 */
package com.alvetec.rdcframework.network

import android.util.Log

import com.alvetec.rdcframework.api.RDCDepositAccount
import com.alvetec.rdcframework.model.Deposit
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.ResultsConverters

import java.io.InputStream
import java.io.StringReader
import java.net.URL
import java.net.URLConnection
import java.util.Locale
import java.util.Scanner
import java.util.UUID

import javax.net.ssl.HttpsURLConnection
import javax.xml.parsers.SAXParserFactory

import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

/**
 * mDeposit supplies the server-side deposit id, guid identifies the pending update removed from
 * NetworkQueue once the request ends, and callback may be null.
 */
class DepositItemUpdateOperation(private val mDeposit: Deposit,
                                 item: DepositItem,
                                 updateType: RDCDepositItemUpdateOperationType,
                                 guid: UUID,
                                 callback: NetworkQueue.NetworkQueueCallback?):
    Runnable {
    /**
     * Selects what is uploaded and which result lists are replaced: front images, back images with
     * the rear endorsement flag, no images (amount only), or both sides; the amount field is sent
     * for every type.
     */
    enum class RDCDepositItemUpdateOperationType {

        FRONTIMAGEONLY, BACKIMAGEONLY, AMOUNTONLY, ALL
    }

    private val mModel = DepositModel.sharedInstance()
    /**
     * The parser and the error path write results into this copy, not into the caller's item, and
     * the copy is what updateDepositItem receives.
     */
    private val mItem = DepositItem(item.member,
        item.itemId,
        item.amount,
        item.amountCAR,
        item.frontHash,
        item.widthFront,
        item.heightFront,
        item.backHash,
        item.widthBack,
        item.heightBack,
        item.imageResultsFront,
        item.imageResultsBack)
    val type = updateType
    private val mCallback = callback
    private val mGuid = guid

    init {
        // Counted at construction, so the queue sees the operation as outstanding until run()'s
        // finally block decrements it.
        NetworkQueue.sharedInstance().incrementOperationCount()
    }

    override fun run() {
        try {
            if (mModel.debugMode) Log.d("RDCFramework", String.format("DepositItemUpdateOperation: start #%d", mItem.itemId))
            // Check if registered
            val account = mModel.getCurrentAccount().value as RDCDepositAccount? ?: run {
                mCallback?.onError(Exception("Invalid state"))
                return
            }
            // The deposit must already have a positive server id; a null deposit throws at the !!
            // and ends up in the catch, where it is recorded as a connection error.
            if (mModel.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED ||
                account.isValid.not() ||
                mDeposit.deposit!!.depositId <= 0) {
                mCallback?.onError(Exception("Invalid state"))
            } else {
                // Thread.interrupted() also clears the thread's interrupted flag.
                if (!Thread.interrupted()) {
                    var conn: URLConnection
                    var out: MultipartForm
                    var `in`: InputStream
                    // Start the upload process
                    run {
                        // The same boundary must go into the Content-Type header and the form
                        // writer, or the server cannot split the parts.
                        val boundary = MultipartForm.createBoundary()
                        conn = MultipartForm.createConnection(URL(String.format("%s/%s",
                            mModel.serverURL,
                            mModel.getSetting("RDC_SETTING_URL_DEPOSIT_ITEM_UPDATE"))))
                        // Request properties have to be set before conn.outputStream is opened,
                        // because opening it connects and later header changes are rejected.
                        conn.setRequestProperty("Content-Type", MultipartForm.getContentType(boundary))
                        out = MultipartForm(conn.outputStream, boundary)
                        out.writeField("requestor", account.requestor)
                        out.writeField("session", account.session)
                        out.writeField("timestamp", "${account.timestamp}")
                        out.writeField("routing", account.routing)
                        out.writeField("member", account.member)
                        out.writeField("account", account.account)
                        out.writeField("MAC", account.MAC)
                        // Locale.US keeps digits and the decimal point fixed, so an amount of 12.5
                        // is sent as "12.50" and not "12,50" under a comma-decimal locale.
                        out.writeField("deposit_id", String.format(Locale.US, "%d", mDeposit.deposit!!.depositId))
                        out.writeField("item_id", String.format(Locale.US, "%d", mItem.itemId))
                        out.writeField("amount",
                            String.format(Locale.US, "%.2f", mItem.amount))
                        // A missing image makes the !! throw, so the upload is abandoned and the
                        // item is marked with a connection error.
                        if (type == RDCDepositItemUpdateOperationType.FRONTIMAGEONLY || type == RDCDepositItemUpdateOperationType.ALL) {
                            out.writeFile("image",
                                "image/png",
                                "front.png",
                                mModel.getImageSync(mItem, DepositItem.RDCImageType.FRONTBW)!!)
                            out.writeFile("imageColor",
                                "image/jpeg",
                                "front_color.jpg",
                                mModel.getImageSync(mItem,
                                    DepositItem.RDCImageType.FRONTCOLOR)!!)
                        }
                        if (type == RDCDepositItemUpdateOperationType.BACKIMAGEONLY || type == RDCDepositItemUpdateOperationType.ALL) {
                            out.writeFile("imageBack",
                                "image/png",
                                "back.png",
                                mModel.getImageSync(mItem, DepositItem.RDCImageType.BACKBW)!!)
                            // The back color image is sent only when no vision API key is configured
                            if (null != mModel.visionApiKey) {
                                // An empty key is handled the same as a null one, so the color
                                // back image is skipped only for a non-empty key.
                                if (mModel.visionApiKey!!.isEmpty()) {
                                    out.writeFile("imageColorBack",
                                        "image/jpeg",
                                        "back_color.jpg",
                                        mModel.getImageSync(mItem,
                                            DepositItem.RDCImageType.BACKCOLOR)!!)
                                }
                            } else {
                                out.writeFile("imageColorBack",
                                    "image/jpeg",
                                    "back_color.jpg",
                                    mModel.getImageSync(mItem,
                                        DepositItem.RDCImageType.BACKCOLOR)!!)
                            }
                            out.writeField("iurearendorsement", String.format(Locale.US, "%d", mModel.iuRearEndorsement.value))
                        }
                        // Closing the form completes the request body; the response can only be
                        // read after that.
                        out.flush()
                        out.close()

                        // Connect and post
                        if (mModel.debugMode) Log.d("RDCFramework", String.format("DepositItemUpdateOperation: connect %s", conn.getURL().toString()))
                        // conn.outputStream already opened the connection, so this call has no
                        // further effect.
                        conn.connect()
                        // The cast throws for a non-HTTPS server URL, and that failure is reported
                        // through the catch block.
                        if (NetworkQueue.sharedInstance().isCertificatePinValid(conn as HttpsURLConnection)) {
                            `in` = conn.getInputStream()
                            if (mModel.debugMode) Log.d("RDCFramework", String.format("DepositItemUpdateOperation: post %s", conn.getURL()
                                .toString()))
                            val parser = DepositItemUpdateParser()

                            // Parse failures are caught inside onParse and only add a SystemError
                            // front result, so the success steps below still run.
                            parser.onParse(`in`)
                            conn.getInputStream().close()

                            // The pending update is removed and the model updated only after the
                            // reply has been applied to the copy; the callback comes last so
                            // listeners see the updated item.
                            NetworkQueue.currentInstance?.removeItemUpdate(mGuid)
                            mModel.updateDepositItem(mItem, type)
                            mCallback?.onSuccess()
                        }
                        else {
                            (conn as HttpsURLConnection).disconnect()
                            mCallback?.onError(java.lang.Exception("Certificate pinning error"))
                        }
                    }
                }
                else mCallback?.onError(Exception("Thread interrupted"))
            }
        } catch (e: Exception) {
            // Reached for network, I/O, missing-image and null-deposit failures alike; all are
            // recorded as the same generic error.
            e.printStackTrace()
            NetworkQueue.currentInstance?.removeItemUpdate(mGuid)
            // Record a generic connection error on the item
            when (type) {
                RDCDepositItemUpdateOperationType.FRONTIMAGEONLY -> {
                    mItem.addResultFront("ConnectionError")
                }
                RDCDepositItemUpdateOperationType.AMOUNTONLY,
                RDCDepositItemUpdateOperationType.ALL -> {
                    mItem.addResultFront("ConnectionError")
                    mItem.addResultBack("ConnectionError")
                }

                RDCDepositItemUpdateOperationType.BACKIMAGEONLY -> {
                    mItem.addResultBack("ConnectionError")
                }
            }
            // The model is updated even on failure so the ConnectionError results become visible.
            mModel.updateDepositItem(mItem, type)

            mCallback?.onError(e)
        } finally {
            // Runs after every outcome, including the early return and the reported errors,
            // balancing the increment in init.
            NetworkQueue.currentInstance?.decrementOperationCount()
        }
    }

    /**
     * A SAX handler that reads the outer operation's mItem, type and mModel directly; it keeps the
     * text of the current element in m_ElementValue.
     */
    private inner class DepositItemUpdateParser() : DefaultHandler() {

        private lateinit var m_XR: XMLReader
        private var m_ElementValue: StringBuilder? = null
        private var m_ElementName: String? = null
        var error: String? = null

        init {
            try {
                // Failures are only printed; m_XR may then stay uninitialized, and onParse's use
                // of it throws inside its own try, which records a SystemError.
                val spf = SAXParserFactory.newInstance()
                val sp = spf.newSAXParser()
                m_XR = sp.xmlReader
                // Don't resolve external entities in the server response
                try {
                    // A parser that rejects these features throws, which is printed, and parsing
                    // goes ahead without them.
                    m_XR.setFeature("http://xml.org/sax/features/external-general-entities", false)
                    m_XR.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                m_XR.contentHandler = this
                m_ElementValue = StringBuilder(2048)
                error = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * In debug mode the whole body is first read into a string so it can be logged after
         * parsing; otherwise the stream is parsed directly.
         */
        fun onParse(inputStream: InputStream) {
            try {
                if (mModel.debugMode) {
                    // The "\\A" delimiter makes the first token the entire stream; an empty body
                    // gives an empty string.
                    val s = Scanner(inputStream, "UTF-8").useDelimiter("\\A")
                    val buffer = StringBuilder(if (s.hasNext()) s.next() else "")
                    inputStream.close()
                    m_XR.parse(InputSource(StringReader(buffer.toString())))
                    Log.d("RDCFramework", buffer.toString())
                } else m_XR.parse(InputSource(inputStream))
            } catch (e: Exception) {
                mItem.addResultFront("SystemError")
                e.printStackTrace()
            }
        }

        /**
         * Clears the result lists this update will replace before any element is seen; an
         * amount-only update keeps earlier image results and drops only DupSuspectUsability.
         */
        override fun startDocument() {
            m_ElementName = null
            m_ElementValue?.setLength(0)
            if (type == RDCDepositItemUpdateOperationType.FRONTIMAGEONLY || type == RDCDepositItemUpdateOperationType.ALL) {
                mItem.clearResultsFront()
            }
            if (type == RDCDepositItemUpdateOperationType.BACKIMAGEONLY || type == RDCDepositItemUpdateOperationType.ALL) {
                mItem.clearResultsBack()
            }
            if (type == RDCDepositItemUpdateOperationType.AMOUNTONLY) {
                mItem.resultsFront.remove("DupSuspectUsability")
            }
        }

        /**
         * Resetting here means the buffer holds only text written since the most recent start tag.
         */
        @Throws(SAXException::class) override fun startElement(namespaceURI: String, localName: String, qName: String,
                                                               atts: Attributes) {
            m_ElementName = localName
            m_ElementValue?.setLength(0)
        }

        /**
         * Element text decides the meaning. "Failed" turns the element name into an error result
         * if the converter tables know it. "OK", "Passed" and "Not Tested" are ignored. Any other
         * text is stored as data for known element names. The early returns skip the reset at the
         * end, but the next startElement resets the buffer anyway.
         */
        @Throws(SAXException::class) override fun endElement(namespaceURI: String, localName: String, qName: String) {
            try {
                // CARMismatch is ignored entirely, whatever its text.
                if (localName == "CARMismatch") return
                if (m_ElementValue.toString() == "Failed") {
                    when (type) {
                        RDCDepositItemUpdateOperationType.FRONTIMAGEONLY,
                        RDCDepositItemUpdateOperationType.AMOUNTONLY,
                        RDCDepositItemUpdateOperationType.ALL -> if (ResultsConverters.dictErrorsFront.containsKey(localName))
                            mItem.addResultFront(localName)
                        // For back-image updates a failure is recorded only on the back and only
                        // if dictErrorsBack has the name.
                        RDCDepositItemUpdateOperationType.BACKIMAGEONLY ->
                            if (ResultsConverters.dictErrorsBack.containsKey(localName)) {
                                if (localName == "EndorsementUsability") {
                                    // Only an explicit false suppresses the EndorsementUsability
                                    // warning.
                                    if (mModel.enableEndorsementUsabilityWarnings == false) {
                                        return
                                    }
                                }
                                mItem.addResultBack(localName)
                            }
                    }
                    return
                } else if (m_ElementValue.toString() == "OK" || m_ElementValue.toString() == "Passed" || m_ElementValue.toString() == "Not Tested") return
                if (localName == "CARAmount") {
                    // Non-numeric text throws, is printed by the catch below, and leaves the
                    // amounts unchanged; with an entered amount of 0.0 and a CARAmount of
                    // "125.40", the amount becomes 125.40 before the usability check.
                    mItem.amountCAR = m_ElementValue.toString().toDouble()
                    if (mItem.amount == 0.0) mItem.amount = mItem.amountCAR
                    mModel.checkCARUsability(mItem)
                } else if (localName == "AuxOnUs") {
                    mItem.micrAuxOnUs = m_ElementValue.toString()
                } else if (localName == "Routing") {
                    mItem.micrRouting= m_ElementValue.toString()
                } else if (localName == "Field4") {
                    mItem.micrField4 = m_ElementValue.toString()
                } else if (localName == "Account") {
                    mItem.micrAccount = m_ElementValue.toString()
                } else if (localName == "Trancode") {
                    mItem.micrTrancode = m_ElementValue.toString()
                } else if (localName == "LoginValidation" || localName == "InputValidation" || localName == "SystemError" || localName == "PreProcessing") {
                    if(type == RDCDepositItemUpdateOperationType.FRONTIMAGEONLY ||
                        type == RDCDepositItemUpdateOperationType.AMOUNTONLY ||
                        type == RDCDepositItemUpdateOperationType.ALL){
                        mItem.addResultFront("SystemError")
                    }
                    if(type == RDCDepositItemUpdateOperationType.BACKIMAGEONLY){
                        mItem.addResultBack("SystemError")
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            m_ElementName = null
            m_ElementValue!!.setLength(0)
        }

        @Throws(SAXException::class) override fun characters(ch: CharArray, start: Int, length: Int) {
            // The third argument works out to length. SAX may deliver one element's text in
            // several calls, so it is appended, and text outside an element is dropped.
            if (m_ElementName != null) m_ElementValue?.append(ch, start, start + length - start)
        }

        /**
         * Nothing to finish; results are written as each element ends.
         */
        @Throws(SAXException::class) override fun endDocument() {
        }
    }
}
