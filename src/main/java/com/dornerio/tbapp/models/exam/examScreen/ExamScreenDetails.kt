/*
 * Carries either the exam's Data or an untyped throwable, with a success flag.
 */
package com.dornerio.tbapp.models.exam.examScreen

import androidx.annotation.Keep

@Keep
class ExamScreenDetails {
    var data: Data? = null
    var throwable: Any? = null
    var success: Boolean = false
}
