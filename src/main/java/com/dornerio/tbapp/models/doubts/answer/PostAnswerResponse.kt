package com.dornerio.tbapp.models.doubts.answer

import androidx.annotation.Keep

@Keep
class PostAnswerResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var answer: Any? = null
    }
}
