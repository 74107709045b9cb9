package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class RecentlyZalsaTixResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var lessons: Any? = null
    }
}
