package com.alvetec.rdcframework.api

import android.content.Context
import android.util.Log
import android.widget.ArrayAdapter

import androidx.fragment.app.Fragment

import com.alvetec.rdcframework.activities.DepositFragment
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.RDCDatabase
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.views.UISchema

/**
 * Static access to RDC framework APIs.
 * The following static methods are provided as an API into the RDC framework.
 */
object RDCFramework {

    /**
     * Get framework version.
     * Returns the version of the RDC framework.
     * @return Version String.
     */
    val version: String
        get() = "10.2"

    /**
     * Get RDC fragment.
     * Uses the specified input parameters to configure RDC and returns the RDC fragment.
     * @param context Android context.
     * @param parms Configuration options for the RDC viewers and deposit and account management.
     * @return The RDC fragment configured with the specified parameters.
     */
    fun getRDCFragment(context: Context, parms: RDCParameters): Fragment {
        // Each entry point that takes a Context hands it to DepositModel before reaching the
        // shared instance. Keep that order in new entry points.
        DepositModel.setApplicationContext(context)
        val model = DepositModel.sharedInstance()
        val uiSchema = UISchema.sharedInstance()
        try {
            // Settings are applied first so that model.debugMode already reflects these parameters
            // when the debug log below is checked.
            setRDCSettings(context, parms.rdcSettings)
            // These flags, the logo, the regulatory image and the button callback are copied
            // unconditionally, so a null or default in parms overwrites whatever the shared
            // UISchema held.
            uiSchema.showAnimations = parms.uiSchema.showAnimations
            uiSchema.showColorThumbs = parms.uiSchema.showColorThumbs
            uiSchema.showButtonImages = parms.uiSchema.showButtonImages
            uiSchema.showDividers = parms.uiSchema.showDividers
            uiSchema.bitmapLogo = parms.uiSchema.getImageLogo()
            uiSchema.imageRegulatoryResourceId = parms.uiSchema.getImageRegulatoryResourceId()
            uiSchema.imageRegulatoryContentDescription = parms.uiSchema.getImageRegulatoryContentDescription()
            uiSchema.materialButtonStyleCallback = parms.uiSchema.materialButtonStyleCallback
            // Resource IDs are copied only when non-null. A null leaves the current UISchema value
            // in place.
            parms.uiSchema.getThemeResourceId()?.let { uiSchema.themeResourceId = it }
            parms.uiSchema.getColorPrimaryResourceId()?.let { uiSchema.colorPrimaryResourceId = it }
            parms.uiSchema.getColorPrimaryDarkResourceId()?.let { uiSchema.colorPrimaryDarkResourceId = it }
            parms.uiSchema.getColorAccentResourceId()?.let { uiSchema.colorAccentResourceId = it }
            parms.uiSchema.getColorOnPrimaryResourceId()?.let { uiSchema.colorOnPrimaryResourceId = it }
            parms.uiSchema.getColorBackgroundSecondaryResourceId()?.let { uiSchema.colorBackgroundSecondaryResourceId = it }
            parms.uiSchema.getColorTextPrimaryResourceId()?.let { uiSchema.colorTextPrimaryResourceId = it }
            parms.uiSchema.getColorTextSecondaryResourceId()?.let { uiSchema.colorTextSecondaryResourceId = it }
            parms.uiSchema.getColorTextLinkResourceId()?.let { uiSchema.colorTextLinkResourceId = it }
            parms.uiSchema.getColorBarLabelResourceId()?.let { uiSchema.colorBarLabelResourceId = it }
            parms.uiSchema.getColorBarButtonResourceId()?.let { uiSchema.colorBarButtonResourceId = it }
            parms.uiSchema.getColorSectionHeaderLabelResourceId()?.let { uiSchema.colorSectionHeaderLabelResourceId = it }
            parms.uiSchema.getColorSectionHeaderBackgroundResourceId()?.let { uiSchema.colorSectionHeaderBackgroundResourceId = it }
            parms.uiSchema.getColorValueResourceId()?.let { uiSchema.colorValueResourceId = it }
            parms.uiSchema.getColorErrorResourceId()?.let { uiSchema.colorErrorResourceId = it }
            parms.uiSchema.getColorWarningResourceId()?.let { uiSchema.colorWarningResourceId = it }
            parms.uiSchema.getColorSuccessResourceId()?.let { uiSchema.colorSuccessResourceId = it }
            parms.uiSchema.getColorBadgeBackgroundResourceId()?.let { uiSchema.colorBadgeBackgroundResourceId = it }
            parms.uiSchema.getColorBadgeTextResourceId()?.let { uiSchema.colorBadgeTextResourceId = it }
            parms.uiSchema.getColorPopoverTintResourceId()?.let { uiSchema.colorPopoverTintResourceId = it }
            parms.uiSchema.getColorPopoverButtonTintResourceId()?.let { uiSchema.colorPopoverButtonTintResourceId = it }
            parms.uiSchema.getColorPopoverLabelTintResourceId()?.let { uiSchema.colorPopoverLabelTintResourceId = it }
            // Explicit colors are applied after the resource IDs and zero the matching resource
            // ID. So when both colorPrimary and colorPrimaryResourceId are given, colorPrimary is
            // kept and colorPrimaryResourceId ends as 0.
            parms.uiSchema.getColorPrimary()?.let {
                uiSchema.colorPrimary = it
                uiSchema.colorPrimaryResourceId = 0
            }
            parms.uiSchema.getColorPrimaryDark()?.let {
                uiSchema.colorPrimaryDark = it
                uiSchema.colorPrimaryDarkResourceId = 0
            }
            parms.uiSchema.getColorAccent()?.let {
                uiSchema.colorAccent = it
                uiSchema.colorAccentResourceId = 0
            }
            parms.uiSchema.getColorOnPrimary()?.let {
                uiSchema.colorOnPrimary = it
                uiSchema.colorOnPrimaryResourceId = 0
            }
            parms.uiSchema.getColorBackgroundSecondary()?.let {
                uiSchema.colorBackgroundSecondary = it
                uiSchema.colorBackgroundSecondaryResourceId = 0
            }
            parms.uiSchema.getColorTextPrimary()?.let {
                uiSchema.colorTextPrimary = it
                uiSchema.colorTextPrimaryResourceId = 0
            }
            parms.uiSchema.getColorTextSecondary()?.let {
                uiSchema.colorTextSecondary = it
                uiSchema.colorTextSecondaryResourceId = 0
            }
            parms.uiSchema.getColorOnPrimary()?.let {
                uiSchema.colorOnPrimary = it
                uiSchema.colorOnPrimaryResourceId = 0
            }
            parms.uiSchema.getColorTextLink()?.let {
                uiSchema.colorTextLink = it
                uiSchema.colorTextLinkResourceId = 0
            }
            parms.uiSchema.getColorBarLabel()?.let {
                uiSchema.colorBarLabel = it
                uiSchema.colorBarLabelResourceId = 0
            }
            parms.uiSchema.getColorBarButton()?.let {
                uiSchema.colorBarButton = it
                uiSchema.colorBarButtonResourceId = 0
            }
            parms.uiSchema.getColorSectionHeaderLabel()?.let {
                uiSchema.colorSectionHeaderLabel = it
                uiSchema.colorSectionHeaderLabelResourceId = 0
            }
            parms.uiSchema.getColorSectionHeaderBackground()?.let {
                uiSchema.colorSectionHeaderBackground = it
                uiSchema.colorSectionHeaderBackgroundResourceId = 0
            }
            parms.uiSchema.getColorValue()?.let {
                uiSchema.colorValue = it
                uiSchema.colorValueResourceId = 0
            }
            parms.uiSchema.getColorError()?.let {
                uiSchema.colorError = it
                uiSchema.colorErrorResourceId = 0
            }
            parms.uiSchema.getColorError()?.let {
                uiSchema.colorError = it
                uiSchema.colorErrorResourceId = 0
            }
            parms.uiSchema.getColorWarning()?.let {
                uiSchema.colorWarning = it
                uiSchema.colorWarningResourceId = 0
            }
            parms.uiSchema.getColorSuccess()?.let {
                uiSchema.colorSuccess = it
                uiSchema.colorSuccessResourceId = 0
            }
            parms.uiSchema.getColorBadgeBackground()?.let {
                uiSchema.colorBadgeBackground = it
                uiSchema.colorBadgeBackgroundResourceId = 0
            }
            parms.uiSchema.getColorBadgeText()?.let {
                uiSchema.colorBadgeText = it
                uiSchema.colorBadgeTextResourceId = 0
            }
            parms.uiSchema.getColorPopoverTint()?.let {
                uiSchema.colorPopoverTint = it
                uiSchema.colorPopoverTintResourceId = 0
            }
            parms.uiSchema.getColorPopoverButtonTint()?.let {
                uiSchema.colorPopoverButtonTint = it
                uiSchema.colorPopoverButtonTintResourceId = 0
            }
            parms.uiSchema.getColorPopoverLabelTint()?.let {
                uiSchema.colorPopoverLabelTint = it
                uiSchema.colorPopoverLabelTintResourceId = 0
            }
            // Fonts are assigned unconditionally, like the flags above, so null clears them.
            uiSchema.fontBody = parms.uiSchema.getFontBody()
            uiSchema.fontCaption = parms.uiSchema.getFontCaption()
            uiSchema.fontSectionHeader = parms.uiSchema.getFontSectionHeader()
            uiSchema.fontButton = parms.uiSchema.getFontButton()
            // The description covers every setting, the UI schema and each deposit account.
            if (model.debugMode) {
                Log.d(
                    "RDCFramework",
                    """RDCFramework getRDCFragment:
${parms.debugDescription()}""".trimIndent()
                )
            }

            // Set accounts.
            setAccounts(context, parms.depositAccounts, parms.selectedAccount)
            // The fragment itself carries no configuration; everything is set on the shared
            // DepositModel and UISchema.
            return DepositFragment()
        } catch (e: Exception) {
            // A failure partway through is only printed. Fields set before it stay applied, and a
            // fragment is still returned below.
            e.printStackTrace()
        }
        return DepositFragment()
    }

    /**
     * Set RDC settings.
     * @param context Android context.
     * @param rdcSettings RDC settings for configuring the RDC framework.
     */
    fun setRDCSettings(context: Context, rdcSettings: RDCSettings) {
        DepositModel.setApplicationContext(context)
        val model = DepositModel.sharedInstance()
        try {
            // A null title keeps the model's current title.
            rdcSettings.title?.let { model.title = it }
            model.testMode = rdcSettings.testMode
            model.debugMode = rdcSettings.debugMode
            model.serverURL = rdcSettings.serverURL
            model.singleItemMode = rdcSettings.singleItemMode
            model.enableEndorsementUsabilityWarnings = rdcSettings.enableEndorsementUsabilityWarnings
            model.showDepositLimitAlways = rdcSettings.showDepositLimitAlways
            model.alwaysShowCameraInstructions = rdcSettings.alwaysShowCameraInstructions
            model.autoSelectAccount = rdcSettings.autoSelectAccount
            model.clearOnExit = rdcSettings.clearOnExit
            // A null list of suppressed warnings becomes an empty array, never null.
            model.suppressWarnings = rdcSettings.suppressWarnings ?: arrayOf()
            // A null pin list leaves the existing pins. A non-null list, even an empty one,
            // replaces all of them.
            rdcSettings.certificatePins?.let {
                model.certificatePins.clear()
                for (certificatePin in it) {
                    model.certificatePins.add(certificatePin)
                }
            }
            // The expiry is applied whether or not pins were supplied.
            model.certificatePinExpiry = rdcSettings.certificatePinExpiry
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clear the set of user accounts for deposit.
     */
    fun clearAccounts() {
        DepositModel.sharedInstance().deleteDepositAccounts()
    }

    /**
     * Set deposit accounts and automatically choose a selected account.
     * Sets the set of possible user deposit accounts and automatically chooses a selected account.
     * @param context Android context.
     * @param accounts Array of deposit accounts.
     * @param selectedAccount Index into accounts of the selected account.
     */
    fun setAccounts(
        context: Context,
        accounts: ArrayList<RDCDepositAccount>,
        selectedAccount: Int
    ) {
        var selectedAccount = selectedAccount
        DepositModel.setApplicationContext(context)
        val model = DepositModel.sharedInstance()
        var index: Int
        try {
            // This is based on the caller's list and is set before the accounts are replaced, so
            // an empty list marks accounts as not set.
            model.depositAccountsSet = accounts.size > 0
            model.deleteDepositAccounts()
            model.setDepositAccounts(accounts)
            // -1 means the caller made no choice. With autoSelectAccount, the last used account is
            // restored by matching its stored account string against the model's accounts. For
            // example, if the stored value equals the third account, the index becomes 2.
            if (selectedAccount == -1 && model.autoSelectAccount) {
                val lastAccountString =
                    model.keyStore.getPreference("settings.deposit.lastAccount")
                if (lastAccountString != null) {
                    index = 0
                    // The index is searched in the model's list after setDepositAccounts, not in
                    // the caller's list.
                    val depositAccounts = model.getDepositAccounts().value ?: ArrayList()
                    for (depositAccount in depositAccounts) {
                        if (lastAccountString == depositAccount.account) {
                            selectedAccount = index
                            break
                        }
                        index++
                    }
                }
            }
            // If nothing matched, selectedAccount stays -1 and the current selection is left
            // unchanged here.
            if (selectedAccount >= 0) {
                model.setSelectedAccountIndex(selectedAccount)
            }
            // A null selection counts as 0, so no fallback runs. When the selection is negative, a
            // single account is always selected. Several accounts are selected at index 0 only
            // with autoSelectAccount. For example, with 3 accounts and autoSelectAccount off,
            // nothing is selected.
            if ((model.getSelectedAccountIndex().value ?: 0) < 0) {
                if ((model.getDepositAccounts().value?.size ?: 0) == 1) {
                    model.setSelectedAccountIndex(0)
                } else if ((model.getDepositAccounts().value?.size ?: 0) > 0 && model.autoSelectAccount) {
                    model.setSelectedAccountIndex(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the RDC registration status.
     * @param context Android context.
     * @return Registration status of the RDC framework.
     */
    fun getRegistrationStatus(context: Context): DepositModel.RDCRegistrationStatus {
        DepositModel.setApplicationContext(context)
        return DepositModel.sharedInstance().registrationStatus
    }

    /**
     * Set an adapter to use for the Account Picker.
     */
    fun setPickerAdapter(adapter: Class<ArrayAdapter<RDCDepositAccount>>) {
        DepositModel.sharedInstance().pickerAdapter = adapter
    }

    /**
     * Sets an RDCDepositSubmitDelegate.
     * @param delegate The RDCDepositSubmitDelegate.
     */
    fun setDepositSubmitDelegate(delegate: RDCDepositSubmitDelegate) {
        DepositModel.sharedInstance().depositSubmitDelegate = delegate
    }

    /**
     * Clear persisted user settings.
     */
    fun reset(context: Context) {
        DepositModel.setApplicationContext(context)
        // Only these display hints and the camera mode are removed. Accounts, deposits and
        // keychain values are kept. apply() writes in the background.
        if (DepositModel.sharedInstance().debugMode) Log.d("RDCFramework", "RDCFramework.reset")
        val sharedPreferences =
            context.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.remove("settings.deposit.showFrontInstruction")
        editor.remove("settings.deposit.showBackInstruction")
        editor.remove("settings.deposit.showFrontTooltip")
        editor.remove("settings.deposit.showBackTooltip")
        editor.remove("settings.deposit.showAddItemTooltip")
        editor.remove("settings.deposit.showErrorDetailsTooltip")
        editor.remove("settings.deposit.cameraMode")
        editor.apply()
    }

    /**
     * Clear all data and account settings from the framework.
     * DO NOT CALL THIS METHOD UNLESS YOU WOULD LIKE TO COMPLETELY DELETE ALL PREVIOUS DEPOSITS AND ACCOUNTS AND START FRESH.
     * @param completion Completion handler.
     */
    fun deleteAll(context: Context, completion: (() -> Unit)?) {
        DepositModel.setApplicationContext(context)
        if (DepositModel.sharedInstance().debugMode) Log.d("RDCFramework", "RDCFramework.deleteAll")
        // The completion handler may be null and is passed through unchanged.
        DepositModel.sharedInstance().deleteAll(completion)
    }

    /**
     * Release references to DepositModel, NetworkQueue, and RDCDatabase.
     */
    fun releaseAll() {
        // The debug check reads the shared model before the releases below.
        if (DepositModel.sharedInstance().debugMode) Log.d("RDCFramework", "RDCFramework.releaseAll")
        NetworkQueue.release()
        DepositModel.release()
        RDCDatabase.release()
    }

    /**
     * Store a persistent app-managed string value for the specified key.
     * @param value String value to persist.
     * @param key The key to associate with the persisted value.
     */
    fun setKeychain(key: String, value: String) {
        // Values share model.keyStore with the framework's own entries, such as
        // "settings.deposit.lastAccount" read by setAccounts. A key with that name changes
        // automatic account selection.
        DepositModel.sharedInstance().keyStore.putPreference(key, value)
    }

    /**
     * Fetch a persistent app-managed string value for the specified key.
     * Returns the persisted value previously stored for the specified key.
     * @param key The key associated with the persisted value.
     * @return The string value or null if the key is undefined.
     */
    fun getKeychain(key: String): String? {
        return DepositModel.sharedInstance().keyStore.getPreference(key)
    }

    /**
     * Store a persistent app-managed binary value for the specified key.
     * @param value ByteArray value to persist.
     * @param key The key to associate with the persisted value.
     */
    fun setKeychainData(key: String, value: ByteArray) {
        DepositModel.sharedInstance().keyStore.putPreferenceData(key, value)
    }

    /**
     * Fetch a persistent app-managed ByteArray value for the specified key.
     * Returns the persisted value previously stored for the specified key.
     * @param key The key associated with the persisted value.
     * @return The ByteArray value or null if the key is undefined.
     */
    fun getKeychainData(key: String): ByteArray? {
        return DepositModel.sharedInstance().keyStore.getPreferenceData(key)
    }

    /**
     * Remove a persistent app-managed value for the specified key.
     * The persisted value was stored using either the setKeychain or setKeychainData methods.
     * @param key The key associated with the persisted value.
     */
    fun deleteKeychain(key: String) {
        DepositModel.sharedInstance().keyStore.deletePreference(key)
    }
}
