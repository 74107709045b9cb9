package com.dornerio.tbapp.models.dnd.tag

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class DoubtTag @JvmOverloads constructor(
    var ancestorTag: String = "",
    var name: String = "",
    var parentTag: String = "",
    var tagType: String = "",
    var type: String = ""
) : Parcelable
