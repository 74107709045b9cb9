/*
 * Reads a notes post reply: a success flag and an optional message.
 */
package com.dornerio.tbapp.models.courseVideo.notes.models.PostUserModulesResponse

import androidx.annotation.Keep

@Keep
class PostUserModuleNotesResponse {
    var success: Boolean = false
    var message: String? = null
}
