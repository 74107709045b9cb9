/*
 * Models a list of categories, each with an id, a title and a count.
 */
package com.dornerio.tbapp.models.course

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CategoriesResponse {
    var success: Boolean = false
    var curTime: String? = null
    var data: List<Category>? = null

    @Keep
    class Category {
        /**
         * Filled from "_id"; it stays null when the key is absent.
         */
        @SerializedName("_id") var id: String? = null
        var title: String? = null
        var count: Int = 0
    }
}
