package com.dornerio.tbapp.models.savedItems

import androidx.annotation.Keep

@Keep
data class SavedItemChapter(
    var subjectList: ArrayList<Any> = ArrayList()
)
