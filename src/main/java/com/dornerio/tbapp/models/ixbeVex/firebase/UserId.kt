/*
 * Wraps a user id; id simply returns userId, and both may be null.
 */
package com.dornerio.tbapp.models.ixbeVex.firebase

import androidx.annotation.Keep

@Keep
class UserId(val userId: String?) {
    val id: String? get() = userId
}
