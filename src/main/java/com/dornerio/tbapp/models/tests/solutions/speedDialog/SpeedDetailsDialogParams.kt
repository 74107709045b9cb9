package com.dornerio.tbapp.models.tests.solutions.speedDialog

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
class SpeedDetailsDialogParams : Parcelable
