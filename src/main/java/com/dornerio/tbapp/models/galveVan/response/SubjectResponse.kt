/*
 * Wraps a single Subject under the "subject" key of a response.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class SubjectResponse {
    var subject: Subject? = null
}
