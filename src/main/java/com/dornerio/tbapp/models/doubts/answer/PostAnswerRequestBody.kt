/*
 * The body for posting an answer: the target entity's id and type, plus the answer's text and
 * image details.
 */
package com.dornerio.tbapp.models.doubts.answer

import androidx.annotation.Keep
import com.dornerio.tbapp.models.doubts.comments.Details

@Keep
class PostAnswerRequestBody {
    var entityId: String? = null
    var entityType: String? = null
    var details: Details = Details()
}
