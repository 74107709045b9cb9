package com.dornerio.tbapp.models.tests.syncResponse

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TestQuestionResponse(
    @SerializedName(value = "id", alternate = ["_id"]) var id: Int = 0
)
