package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class Subject {
    var meta: Any? = null
    var properties: Any? = null
    var summary: Any? = null
}
