package com.dornerio.tbapp.models.ixbeVex.firebase

import androidx.annotation.Keep

@Keep
class BannedUser(val id: String?, val isBanned: Boolean = true) {
    /** added/changed/moved/removed: the database event that reported this user. */
    var operation: String? = null
    var globalBanned: Boolean = false
    /** The user's earlier messages are to be hidden as well. */
    var deleteAllMessages: Boolean = false
}
