/*
 * Carries a course section's identifiers, display names and entry-point flags between Android
 * components by writing them into a Parcel and rebuilding them from one. A Parcel holds values by
 * position, not by name, so writeToParcel and the CREATOR's createFromParcel must handle the
 * fields in the same order. Booleans travel as the ints 1 or 0.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

import android.os.Parcel
import android.os.Parcelable

data class CytaNoNewBundle(
    var classId: String?,
    var moduleId: String?,
    var sectionId: String?,
    var sectionName: String?,
    var courseName: String?,
    var isModuleAvailable: Boolean = true,
    var courseId: String? = "",
    var isFromPremiumCourse: Boolean = false,
    var instanceFrom: String = "from_module_list",
    var isFromMasterclass: Boolean = false,
    var parentId: String = "",
    var parentType: String = "",
    var chapterName: String = "",
    var category: String = "",
    var examName: String = "",
    var isFromExamScreen: Boolean = false,
    var isFromVideo: Boolean = false,
    var isFreeDemo: Boolean = false
) : Parcelable {

    /**
     * Writes all eighteen constructor fields in declaration order. A new field must be added here
     * and at the same position in createFromParcel, or every later read lands on the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(classId)
        parcel.writeString(moduleId)
        parcel.writeString(sectionId)
        parcel.writeString(sectionName)
        parcel.writeString(courseName)
        // True is written as 1 and false as 0, and createFromParcel turns any non-zero int back
        // into true.
        parcel.writeInt(if (isModuleAvailable) 1 else 0)
        parcel.writeString(courseId)
        parcel.writeInt(if (isFromPremiumCourse) 1 else 0)
        parcel.writeString(instanceFrom)
        parcel.writeInt(if (isFromMasterclass) 1 else 0)
        parcel.writeString(parentId)
        parcel.writeString(parentType)
        parcel.writeString(chapterName)
        parcel.writeString(category)
        parcel.writeString(examName)
        parcel.writeInt(if (isFromExamScreen) 1 else 0)
        parcel.writeInt(if (isFromVideo) 1 else 0)
        parcel.writeInt(if (isFreeDemo) 1 else 0)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CytaNoNewBundle> {
        override fun createFromParcel(parcel: Parcel): CytaNoNewBundle {
            // The arguments are positional and mirror the order in writeToParcel. The non-null
            // String fields are read with !!, which holds because their types let writeToParcel
            // write only non-null values there. A parcel with a null in one of those slots would
            // throw NullPointerException.
            return CytaNoNewBundle(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, for the platform to fill when
         * it unparcels arrays of this type.
         */
        override fun newArray(size: Int): Array<CytaNoNewBundle?> {
            return arrayOfNulls(size)
        }
    }

}
