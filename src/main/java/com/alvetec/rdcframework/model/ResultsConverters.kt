/*
 * Turns image-check error keys for the front or back of a deposit item into display text taken
 * from string resources that are looked up by name at runtime. The two tables map a key to a
 * resource name, and a key missing from the chosen side's table falls back to the SystemError
 * resource. A resource string may hold a title and a body separated by " - ". The body's
 * {AMOUNTCAR} or {ENDORSEMENT} placeholder is filled from the item's amount or from the shared
 * DepositModel's endorsements. Small helpers flag warnings and convert lists to and from
 * comma-joined text.
 */
package com.alvetec.rdcframework.model

import android.content.Context
import android.text.TextUtils
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.views.UISchema
import java.util.ArrayList
import java.util.HashMap

object ResultsConverters {
    /**
     * Values are resource names. Keys that appear only in the back table, such as KeyValidation or
     * RearEndorsement, resolve to SystemError when asked for the front side, and the same holds
     * the other way.
     */
    val dictErrorsFront = HashMap<String, String>()
    val dictErrorsBack = HashMap<String, String>()

    init {
        // Front Errors
        dictErrorsFront["OutOfMemory"]          = "OutOfMemory"
        dictErrorsFront["SystemError"]          = "SystemError"
        dictErrorsFront["ConnectionError"]      = "ConnectionError"
        dictErrorsFront["FramingError"]         = "FramingError"
        dictErrorsFront["FoldedCorners"]        = "FoldedCorners"
        dictErrorsFront["TooDark"]              = "TooDark"
        dictErrorsFront["TooLight"]             = "TooLight"
        dictErrorsFront["BelowMinSize"]         = "BelowMinSize"
        dictErrorsFront["AboveMaxSize"]         = "AboveMaxSize"
        dictErrorsFront["UndersizedImage"]      = "UndersizedImage"
        dictErrorsFront["OversizedImage"]       = "OversizedImage"
        dictErrorsFront["SpotNoise"]            = "SpotNoise"
        dictErrorsFront["CropError"]            = "CropError"
        dictErrorsFront["OutOfFocus"]           = "OutOfFocus"
        // MICRLocate is the only key whose resource name differs between the two sides:
        // FrontMICRLocate here and BackMICRLocate in the back table.
        dictErrorsFront["MICRLocate"]           = "FrontMICRLocate"
        dictErrorsFront["DupSuspectUsability"]  = "DupSuspectUsability"
        dictErrorsFront["DateUsability"]        = "DateUsability"
        dictErrorsFront["SignatureUsability"]   = "SignatureUsability"
        dictErrorsFront["PayeeUsability"]       = "PayeeUsability"
        dictErrorsFront["PayorUsability"]       = "PayorUsability"
        dictErrorsFront["MICRUsability"]        = "MICRUsability"
        dictErrorsFront["CARUsability"]         = "CARUsability"

        // Back Errors
        dictErrorsBack["OutOfMemory"]           = "OutOfMemory"
        dictErrorsBack["SystemError"]           = "SystemError"
        dictErrorsBack["ConnectionError"]       = "ConnectionError"
        dictErrorsBack["KeyValidation"]         = "KeyValidation"
        dictErrorsBack["FramingError"]          = "FramingError"
        dictErrorsBack["FoldedCorners"]         = "FoldedCorners"
        dictErrorsBack["TooDark"]               = "TooDark"
        dictErrorsBack["TooLight"]              = "TooLight"
        dictErrorsBack["BelowMinSize"]          = "BelowMinSize"
        dictErrorsBack["AboveMaxSize"]          = "AboveMaxSize"
        dictErrorsBack["UndersizedImage"]       = "UndersizedImage"
        dictErrorsBack["OversizedImage"]        = "OversizedImage"
        dictErrorsBack["SpotNoise"]             = "SpotNoise"
        dictErrorsBack["CropError"]             = "CropError"
        dictErrorsBack["OutOfFocus"]            = "OutOfFocus"
        dictErrorsBack["MICRLocate"]            = "BackMICRLocate"
        dictErrorsBack["RearEndorsement"]       = "RearEndorsement"
        dictErrorsBack["OutOfScale"]            = "OutOfScale"
        dictErrorsBack["EndorsementUsability"]  = "EndorsementUsability"
    }

    /**
     * getIdentifier returns 0 when no resource matches, which yields "". Otherwise the text before
     * the first " - " is returned, so "Too dark - Add light" gives "Too dark", and a string
     * without the separator is returned whole. No placeholders are substituted here.
     */
    fun getErrorTitle(context: Context, isFront: Boolean, key: String): String {
        val contextPackageName = context.packageName

        val errorKey    = (if (isFront) dictErrorsFront else dictErrorsBack)[key]
        val stringId    = context.resources.getIdentifier(errorKey ?: "SystemError", "string", contextPackageName)

        return if (stringId > 0) {
            val errorString = context.resources.getString(stringId)
            if (errorString.contains(" - ")) {
                val index = errorString.indexOf(" - ")
                errorString.substring(0, index)
            }
            else {
                errorString
            }
        }
        else {
            ""
        }
    }

    /**
     * At most one placeholder kind is filled per call: if {AMOUNTCAR} is present, any
     * {ENDORSEMENT} is left as is. Each replace covers every occurrence. The endorsement is
     * HTML-escaped and wrapped in em tags, while the formatted amount is inserted unescaped.
     */
    private fun updateErrorStringWithSubstitions(context: Context, item: DepositItem, errorStringBodyPart: String): String {
        var errorBody    = errorStringBodyPart
        val model       = DepositModel.sharedInstance()

        if (errorBody.contains("{AMOUNTCAR}")) {
            val amountCar   = item.amount
            val amountText  = UISchema.sharedInstance().currencyFormatter.format(amountCar)

            errorBody = errorBody.replace("{AMOUNTCAR}", amountText)
        }
        else if (errorBody.contains("{ENDORSEMENT}")) {
            // When the shared model has no endorsements, the default instruction resource is used;
            // otherwise only the first endorsement is shown.
            val endorsementText =
                if (model.endorsements.isEmpty())
                    context.resources.getString(R.string.rdc_endorsement_instruction_default)
                else
                    model.endorsements[0]
            errorBody = errorBody.replace("{ENDORSEMENT}", String.format("<em>%s</em>", TextUtils.htmlEncode(endorsementText)))
        }

        return errorBody
    }

    /**
     * Returns the whole resource text, title and separator included, with placeholders filled, or
     * "" when no resource matches.
     */
    fun getErrorString(context: Context, item: DepositItem, isFront: Boolean, key: String): String {
        val contextPackageName  = context.packageName
        val errorKey            = (if (isFront) dictErrorsFront else dictErrorsBack)[key]
        val stringId            = context.resources.getIdentifier(errorKey ?: "SystemError", "string", contextPackageName)

        if (stringId > 0) {
            val errorString = context.resources.getString(stringId)
            return updateErrorStringWithSubstitions(context, item, errorString)
        }

        return ""
    }

    /**
     * Substitution runs before the split, so the body is taken from the filled-in text.
     */
    fun getErrorStringBody(context: Context, item: DepositItem, isFront: Boolean, key: String): String {
        val contextPackageName  = context.packageName
        val errorKey            = (if (isFront) dictErrorsFront else dictErrorsBack)[key]
        val stringId            = context.resources.getIdentifier(errorKey ?: "SystemError", "string", contextPackageName)

        if (stringId > 0) {
            val  errorString = context.resources.getString(stringId)

            val errorBody = updateErrorStringWithSubstitions(context, item, errorString)

            // With a separator, the second segment is returned without a p wrapper, so "A - B - C"
            // yields "B". Without one, the whole text is wrapped in p tags.
            if (errorBody.contains(" - ")) {
                val list = errorBody.split(" - ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                return String.format("%s", list[1])
            }
            else {
                return String.format("<p>%s</p>", errorBody)
            }
        }
        else {
            // A missing resource still yields an empty paragraph, "<p></p>", rather than "".
            return String.format("<p>%s</p>", "")
        }
    }

    /**
     * The raw string is split at its first " - " before substitution, so only the body gets
     * placeholders filled and the title never does. The offset index + 3 skips the three-character
     * separator. Text with no separator becomes the title, with an empty paragraph after it.
     * Neither part is escaped.
     */
    fun getErrorHtmlString(context: Context, item: DepositItem, isFront: Boolean, key: String): String {
        val contextPackageName  = context.packageName
        val errorKey            = (if (isFront) dictErrorsFront else dictErrorsBack)[key]
        val stringId            = context.resources.getIdentifier(errorKey ?: "SystemError", "string", contextPackageName)

        if (stringId > 0) {
            val  errorString = context.resources.getString(stringId)

            val index = errorString.indexOf(" - ")
            val errorTitle  = if (index < 0) errorString else errorString.substring(0, index)

            val errorBody = updateErrorStringWithSubstitions(context, item, if (index < 0) "" else errorString.substring(index + 3))

            return String.format("<h3>%s</h3><p>%s</p>", errorTitle, errorBody)
        }

        return ""
    }

    /**
     * Any key ending in "Usability", such as "DateUsability", counts as a warning, while "TooDark"
     * does not.
     */
    fun isWarning(error: String): Boolean {
        return error.endsWith("Usability")
    }

    /**
     * Splits on commas without trimming and keeps empty parts, so "a,,b" gives ["a", "", "b"].
     * Both null and "" give an empty list.
     */
    fun fromString(value: String?): ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        if (!value.isNullOrEmpty()) {
            val stringList = value.split(",")
            list.addAll(stringList)
        }

        return list
    }

    /**
     * Joins with commas, the reverse of fromString, and an empty list gives "". An item that
     * itself contains a comma comes back from fromString as several items.
     */
    fun fromArrayList(list: ArrayList<String>): String {
        return TextUtils.join(",", list)
    }
}
