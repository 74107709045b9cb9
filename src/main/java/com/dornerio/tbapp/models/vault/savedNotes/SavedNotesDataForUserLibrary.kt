package com.dornerio.tbapp.models.vault.savedNotes

import androidx.annotation.Keep

/** The notes search's page of the student's notes. */
@Keep
class SavedNotesDataForUserLibrary {
    var studentNotes: List<StudentNoteForUserLibrary>? = null
}
