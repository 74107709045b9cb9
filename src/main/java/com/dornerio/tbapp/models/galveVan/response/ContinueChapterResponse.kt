package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class ContinueChapterResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var chapters: Any? = null
    }
}
