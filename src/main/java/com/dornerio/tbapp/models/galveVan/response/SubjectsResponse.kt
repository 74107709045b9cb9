/*
 * Wraps the list of Subject records under the "subjects" key; it stays null when the key is
 * absent.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class SubjectsResponse {
    var subjects: List<Subject>? = null
}
