package com.dornerio.tbapp.models.liveClassPolling.errors

import androidx.annotation.Keep

@Keep
class FirebaseListenerError(val msg: String?)
