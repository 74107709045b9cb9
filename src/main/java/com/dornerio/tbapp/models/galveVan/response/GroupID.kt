/*
 * Group id and title as a Parcelable, so they can be passed in an Intent or Bundle.
 */
package com.dornerio.tbapp.models.galveVan.response

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class GroupID(
    var groupId: String = "",
    var groupTitle: String = ""
) : Parcelable
