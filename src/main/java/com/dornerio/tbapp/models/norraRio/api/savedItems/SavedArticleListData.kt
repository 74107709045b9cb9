package com.dornerio.tbapp.models.norraRio.api.savedItems

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** An article (blog post) the student saved, as the saved-items search returns it. */
@Keep
class SavedArticleListData(
    @SerializedName(value = "id", alternate = ["_id", "postId"]) var id: String = "",
    var title: String = "",
    var categoryId: String = "",
    var categoryName: String = "",
    var date: String = "",
    var slug: String = ""
)
