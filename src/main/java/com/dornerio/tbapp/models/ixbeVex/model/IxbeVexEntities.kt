package com.dornerio.tbapp.models.ixbeVex.model

import androidx.annotation.Keep

@Keep
class IxbeVexEntities {
    var availableFrom: String = ""
    var curTime: String = ""
    var data: Any? = null
    var id: String = ""
    var name: String = ""
    var type: String = ""
}
