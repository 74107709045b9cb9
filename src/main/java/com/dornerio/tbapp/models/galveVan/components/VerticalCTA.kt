/*
 * A call-to-action title with an int type code, zero by default.
 */
package com.dornerio.tbapp.models.galveVan.components

import androidx.annotation.Keep

@Keep
class VerticalCTA(
    var ctaTitle: String = "",
    var ctaType: Int = 0
)
