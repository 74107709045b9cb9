/*
 * Wraps one optional Chapter, null when absent.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class ChapterResponse {
    var chapter: Chapter? = null
}
