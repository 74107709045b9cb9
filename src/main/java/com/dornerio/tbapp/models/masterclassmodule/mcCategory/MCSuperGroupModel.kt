package com.dornerio.tbapp.models.masterclassmodule.mcCategory

import androidx.annotation.Keep

@Keep
class MCSuperGroupModel {
    var details: Any? = null
    var success: Boolean = false
}
