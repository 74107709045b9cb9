/*
 * A course's logo, text and id. Gson reads id from the "_id" key.
 */
package com.dornerio.tbapp.models.practice.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CourseInfo(
    var logo: String = "",
    var text: String = "",
    @SerializedName("_id") var id: String = ""
) {
    /**
     * Returns the same id under the name get_id.
     */
    fun get_id(): String = id
}
