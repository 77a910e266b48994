/*
 * Two delivery choices for a P2P recipient: Text and Email.
 */
package com.eltavo.app.modules.transfer.fragments

enum class P2PDeliveryMethod {
    Text, Email
}
