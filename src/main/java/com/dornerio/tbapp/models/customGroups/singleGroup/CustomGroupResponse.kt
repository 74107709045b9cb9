package com.dornerio.tbapp.models.customGroups.singleGroup

import androidx.annotation.Keep

@Keep
class CustomGroupResponse {
    var customGroupData: Any? = null
}
