/*
 * Live group state: admin and user counts, class status, live flag and an untyped startChat.
 */
package com.dornerio.tbapp.models.ixbeVex.firebase

import androidx.annotation.Keep

@Keep
class GroupInfo {
    var adminCount: Int = 0
    var classStatus: String = ""
    var isLive: Boolean = false
    var startChat: Any? = null
    var status: Int? = null
    var userCount: Int = 0
}
