/*
 * Parcelable pair of a feature list and a mobile number, both nullable.
 */
package com.dornerio.tbapp.models.course

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ClassFeature(
    var features: List<Feature>? = null,
    var mobileNo: String? = null
) : Parcelable
