/*
 * Holds a list of untyped, nullable items, empty by default.
 */
package com.dornerio.tbapp.models.course.overview

import androidx.annotation.Keep

@Keep
class CourseOverview {
    var items: ArrayList<Any?> = ArrayList()
}
