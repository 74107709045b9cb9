/*
 * A feedback body: three id strings default to empty, while collection, comment, mo and rating
 * stay untyped and nullable.
 */
package com.dornerio.tbapp.models.feedback

import androidx.annotation.Keep

@Keep
class FeedbackEntityRequestBody {
    var collection: Any? = null
    var comment: Any? = null
    var docId: String = ""
    var ffId: String = ""
    var mo: Any? = null
    var pid: String = ""
    var rating: Any? = null
}
