package com.dornerio.tbapp.models.exam.examScreen

import androidx.annotation.Keep

/** The order of the study tab's sections, by section name. */
@Keep
class LearnTabOrder {
    var tabOrder: List<String>? = null
}
