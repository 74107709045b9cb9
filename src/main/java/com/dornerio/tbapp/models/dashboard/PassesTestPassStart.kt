package com.dornerio.tbapp.models.dashboard

import androidx.annotation.Keep

@Keep
class PassesTestPassStart(
    var testPassStartsFrom: String = "",
    var testPass: Any? = null
)
