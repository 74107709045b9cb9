/*
 * A Parcelable curriculum file: download file name, URL, display name and title, plus an
 * isInitialized flag, all defaulted.
 */
package com.dornerio.tbapp.models.velviRa

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class Curriculum(
    var downloadFileName: String = "",
    var url: String = "",
    var isInitialized: Boolean = false,
    var name: String = "",
    var title: String = ""
) : Parcelable
