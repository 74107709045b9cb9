/*
 * Holds one heading string, read from the snake_case key center_heading.
 */
package com.dornerio.tbapp.models.passes

import androidx.annotation.Keep

@Keep
data class PassTitleCenterHeading(
    var center_heading: String = ""
)
