/*
 * Pairs a root key tree with the branches and leaves selected under it.
 */
package com.eltavo.app.analytics

class AdobeEventTree(val tree: AdobeKeyTree,
                     val branches: List<AdobeKeyBranch>,
                     val leaves: List<AdobeKeyLeaf>) {
}
