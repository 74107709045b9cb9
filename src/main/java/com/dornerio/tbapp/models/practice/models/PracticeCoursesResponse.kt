/*
 * Holds a nullable list of CourseInfo entries, null by default.
 */
package com.dornerio.tbapp.models.practice.models

import androidx.annotation.Keep

@Keep
class PracticeCoursesResponse(var data: List<CourseInfo>? = null)
