package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class Chapter {
    var meta: Any? = null
    var summary: Any? = null
}
