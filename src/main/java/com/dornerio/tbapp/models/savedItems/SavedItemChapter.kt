package com.dornerio.tbapp.models.savedItems

import androidx.annotation.Keep

/** A chapter of a subject that holds saved items: its id, title and how many are saved in it. */
@Keep
data class SavedItemChapter(
    var id: String = "",
    var title: String = "",
    var count: String = "",
    var isSelected: Boolean = false
)
