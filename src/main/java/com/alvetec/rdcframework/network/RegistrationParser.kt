/*
 * Parses an XML registration response with SAX and writes the values it finds into the shared
 * DepositModel, locking on the DepositModel class for each write. The constructor builds an
 * XMLReader with this object as its content handler, and onParse drives it. The reader then calls
 * startElement, characters and endElement, which share the current element name and a text buffer.
 * Text is gathered from each start tag until the next end tag, so a parent's text that follows a
 * closed child is dropped. When the document ends, a broadcast tells receivers in the app's own
 * package that the query finished.
 */
package com.alvetec.rdcframework.network

import android.content.Intent
import android.util.Base64
import android.util.Log
import com.alvetec.rdcframework.model.DepositModel
import java.io.InputStream
import java.io.StringReader
import java.nio.charset.StandardCharsets
import java.util.Scanner
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

class RegistrationParser : DefaultHandler() {
    private lateinit var mDepositModel: DepositModel

    /**
     * Read by the caller after onParse; null means no error was recorded. It is set to Invalid
     * data by a parse exception, a SystemError element, or an InputValidation value other than OK.
     */
    var mError: String? = null

    // Private properties
    private lateinit var m_XR: XMLReader
    private var m_ElementName: String? = null
    /**
     * Text of the current element, cleared at every start and end tag; init allocates it with room
     * for 8192 chars, and it grows as needed.
     */
    private var m_ElementValue: StringBuilder? = null

    /**
     * Blocks until the reader has consumed the stream, so every handler callback runs on the
     * caller's thread before this returns.
     */
    fun onParse(inputStream: InputStream) {
        try {
            // In debug mode the whole body is read into a string first so it can be logged. The
            // stream is closed before parsing and logged only after parsing. A parse exception is
            // printed, and mError is set.
            if (mDepositModel.debugMode) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // stream as one token; an empty stream has no token and the buffer starts empty.
                val content = Scanner(inputStream, StandardCharsets.UTF_8.name()).useDelimiter("\\A")
                val xml = StringBuilder(if (content.hasNext()) content.next() else "")
                inputStream.close()
                m_XR.parse(InputSource(StringReader(xml.toString())))
                Log.d("RDCFramework", xml.toString())
            } else {
                m_XR.parse(InputSource(inputStream))
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
            // Covers malformed XML, a bad Threshold number thrown from startElement, and a reader
            // or model left uninitialised by a failed init.
            mError = "Invalid data"
        }
    }

    override fun startDocument() {
        m_ElementName = null
        m_ElementValue?.setLength(0)
    }

    override fun endDocument() {
        val context = mDepositModel.applicationContext
        // applicationContext may be null, in which case no broadcast is sent; setPackage limits
        // delivery to receivers in this app.
        context?.sendBroadcast(Intent("com.alvetec.deposit.RegQueryComplete").setPackage(context.packageName))
    }

    override fun startElement(namespaceURI: String, localName: String, qName: String, atts: Attributes) {
        // Resetting here means that, after a UserValidation start, a LoginValidation text outside
        // the known four leaves the status UNKNOWN rather than a stale value.
        if (localName == "UserValidation") {
            synchronized(DepositModel::class.java) {
                mDepositModel.registrationStatus = DepositModel.RDCRegistrationStatus.UNKNOWN
            }
        }

        // Clears the vision and endorsement values so none survive from an earlier response; the
        // list is replaced, and later Endorsement elements add to the new one.
        if (localName == "Settings") {
            synchronized(DepositModel::class.java) {
                mDepositModel.endorsementThreshold = 0
                mDepositModel.visionApiUrl = null
                mDepositModel.visionApiKey = null
                mDepositModel.endorsements = ArrayList<String>()
            }
        }
        if (localName == "Endorsements") {
            val value = atts.getValue("Threshold")
            if (value != null) {
                synchronized(DepositModel::class.java) {
                    // toShort is not caught in this method: a Threshold of 40000 (above 32767) or
                    // abc throws out of the parse, and onParse sets mError, unlike conversions in
                    // endElement.
                    mDepositModel.endorsementThreshold = value.toShort()
                }
            }
        }

        m_ElementName = localName
        m_ElementValue?.setLength(0)
    }

    override fun endElement(namespaceURI: String, localName: String, qName: String) {
        try {
            when (localName) {
                "LoginValidation" -> synchronized(DepositModel::class.java) {
                    // Exact, case-sensitive match; for example ok matches no branch and the status
                    // keeps its previous value.
                    when (m_ElementValue.toString()) {
                        "OK" -> mDepositModel.registrationStatus = DepositModel.RDCRegistrationStatus.REGISTERED
                        "User Not Registered" -> mDepositModel.registrationStatus = DepositModel.RDCRegistrationStatus.UNREGISTERED
                        "User Registration Pending Approval" -> mDepositModel.registrationStatus = DepositModel.RDCRegistrationStatus.PENDING
                        "User Registration Disabled" -> mDepositModel.registrationStatus = DepositModel.RDCRegistrationStatus.DISABLED
                    }
                }
                "SystemError" -> mError = "Invalid data"
                "Enable_Memo" -> synchronized(DepositModel::class.java) {
                    mDepositModel.enableMemo = m_ElementValue.toString().equals("true", ignoreCase = true)
                }
                "InputValidation" -> if (m_ElementValue.toString() != "OK") {
                    mError = "Invalid data"
                }
                "DeniedContents" -> synchronized(DepositModel::class.java) {
                    // DeniedContents, PendingContents and EUAContents all write htmlContent, so
                    // the one that ends last in the document wins.
                    mDepositModel.htmlContent = String(Base64.decode(m_ElementValue.toString(), Base64.NO_WRAP), StandardCharsets.UTF_8)
                }
                "DepositLimit" -> synchronized(DepositModel::class.java) {
                    // Non-numeric text throws NumberFormatException, which the catch below prints;
                    // parsing continues and the limit keeps its earlier value.
                    mDepositModel.depositLimit = m_ElementValue.toString().toDouble()
                }
                "SubmittedDeposits" -> synchronized(DepositModel::class.java) {
                    // The count is posted with postValue rather than assigned; non-integer text
                    // throws and is handled like the other conversion errors.
                    mDepositModel.heldForReviewDepositCount.postValue(m_ElementValue.toString().toInt())
                }
                "PendingContents" -> synchronized(DepositModel::class.java) {
                    mDepositModel.htmlContent = String(Base64.decode(m_ElementValue.toString(), Base64.NO_WRAP), StandardCharsets.UTF_8)
                }
                "EUAContents" -> synchronized(DepositModel::class.java) {
                    mDepositModel.htmlContent = String(Base64.decode(m_ElementValue.toString(), Base64.DEFAULT), StandardCharsets.UTF_8)
                }
                "Allow_Deposits_Over_Limit" -> synchronized(DepositModel::class.java) {
                    mDepositModel.allowDepositsExceedingLimit = m_ElementValue.toString().equals("true", ignoreCase = true)
                }
                "Vision_URL" -> synchronized(DepositModel::class.java) {
                    mDepositModel.visionApiUrl = m_ElementValue.toString()
                }
                "API_Key" -> synchronized(DepositModel::class.java) {
                    mDepositModel.visionApiKey = m_ElementValue.toString()
                }
                "Endorsement" -> synchronized(DepositModel::class.java) {
                    mDepositModel.endorsements.add(m_ElementValue.toString())
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

        // Clearing the name stops characters() from collecting whitespace or text between sibling
        // elements.
        m_ElementName = null
        m_ElementValue?.setLength(0)
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (m_ElementName != null) {
            // The count start + length - start evaluates to length, so exactly the chunk passed in
            // is appended; SAX may split one text node over several calls, hence appending.
            m_ElementValue?.append(ch, start, start + length - start)
        }
    }

    init {
        try {
            mDepositModel = DepositModel.sharedInstance()
            mError = null

            val parserFactory = SAXParserFactory.newInstance()
            val parser = parserFactory.newSAXParser()
            m_XR = parser.xmlReader
            // The handler must be registered before parsing, or the reader delivers no events to
            // this class.
            m_XR.contentHandler = this
            // Keep the reader from resolving external entities where it supports these features
            try {
                m_XR.setFeature("http://xml.org/sax/features/external-general-entities", false)
                m_XR.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            } catch (e: SAXException) {
                // A reader that does not recognise a feature throws a SAXException subclass here;
                // it is printed and construction continues with that reader's default entity
                // handling.
                e.printStackTrace()
            }
            m_ElementValue = StringBuilder(8192)
        } catch (e: Exception) {
            // A failure here leaves the lateinit fields unset; onParse then throws on first use
            // and reports Invalid data.
            e.printStackTrace()
        }
    }
}
