package com.dornerio.tbapp.models.norraRio

import androidx.annotation.Keep

@Keep
data class SavedQuestionChapters(
    var isSelected: Boolean = false,
    var subjectList: ArrayList<Any> = ArrayList()
)
