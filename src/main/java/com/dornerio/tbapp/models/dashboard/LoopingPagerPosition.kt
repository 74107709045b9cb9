/*
 * An immutable record of one banner's data, with its banner position and a position counter.
 */
package com.dornerio.tbapp.models.dashboard

import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.AppBannerData

@Keep
class LoopingPagerPosition(
    val appBannerData: AppBannerData,
    val bannerPosition: Int,
    val positionCounter: Int
)
