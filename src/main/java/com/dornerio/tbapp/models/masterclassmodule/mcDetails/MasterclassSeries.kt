package com.dornerio.tbapp.models.masterclassmodule.mcDetails

import androidx.annotation.Keep

@Keep
class MasterclassSeries {
    var _id: String = ""
    var marketingDetails: Any? = null
    var properties: Any? = null
}
