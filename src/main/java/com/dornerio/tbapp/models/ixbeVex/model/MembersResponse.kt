package com.dornerio.tbapp.models.ixbeVex.model

import androidx.annotation.Keep

@Keep
class MembersResponse {
    var data: Any? = null
}
