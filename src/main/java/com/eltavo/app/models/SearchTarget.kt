/*
 * Ranks a search target against a query: setScore lowercases each query word, skips words of two
 * or fewer letters and excluded terms, matches the rest to the nearest keyword via levenshtein,
 * and stores a percentage in score.
 */
package com.eltavo.app.models

import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.extensions.stringToWords
import java.net.URI
import java.util.Locale
import kotlin.math.min

class SearchTarget(
    val id: String,
    val title: String,
    val subTitle: String,
    val keywords: List<String>,
    val url: URI
) {
    var score = 0
        private set

    /**
     * Example: query "Transfer" with keyword "transfer" gives distance 0 and maxDistance 8, so
     * score is (8 - 0) / 8 * 100 = 100.
     */
    fun setScore(queryString: String) {
        score = 0
        var maxScore = 0
        var currentScore = 0
        val queried = queryString.stringToWords().map { it.lowercase(Locale.ROOT) }
        for (str in queried) {
            if (str.length > 2 && !excludeTerms.contains(str)) {
                // Distance starts at the word's length, so only a strictly closer keyword sets
                // maxDistance; a word with none adds its length to currentScore alone.
                var distance = str.length
                var maxDistance = 0
                for (keyword in keywords) {
                    val len = levenshtein(str, keyword)
                    if (len < distance) {
                        maxDistance = keyword.length
                    }
                    distance = min(distance, len)
                }
                currentScore += distance
                maxScore += maxDistance
            }
        }
        // An empty or fully skipped query leaves score at 0.
        if (maxScore > 0) {
            score = (((maxScore - currentScore) / maxScore.toFloat()) * 100f).toInt()
        }
    }

    companion object {
        val excludeTerms: Array<String>
            get() = PFApplication.getApplication().resources?.getStringArray(R.array.searchExclusions) ?: arrayOf()
    }
}

/**
 * Two-row edit distance: cost keeps the previous row over lhs prefixes and swaps with newCost
 * after each rhs character; "cat" to "cut" is 1.
 */
internal fun levenshtein(lhs : CharSequence, rhs : CharSequence) : Int {
    if(lhs == rhs) { return 0 }
    if(lhs.isEmpty()) { return rhs.length }
    if(rhs.isEmpty()) { return lhs.length }

    val lhsLength = lhs.length + 1
    val rhsLength = rhs.length + 1

    var cost = Array(lhsLength) { it }
    var newCost = Array(lhsLength) { 0 }

    for (i in 1 until rhsLength) {
        newCost[0] = i

        for (j in 1 until lhsLength) {
            val match = if(lhs[j - 1] == rhs[i - 1]) 0 else 1

            val costReplace = cost[j - 1] + match
            val costInsert = cost[j] + 1
            val costDelete = newCost[j - 1] + 1

            newCost[j] = min(min(costInsert, costDelete), costReplace)
        }

        val swap = cost
        cost = newCost
        newCost = swap
    }

    return cost[lhsLength - 1]
}
