/*
 * Models an answer with a success flag, the server time, and a Data holding one practice, an
 * optional module, basic class info and a show-calc flag.
 */
package com.dornerio.tbapp.models.course.cytaNoInfo

import androidx.annotation.Keep
import com.dornerio.tbapp.models.stateHandling.course.response.BasicClassInfo
import com.google.gson.annotations.SerializedName

@Keep
class CytaNoInfoResponse {
    var success: Boolean = false
    var curTime: String? = null
    var data: Data = Data()

    @Keep
    class Data {
        var practice: Practice = Practice()
        var module: Module? = null
        var basicClassInfo: BasicClassInfo? = null
        var showCalc: Boolean = false
    }

    @Keep
    class Practice {
        /**
         * Filled from "_id", with an empty default.
         */
        @SerializedName("_id") var id: String = ""
        var title: String? = null
        var quesCount: Int = 0
        var containMAMCQ: Boolean = false
        /**
         * Defaults to 1.0 when the JSON omits posM, while negM stays null.
         */
        var posM: Double = 1.0
        var negM: Double? = null
    }

    @Keep
    class Module {
        @SerializedName("_id") var id: String = ""
        var name: String? = null
    }
}
