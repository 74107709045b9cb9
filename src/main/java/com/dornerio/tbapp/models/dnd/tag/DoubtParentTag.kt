package com.dornerio.tbapp.models.dnd.tag

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** The subject a chapter tag belongs to. */
@Keep
@Parcelize
data class DoubtParentTag(var id: String? = null, var title: String? = null, var type: String? = null) : Parcelable
