package com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats

import androidx.annotation.Keep

@Keep
class ReplayMessage {
    var dbtImg: Any? = null
    var emojiId: String = ""
    var emojiUrl: String = ""
    var id: String = ""
    var isBlocked: Boolean = false
    var isReported: Boolean = false
    var memberInfo: MemberInfo = MemberInfo()
    var selfUser: Any? = null
    var text: String = ""
    var userId: String = ""
    var userName: String = ""

    @Keep
    class MemberInfo {
        var name: String = ""
    }
}
