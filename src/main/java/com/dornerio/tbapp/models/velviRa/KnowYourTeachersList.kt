/*
 * Holds an untyped instructorList, empty by default, shaped like InstructorList.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
class KnowYourTeachersList(var instructorList: List<Any> = emptyList())
