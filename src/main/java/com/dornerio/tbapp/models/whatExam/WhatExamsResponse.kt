package com.dornerio.tbapp.models.whatExam

import androidx.annotation.Keep

@Keep
data class WhatExamsResponse(
    var suggestedList: String = ""
)
