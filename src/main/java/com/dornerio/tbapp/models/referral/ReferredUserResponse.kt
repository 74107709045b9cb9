package com.dornerio.tbapp.models.referral

import androidx.annotation.Keep

@Keep
data class ReferredUserResponse(
    var data: String = ""
)
