/*
 * Maps message type strings to constants for choosing how a message is shown.
 */
package com.eltavo.app.enums

enum class MessageType (
    val type: String
) {
    PencilBanner(
        "pencil_banner"
    ),
    MessageBanner(
        "banner"
    ),
    AdvertisementBanner(
        "advertisement"
    );

    companion object {
        /**
         * A null or unmatched type yields MessageBanner.
         */
        fun getMessageType(type: String?)=
            values().find { value -> value.type == type } ?: MessageBanner
    }
}
