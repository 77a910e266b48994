/*
 * Resolves a platform from its lowercase name. Matching is case-sensitive, so "Android" returns
 * null.
 */
package com.eltavo.app.enums

enum class FeaturePlatform(val title: String) {
    Web("web"),
    iOS("ios"),
    Android("android");

    companion object {
        private val map = FeaturePlatform.values().associateBy(FeaturePlatform::title)

        fun fromTitle(title: String): FeaturePlatform? = title.let { map[it] }
    }
}
