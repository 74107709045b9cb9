package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

@Keep
data class TitleItem(
    var titleString: String = "",
    var titleInt: Int = 0
)
