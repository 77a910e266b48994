/*
 * Maps each app-level AnalyticsEvent to the Adobe event type it is sent as, and builds that
 * event's field values. A caller first resolves an AnalyticsEvent with getAdobeAnalyticEvent,
 * which yields null when no entry maps it. It then calls generateAdobeEventData on the result with
 * the ecid, the hashed individual ID and a detail map. That method reads the screen name, event
 * name, target and action from the AnalyticsEvent, fills any "%s(key)" placeholders from the
 * details, and wraps the results in BasicAdobeEventData.
 */
package com.eltavo.app.analytics

/**
 * No two entries share an analyticsEvent, and the lookup in getAdobeAnalyticEvent returns only the
 * first match in declaration order, so a duplicate would hide the later entry.
 */
enum class AdobeAnalyticEvent(val analyticsEvent: AnalyticsEvent,
                              val eventType: AdobeEventType,
                              val detailKeys: List<String>? = null) {
    /**
     * The screen view and the two forgot entries use types whose app tree leaves out the hashed
     * individual ID leaf. Both login entries use InternalLinkClickWithHashedIndividualID, which
     * includes that leaf and eVar40.
     */
    AuthenticationScreenView(analyticsEvent = AnalyticsEvent.AuthenticationScreen,
            eventType = AdobeEventType.ScreenViewNoHashedIndividualID),
    AuthenticationFirstTimeLogin(analyticsEvent = AnalyticsEvent.AuthenticationFirstTimeLogin,
            eventType = AdobeEventType.InternalLinkClickWithHashedIndividualID),
    AuthenticationLogin(analyticsEvent = AnalyticsEvent.AuthenticationLogin,
            eventType = AdobeEventType.InternalLinkClickWithHashedIndividualID),
    AuthenticationForgotPassword(analyticsEvent = AnalyticsEvent.AuthenticationForgotPassword,
            eventType = AdobeEventType.InternalLinkClickNoHashedIndividualID),
    AuthenticationForgotUsername(analyticsEvent = AnalyticsEvent.AuthenticationForgotUsername,
            eventType = AdobeEventType.InternalLinkClickNoHashedIndividualID),

    AccountsOverviewScreenView(analyticsEvent = AnalyticsEvent.AccountsOverviewScreen,
            eventType = AdobeEventType.ScreenViewSimple),
    AccountsOverviewOffers(analyticsEvent = AnalyticsEvent.AccountsOverviewOffers,
            eventType = AdobeEventType.InternalLinkClickSimple),
    AccountsOverviewConnectAccount(analyticsEvent = AnalyticsEvent.AccountsOverviewConnectAccount,
            eventType = AdobeEventType.InternalLinkClickSimple),
    /**
     * As an example with a made-up base string, details of "banner title" to "Save" turn "Tap
     * %s(banner title)" into "Tap Save".
     */
    AccountsOverviewAdobeBannerAction(analyticsEvent = AnalyticsEvent.AccountsOverviewAdobeBannerAction,
            eventType = AdobeEventType.InternalLinkClickSimple,
            detailKeys = listOf("banner title", "cta label")),
    AccountsOverviewAdobeBannerCloseIcon(analyticsEvent = AnalyticsEvent.AccountsOverviewAdobeBannerCloseIcon,
            eventType = AdobeEventType.InternalLinkClickSimple,
            detailKeys = listOf("banner title")),

    InsightsScreenView(analyticsEvent = AnalyticsEvent.InsightsScreen,
            eventType = AdobeEventType.ScreenViewSimple),
    InsightsNewGoal(analyticsEvent = AnalyticsEvent.InsightsNewGoal,
            eventType = AdobeEventType.InternalLinkClickSimple),
    InsightsExistingGoal(analyticsEvent = AnalyticsEvent.InsightsExistingGoal,
            eventType = AdobeEventType.InternalLinkClickSimple),
    InsightsFutureLook(analyticsEvent = AnalyticsEvent.InsightsFutureLook,
            eventType = AdobeEventType.InternalLinkClickSimple),

    MoveMoneyScreenView(analyticsEvent = AnalyticsEvent.MoveMoneyScreen,
            eventType = AdobeEventType.ScreenViewSimple),
    MoveMoneyCheckDeposit(analyticsEvent = AnalyticsEvent.MoveMoneyCheckDeposit,
            eventType = AdobeEventType.InternalLinkClickSimple),
    MoveMoneyTransferMoney(analyticsEvent = AnalyticsEvent.MoveMoneyTransferMoney,
            eventType = AdobeEventType.InternalLinkClickSimple),
    MoveMoneyPayAPerson(analyticsEvent = AnalyticsEvent.MoveMoneyPayAPerson,
            eventType = AdobeEventType.InternalLinkClickSimple),
    MoveMoneyBillPay(analyticsEvent = AnalyticsEvent.MoveMoneyBillPay,
            eventType = AdobeEventType.InternalLinkClickSimple),
    MoveMoneyWireTransfers(analyticsEvent = AnalyticsEvent.MoveMoneyWireTransfers,
            eventType = AdobeEventType.InternalLinkClickSimple),

    RDCScreenView(analyticsEvent = AnalyticsEvent.RDCScreen,
            eventType = AdobeEventType.ScreenViewSimple),

    MembershipScreenView(analyticsEvent = AnalyticsEvent.MembershipScreen,
            eventType = AdobeEventType.ScreenViewSimple),
    MembershipClickSwitch(analyticsEvent = AnalyticsEvent.MembershipClickSwitch,
            eventType = AdobeEventType.InternalLinkClickSimple),
    MembershipOpenAccount(analyticsEvent = AnalyticsEvent.MembershipOpenAccount,
            eventType = AdobeEventType.InternalLinkClickSimple),

    MyProfileScreenView(analyticsEvent = AnalyticsEvent.MyProfileScreenView,
            eventType = AdobeEventType.ScreenViewSimple);

    /**
     * A null ID becomes an empty string, and a null target or action is filled as an empty string,
     * so none of the four text results is null. The same details map is applied to all four
     * strings.
     */
    fun generateAdobeEventData(ecid: String?,
                               hashedIndividualID: String?,
                               details: Map<String, String>?): AdobeEventData {
        return BasicAdobeEventData(ecid = ecid ?: "",
                hashedIndividualID = hashedIndividualID ?: "",
                screenName = fillInDetails(baseString = analyticsEvent.category.screenName,
                        details = details),
                name = fillInDetails(baseString = analyticsEvent.eventName,
                        details = details),
                eVar11 = fillInDetails(baseString = analyticsEvent.category.target ?: "",
                        details = details),
                eVar68 = fillInDetails(baseString = analyticsEvent.action ?: "",
                        details = details))
    }

    // Replaces each "%s(key)" placeholder with the matching detail value
    private fun fillInDetails(baseString: String, details: Map<String, String>?) : String {
        // Replacements run in the map's iteration order on the already-updated string, so a value
        // that contains "%s(otherKey)" is replaced again if otherKey comes later. A null or empty
        // map returns baseString unchanged, and placeholders with no matching key stay as written.
        var string  = baseString
        details?.forEach { (key, value) ->
            string = string.replace("%s($key)", value)
        }
        return string
    }

    companion object {
        /**
         * Scans the entries in declaration order and returns the first whose analyticsEvent equals
         * event, or null when no entry maps it.
         */
        fun getAdobeAnalyticEvent(event: AnalyticsEvent): AdobeAnalyticEvent? {
            return AdobeAnalyticEvent.entries.find { it.analyticsEvent == event }
        }
    }
}
