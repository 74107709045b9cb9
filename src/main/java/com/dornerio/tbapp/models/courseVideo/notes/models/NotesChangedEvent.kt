/*
 * Carries one note together with isNoteDelete, which tells a deletion apart from other changes.
 */
package com.dornerio.tbapp.models.courseVideo.notes.models

import androidx.annotation.Keep
import com.dornerio.tbapp.models.courseVideo.notes.models.entities.Note

@Keep
class NotesChangedEvent(val note: Note, val isNoteDelete: Boolean)
