package com.dornerio.tbapp.models.ixbeVex.firebase

import androidx.annotation.Keep

@Keep
class Chat(
    var blocked: Any? = null,
    var emojiUrl: String = "",
    var emoID: String = "",
    var text: String = "",
    var userId: String = "",
    var _id: String = "",
    var reported: Any? = null,
    var classStatus: String = "",
    var dbtImg: Any? = null,
    var isBlocked: Boolean = false,
    var isDeleted: Boolean = false,
    var isHidden: Boolean = false,
    var isLive: Boolean = false,
    var isReported: Boolean = false,
    var role: Any? = null,
    var selfUser: Any? = null,
    var showAsHidden: Boolean = false
)
