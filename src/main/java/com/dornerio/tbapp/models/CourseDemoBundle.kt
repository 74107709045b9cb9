/*
 * Parcelable pair of a Product and a skill-course flag, written by hand. The product is written
 * first, then the flag as 1 or 0, and createFromParcel must read them in that same order.
 */
package com.dornerio.tbapp.models

import android.os.Parcel
import android.os.Parcelable
import com.dornerio.tbapp.models.course.Product

data class CourseDemoBundle(val product: Product,
                            var isSkillCourse: Boolean = false) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(product, flags)
        parcel.writeInt(if (isSkillCourse) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseDemoBundle> {
        override fun createFromParcel(parcel: Parcel): CourseDemoBundle {
            return CourseDemoBundle(
                parcel.readParcelable(CourseDemoBundle::class.java.classLoader)!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CourseDemoBundle?> {
            return arrayOfNulls(size)
        }
    }
}
