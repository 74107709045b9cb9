package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class RecentLanneVexResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var practice: Any? = null
    }
}
