/*
 * Holds a nullable list of Section entries.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class SectionResponse {
    var sections: List<Section>? = null
}
