package com.dornerio.tbapp.android.modulelist

import com.dornerio.tbapp.models.course.search.CourseSearchData
import com.dornerio.tbapp.models.stateHandling.course.response.Entity
import com.google.gson.annotations.JsonAdapter

/**
 * moduleEntities is a var, so it can be filled in after the response is built. It is read as the
 * course search reads its hits: each module as an entity and as its row (CourseSearchData.SearchHits).
 */
data class ModuleListResponse(
    val success: Boolean,
    val message: String,
    val curTime: String,
    val data: DataList,
    @JsonAdapter(CourseSearchData.Hits::class)
    var moduleEntities:List<Entity>
)
