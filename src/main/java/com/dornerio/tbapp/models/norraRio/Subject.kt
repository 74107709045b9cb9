package com.dornerio.tbapp.models.norraRio

import androidx.annotation.Keep

/** A subject chip above the saved questions: how many are saved in it. */
@Keep
data class Subject(
    var count: Int = 0,
    var id: String = "",
    var title: String = ""
)
