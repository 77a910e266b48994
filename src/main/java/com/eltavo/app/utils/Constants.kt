/*
 * Top-level constants shared across the app, mostly string keys for passing values between
 * screens, plus feature ids, account status values and a few numeric limits. Being top-level, each
 * is used by name anywhere in the package without a holder object. Keys that travel together must
 * stay distinct in value.
 */
package com.eltavo.app.utils

/**
 * Declared as a val because const allows only primitives and String, and Number is neither.
 */
val kNotSet: Number = -1
const val kBanner = "banner"

const val kItem = "Item"
const val kTransaction = "Transaction"

const val kAdvertisementBanner = "advertisement"
const val kPencilBanner = "pencil_banner"

const val kAccountId = "AccountId"

const val kAccountColor = "kAccountColor"

const val kIsInternalDebtAccount = "kIsInternalDebtAccount"
const val kATMLocator = "ATMLocator"
const val kLocation = "Location"

/**
 * String comparison with == is case-sensitive, so these upper-case values match only upper-case
 * input.
 */
const val kDelinquent = "DELINQUENT"
const val kFrozen = "FROZEN"
const val kClosed = "CLOSED"
const val kDeleted = "DELETED"

//Referral
const val kReferAFriend = "ReferAFriend"

// PlaidLink modes
const val kPlaidLinkMode = "kPlaidLinkMode"
/**
 * kMode and kPlaidLinkMode hold different strings, so a value stored under one is not found under
 * the other.
 */
const val kMode = "PlaidLinkMode"
const val kPlaidLinkAccountId = "kPlaidLinkAccountId"
const val kPlaidEnablePaymentsSuccessful = "kPlaidEnablePaymentsSuccessful"
const val kEnablePaymentsExternalAccountFlag = "plaidDismissEnablePayments"
const val kCredentialType = "CredentialType"

//Root & post login feature names
const val kIsPostLoginFeature = "IsPostLoginFeature"

/*
  Pay A Person
 */
const val kPayAPerson = "kPayAPerson"

/*
  Accounts
*/
const val kAccountType = "AccountType"

const val kSavedState = "kSavedState"

/*
  Pay A Bill
*/
const val kPayABill = "kPayABill"
const val kPayee = "Payee"
const val kTransferMoney = "kTransferMoney"
const val kMessage1 = "Message1"
const val kMessage2 = "Message2"
/**
 * The constant's name and its string differ, so code reading this key must go through the
 * constant, not a literal that echoes the name.
 */
const val kTransferCanceled = "kCanceledFlow"

/*
  Goals
*/
const val kGoal = "kGoal"
const val kManageGoal = "ManagerGoal"

const val kGoalType = "kGoalType"
const val kDatePickerMode = "kDatePickerMode"
const val kByAmountOnly = "kByAmountOnly"

const val kActivity = "Activity"

const val kTODO = "TODO"

/*
  Add phone(s)
*/

const val kAddPhone = "kAddPhone"
const val kPhone = "Phone"

/*
  Personal Info - Taxes
*/

const val kProfileMenu = "kProfileMenu"

/*
  Table Picker
*/
const val kNameValueType = "kNameValueType"

/*
  Site ID
*/
const val kSiteIDDCU = "DCU"

/*
  Ten million
*/
const val kGoalMaxAmount = 10000000.0

const val kHasExceededLimits = "kHasExceededLimits"
const val kHasSessionExpired = "kHasSessionExpired"

/*
  Logout request
*/
const val kShouldLogout = "kShouldLogout"

const val kLineOfCredit = "LineOfCredit"
const val kCashAdvance = "CashAdvance"

const val kHidden = "Hidden"

//Date Picker Args
const val kCurrentDate = "kCurrentDate"

const val kMinDate = "kMinDate"
const val kMaxDate = "kMaxDate"

const val kHideAccount = "HideAccount"
const val kDisconnectAccount = "DisconnectAccount"

const val kDate = "kDate"

const val kPage = "kPage"

const val kMailingAddress = "kMailingAddress"

const val kIsPrimaryAddress = "kIsPrimaryAddress"

const val kShowToolbar = "kShowToolbar"

const val kEditShortcuts = "kEditShortcuts"

const val kAppAppearance = "kAppAppearance"

const val kIsOperationsMode = "IsOperationsMode"

const val kURL = "kURL"

const val kAmount = "kAmount"

const val kPayment = "Payment"
const val kFutureLook = "FutureLook"
const val kPaymentHistory = "PaymentHistory"

const val kEmail = "kEmail"
const val kNoEmail = "kNoEmail"

const val kPhoneNumber = "kPhoneNumber"

const val kNotificationPreferences = "NotificationPreferences"
const val kNotificationAlert = "NotificationAlert"
const val kSecuritySettings = "SecuritySettings"

//Notifications
const val kAPYPromotion = "APYPromotion"

/**
 * Key values do not always echo the constant names: kTOTPSecret is "kTotpSecret" and
 * kRegisterTotpSuccess is "kTotpSuccess", so stored data depends on these exact strings.
 */
const val kTOTPSecret = "kTotpSecret"
const val kAchievementId = "kAchievementId"
const val kAchievementTypes = "kAchievementTypes"
const val kRegisterTotpSuccess = "kTotpSuccess"
const val kIsOnHold = "kIsOnHold"

//Tap Cards
const val kChooseAmount = "ChooseAmount"
const val kChooseFrequency = "ChooseFrequency"
const val kChooseDate = "ChooseDate"
const val kChooseDescription = "ChooseDescription"
const val kAddress = "kAddress"
const val kNickname = "kNickname"
const val kRecurring = "kRecurring"
const val kDepositCheck = "kDepositCheck"

/**
 * This is the one Int const in the file; the entries around it are String keys.
 */
const val kResultCodeSuccess = 1
const val kChooseAddress = "kChooseAddress"
const val kSelectedDate = "kSelectedDate"
const val kAllowZero = "kAllowZero"
const val kIsPromotion = "kIsPromotion"
const val kBoolean = "kBool"


//FEATURE IDs
const val kFeatureId = "kFeatureId"
/**
 * Feature ids mix lower case and camel case, for example "updateprofile" against
 * "externalAccounts", so each must be matched exactly as written.
 */
const val kFeatureId_UpdateProfile = "updateprofile"
const val kFeatureId_Profile = "profile"
const val kFeatureId_FICO = "fico"
const val kFeatureId_PlaidLinkAccount = "externalAccounts"
const val kFeatureId_AcceptTerms = "acceptterms"
const val kFeature_BillPay = "billpay"
const val kFeature_Dispute = "dispute"
const val kFeatureID_ESignAgreement = "esign"
const val kNotificationAndAlertsFeatureId = "notificationAndAlerts"
const val kFeatureId_SetAGoal = "setGoal"

const val kIntentChangePassword = "changePassword"

const val kFeatureId_PinDisplayPostLogin = "pindisplaypostlogin"

const val kUpdateUserName = "kUpdateUserName"
const val kUserId = "kUserId"

const val kTitle = "kTitle"
const val kText = "kText"
const val kSubTitle = "kSubTitle"
const val kButtonTitle = "ButtonTitle"

const val kFromAccount = "kFromAccount"
const val kToAccount = "kToAccount"

const val kPrimaryPhone = "kPrimaryPhone"

/**
 * Like most keys here, kIsExternal and kSuccess are plain strings with no type attached, so the
 * code that writes a value and the code that reads it must agree on its type.
 */
const val kIsExternal = "kIsExternal"
const val kSuccess = "kSuccess"

const val kGoalId = "kGoalId"

//Bundle Info
const val kGoToTotpValidate = "kGoToTotpValidate"
/**
 * Unlike most Bundle keys, kPayload's value has no k prefix, as with kPayee and kPhone.
 */
const val kPayload = "Payload"
