package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class Subject {
    var meta: Any? = null
    var properties: Properties = Properties()
    var summary: Any? = null

    @Keep
    class Properties {
        var title: String = ""
    }
}
