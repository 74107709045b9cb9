/*
 * A super group's banners together with a currentTime text.
 */
package com.dornerio.tbapp.models.supergroup.bannerDetails

import androidx.annotation.Keep

@Keep
data class TargetSuperGroup(
    var banners: List<SuperGroupBanner> = emptyList(),
    var currentTime: String = ""
)
