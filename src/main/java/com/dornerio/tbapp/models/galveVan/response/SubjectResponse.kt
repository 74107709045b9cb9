package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class SubjectResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var subject: Any? = null
    }
}
