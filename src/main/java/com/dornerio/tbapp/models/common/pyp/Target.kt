package com.dornerio.tbapp.models.common.pyp

import androidx.annotation.Keep

@Keep
class Target {
    var isFirstItem: Boolean = false
    var isLastItem: Boolean = false
    var properties: Any? = null
    var stats: Any? = null
}
