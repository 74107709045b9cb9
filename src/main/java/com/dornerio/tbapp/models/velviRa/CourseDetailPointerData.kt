/*
 * Wraps an ordered list of pointer items, each an image and title.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class CourseDetailPointerData(
    var data: List<CourseDetailPointerItem> = emptyList()
)
