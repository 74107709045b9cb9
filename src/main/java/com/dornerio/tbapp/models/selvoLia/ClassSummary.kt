package com.dornerio.tbapp.models.selvoLia

import androidx.annotation.Keep

@Keep
data class ClassSummary(
    var sections: List<Any> = emptyList()
)
