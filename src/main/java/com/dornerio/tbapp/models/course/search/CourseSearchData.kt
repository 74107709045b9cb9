package com.dornerio.tbapp.models.course.search

import androidx.annotation.Keep
import app.download.ModuleRows
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/** One course search: the matching modules (hits) and how many match in all. */
@Keep
class CourseSearchData {
    var term: String? = null
    var searchId: String? = null
    var searchVersion: String? = null
    @JsonAdapter(Hits::class)
    var hits: List<ModuleItemViewType>? = null
    var count: Int = 0

    /** Reads each hit as the row class its type is shown with, as the module lists do. */
    class Hits : JsonDeserializer<List<ModuleItemViewType>> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) =
            json.asJsonArray.mapNotNull { ModuleRows.fromJson(it.asJsonObject) }
    }
}
