package com.dornerio.tbapp.models.norraRio

import androidx.annotation.Keep

/** A chapter chip above a subject's saved questions: how many are saved in it, and whether it filters. */
@Keep
data class SavedQuestionChapters(
    var id: String = "",
    var title: String = "",
    var count: String = "",
    var isSelected: Boolean = false,
    var subjectList: ArrayList<Any> = ArrayList()
)
