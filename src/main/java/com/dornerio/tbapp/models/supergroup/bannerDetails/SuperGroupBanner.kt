package com.dornerio.tbapp.models.supergroup.bannerDetails

import androidx.annotation.Keep

/** One banner of a target super group's page: its picture and the link a tap opens. */
@Keep
data class SuperGroupBanner(
    var image: String = "",
    var deepLink: String = "",
    var title: String = ""
)
