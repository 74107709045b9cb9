/*
 * One title and link pair; both are empty strings by default.
 */
package com.dornerio.tbapp.models.dashboard.hamburger

import androidx.annotation.Keep

@Keep
class QuickLink(
    var title: String = "",
    var link: String = ""
)
