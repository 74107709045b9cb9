package com.dornerio.tbapp.models.selvoLia.announcements

import androidx.annotation.Keep

@Keep
data class GetAnnouncementsResponse(
    var data: Data = Data()
) {
    data class Data(
        var announcements: String = ""
    )
}
