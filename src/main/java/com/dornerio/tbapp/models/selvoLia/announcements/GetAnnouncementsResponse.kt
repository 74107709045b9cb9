/*
 * Wraps a nullable list of announcements, each a message with its creation time string.
 */
package com.dornerio.tbapp.models.selvoLia.announcements

import androidx.annotation.Keep

@Keep
data class GetAnnouncementsResponse(
    var data: Data = Data()
) {
    /**
     * The list is null, not empty, when unset.
     */
    data class Data(
        var announcements: List<Announcement>? = null
    )

    data class Announcement(
        var msg: String = "",
        var createdOn: String = ""
    )
}
