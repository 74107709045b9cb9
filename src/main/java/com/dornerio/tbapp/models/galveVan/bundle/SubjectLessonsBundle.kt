/*
 * Carries a subject id and exam name between Android components by writing both strings to a
 * Parcel and rebuilding the bundle from them in the same order.
 */
package com.dornerio.tbapp.models.galveVan.bundle

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class SubjectLessonsBundle(
    var subjectId: String="",
    var examName: String = ""
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subjectId)
        parcel.writeString(examName)
    }

    companion object CREATOR : Parcelable.Creator<SubjectLessonsBundle> {
        override fun createFromParcel(parcel: Parcel): SubjectLessonsBundle {
            // Reads the strings back in the order they were written; a null string in the parcel
            // makes the !! throw.
            return SubjectLessonsBundle(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SubjectLessonsBundle?> {
            return arrayOfNulls(size)
        }
    }
}
