/*
 * Models one exam target in a list: its id, its place and edge flags, its logo and title, and a
 * paper count.
 */
package com.dornerio.tbapp.models.common.pyp

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Target {
    /**
     * Reads "id" or "_id"; if an answer carries both, Gson keeps the one it reads last.
     */
    @SerializedName(value = "id", alternate = ["_id"])
    var id: String? = null
    var position: Int? = null
    var isFirstItem: Boolean? = false
    var isLastItem: Boolean? = false
    var properties: Properties = Properties()
    var stats: Stats = Stats()

    @Keep
    class Properties {
        var logo: String = ""
        var title: String = ""
    }

    @Keep
    class Stats {
        /**
         * Null when the JSON omits it, so reading count needs a null check first.
         */
        var pypCount: PypCount? = null
    }

    @Keep
    class PypCount {
        var count: Int = 0
    }
}
