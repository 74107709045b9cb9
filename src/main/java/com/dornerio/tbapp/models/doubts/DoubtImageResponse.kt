package com.dornerio.tbapp.models.doubts

import androidx.annotation.Keep

/** The doubt image upload's answer: the stored image's urls with its text and crop details. */
@Keep
class DoubtImageResponse {
    var data: UploadedImageData = UploadedImageData()
}
