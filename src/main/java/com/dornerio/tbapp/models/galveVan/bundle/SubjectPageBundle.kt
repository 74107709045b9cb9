/*
 * Packs the settings for opening a subject page, including an optional group, into a Parcel and
 * restores them. writeToParcel and createFromParcel must keep the same field order, since the
 * parcel holds values by position only.
 */
package com.dornerio.tbapp.models.galveVan.bundle

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class SubjectPageBundle(
    var subjectId: String="",
    var isDeeplink: Boolean=false,
    var defaultScreen: String = "lesson",
    var galveVanGroup: GalveVanGroup? = null,
    var parentType: String = "",
    var examName: String = ""
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subjectId)
        // Stored as 1 or 0; on reading, any nonzero int becomes true.
        parcel.writeInt(if (isDeeplink) 1 else 0)
        parcel.writeString(defaultScreen)
        // A null group is written as null and read back as null, so galveVanGroup stays nullable.
        parcel.writeParcelable(galveVanGroup,flags)
        parcel.writeString(parentType)
        parcel.writeString(examName)
    }

    companion object CREATOR : Parcelable.Creator<SubjectPageBundle> {
        override fun createFromParcel(parcel: Parcel): SubjectPageBundle {
            // Uses this class's loader to resolve the group's Parcelable type; each string field
            // throws on null.
            return SubjectPageBundle(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readParcelable(SubjectPageBundle::class.java.classLoader),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SubjectPageBundle?> {
            return arrayOfNulls(size)
        }
    }
}
