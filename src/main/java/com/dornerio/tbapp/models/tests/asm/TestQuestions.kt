package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep

@Keep
data class TestQuestions(
    var data: Data = Data()
)
