/*
 * Holds a date string and an isDate flag, which is false by default.
 */
package com.dornerio.tbapp.models.savedItems

import androidx.annotation.Keep
import java.util.Date

@Keep
data class SavedItemDateTitle(
    var isDate: Boolean = false,
    var date: String = ""
)
