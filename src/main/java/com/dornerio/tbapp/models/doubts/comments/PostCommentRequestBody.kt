/*
 * The body for posting a comment, shaped like the answer body: entity id, entity type and details.
 */
package com.dornerio.tbapp.models.doubts.comments

import androidx.annotation.Keep

@Keep
class PostCommentRequestBody {
    var entityId: String? = null
    var entityType: String? = null
    var details: Details = Details()
}
