package com.dornerio.tbapp.models.liveClassPolling.errors

import androidx.annotation.Keep

/** A live-poll listener the database cancelled; qid when it was watching one question. */
@Keep
class FirebaseListenerError(val errorMsg: String?, val qid: String? = null)
