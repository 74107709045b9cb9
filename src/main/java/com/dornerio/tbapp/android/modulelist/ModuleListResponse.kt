package com.dornerio.tbapp.android.modulelist

import com.dornerio.tbapp.models.stateHandling.course.response.Entity

/**
 * moduleEntities is a var, so it can be filled in after the response is built.
 */
data class ModuleListResponse(
    val success: Boolean,
    val message: String,
    val curTime: String,
    val data: DataList,
    var moduleEntities:List<Entity>
)
