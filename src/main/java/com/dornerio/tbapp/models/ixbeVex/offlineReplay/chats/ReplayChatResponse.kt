package com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats

import androidx.annotation.Keep

/** The chat of a recorded class: its messages, each stamped with its video time. */
@Keep
class ReplayChatResponse {
    var messages: List<ReplayMessage>? = null
}
