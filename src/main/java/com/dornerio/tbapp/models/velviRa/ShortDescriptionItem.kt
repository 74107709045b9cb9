/*
 * Holds one short description string, which is empty by default.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class ShortDescriptionItem(
    var shortDescription: String = ""
)
