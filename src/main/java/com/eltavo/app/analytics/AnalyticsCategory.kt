/*
 * Maps each category to a screen name and an optional target.
 */
package com.eltavo.app.analytics

enum class AnalyticsCategory(val screenName: String, val target: String? = null) {
    Accounts("account overview", target = "Accounts"),
    Authentication("authentication", target = "Authentication"),
    Insights("insights", target = "Goal"),
    MoveMoney("money movement", target = "Payments"),
    Membership("membership", target = "Membership"),
    /**
     * MyProfile and RDC pass no target, so theirs stays null.
     */
    MyProfile("my profile"),
    RDC("check deposit")
}
