package com.dornerio.tbapp.models.liveClassPolling.errors

import androidx.annotation.Keep

/** A poll question request that failed: the message, the question and its type. */
@Keep
class APIError(val errorMsg: String, val qid: String, val type: String)
