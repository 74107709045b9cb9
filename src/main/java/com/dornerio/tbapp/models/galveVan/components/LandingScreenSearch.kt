/*
 * Search bar settings: hint text, an enable flag that is off by default, and an id.
 */
package com.dornerio.tbapp.models.galveVan.components

import androidx.annotation.Keep

@Keep
class LandingScreenSearch(
    var hintTxt: String = "",
    var searchEnable: Boolean = false,
    var id: String = ""
)
