/*
 * One class in a day's schedule reply, with its modules already typed as ModuleItemViewType rows.
 */
package com.dornerio.tbapp.models.tbSelect.dailySchedule

import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a class whose reply has neither "id" nor "_id" keeps id 0.
 */
@Keep
data class DailyScheduleClass(
    @SerializedName(value = "id", alternate = ["_id"]) var id: Int = 0,
    var name: String = "",
    var startTime: String = "",
    /** The class's modules on the asked day. */
    var modules: List<ModuleItemViewType> = emptyList()
)
