/*
 * Models a masterclass lesson that can be passed between Android components as a Parcelable,
 * together with its nested Properties, Instructor and Module types. Each type writes its own
 * fields, and its CREATOR reads them back in exactly the same order. A nullable list is stored as
 * a 0/1 presence flag, then a size, then each element. lessonTypeAndTime compares the start and
 * end times in Properties with curTime. It returns a status code and formatted display strings.
 * isSkillCourse and curTime sit in the class body, so they are never parceled and take no part in
 * the data class's equals, hashCode or copy.
 */
package com.dornerio.tbapp.models.masterclassmodule.mcLessons

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import android.text.format.DateFormat
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.Target
import com.google.gson.annotations.SerializedName
import java.util.Date

@SuppressLint("ParcelCreator")
data class Lesson(
    val _id: String,
    val properties: Properties,
    var reminderFlag : Boolean = false,
    val instructors: List<Instructor>?,
    var mcSeriesId: String,
    var mcSeriesName: String,
    var pitchCids: Array<String>,
    var remindCount: Int = 0,
    val modules: List<Module>?,

): Parcelable, Cloneable {
    /**
     * Not written to the parcel, so a Lesson rebuilt by CREATOR always starts with false here.
     */
    var isSkillCourse = false
    /**
     * Not parceled either, so after unparceling it is null until set again.
     */
    var curTime: String? = null
       /**
        * Returns the first entry of pitchCids, or null when the array is empty.
        */
       fun getPitchId(): String? {
         if (pitchCids.isNotEmpty()) {
             return pitchCids[0]
         }

        return null



    }

    /**
     * Object.clone gives a shallow copy; the clone shares the same pitchCids array and lists, and
     * Cloneable must stay implemented or this throws CloneNotSupportedException.
     */
    public override fun clone(): Any{
         return super.clone()
    }

     /**
      * Returns (status, "dd MMM" title, "hh:mm a" start time). For example, with a start of 10:00,
      * an end of 11:00 and curTime 10:30, status is 0; curTime 11:00 gives 1 because the end must
      * be strictly after it.
      */
     fun lessonTypeAndTime(): Triple<Int?,String?,String?> {
        val endUtcTime = DateUtils.parseDate(properties.endTime)
        // A missing curTime, or one that fails to parse, falls back to the device's current time.
        val parsedCurTime = curTime?.let { DateUtils.parseDate(it) } ?: Date()
        properties?.let {
            val startUtcTime = DateUtils.parseDate(it.startTime)
            // "hh" with "a" gives 12-hour time with an AM/PM marker, in the device's default
            // locale.
            val time = DateFormat.format("hh:mm a", startUtcTime)
            val month = DateFormat.format("MMM", startUtcTime)
            val day = DateFormat.format("dd", startUtcTime)
            var lessonType: Int
            val title : String
            when {

                // Status 0 needs a start strictly before curTime and an end strictly after it; a
                // lesson not yet begun, or already ended, falls to 1. The !! throws if either time
                // failed to parse.
                startUtcTime!! < parsedCurTime && endUtcTime!!.compareTo(parsedCurTime) > 0 -> {
                    lessonType = 0
                    title = "$day $month"
                }
                else -> {
                    lessonType = 1
                    title  = "$day $month"
                }

            }
            return Triple(lessonType, title,time.toString())
        }

        return Triple(null,null,null)
    }

    override fun describeContents() = 0

    @SuppressLint("ParcelCreator")
    data class Properties(
        val availFrom: String,
        val availTill: String,
        val endTime: String,
        val name: String,
        val startTime: String,

        @SerializedName("target")
        val targets: List<Target>?
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * Layout is five strings, then the targets block; createFromParcel below must read in this
         * same order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(availFrom)
            out.writeString(availTill)
            out.writeString(endTime)
            out.writeString(name)
            out.writeString(startTime)

            // The flag separates null from empty: 0 means null, while 1 followed by size 0 means
            // an empty list.
            if (targets == null)
                out.writeInt(0)
            else{
                out.writeInt(1)
                out.writeInt(targets.size)
                for(p in targets) p.writeToParcel(out,flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Properties> {
                override fun createFromParcel(parcel: Parcel): Properties {
                    // The fields are written as non-null strings, so a null here means the parcel
                    // is out of step with writeToParcel.
                    val availFrom = parcel.readString()!!
                    val availTill = parcel.readString()!!
                    val endTime = parcel.readString()!!
                    val name = parcel.readString()!!
                    val startTime = parcel.readString()!!

                    val target =
                        if (parcel.readInt() == 0) null
                        else{
                            val targetSize = parcel.readInt()
                            // List(size) calls the creator once per index, in order, and each call
                            // consumes one Target's fields.
                            List(targetSize){Target.CREATOR.createFromParcel(parcel)}

                        }

                    return Properties(
                        availFrom = availFrom,
                        availTill = availTill,
                        endTime = endTime,
                        name = name,
                        startTime =startTime,
                        targets=target
                    )
                }

                override fun newArray(size: Int): Array<Properties?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Order is _id, properties, reminderFlag, instructors block, series id and name, pitchCids,
     * remindCount, modules block.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(_id)
        // Properties is written inline with no presence flag, so the read side calls
        // Properties.CREATOR directly.
        properties.writeToParcel(out,flags)
        // The Boolean is stored as 1 or 0 and read back as != 0.
        out.writeInt(if(reminderFlag) 1 else 0)


        if (instructors == null){
            out.writeInt(0)
        } else{
            out.writeInt(1)
            out.writeInt(instructors.size)
            for (p in instructors){
                p.writeToParcel(out, flags)
            }
        }
        out.writeString(mcSeriesId)
        out.writeString(mcSeriesName)
        // writeStringArray stores the length before the elements, which createStringArray reads
        // back.
        out.writeStringArray(pitchCids)
        out.writeInt(remindCount)

        if (modules == null)
            out.writeInt(0)
        else{
            out.writeInt(1)
            out.writeInt(modules.size)
            for(p in modules) p.writeToParcel(out,flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Lesson> {
            override fun createFromParcel(parcel: Parcel): Lesson {

                // Each read must mirror writeToParcel; moving one line misaligns every field after
                // it.
                val _id = parcel.readString()!!
                val properties = Properties.CREATOR.createFromParcel(parcel)
                val reminderFlag = parcel.readInt() != 0
                val instructors =
                    if (parcel.readInt() == 0) null
                    else{
                        val instructorSize = parcel.readInt()
                        List(instructorSize){Instructor.CREATOR.createFromParcel(parcel)}
                    }
                val mcSeriesId = parcel.readString()!!
                val mcSeriesName = parcel.readString()!!
                val pitchCids = parcel.createStringArray()!!
                val remindCount = parcel.readInt()
                val modules =
                if (parcel.readInt() == 0) null
                else{
                    val moduleSize = parcel.readInt()
                    List(moduleSize){Module.CREATOR.createFromParcel(parcel)}
                }
                // Arguments are positional and follow the constructor order; isSkillCourse and
                // curTime keep their defaults.
                return Lesson(_id,
                    properties,
                    reminderFlag,
                    instructors,
                    mcSeriesId,
                    mcSeriesName,
                    pitchCids,
                    remindCount,
                    modules)
            }

            override fun newArray(size: Int): Array<Lesson?> {
                return arrayOfNulls(size)
            }
        }
    }
    @SuppressLint("ParcelCreator")
    data class Instructor(
        val id: String,
        val image: String,
        val name: String

    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * The three strings are read back in this order by createFromParcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(image)
            out.writeString(name)

        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Instructor> {
                override fun createFromParcel(parcel: Parcel): Instructor {
                    val id = parcel.readString()!!
                    val image = parcel.readString()!!
                    val name = parcel.readString()!!

                    return Instructor(id, image, name)
                }

                override fun newArray(size: Int): Array<Instructor?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class Module(

        val id: String,
        val name: String,
        val type: String,


    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * Same three-string order as createFromParcel below.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(name)
            out.writeString(type)

        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Module> {
                override fun createFromParcel(parcel: Parcel): Module {
                    val id = parcel.readString()!!
                    val name = parcel.readString()!!
                    val type = parcel.readString()!!
                    return Module(id,name,type)
                }

                override fun newArray(size: Int): Array<Module?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
