/*
 * Lists every trackable event, each tied to one category, an event name and an optional action.
 * All screen-view entries share the event name "screen" and leave action null, so only their
 * category tells them apart. Every other entry pairs an event name with an action label whose
 * wording often differs, such as "loginallow" with "LoginAllow" or "new goal" with "New".
 */
package com.eltavo.app.analytics

enum class AnalyticsEvent(val category: AnalyticsCategory, val eventName: String, val action: String? = null) {
	// Authentication
	AuthenticationScreen(category = AnalyticsCategory.Authentication, eventName = "screen"),
	AuthenticationFirstTimeLogin(category = AnalyticsCategory.Authentication, eventName = "first-time login", action = "FirstTimeLogin"),
	AuthenticationLogin(category = AnalyticsCategory.Authentication, eventName = "loginallow", action = "LoginAllow"),
	AuthenticationForgotPassword(category = AnalyticsCategory.Authentication, eventName = "forgot password", action = "ForgotPassword"),
	AuthenticationForgotUsername(category = AnalyticsCategory.Authentication, eventName = "username lookup", action = "ForgotUsername"),
	// Accounts
	AccountsOverviewScreen(category = AnalyticsCategory.Accounts, eventName = "screen"),
	AccountsOverviewOffers(category = AnalyticsCategory.Accounts, eventName = "see offers", action = "Offers"),
	AccountsOverviewConnectAccount(category = AnalyticsCategory.Accounts, eventName = "connect account", action = "LinkAccounts"),
	/**
	 * Both strings hold two %s placeholders and need formatting with the banner title and then the
	 * CTA label. The literal parentheses stay in the result: String.format with "Save" and "Open"
	 * gives "Save(banner title):Open(cta label)".
	 */
	AccountsOverviewAdobeBannerAction(category = AnalyticsCategory.Accounts, eventName = "%s(banner title):%s(cta label)", action = "%s(banner title):%s(cta label)"),
	/**
	 * Each string takes only the banner title. The event name ends in "dismiss" while the action
	 * ends in "close icon".
	 */
	AccountsOverviewAdobeBannerCloseIcon(category = AnalyticsCategory.Accounts, eventName = "%s(banner title):dismiss", action = "%s(banner title):close icon"),
	// Insights
	InsightsScreen(category = AnalyticsCategory.Insights, eventName = "screen"),
	InsightsNewGoal(category = AnalyticsCategory.Insights, eventName = "new goal", action = "New"),
	InsightsExistingGoal(category = AnalyticsCategory.Insights, eventName = "existing goal", action = "ExistingGoal"),
	InsightsFutureLook(category = AnalyticsCategory.Insights, eventName = "futurelook", action = "FutureLook"),
	// Move Money
	MoveMoneyScreen(category = AnalyticsCategory.MoveMoney, eventName = "screen"),
	/**
	 * The event name matches RDC's screen name "check deposit", but this entry belongs to the
	 * MoveMoney category.
	 */
	MoveMoneyCheckDeposit(category = AnalyticsCategory.MoveMoney, eventName = "check deposit", action = "CheckDeposit"),
	MoveMoneyTransferMoney(category = AnalyticsCategory.MoveMoney, eventName = "transfer money", action = "Transfer"),
	MoveMoneyPayAPerson(category = AnalyticsCategory.MoveMoney, eventName = "pay a person", action = "PayPerson"),
	MoveMoneyBillPay(category = AnalyticsCategory.MoveMoney, eventName = "bill pay", action = "BillPay"),
	MoveMoneyWireTransfers(category = AnalyticsCategory.MoveMoney, eventName = "wire transfers", action = "WireTransfers"),
	// RDC
	RDCScreen(category = AnalyticsCategory.RDC, eventName = "screen"),
	// Membership
	MembershipScreen(category = AnalyticsCategory.Membership, eventName = "screen"),
	MembershipClickSwitch(category = AnalyticsCategory.Membership, eventName = "clickswitch", action = "ClickSwitch"),
	MembershipOpenAccount(category = AnalyticsCategory.Membership, eventName = "open new account", action = "OpenNewAccount"),
	// My Profile
	MyProfileScreenView(category = AnalyticsCategory.MyProfile, eventName = "screen")
}
