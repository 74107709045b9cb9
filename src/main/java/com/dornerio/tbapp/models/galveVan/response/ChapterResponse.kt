package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class ChapterResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var chapter: Any? = null
    }
}
