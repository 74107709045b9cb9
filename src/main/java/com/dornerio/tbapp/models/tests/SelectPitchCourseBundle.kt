package com.dornerio.tbapp.models.tests

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
class SelectPitchCourseBundle : Parcelable
