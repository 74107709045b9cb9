/*
 * A title with an id, both empty by default and mutable.
 */
package com.dornerio.tbapp.models.galveVan.components

import androidx.annotation.Keep

@Keep
class LandingScreenTitle(
    var title: String = "",
    var id: String = ""
)
