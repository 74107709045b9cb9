/*
 * Wraps an untyped instructor list, which is empty by default.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
class InstructorList(var instructorList: List<Any> = emptyList())
