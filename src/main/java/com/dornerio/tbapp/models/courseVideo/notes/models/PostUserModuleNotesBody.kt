/*
 * Request body pairing an entityId with a notes list, which is empty by default.
 */
package com.dornerio.tbapp.models.courseVideo.notes.models

import androidx.annotation.Keep
import com.dornerio.tbapp.models.courseVideo.notes.models.entities.Note

@Keep
class PostUserModuleNotesBody {
    var entityId: String = ""
    var notes: List<Note> = emptyList()
}
