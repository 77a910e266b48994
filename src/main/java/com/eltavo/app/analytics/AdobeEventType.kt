/*
 * Declares, for each Adobe event type, the event string and the key layout an event is sent with:
 * an AdobeKeyTree root, the AdobeKeyBranch nodes to include and the AdobeKeyLeaf fields to fill.
 * The branch and leaf lists pick a subset of the hierarchy that AdobeKeyBranch defines. In every
 * entry, each listed leaf belongs to at least one listed branch. AdobeAnalyticEvent refers to
 * these entries through its eventType field. Several entries share the same event string, so the
 * string alone does not identify an entry.
 */
package com.eltavo.app.analytics

// Each event type names its event string and the key trees, branches and leaves sent with it.
enum class AdobeEventType(val eventTypeStr: String,
                          val trees: List<AdobeEventTree>) {
    /**
     * From AppInformationBranch, screen views list AppStateDetailsBranch and ScreenViewBranch but
     * not its other child, AppInteractionBranch, so the interaction subtree is not selected. The
     * EventTypeTree with empty lists comes first in every type. The experience tree's leaves are
     * only eVar11, eVar41 and prop1, with no value leaf, and Event1To100Branch and Event51Branch
     * are not listed.
     */
    ScreenViewSimple("web.appStateDetails.screenViews",
        listOf(
            AdobeEventTree(tree = AdobeKeyTree.EventTypeTree,
                           branches = listOf(),
                           leaves = listOf()),
            AdobeEventTree(tree = AdobeKeyTree.AppTree,
                           branches = listOf(AdobeKeyBranch.DCUIdentitiesBranch,
                                             AdobeKeyBranch.AppInformationBranch,
                                             AdobeKeyBranch.AppStateDetailsBranch,
                                             AdobeKeyBranch.ScreenViewBranch),
                           leaves = listOf(AdobeKeyLeaf.ECIDLeaf,
                                           AdobeKeyLeaf.HashedIndividualIDLeaf,
                                           AdobeKeyLeaf.ScreenNameLeaf,
                                           AdobeKeyLeaf.ValueLeaf)),
            AdobeEventTree(tree = AdobeKeyTree.ExperienceTree,
                           branches = listOf(AdobeKeyBranch.AnalyticsBranch,
                                             AdobeKeyBranch.CustomDimensionsBranch,
                                             AdobeKeyBranch.EventVariablesBranch,
                                             AdobeKeyBranch.PropertiesBranch),
                           leaves = listOf(AdobeKeyLeaf.EVar11Leaf,
                                           AdobeKeyLeaf.EVar41Leaf,
                                           AdobeKeyLeaf.Prop1Leaf)))),

    /**
     * Same event string and branches as ScreenViewSimple. The only difference is that
     * HashedIndividualIDLeaf is dropped from the app tree leaves. DCUIdentitiesBranch stays
     * listed, with ECIDLeaf as its one selected leaf. AuthenticationScreenView uses this type.
     */
    ScreenViewNoHashedIndividualID("web.appStateDetails.screenViews",
        listOf(
            AdobeEventTree(tree = AdobeKeyTree.EventTypeTree,
                               branches = listOf(),
                               leaves = listOf()),
            AdobeEventTree(tree = AdobeKeyTree.AppTree,
                               branches = listOf(AdobeKeyBranch.DCUIdentitiesBranch,
                                                 AdobeKeyBranch.AppInformationBranch,
                                                 AdobeKeyBranch.AppStateDetailsBranch,
                                                 AdobeKeyBranch.ScreenViewBranch),
                               leaves = listOf(AdobeKeyLeaf.ECIDLeaf,
                                               AdobeKeyLeaf.ScreenNameLeaf,
                                               AdobeKeyLeaf.ValueLeaf)),
            AdobeEventTree(tree = AdobeKeyTree.ExperienceTree,
                               branches = listOf(AdobeKeyBranch.AnalyticsBranch,
                                                 AdobeKeyBranch.CustomDimensionsBranch,
                                                 AdobeKeyBranch.EventVariablesBranch,
                                                 AdobeKeyBranch.PropertiesBranch),
                               leaves = listOf(AdobeKeyLeaf.EVar11Leaf,
                                               AdobeKeyLeaf.EVar41Leaf,
                                               AdobeKeyLeaf.Prop1Leaf)))),

    /**
     * Link clicks select the interaction side of AppInformationBranch, which is
     * AppInteractionBranch with its child AppActionBranch. They also add the Event1To100Branch to
     * Event51Branch chain under AnalyticsBranch. ValueLeaf is listed in both the app and
     * experience trees, reachable through AppActionBranch and Event51Branch respectively. The
     * experience leaves include eVar68, which generateAdobeEventData fills from the event's
     * action, and eVar69 but not eVar40.
     */
    InternalLinkClickSimple("mobile.internalLinkClick",
        listOf(
            AdobeEventTree(tree = AdobeKeyTree.EventTypeTree,
                           branches = listOf(),
                           leaves = listOf()),
            AdobeEventTree(tree = AdobeKeyTree.AppTree,
                           branches = listOf(AdobeKeyBranch.DCUIdentitiesBranch,
                                             AdobeKeyBranch.AppInformationBranch,
                                             AdobeKeyBranch.AppInteractionBranch,
                                             AdobeKeyBranch.AppActionBranch),
                           leaves = listOf(AdobeKeyLeaf.ECIDLeaf,
                                           AdobeKeyLeaf.HashedIndividualIDLeaf,
                                           AdobeKeyLeaf.NameLeaf,
                                           AdobeKeyLeaf.ValueLeaf)),
            AdobeEventTree(tree = AdobeKeyTree.ExperienceTree,
                           branches = listOf(AdobeKeyBranch.AnalyticsBranch,
                                             AdobeKeyBranch.CustomDimensionsBranch,
                                             AdobeKeyBranch.EventVariablesBranch,
                                             AdobeKeyBranch.PropertiesBranch,
                                             AdobeKeyBranch.Event1To100Branch,
                                             AdobeKeyBranch.Event51Branch),
                           leaves = listOf(AdobeKeyLeaf.EVar11Leaf,
                                           AdobeKeyLeaf.EVar41Leaf,
                                           AdobeKeyLeaf.EVar68Leaf,
                                           AdobeKeyLeaf.EVar69Leaf,
                                           AdobeKeyLeaf.Prop1Leaf,
                                           AdobeKeyLeaf.ValueLeaf)))),

    /**
     * Identical to InternalLinkClickSimple except that HashedIndividualIDLeaf is absent from the
     * app tree leaves. The forgot password and forgot username entries use it.
     */
    InternalLinkClickNoHashedIndividualID("mobile.internalLinkClick",
        listOf(
            AdobeEventTree(tree = AdobeKeyTree.EventTypeTree,
                           branches = listOf(),
                           leaves = listOf()),
            AdobeEventTree(tree = AdobeKeyTree.AppTree,
                           branches = listOf(AdobeKeyBranch.DCUIdentitiesBranch,
                                             AdobeKeyBranch.AppInformationBranch,
                                             AdobeKeyBranch.AppInteractionBranch,
                                             AdobeKeyBranch.AppActionBranch),
                           leaves = listOf(AdobeKeyLeaf.ECIDLeaf,
                                           AdobeKeyLeaf.NameLeaf,
                                           AdobeKeyLeaf.ValueLeaf)),
            AdobeEventTree(tree = AdobeKeyTree.ExperienceTree,
                           branches = listOf(AdobeKeyBranch.AnalyticsBranch,
                                             AdobeKeyBranch.CustomDimensionsBranch,
                                             AdobeKeyBranch.EventVariablesBranch,
                                             AdobeKeyBranch.PropertiesBranch,
                                             AdobeKeyBranch.Event1To100Branch,
                                             AdobeKeyBranch.Event51Branch),
                           leaves = listOf(AdobeKeyLeaf.EVar11Leaf,
                                           AdobeKeyLeaf.EVar41Leaf,
                                           AdobeKeyLeaf.EVar68Leaf,
                                           AdobeKeyLeaf.EVar69Leaf,
                                           AdobeKeyLeaf.Prop1Leaf,
                                           AdobeKeyLeaf.ValueLeaf)))),

    /**
     * Compared with InternalLinkClickSimple, which already lists HashedIndividualIDLeaf, the only
     * added leaf is EVar40Leaf in the experience tree, and EventVariablesBranch holds it. Both
     * login entries use this type.
     */
    InternalLinkClickWithHashedIndividualID("mobile.internalLinkClick",
        listOf(
            AdobeEventTree(tree = AdobeKeyTree.EventTypeTree,
                           branches = listOf(),
                           leaves = listOf()),
            AdobeEventTree(tree = AdobeKeyTree.AppTree,
                           branches = listOf(AdobeKeyBranch.DCUIdentitiesBranch,
                                             AdobeKeyBranch.AppInformationBranch,
                                             AdobeKeyBranch.AppInteractionBranch,
                                             AdobeKeyBranch.AppActionBranch),
                           leaves = listOf(AdobeKeyLeaf.ECIDLeaf,
                                           AdobeKeyLeaf.HashedIndividualIDLeaf,
                                           AdobeKeyLeaf.NameLeaf,
                                           AdobeKeyLeaf.ValueLeaf)),
            AdobeEventTree(tree = AdobeKeyTree.ExperienceTree,
                           branches = listOf(AdobeKeyBranch.AnalyticsBranch,
                                             AdobeKeyBranch.CustomDimensionsBranch,
                                             AdobeKeyBranch.EventVariablesBranch,
                                             AdobeKeyBranch.PropertiesBranch,
                                             AdobeKeyBranch.Event1To100Branch,
                                             AdobeKeyBranch.Event51Branch),
                           leaves = listOf(AdobeKeyLeaf.EVar11Leaf,
                                           AdobeKeyLeaf.EVar40Leaf,
                                           AdobeKeyLeaf.EVar41Leaf,
                                           AdobeKeyLeaf.EVar68Leaf,
                                           AdobeKeyLeaf.EVar69Leaf,
                                           AdobeKeyLeaf.Prop1Leaf,
                                           AdobeKeyLeaf.ValueLeaf)))),

    /**
     * This type has no experience tree. Its app tree selects only DCUIdentitiesBranch with both
     * identity leaves, so no screen, name, eVar, prop or value field is part of it.
     */
    PersonalizationQueryRequest("personalization.request",
        listOf(
            AdobeEventTree(tree = AdobeKeyTree.EventTypeTree,
                       branches = listOf(),
                       leaves = listOf()),
            AdobeEventTree(tree = AdobeKeyTree.AppTree,
                       branches = listOf(AdobeKeyBranch.DCUIdentitiesBranch),
                       leaves = listOf(AdobeKeyLeaf.ECIDLeaf,
                                       AdobeKeyLeaf.HashedIndividualIDLeaf))))
}
