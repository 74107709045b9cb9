/*
 * Reads a lesson reply: success flag, optional name and an untyped module list.
 */
package com.dornerio.tbapp.models.course.lesson

import androidx.annotation.Keep

@Keep
class LessonResponse {
    var success: Boolean = false
    var name: String? = null
    var moduleList: ArrayList<*>? = null
}
