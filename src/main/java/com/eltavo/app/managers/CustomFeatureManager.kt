/*
 * Selects which configurable features to show and how to launch them, working on a feature list
 * passed in on each call rather than one kept here. Features are chosen by target string, dropped
 * when their status does not match the current environment or the platform check fails, then
 * sorted by order. Account methods map an account's type, and loan or brokerage subtype, to target
 * names. customFeatureRequest turns a feature into a launch string using credential tokens and
 * embed settings from config. The only state is the Config read when the single shared instance is
 * built.
 */
package com.eltavo.app.managers

import com.eltavo.app.enums.AccountBrokerageSubtype
import com.eltavo.app.enums.AccountLoanSubtype
import com.eltavo.app.enums.AccountType
import com.eltavo.app.enums.FeatureStatus
import com.eltavo.app.models.Account
import com.eltavo.app.models.Feature
import com.eltavo.app.settings.Config
import com.eltavo.app.settings.Environment

/**
 * The private constructor means instances come only from getInstance.
 */
class CustomFeatureManager private constructor() {
    /**
     * Read once when the shared instance is built; environmentFeatureStatus and
     * customFeatureRequest read environment, embedURL and siteId from it.
     */
    private val config: Config = Config.getInstance()
    fun getConfig(): Config {
        return config
    }

    companion object {
        const val CONTACT_US_FEATURE_ID = "contact"
        const val MESSAGES_FEATURE_ID = "messages"
        const val OFFERS_FEATURE_ID = "loansuite"

        /**
         * Codes compared against feature.type in customFeatureRequest and isNoop; a type of
         * placeholderFeature (5), or any other code not matched there, makes customFeatureRequest
         * return an empty string.
         */
        val noopFeature = 0
        val externalFeature = 1
        val ssoFeature = 2
        val componentFeature = 3
        val placeholderFeature = 5

        /**
         * Set on the first getInstance call and returned by every later one.
         */
        var sharedInstance: CustomFeatureManager? = null

        /** Get the singleton instance for the CustomFeatureManager. */
        fun getInstance() : CustomFeatureManager =
            synchronized(this) {
                // Locking on the companion object makes concurrent first calls build only one
                // instance.
                sharedInstance
                    ?: CustomFeatureManager().also {
                        sharedInstance = it
                    }
            }
    }

    /**
     * The shared gate for featuresForTarget, allFeaturesForTarget and featureForId: a feature
     * passes only if its status suits the current environment and the platform allows it.
     */
    private fun canAddFeature(feature:Feature) : Boolean {
        return environmentFeatureStatus(feature.status) && feature.isFeatureAllowedOnPlatform()
    }

    /**
     * Example: status Dev_QA passes in Dev or QA but fails in Staging, while All passes in every
     * environment and Disabled in none.
     */
    fun environmentFeatureStatus(status:Int) : Boolean {
        return when(FeatureStatus.fromInt(status)) {
            FeatureStatus.Disabled -> false
            FeatureStatus.All -> true
            FeatureStatus.Dev -> config.environment == Environment.Dev
            FeatureStatus.Dev_QA -> config.environment == Environment.Dev || config.environment == Environment.QA
            FeatureStatus.Dev_QA_Staging -> config.environment == Environment.Dev || config.environment == Environment.QA || config.environment == Environment.Staging
            // Unknown statuses are treated as enabled.
            else -> true
        }
    }

    /**
     * True when any feature in the list has this id, even one that the environment or platform
     * would filter out.
     */
    fun hasCustomFeature(featureId: String, featuresList: List<Feature>?) : Boolean {
        return feature(featureId, featuresList) !== null
    }

    /**
     * Returns the first feature whose id matches, or null for a null list or no match; unlike
     * featureForId it applies no canAddFeature check.
     */
    fun feature(featureId: String?, featuresList: List<Feature>?) : Feature? {
            featuresList?.let {
                return (it.find {feature ->
                    feature.id == featureId
                })

            }
            return null
    }

    /**
     * Tokens are read from CredentialsManager on every call. An unknown id gives null, and so does
     * a noop feature; an external feature gives its url unchanged; the other branches are below.
     * Each inner return exits the function at once.
     */
    fun customFeatureRequest(featureId: String, featuresList: List<Feature>?) : String? {
        val credentialsManager = CredentialsManager.getInstance()
        val memberToken = credentialsManager.memberToken
        val loginToken = credentialsManager.loginToken
        val feature = feature(featureId, featuresList)
        return if (feature !== null) {
            if (feature.type == noopFeature) {
                return null
            } else if (feature.type == externalFeature) {
                return feature.url
            } else if (feature.type == ssoFeature) {
                // Only a tokenParam of exactly "token" gets the member token, concatenated
                // straight onto url with no separator; any other value returns the bare url.
                return if (feature.tokenParam == "token") {
                    "${feature.url}${memberToken}"
                } else
                    return feature.url
            } else if (feature.type == componentFeature){
                return "${config.embedURL}/${config.siteId}/${feature.id}?userToken=${loginToken}&memberToken=$memberToken&siteId=${config.siteId}${feature.queryParams ?: ""}"
            }
            else {
                ""
            }
        } else null
    }

    /**
     * A null feature counts as noop, so callers can pass the result of a failed lookup directly.
     */
    fun isNoop(feature: Feature?) : Boolean {
        return when (feature) {
            null -> true
            else -> feature.type == noopFeature
        }
    }

    fun isPinDisplayPostLoginFeature(featureId: String) : Boolean {
        return featureId == "pindisplaypostlogin"

    }

        /**
         * A null list yields an empty result. Every feature must have non-null targets, since they
         * are force-unwrapped. Survivors of the target and canAddFeature filters are sorted by
         * ascending order, and sortedBy keeps equal orders in list order.
         */
        private fun featuresForTarget(target: String, featuresList: List<Feature>?) : List<Feature> {
            val allFeatureSet = mutableListOf<Feature>()
            if (featuresList !== null) {
                allFeatureSet.addAll(featuresList)
            }
            val filteredFeatures =
                allFeatureSet.filter { feature ->
                    feature.targets!!.contains(target)
                }

            return filteredFeatures.filter {feature -> canAddFeature(feature) }.sortedBy { it.order }

        }

        /**
         * The named list methods below differ only in the target string they pass; those using
         * featuresForTarget and those using allFeaturesForTarget return the same features in the
         * same order.
         */
        fun insightsAvatarFeatures(featuresList: List<Feature>?): List<Feature> {
            return featuresForTarget("dashboardAvatar", featuresList)
        }

        fun profileFeatures(featuresList: List<Feature>?): List<Feature> {
            return featuresForTarget("profile", featuresList)
        }

        fun membershipManagerFeatures(featuresList: List<Feature>?): List<Feature> {
            return allFeaturesForTarget("membershipResources", featuresList)
        }

        fun membershipServicesFeatures(featuresList: List<Feature>?): List<Feature> {
            return allFeaturesForTarget("membershipServices", featuresList)
        }

        fun membershipSelfServiceFeatures(featuresList: List<Feature>?): List<Feature> {
            return allFeaturesForTarget("membershipAccountsManager", featuresList)
        }

        fun accountsFeatures(featuresList: List<Feature>?) : List<Feature> {
            return allFeaturesForTarget("accounts", featuresList)
        }

        fun checkingAccountDetailsFeatures(featuresList: List<Feature>?): List<Feature> {
            return featuresForTarget("checkingAccountDetails", featuresList)
        }

        fun paymentsFeatures(featuresList: List<Feature>?) : List<Feature> {
            return allFeaturesForTarget("payments", featuresList)
        }

        fun paymentsOptionFeatures(featuresList: List<Feature>?) : List<Feature> {
            return allFeaturesForTarget("paymentsOption", featuresList)
        }

        fun postLoginFeatures(featuresList: List<Feature>?) : List<Feature> {
            return allFeaturesForTarget("postLogin", featuresList)
        }

        /**
         * The three single-feature lookups go through featureForId, so they return null when the
         * first feature with that id is filtered out.
         */
        fun messagesFeature(featuresList: List<Feature>?) : Feature? {
            return featureForId(MESSAGES_FEATURE_ID, featuresList)
        }
        fun offersFeature(featuresList: List<Feature>?) : Feature? {
            return featureForId(OFFERS_FEATURE_ID, featuresList)
        }

        fun contactUsFeature(featuresList: List<Feature>?) : Feature? {
            return featureForId(CONTACT_US_FEATURE_ID, featuresList)
        }

        /**
         * Reapplies canAddFeature and the sort to a list that already passed both, so the result
         * equals featuresForTarget's, in a new list.
         */
        private fun allFeaturesForTarget(target: String, featuresList: List<Feature>?) : List<Feature> {
            val filteredFeatures = featuresForTarget(target, featuresList)
            val allFeatureSet = mutableListOf<Feature>()
            allFeatureSet.addAll(filteredFeatures)
            return allFeatureSet.filter { feature -> canAddFeature(feature) }.sortedBy { it.order }
        }

        private fun featureForId(id: String, featuresList: List<Feature>?) : Feature? {
            val allFeatureSet = mutableListOf<Feature>()
            if (featuresList !== null) {
                allFeatureSet.addAll(featuresList)
            }
            // Only the first feature with this id counts; it is dropped if not allowed.
            return allFeatureSet.find { feature -> feature.id == id }?.takeIf { feature -> canAddFeature(feature) }
        }

        /**
         * Returns 0 when the feature, its metaData or its badgeValue is null.
         */
        fun badgeForFeature(feature: Feature?) : Int {
            var result = 0
            if (feature !== null && feature.metaData !== null) {
                feature.metaData?.let {
                    result = it.badgeValue ?: 0
                }
            }
            return result
        }

        /**
         * Generic "account" features come first, then those for the raw type codes 1 to 6; any
         * other type gets only the generic ones. The two groups are not re-sorted together, and a
         * feature targeting both appears twice.
         */
        fun accountFeatures(account: Account, featuresList: List<Feature>?): List<Feature> {
            val _results = mutableListOf<Feature>()
            _results.addAll(allFeaturesForTarget("account", featuresList))
            when (account.type) {
                1 -> {
                    _results.addAll(allFeaturesForTarget("checkingAccount", featuresList))
                }
                2 -> {
                    _results.addAll(allFeaturesForTarget("savingsAccount", featuresList))
                }
                3 -> {
                    _results.addAll(allFeaturesForTarget("creditCardAccount", featuresList))
                }
                4 -> {
                    _results.addAll(allFeaturesForTarget("loanAccount", featuresList))
                }
                5 -> {
                    _results.addAll(allFeaturesForTarget("brokerageAccount", featuresList))
                }
                6 -> {
                    _results.addAll(allFeaturesForTarget("retirementAccount", featuresList))
                }
            }
            return _results
        }

        /**
         * Unlike accountFeatures, each branch returns only the type-specific details list, with no
         * generic group added.
         */
        fun accountDetailsFeatures(account: Account, featuresList: List<Feature>?): List<Feature> {
            return if (account.type == AccountType.CheckingAccount.value) {
                allFeaturesForTarget("checkingAccountDetails", featuresList)
            } else if (account.type == AccountType.SavingAccount.value) {
                allFeaturesForTarget("savingsAccountDetails", featuresList)
            } else if (account.type == AccountType.CreditCardAccount.value) {
                allFeaturesForTarget("creditCardAccountDetails", featuresList)
            } else if (account.type == AccountType.LoanAccount.value) {
                // A loan subtype with its own target replaces the general loan list; an unmatched
                // or null loanType falls back to loanAccountDetails.
                val specificAccountDetailsResults = when (account.loanType) {
                    AccountLoanSubtype.MORTGAGE.value -> {
                        allFeaturesForTarget("loanMortgageAccountDetails", featuresList)
                    }
                    AccountLoanSubtype.STUDENT.value -> {
                        allFeaturesForTarget("loanStudentAccountDetails", featuresList)
                    }
                    AccountLoanSubtype.AUTO.value -> {
                        allFeaturesForTarget("loanAutoAccountDetails", featuresList)
                    }
                    AccountLoanSubtype.HOME_EQUITY.value -> {
                        allFeaturesForTarget("loanHomeEquityAccountDetails", featuresList)
                    }
                    else -> {
                        allFeaturesForTarget("loanAccountDetails", featuresList)
                    }
                }
                // This return leaves the function directly with the same list the if expression
                // would yield.
                return specificAccountDetailsResults
            } else if (account.type == AccountType.BrokerageAccount.value) {
                brokerageDetailFeatures(account.brokerageType, featuresList)
            } else if (account.type == AccountType.RetirementAccount.value) {
                allFeaturesForTarget("retirementAccountDetails", featuresList)
            } else {
                // No feature for other accounts.
                listOf()
            }
        }

        /**
         * General brokerage details come first, and certificate details are appended only when
         * brokerageType equals the CERTIFICATE value; the two parts are not merged into one sort.
         */
        private fun brokerageDetailFeatures(brokerageType: Int? = 0, featuresList: List<Feature>?): List<Feature> {
            var returnList = mutableListOf<Feature>()
            val filteredDashboardFeatures = allFeaturesForTarget("brokerageAccountDetails", featuresList)
            returnList.addAll(filteredDashboardFeatures)
            if (brokerageType == AccountBrokerageSubtype.CERTIFICATE.value) {
                returnList.addAll(featuresForTarget("certificateAccountDetails", featuresList))
            }
            return returnList
        }

        /**
         * Uses the same raw type codes as accountFeatures; an unmatched type gives an empty list,
         * so disputeFeatureForAccount returns null for it.
         */
        private fun transactionFeatures(account: Account, featuresList: List<Feature>?): List<Feature> {
            val specificFeatures =
                when (account.type) {
                    1 -> {
                        allFeaturesForTarget("checkingAccountTransaction", featuresList)
                    }
                    2 -> {
                        allFeaturesForTarget("savingsAccountTransaction", featuresList)
                    }
                    3 -> {
                        allFeaturesForTarget("creditCardAccountTransaction", featuresList)
                    }
                    4 -> {
                        allFeaturesForTarget("loanAccountTransaction", featuresList)
                    }
                    5 -> {
                        allFeaturesForTarget("brokerageAccountTransaction", featuresList)
                    }
                    6 -> {
                        allFeaturesForTarget("retirementAccountTransaction", featuresList)
                    }
                    else -> {
                        listOf()
                    }
                }
            return specificFeatures
        }

        /**
         * Picks the first transaction feature, in sorted order, whose id contains "dispute" as a
         * case-sensitive substring, or null when there is none.
         */
        fun disputeFeatureForAccount(account: Account, featuresList: List<Feature>?) : Feature? {
            val transactionFeaturesList = transactionFeatures(account, featuresList)
            val result = if (transactionFeaturesList.isNotEmpty()) {
                transactionFeaturesList.firstOrNull { feature ->
                    feature.id.contains("dispute")
                }
            } else null
            return result
        }
}
