/*
 * Wraps a nullable forms list inside a Data that starts non-null.
 */
package com.dornerio.tbapp.models.commonFeedback

import androidx.annotation.Keep

@Keep
class FeedbackForm {
    var data: Data = Data()

    @Keep
    class Data {
        var forms: List<Form>? = null
    }
}
