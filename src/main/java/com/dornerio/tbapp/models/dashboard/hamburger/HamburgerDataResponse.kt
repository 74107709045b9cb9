/*
 * Holds a success flag and the list of QuickLink title and link pairs, which is empty by default.
 */
package com.dornerio.tbapp.models.dashboard.hamburger

import androidx.annotation.Keep

@Keep
class HamburgerDataResponse(
    var success: Boolean = false,
    var data: List<QuickLink> = emptyList()
)
