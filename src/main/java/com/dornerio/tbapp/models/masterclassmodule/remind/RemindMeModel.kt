package com.dornerio.tbapp.models.masterclassmodule.remind

import androidx.annotation.Keep

@Keep
class RemindMeModel {
    var details: Any? = null
    var success: Boolean = false
}
