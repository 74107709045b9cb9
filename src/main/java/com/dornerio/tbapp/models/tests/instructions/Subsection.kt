/*
 * A subsection with a title and two serial-number fields: sSSNo as a nullable Int and sssNo as a
 * String.
 */
package com.dornerio.tbapp.models.tests.instructions

import androidx.annotation.Keep

@Keep
data class Subsection(
    var title: String = "",
    var sSSNo: Int? = null,
    var sssNo: String = ""
)
