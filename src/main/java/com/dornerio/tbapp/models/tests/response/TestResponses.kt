package com.dornerio.tbapp.models.tests.response

import androidx.annotation.Keep

@Keep
data class TestResponses(
    var data: Boolean = false
)
