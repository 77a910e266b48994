/*
 * Enumerates top-level payload keys, each optionally holding child branches and leaves;
 * EventTypeTree declares neither, so both lists stay empty.
 */
package com.eltavo.app.analytics

enum class AdobeKeyTree(
    val key: String,
    val branches: List<AdobeKeyBranch> = listOf(),
    val leaves: List<AdobeKeyLeaf> = listOf()
)
{
    EventTypeTree("eventType"),
    AppTree("_dcu", listOf(AdobeKeyBranch.DCUIdentitiesBranch, AdobeKeyBranch.AppInformationBranch)),
    ExperienceTree("_experience", listOf(AdobeKeyBranch.AnalyticsBranch)),
}
