package com.dornerio.tbapp.models.savedItems

import androidx.annotation.Keep

@Keep
data class SubjectGridParent(
    var subjectList: ArrayList<Any> = ArrayList()
)
