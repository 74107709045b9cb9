package com.dornerio.tbapp.models.ixbeVex.model

import androidx.annotation.Keep

@Keep
class Member {
    var image: String = ""
    var name: String = ""
}
