package com.dornerio.tbapp.models.savedItems

import androidx.annotation.Keep

/** The grid of subjects that hold saved items, shown as one row of the saved screens. */
@Keep
data class SubjectGridParent(
    var subjectList: ArrayList<SubjectGridItem> = ArrayList()
)
