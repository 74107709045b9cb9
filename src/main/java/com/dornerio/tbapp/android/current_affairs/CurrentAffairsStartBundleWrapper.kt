/*
 * Carries the current affairs start tab, the quiz flag and an optional date through a Parcel. The
 * fields are written as a marker int, the tab, the flag as 1 or 0, then a date presence int
 * followed by epoch millis only when a date exists. createFromParcel reads that exact sequence, so
 * both methods must change together. For example, tab 2 with a quiz and no date is written as 1,
 * 2, 1, 0.
 */
package com.dornerio.tbapp.android.current_affairs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Date

@Keep
class CurrentAffairsStartBundleWrapper() : Parcelable {
    var startTab: Int = 0
    var shouldStartQuiz: Boolean = false
    var date: Date? = null

    companion object CREATOR : Parcelable.Creator<CurrentAffairsStartBundleWrapper> {
        override fun createFromParcel(parcel: Parcel): CurrentAffairsStartBundleWrapper {
            // The marker int is consumed first, then the start tab, quiz flag and optional date.
            parcel.readInt()
            val wrapper = CurrentAffairsStartBundleWrapper()
            wrapper.startTab = parcel.readInt()
            // Any nonzero value reads back as true.
            wrapper.shouldStartQuiz = parcel.readInt() != 0
            // When the presence int is 0, no long follows and date stays null.
            if (parcel.readInt() != 0) {
                wrapper.date = Date(parcel.readLong())
            }
            return wrapper
        }

        override fun newArray(size: Int): Array<CurrentAffairsStartBundleWrapper?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // A marker is written, followed by the properties
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeInt(startTab)
        parcel.writeInt(if (shouldStartQuiz) 1 else 0)
        val currentDate = date
        if (currentDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(currentDate.time)
        } else {
            parcel.writeInt(0)
        }
    }
}
