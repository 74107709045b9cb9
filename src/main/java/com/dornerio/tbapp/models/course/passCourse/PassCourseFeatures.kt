/*
 * Holds a list of string pairs, empty by default.
 */
package com.dornerio.tbapp.models.course.passCourse

import androidx.annotation.Keep

@Keep
class PassCourseFeatures {
    var list: ArrayList<Pair<String, String>> = ArrayList()
}
