/*
 * Body wrapping a list of OptionalSections entries, empty by default.
 */
package com.dornerio.tbapp.models.tests.instructions

import androidx.annotation.Keep

@Keep
data class SyviVikResponseBody(
    var optionalSections: ArrayList<OptionalSections> = ArrayList()
)
