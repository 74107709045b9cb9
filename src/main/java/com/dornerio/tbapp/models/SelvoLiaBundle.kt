/*
 * Parcelable course arguments: required id and title, with tab 0, skill course false and module id
 * null by default; @JvmOverloads lets Java omit the trailing ones.
 */
package com.dornerio.tbapp.models

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class SelvoLiaBundle @JvmOverloads constructor(
    var courseId: String,
    var title: String,
    var courseTab: Int = 0,
    var isSkillCourse: Boolean = false,
    var moduleId: String? = null
) : Parcelable
