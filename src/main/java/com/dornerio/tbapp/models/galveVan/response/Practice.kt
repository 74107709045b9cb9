package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class Practice {
    var completedQuestionsCount: Int = 0
    var meta: Any? = null
    var quesCount: Int = 0
    var summary: Any? = null
}
