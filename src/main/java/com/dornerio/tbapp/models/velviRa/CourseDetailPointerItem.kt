/*
 * One pointer entry: an image string and a title string.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class CourseDetailPointerItem(
    var image: String = "",
    var title: String = ""
)
