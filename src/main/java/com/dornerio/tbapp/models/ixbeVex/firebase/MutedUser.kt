package com.dornerio.tbapp.models.ixbeVex.firebase

import androidx.annotation.Keep

@Keep
class MutedUser(val id: String?) {
    /** added/changed/moved/removed: the database event that reported this user. */
    var operation: String? = null
}
