/*
 * Defines the nested key hierarchy that analytics fields are placed under. Each branch has a key
 * string, its child branches and the leaf fields directly under it. Two chains are built:
 * appInformation leads to appStateDetails then screenView, and to appInteraction then appAction.
 * Analytics leads to customDimensions then eVars and props, and to event1to100 then event51.
 * dcuIdentities has no children, and ValueLeaf sits under screenView, appAction and event51.
 */
package com.eltavo.app.analytics

//TODO: if there are any branches that have no data fields and only branches, should
//  we leave them or collapse them?
enum class AdobeKeyBranch(val key: String,
                          val branches: List<AdobeKeyBranch>,
                          val leaves: List<AdobeKeyLeaf>) {

    /**
     * Every child branch is declared before any branch that lists it. While the enum class
     * initializes, a reference to a constant not yet created yields null, so moving a parent above
     * its child would put null into the parent's branches list.
     */
    DCUIdentitiesBranch("dcuIdentities",
                        listOf(),
                        listOf(AdobeKeyLeaf.ECIDLeaf, AdobeKeyLeaf.HashedIndividualIDLeaf)),

    ScreenViewBranch("screenView",
                     listOf(),
                     listOf(AdobeKeyLeaf.ValueLeaf)),
    AppStateDetailsBranch("appStateDetails",
                          listOf(AdobeKeyBranch.ScreenViewBranch),
                          listOf(AdobeKeyLeaf.ScreenNameLeaf)),

    AppActionBranch("appAction",
                    listOf(),
                    listOf(AdobeKeyLeaf.ValueLeaf)),
    AppInteractionBranch("appInteraction",
                         listOf(AdobeKeyBranch.AppActionBranch),
                         listOf(AdobeKeyLeaf.NameLeaf)),
    AppInformationBranch("appInformation",
                         listOf(AdobeKeyBranch.AppStateDetailsBranch,
                                AdobeKeyBranch.AppInteractionBranch),
                         listOf()),


    EventVariablesBranch("eVars",
                         listOf(),
                         listOf(AdobeKeyLeaf.EVar11Leaf,
                                AdobeKeyLeaf.EVar40Leaf,
                                AdobeKeyLeaf.EVar41Leaf,
                                AdobeKeyLeaf.EVar68Leaf,
                                AdobeKeyLeaf.EVar69Leaf)),
    PropertiesBranch("props",
                     listOf(),
                     listOf(AdobeKeyLeaf.Prop1Leaf)),
    CustomDimensionsBranch("customDimensions",
                           listOf(AdobeKeyBranch.EventVariablesBranch,
                                  AdobeKeyBranch.PropertiesBranch),
                           listOf()),


    Event51Branch("event51",
                  listOf(),
                  listOf(AdobeKeyLeaf.ValueLeaf)),
    Event1To100Branch("event1to100",
                      listOf(AdobeKeyBranch.Event51Branch),
                      listOf()),

    AnalyticsBranch("analytics",
                    listOf(AdobeKeyBranch.CustomDimensionsBranch,
                           AdobeKeyBranch.Event1To100Branch),
                    listOf())
}
