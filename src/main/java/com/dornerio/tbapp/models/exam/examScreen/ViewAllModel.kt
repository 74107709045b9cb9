package com.dornerio.tbapp.models.exam.examScreen

import androidx.annotation.Keep

@Keep
class ViewAllModel(
    var testPosition: Int = 0
)
