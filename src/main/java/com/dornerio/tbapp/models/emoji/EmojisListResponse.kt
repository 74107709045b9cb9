/*
 * Wraps the chat emoji list under data.chatEmoji; both levels are nullable.
 */
package com.dornerio.tbapp.models.emoji

import androidx.annotation.Keep

@Keep
class EmojisListResponse(var data: Data? = null) {
    @Keep
    class Data(var chatEmoji: List<Emoji>? = null)
}
