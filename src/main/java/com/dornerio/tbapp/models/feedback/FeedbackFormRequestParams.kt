/*
 * Three string parameters, collection, docId and type, each empty by default.
 */
package com.dornerio.tbapp.models.feedback

import androidx.annotation.Keep

@Keep
class FeedbackFormRequestParams {
    var collection: String = ""
    var docId: String = ""
    var type: String = ""
}
