package com.dornerio.tbapp.models.savedItems

import androidx.annotation.Keep

/** A saved item the student asked to remove: its id, the subjects it is saved under and its kind. */
@Keep
data class DeleteItemData(
    var id: String = "",
    var subjectIdsList: ArrayList<String> = ArrayList(),
    var type: String = ""
)
