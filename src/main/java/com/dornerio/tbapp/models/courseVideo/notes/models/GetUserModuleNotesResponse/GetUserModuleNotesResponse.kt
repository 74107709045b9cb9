/*
 * Reads a notes reply whose data is the same Notes type kept in the local table, or null when
 * absent.
 */
package com.dornerio.tbapp.models.courseVideo.notes.models.GetUserModuleNotesResponse

import androidx.annotation.Keep
import com.dornerio.tbapp.models.courseVideo.notes.models.entities.Notes

@Keep
class GetUserModuleNotesResponse {
    var success: Boolean = false
    var curTime: String? = null
    var data: Notes? = null
}
