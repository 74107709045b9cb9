/*
 * Carries course, module, section and practice context between Android screens as a Parcelable.
 * writeToParcel writes the constructor fields in declaration order, with booleans as 1 or 0 ints.
 * createFromParcel reads them back by position through the primary constructor, so the two
 * sequences must stay aligned field for field. reattemptMode sits outside the constructor and is
 * not parcelled, so a recreated bundle always has it false.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

import android.os.Parcel
import android.os.Parcelable

data class CytaNoBundle(
    val classId: String = "",
    val moduleId: String = "",
    var courseId: String = "",
    var isModuleAvailable: Boolean = true,
    var courseName: String = "",
    var isFromMasterclass: Boolean = false,
    var parentId: String = "",
    var parentType: String = "",
    var chapterName: String = "",
    var category: String = "",
    var sectionName: String = "",
    var examName: String = "",
    var isFromExamScreen: Boolean = false,
    // A practice opened from the study tab: no class or module, the practice and its section instead.
    var practiceId: String = "",
    var practiceTitle: String = "",
    var isFromGalveVan: Boolean = false,
    var sectionId: String = "",
    var from: String = "",
    var chapterTitle: String = "",
    var type: String = "",
    var sectionTitle: String = ""
    ) : Parcelable {
    // Not written to the parcel.
    var reattemptMode: Boolean = false

    companion object CREATOR : Parcelable.Creator<CytaNoBundle> {
        /**
         * Reads in exactly the write order. Each readString is asserted non-null, which holds
         * because every written property is a non-null String. A read int of 0 becomes false and
         * any other value becomes true.
         */
        override fun createFromParcel(parcel: Parcel): CytaNoBundle {
            return CytaNoBundle(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Sizes arrays of bundles for the platform, with every slot starting as null.
         */
        override fun newArray(size: Int): Array<CytaNoBundle?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding, removing or reordering a field here needs the same change in createFromParcel, or
     * each later value is read into the wrong parameter.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(classId)
        parcel.writeString(moduleId)
        parcel.writeString(courseId)
        // For example, true is written as 1 and read back as true through the != 0 check.
        parcel.writeInt(if (isModuleAvailable) 1 else 0)
        parcel.writeString(courseName)
        parcel.writeInt(if (isFromMasterclass) 1 else 0)
        parcel.writeString(parentId)
        parcel.writeString(parentType)
        parcel.writeString(chapterName)
        parcel.writeString(category)
        parcel.writeString(sectionName)
        parcel.writeString(examName)
        parcel.writeInt(if (isFromExamScreen) 1 else 0)
        parcel.writeString(practiceId)
        parcel.writeString(practiceTitle)
        parcel.writeInt(if (isFromGalveVan) 1 else 0)
        parcel.writeString(sectionId)
        parcel.writeString(from)
        parcel.writeString(chapterTitle)
        parcel.writeString(type)
        parcel.writeString(sectionTitle)
    }
}
