package com.dornerio.tbapp.models.ixbeVex.modulesList

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** Passed to the notes screen as an extra, hence parcelable. */
@Keep
@Parcelize
class ClassProgress : Parcelable
