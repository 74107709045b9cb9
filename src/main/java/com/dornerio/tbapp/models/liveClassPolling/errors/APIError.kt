package com.dornerio.tbapp.models.liveClassPolling.errors

import androidx.annotation.Keep

@Keep
class APIError(val msg: String, val questionId: String, val questionType: String)
