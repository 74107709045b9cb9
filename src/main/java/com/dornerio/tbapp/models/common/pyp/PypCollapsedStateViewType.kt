package com.dornerio.tbapp.models.common.pyp

import androidx.annotation.Keep

@Keep
class PypCollapsedStateViewType {
    var expanded: Boolean = false
    var yearFilters: Any? = null
    var yearWiseTest: Any? = null
}
