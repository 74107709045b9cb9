/*
 * Fetches super-group banners by calling getSuperGroupBanners with the fixed tbSelectBanner
 * argument.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.supergroup.bannerDetails.SuperGroupBannerResponse

internal suspend fun TbSelectRepo.fetchSuperGroupBanners(): SuperGroupBannerResponse? {
    return getSuperGroupBanners("tbSelectBanner")
}
