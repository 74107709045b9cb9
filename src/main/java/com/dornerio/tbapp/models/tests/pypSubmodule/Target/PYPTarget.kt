/*
 * Wraps the search answer: a success flag and nullable Data holding the found Target list.
 */
package com.dornerio.tbapp.models.tests.pypSubmodule.Target

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Exams (targets) a previous-year-paper search found. */
@Keep
class PYPTarget {
    var success: Boolean = false
    var data: Data? = null

    @Keep
    class Data {
        var targets: List<Target>? = null
    }

    @Keep
    class Target {
        /**
         * id accepts either _id or id from JSON and is empty rather than null by default.
         */
        @SerializedName(value = "_id", alternate = ["id"]) var id: String = ""
        var title: String? = null
    }
}
