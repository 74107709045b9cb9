/*
 * Describes one saved item: its kind, subjects, parent, display text, word count and date.
 */
package com.dornerio.tbapp.models.savedItems

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson accepts either "id" or "_id" for id, and every property defaults to an empty string, an
 * empty list, zero or false.
 */
@Keep
data class SavedItemData(
    var itemType: String = "",
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    var subjectIdsList: ArrayList<String> = ArrayList(),
    var parentId: String = "",
    var parentEntityType: String = "",
    var subjectName: String = "",
    var title: String = "",
    var categoryId: String = "",
    var content: String = "",
    var wordCount: Int = 0,
    var date: String = "",
    var previousActivity: String = "",
    var ttId: String = "",
    var categoryName: String = "",
    var slug: String = "",
    var lessonId: String = "",
    var subTitle: String = "",
    var hideOptionMenu: Boolean = false
)
