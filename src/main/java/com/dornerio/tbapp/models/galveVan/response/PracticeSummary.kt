package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class PracticeSummary {
    var data: Any? = null
    var totalAttempts: Any? = null
}
