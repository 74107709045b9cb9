/*
 * Holds the attributes of a video-start analytics event and flattens them into an Android Parcel
 * so they can be passed between components. writeToParcel and CREATOR.createFromParcel must handle
 * the fields in the same order, and the nullable duration is preceded by a presence flag.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class VideoStartAttributes(val videoName: String, val videoId: String, val videoType: String,
        var videoDuration: Long?, val screen: String, val targetId: String, val target: String,
        val module: String,val category:String = "Free Video", val position:Int = 0
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(videoName)
        out.writeString(videoId)
        out.writeString(videoType)
        // A null duration is written as a single 0 flag with no long after it. A value such as 120
        // is written as flag 1 followed by 120, and createFromParcel reads it back by checking the
        // flag first.
        if (videoDuration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            videoDuration?.let { out.writeLong(it) }
        }
        out.writeString(screen)
        out.writeString(targetId)
        out.writeString(target)
        out.writeString(module)
        out.writeString(category)
        out.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoStartAttributes> = object : Parcelable.Creator<VideoStartAttributes> {
            override fun createFromParcel(parcel: Parcel): VideoStartAttributes {
                // Arguments are read in exactly the order writeToParcel writes them. Reordering
                // either side shifts every later field onto the wrong property.
                return VideoStartAttributes(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() === 0) null else parcel.readLong(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<VideoStartAttributes?> {
                return arrayOfNulls(size)
            }
        }
    }
}
