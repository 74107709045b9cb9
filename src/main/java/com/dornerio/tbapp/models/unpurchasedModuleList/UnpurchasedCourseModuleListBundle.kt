/*
 * A Parcelable, built by @Parcelize, carrying one module's course and module ids, name, type,
 * availability, demo and purchase flags, click tag, optional second course id and reminder flag.
 */
package com.dornerio.tbapp.models.unpurchasedModuleList

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class UnpurchasedCourseModuleListBundle(
    var courseId: String = "",
    var moduleId: String = "",
    var isModuleAvailable: Boolean = false,
    var moduleName: String = "",
    var moduleType: String = "",
    var isDemo: Boolean = false,
    var clickTag: String = "",
    var purchaseType: String = "",
    var secondCourseId: String? = null,
    var isSetReminderClicked: Boolean = false
) : Parcelable
