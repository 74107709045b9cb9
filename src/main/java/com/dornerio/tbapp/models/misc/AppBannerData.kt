/*
 * Holds a list of app banners, empty by default.
 */
package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class AppBannerData {
    var data: List<AppBanner> = emptyList()
}
