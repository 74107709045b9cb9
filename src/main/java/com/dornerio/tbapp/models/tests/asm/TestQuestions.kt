package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Questions of a test: GET tests/{id}/questions, fields chosen by the caller's projection. */
@Keep
data class TestQuestions(var data: Data? = null)
