package com.dornerio.tbapp.models.course

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Parcelable feature entry with a type, a name, a description, an Int icon and an optional count.
 */
@Keep
@Parcelize
data class Feature(
    var type: String = "",
    var name: String? = null,
    var description: String? = null,
    var iconPath: Int = 0,
    val count: Int? = null
) : Parcelable
