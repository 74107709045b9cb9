package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class ReviseLessonsResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var lessons: Any? = null
    }
}
