/*
 * An immutable title with its list position and an optional type string.
 */
package com.dornerio.tbapp.models.galveVan.components

import androidx.annotation.Keep

@Keep
class LandingScreenTitleWithPosition(val title: String, val position: Int, val type: String = "")
