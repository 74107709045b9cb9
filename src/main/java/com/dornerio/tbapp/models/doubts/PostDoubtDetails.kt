/*
 * A doubt's title, text, image urls, OCR info and image config; every field is optional.
 */
package com.dornerio.tbapp.models.doubts

import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.ImageConfig

@Keep
class PostDoubtDetails(
    var title: String? = null,
    var text: String? = null,
    var images: List<String>? = null,
    var ocrInfo: OcrInfo? = null,
    var imageConfig: ImageConfig? = null
)
