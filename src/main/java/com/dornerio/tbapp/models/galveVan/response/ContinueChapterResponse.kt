/*
 * Holds a nullable Chapter list; null and empty are separate states.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class ContinueChapterResponse {
    var chapters: List<Chapter>? = null
}
