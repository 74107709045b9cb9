/*
 * Holds an optional list of course cards and a non-null passesTestPassStart holder whose
 * testPassStartsFrom string starts empty.
 */
package com.dornerio.tbapp.models.courses

import androidx.annotation.Keep

@Keep
class AllPopularClasses {
    var course: List<com.dornerio.tbapp.models.coursesCategory.Course>? = null
    var passesTestPassStart: PassesTestPassStart = PassesTestPassStart()

    @Keep
    class PassesTestPassStart {
        var testPassStartsFrom: String = ""
    }
}
