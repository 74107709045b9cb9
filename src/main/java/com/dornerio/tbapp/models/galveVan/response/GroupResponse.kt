/*
 * Holds a nullable list of Group entries.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class GroupResponse {
    var groups: List<Group>? = null
}
