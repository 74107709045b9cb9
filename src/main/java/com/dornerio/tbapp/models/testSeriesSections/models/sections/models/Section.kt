package com.dornerio.tbapp.models.testSeriesSections.models.sections.models

import androidx.annotation.Keep

/** One section of a test: its question count and its maximum and minimum marks. */
@Keep
class Section {
    var qCount: Int? = null
    var maxM: Float? = null
    var minM: Float? = null
}
