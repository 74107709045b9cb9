/*
 * Like FeedbackFormRequestParams with an added innerType; the constructor takes docId first.
 */
package com.dornerio.tbapp.models.feedback

import androidx.annotation.Keep

@Keep
class FeedbackRequestParams(
    var docId: String = "",
    var collection: String = "",
    var type: String = "",
    var innerType: String = ""
)
