package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class SectionResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var sections: Any? = null
    }
}
