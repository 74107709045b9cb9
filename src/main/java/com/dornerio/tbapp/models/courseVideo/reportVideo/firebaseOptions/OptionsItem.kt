/*
 * A report option string together with whether it is checked.
 */
package com.dornerio.tbapp.models.courseVideo.reportVideo.firebaseOptions

import androidx.annotation.Keep

@Keep
data class OptionsItem(
    var checked: Boolean = false,
    var option: String? = null
)
