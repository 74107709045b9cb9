package com.dornerio.tbapp.models.common.pyp

import androidx.annotation.Keep

@Keep
class Target {
    var isFirstItem: Boolean = false
    var isLastItem: Boolean = false
    var properties: Properties = Properties()
    var stats: Stats = Stats()

    @Keep
    class Properties {
        var logo: String = ""
        var title: String = ""
    }

    @Keep
    class Stats {
        var pypCount: Int = 0
    }
}
