package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A super group (exam family) the student follows, with the targets followed in it. */
@Keep
class TargetSuperGroupInfo {
    @SerializedName("_id") var id: String = ""
    var title: String? = null
    var targetIds: List<String>? = null
}
