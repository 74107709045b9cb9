/*
 * Immutable title, short description and pointer list, all nullable.
 */
package com.dornerio.tbapp.models.course.aboutTheCourse

import androidx.annotation.Keep
import com.dornerio.tbapp.models.velviRa.CourseDetailPointerItem

@Keep
class CourseDetails(val title: String?, val shortDesc: String?, val pointers: List<CourseDetailPointerItem>?)
