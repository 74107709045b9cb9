/*
 * Untyped premium classes for the select pitch, empty by default.
 */
package com.dornerio.tbapp.models.tests.analysis2

import androidx.annotation.Keep

@Keep
data class SelectPitchCourse(
    var premiumClasses: List<Any> = emptyList()
)
