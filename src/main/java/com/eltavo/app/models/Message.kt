/*
 * Models a server-sent message as a Moshi-mapped, parcelable data class, with companion helpers
 * that choose which message to show. getMessageForTarget scans a list for the first message aimed
 * at Android and the given target whose type suits the target and whose display fields are
 * complete. pruneMessages removes messages whose ids were dismissed. The two helpers share no
 * state.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.eltavo.app.enums.FeaturePlatform
import com.eltavo.app.enums.MessageTarget
import com.eltavo.app.enums.MessageType
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class Message(
    @Json(name = "display_fields") val displayFields: MessageFields?,
    @Json(name = "message_id") val messageId: String,
    @Json(name = "platforms") val platforms: List<String>,
    @Json(name = "target") val target: String,
    @Json(name = "type") val type: String
) : Parcelable {
    companion object {
        /**
         * A field counts as missing when displayFields is null, the field is null, or the field is
         * empty; whitespace-only text passes. AdvertisementBanner needs no fields, and its check
         * passes even with displayFields null.
         */
        private fun messageHasValidFields(message: Message, messageType: MessageType): Boolean {
            return when(messageType) {
                MessageType.AdvertisementBanner -> true
                MessageType.MessageBanner -> {
                    if (null == message.displayFields?.longMessage || true == message.displayFields?.longMessage?.isEmpty())
                        return false

                    if (null == message.displayFields?.iconName || true == message.displayFields?.iconName?.isEmpty())
                        return false

                    if (null == message.displayFields?.title || true == message.displayFields?.title?.isEmpty())
                        return false

                    if (null == message.displayFields?.severityLevel || true == message.displayFields?.severityLevel?.isEmpty())
                        return false

                    return true
                }
                MessageType.PencilBanner -> {
                    if (null == message.displayFields?.shortMessage || true == message.displayFields?.shortMessage?.isEmpty())
                        return false

                    if (null == message.displayFields?.iconName || true == message.displayFields?.iconName?.isEmpty())
                        return false

                    return true
                }
            }
        }

        /**
         * List order decides the result: the first message that passes every check is returned,
         * even if later ones also pass. An empty list, or no match, gives null. The type string is
         * parsed only after the platform and target checks pass.
         */
        fun getMessageForTarget(messages: List<Message>, target: MessageTarget): Message? {
            messages.forEach {
                if (it.platforms.contains(FeaturePlatform.Android.title) && it.target == target.target) {
                    val messageType = MessageType.getMessageType(it.type)
                    if (target.isValidTypeForTarget(messageType) && messageHasValidFields(it, messageType)) {
                        return it
                    }
                }
            }

            return null
        }

        /**
         * A null dismiss list returns the input list unfiltered. With ids ["a"], every message
         * whose id is "a" is removed, duplicates included.
         */
        fun pruneMessages(messages: List<Message>, dismissMessageIds: List<String>?): List<Message> {
            return dismissMessageIds?.let {
                messages.filter { message -> !it.contains(message.messageId) }
            } ?: messages
        }
    }
}
