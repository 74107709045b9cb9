package com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes

import androidx.annotation.Keep

@Keep
data class NotesItemViewType(
    var title: String = ""
)
