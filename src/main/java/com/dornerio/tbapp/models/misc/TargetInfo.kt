package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class TargetInfo {
    var id: String? = null
    var title: List<Title>? = null

    /** A title in one language. */
    @Keep
    class Title {
        var value: String = ""
    }
}
