/*
 * Pairs a category name with its count, empty and zero by default.
 */
package com.dornerio.tbapp.models.course.allCourses

import androidx.annotation.Keep

@Keep
class CategoryData {
    var categoryName: String = ""
    var count: Int = 0
}
