package com.eltavo.app.modules.notificationpreferences.fragments

/**
 * Kinds of top-level summary rows, each with a distinct integer id from 0 to 7 that is usable as a
 * view type.
 */
enum class NotificationsSummaryRowType(val id: Int) {
    HeaderRow(id = 0),
    HeaderLoadingRow(id = 1),
    EmailAddressCardRow(id = 2),
    PrimaryPhoneNumberCardRow(id = 3),
    ContactCardRow(id = 4),
    AlertsCardRow(id = 5),
    EmailMarketingCardRow(id = 6),
    BannerMessageRow(id = 7);
}
