package com.dornerio.tbapp.models.selvoLia

import androidx.annotation.Keep
import com.google.gson.JsonObject

/** A course's dashboard modules as the server sends them; each one's "type" says which row it is. */
@Keep
class SelvoLiaDashboardResponse(
    var data: Data? = null
) {
    @Keep
    class Data(var modules: List<JsonObject> = emptyList())
}
