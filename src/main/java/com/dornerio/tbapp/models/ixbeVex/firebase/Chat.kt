/*
 * As a data class, equals, hashCode and copy cover all twenty constructor fields, so two messages
 * that differ only in one flag, such as isHidden, compare unequal. Every field has a default, so
 * Kotlin also emits a no-argument constructor.
 */
package com.dornerio.tbapp.models.ixbeVex.firebase

import androidx.annotation.Keep

/** A live-class chat message as the realtime database holds it. */
@Keep
data class Chat(
    var blocked: Boolean = false,
    var emojiUrl: String? = null,
    var emoID: String? = null,
    var text: String = "",
    var userId: String = "",
    var _id: String = "",
    var reported: Boolean = false,
    var messageId: String? = null,
    var role: String? = null,
    var msgType: String? = null,
    var dbtImg: String? = null,
    var selfUser: Boolean = false,
    var classStatus: String? = null,
    var isLive: Boolean? = null,
    var isDeleted: Boolean = false,
    var isHidden: Boolean = false,
    var showAsHidden: Boolean = false,
    var id: String = "",
    var operation: String? = null,
    var isCurrentUser: Boolean = false
) {
    fun isBlocked(): Boolean = blocked

    fun isReported(): Boolean = reported
}
