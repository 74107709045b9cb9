/*
 * A chat member whose id is read from "id" or "_id", with an image and a name.
 */
package com.dornerio.tbapp.models.ixbeVex.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Member {
    @SerializedName(value = "id", alternate = ["_id"])
    var id: String = ""
    var image: String = ""
    var name: String = ""
}
