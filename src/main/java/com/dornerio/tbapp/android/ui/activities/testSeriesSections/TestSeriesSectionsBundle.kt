/*
 * A Parcelable wrapper that carries a single test series id as an intent extra; writeToParcel
 * writes the string and CREATOR reads it back in the same order.
 */
package com.dornerio.tbapp.android.ui.activities.testSeriesSections

import android.os.Parcel
import android.os.Parcelable

data class TestSeriesSectionsBundle(
    val testSeriesId: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(testSeriesId)
    }

    companion object CREATOR : Parcelable.Creator<TestSeriesSectionsBundle> {
        override fun createFromParcel(parcel: Parcel): TestSeriesSectionsBundle {
            // The non-null assertion holds for parcels written by writeToParcel, because
            // testSeriesId is a non-null String.
            return TestSeriesSectionsBundle(testSeriesId = parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TestSeriesSectionsBundle?> {
            return arrayOfNulls(size)
        }
    }
}
