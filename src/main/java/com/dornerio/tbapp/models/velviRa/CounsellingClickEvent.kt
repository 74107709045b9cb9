/*
 * Carries a single message string, empty by default, and nothing more.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class CounsellingClickEvent(
    var msg: String = ""
)
