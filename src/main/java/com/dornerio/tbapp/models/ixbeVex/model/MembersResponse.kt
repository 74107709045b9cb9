/*
 * A success flag and the member list; entries in the list may be null.
 */
package com.dornerio.tbapp.models.ixbeVex.model

import androidx.annotation.Keep

@Keep
class MembersResponse {
    var success: Boolean = false
    var data: List<Member?> = emptyList()
}
