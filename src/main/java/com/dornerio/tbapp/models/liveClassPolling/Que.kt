package com.dornerio.tbapp.models.liveClassPolling

import androidx.annotation.Keep

@Keep
class Que {
    var duration: Int = 0
    var en: En = En()
    var id: String = ""
    var show: Any? = null
    var type: String = ""
    var wt: Any? = null

    @Keep
    class En {
        var options: Any? = null
    }
}
