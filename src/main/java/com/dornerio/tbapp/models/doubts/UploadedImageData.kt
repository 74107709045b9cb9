package com.dornerio.tbapp.models.doubts

import android.os.Parcelable
import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.ImageConfig
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** One uploaded doubt image: its urls, the text read from it and how it was cropped. */
@Keep
@Parcelize
class UploadedImageData(
    var images: ArrayList<String>? = null,
    var ocrInfo: @RawValue OcrInfo? = null,
    var imageConfig: @RawValue ImageConfig? = null
) : Parcelable
