package com.dornerio.tbapp.models.liveClassPolling.summary

import androidx.annotation.Keep

@Keep
class StudentsDetail(
    var mo: Any? = null
)
