package com.dornerio.tbapp.models.doubts.comments

import androidx.annotation.Keep

@Keep
class PostCommentResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var answer: Any? = null
    }
}
