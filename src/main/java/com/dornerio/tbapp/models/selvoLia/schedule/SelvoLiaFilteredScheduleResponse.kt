package com.dornerio.tbapp.models.selvoLia.schedule

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The schedule's sections that belong to the chosen subjects. */
@Keep
data class SelvoLiaFilteredScheduleResponse(
    var data: List<Section>? = null
) {
    data class Section(@SerializedName(value = "id", alternate = ["_id"]) var id: String = "")
}
