package com.dornerio.tbapp.models.dashboard

import androidx.annotation.Keep

@Keep
class PassHeading(
    var passesTestPassStart: PassesTestPassStart = PassesTestPassStart()
) {

    @Keep
    class PassesTestPassStart {
        var testPass: Any? = null
        var testPassStartsFrom: String = ""
    }
}
