package com.dornerio.tbapp.models.dnd.tag

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * One tag a doubt can carry (a subject or a chapter). [tagType] is the group the tag screen shows
 * it in (SUGGESTION, OTHER, SEARCH, RELATED); a chapter knows its subject as [parentTag].
 */
@Keep
@Parcelize
data class DoubtTag @JvmOverloads constructor(
    var id: String? = "",
    var name: String? = "",
    var type: String? = "",
    var tagType: String = "",
    var count: Int = 0,
    var parentTag: DoubtParentTag? = null,
    var ancestorTag: DoubtTag? = null
) : Parcelable
