package com.alvetec.rdcframework

/**
 * Preference keys and intent strings here are stored or matched by value, so changing one leaves
 * values saved or sent under the old string unmatched.
 */
object RDCConstants {

    // RDC Framework Log Title
    const val RDC_LOG_TITLE = "RDCFramework"

    // Android Activity Permission Request Codes
    const val ACTIVITY_PERMISSION_REQUEST_CAMERA_FRONT = 100
    /**
     * The two codes must differ so a permission result can be matched to the request that made it.
     */
    const val ACTIVITY_PERMISSION_REQUEST_CAMERA_BACK = 101

    // RDC Preference Storage File
    const val RDC_SETTINGS_FILE = "RDCSettings"

    //region Deposit Capture Preferences
    // All of these preferences use the "RDCSettings" filename and MODE_PRIVATE setting
    // user's preferred camera mode
    const val RDC_PREFERENCE_CAMERA_MODE = "settings.deposit.cameraMode"

    // user's last used account
    const val RDC_PREFERENCE_LAST_ACCOUNT = "settings.deposit.lastAccount"

    // Whether the camera instructions for each side should be shown (defaults to true).
    // Checking "do not show" on the instruction screen stores false.
    const val RDC_PREFERENCE_DEPOSIT_SHOW_FRONT_INSTRUCTION = "settings.deposit.showFrontInstruction"
    const val RDC_PREFERENCE_DEPOSIT_SHOW_BACK_INSTRUCTION = "settings.deposit.showBackInstruction"
    //endregion

    //region User Tooltip Persistent Preferences
    // Whether each tooltip should be shown (defaults to true).
    const val RDC_PREFERENCE_SHOW_FRONT_INSTRUCTIONS_TOOLTIP = "settings.deposit.showFrontTooltip"
    const val RDC_PREFERENCE_SHOW_BACK_INSTRUCTIONS_TOOLTIP = "settings.deposit.showBackTooltip"
    const val RDC_PREFERENCE_SHOW_ADD_ITEM_TOOLTIP = "settings.deposit.showAddItemTooltip"
    const val RDC_PREFERENCE_SHOW_ERROR_DETAILS_TOOLTIP = "settings.deposit.showErrorDetailsTooltip"
    //endregion

    //region RDC Web Service Path Settings
    // Keys for the RDC Web Service path settings.
    const val RDC_SETTING_DEPOSIT_INIT_PATH = "RDC_SETTING_URL_DEPOSIT_INIT"
    const val RDC_SETTING_DEPOSIT_COMMIT_PATH = "RDC_SETTING_URL_DEPOSIT_COMMIT"
    const val RDC_SETTING_DEPOSIT_DELETE_PATH = "RDC_SETTING_URL_DEPOSIT_DELETE"
    const val RDC_SETTING_DEPOSIT_ITEM_UPDATE_PATH = "RDC_SETTING_URL_DEPOSIT_ITEM_UPDATE"
    const val RDC_SETTING_DEPOSIT_ITEM_DELETE_PATH = "RDC_SETTING_URL_DEPOSIT_ITEM_DELETE"
    const val RDC_SETTING_DEPOSIT_HISTORY_QUERY_PATH = "RDC_SETTING_URL_HISTORY_QUERY"
    const val RDC_SETTING_REVIEW_DELETE_PATH = "RDC_SETTING_URL_REVIEW_DELETE"
    const val RDC_SETTING_REGISTRATION_QUERY_PATH = "RDC_SETTING_URL_REGISTRATION_QUERY"
    const val RDC_SETTING_REGISTRATION_ACCEPT_PATH = "RDC_SETTING_URL_REGISTRATION_ACCEPT"
    const val RDC_SETTING_REGISTRATION_GET_EUA_PATH = "RDC_SETTING_URL_GET_EUA"
    const val RDC_SETTING_HISTORY_REPORT_PATH = "RDC_SETTING_URL_HISTORY_REPORT"
    const val RDC_SETTING_REVIEW_REPORT_PATH = "RDC_SETTING_URL_REVIEW_REPORT"
    const val RDC_SETTING_DELETED_DEPOSIT_REPORT_PATH = "RDC_SETTING_URL_DELETED_DEPOSIT_REPORT"
    //endregion

    // Intent extra for the deposit image
    const val RDC_INTENT_DEPOSIT_IMAGE = "com.alvetec.deposit.image"

    // Intent Extras for calling and receiving Deposit View Controllers.
    const val RDC_INTENT_EXTRA_DEPOSIT_SELECTED_ITEM = "com.alvetec.deposit.selectedItemIndex"

    // intents for processing Deposit Capture requests and responses
    const val RDC_INTENT_EXTRA_DEPOSIT_ISFRONT = "com.alvetec.deposit.isFront"
    const val RDC_INTENT_EXTRA_DEPOSIT_CAPTURE_AUTO_MODE = "com.alvetec.deposit.autoMode"

    //region EventManager Notification Constants
    // Deposit API Local Intent Notifications

    /**
     * This intent is emitted when a query of the user's registration status completes.
     */
    const val RDC_INTENT_ACTION_DEPOSIT_REGQUERY = "com.alvetec.deposit.RegQueryComplete"

    /**
     * This intent is emitted when a deposit commit completes.
     */
    const val RDC_INTENT_ACTION_DEPOSIT_COMMIT_COMPLETE = "com.alvetec.deposit.CommitComplete"

    /**
     * This intent is emitted when the user generates a Deposit API Event (such as Add Item, Delete Item, etc...)
     */
    const val RDC_INTENT_ACTION_USER_EVENT_NOTIFICATION = "com.alvetec.deposit.UserEventNotification"
    //endregion

    //region Deposit Status Text Messages
    internal const val RDC_RDC_DEPOSIT_STATUS_HELD_FOR_REVIEW = "Held for Review"
    internal const val RDC_RDC_DEPOSIT_STATUS_ACCEPTED = "Accepted"
    internal const val RDC_RDC_DEPOSIT_STATUS_DELETED = "Deleted"
    //endregion

    /// camera instruction constant for intent extra
    internal const val RDC_INTENT_EXTRA_INSTRUCTION_KIND = "com.alvetec.deposit.instructionKind"

    // Menu items
    const val RDC_MENU_REPORT = 1101
    internal const val RDC_MENU_INFO = 1102
    internal const val RDC_MENU_CLOSE = 1103

}
