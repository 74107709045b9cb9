/*
 * Reads a module completion reply: a success flag with an optional message and curTime.
 */
package com.dornerio.tbapp.models.course.postModuleCompletion

import androidx.annotation.Keep

@Keep
class PostModuleCompletionResponse {
    var success: Boolean = false
    var message: String? = null
    var curTime: String? = null
}
