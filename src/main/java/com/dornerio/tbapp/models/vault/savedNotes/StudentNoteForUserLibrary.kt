package com.dornerio.tbapp.models.vault.savedNotes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A note the student wrote on a class entity: the fields the user-library search asks for. */
@Keep
class StudentNoteForUserLibrary(
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    var parentId: String = "",
    var parentType: String = "",
    var entityId: String = "",
    var entityName: String = "",
    var className: String = "",
    var lessonId: String = ""
)
