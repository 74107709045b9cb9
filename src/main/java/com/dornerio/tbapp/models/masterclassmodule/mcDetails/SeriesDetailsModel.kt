package com.dornerio.tbapp.models.masterclassmodule.mcDetails

import androidx.annotation.Keep

@Keep
class SeriesDetailsModel {
    var details: Any? = null
    var success: Boolean = false
}
