package com.dornerio.tbapp.models.course.search

import androidx.annotation.Keep
import app.download.ModuleRows
import com.dornerio.tbapp.models.stateHandling.course.response.Entity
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
    var hits: SearchHits? = null
    var count: Int = 0

    /** The hits as entities, with [rows]: each hit as the row class its type is shown with. */
    class SearchHits(entities: List<Entity>, val rows: List<ModuleItemViewType>) : ArrayList<Entity>(entities)

    /** Reads each hit as an entity and as its row, as the module lists do. */
    class Hits : JsonDeserializer<SearchHits> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) = SearchHits(
            json.asJsonArray.map { context.deserialize<Entity>(it, Entity::class.java) },
            json.asJsonArray.mapNotNull { ModuleRows.fromJson(it.asJsonObject) }
        )
    }
}
