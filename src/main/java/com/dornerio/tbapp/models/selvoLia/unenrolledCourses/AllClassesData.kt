/*
 * Gson model of the student's classes reply, decoded field by field into plain classes whose
 * fields have defaults.
 */
package com.dornerio.tbapp.models.selvoLia.unenrolledCourses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The student's classes; [Data.unenrolledClasses] are those the student left. */
@Keep
class AllClassesData {
    var success: Boolean = false
    var data: Data? = null

    @Keep
    class Data {
        /**
         * Reads the JSON key spelled with a capital U, which the Kotlin property name alone would
         * not match.
         */
        @SerializedName("UnenrolledClasses")
        var unenrolledClasses: List<UnenrolledClass>? = null
    }

    @Keep
    class UnenrolledClass {
        /**
         * Filled from the JSON key _id by its field name. titles and title below are separate
         * keys, and either may be null.
         */
        var _id: String = ""
        var titles: String? = null
        var title: String? = null
        var courseLogo: String? = null
        var isDemoModuleAvail: Boolean = false
    }
}
