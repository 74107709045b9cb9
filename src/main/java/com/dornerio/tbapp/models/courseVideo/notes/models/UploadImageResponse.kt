package com.dornerio.tbapp.models.courseVideo.notes.models

import androidx.annotation.Keep

@Keep
class UploadImageResponse {
    var imageUrl: ImageUrl = ImageUrl()

    /** Where the server keeps the uploaded image. */
    @Keep
    class ImageUrl {
        var url: String = ""
    }
}
