package com.dornerio.tbapp.models.selvoLia.schedule

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class SelvoLiaSectionBundle(
    var isPremiumCourse: Boolean = false
) : Parcelable
