package com.dornerio.tbapp.models.masterclassmodule.mcCategory

import androidx.annotation.Keep

@Keep
class MCSuperGroupModel {
    var details: Details = Details()
    var success: Boolean = false

    @Keep
    class Details {
        var superGroups: Any? = null
    }
}
