/*
 * Gson model of one subject filter. Its id comes only from the JSON key _id, not from id.
 */
package com.dornerio.tbapp.models.selvoLia.subjectFilter

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * count stays null when the reply sends no counts.
 */
@Keep
data class SubjectFilter(
    @SerializedName("_id") var id: String = "",
    var name: String = "",
    var courseId: String = "",
    var position: Int = 0,
    var isSelected: Boolean = false,
    var marginTop: Int = 0,
    var count: Count? = null
)
