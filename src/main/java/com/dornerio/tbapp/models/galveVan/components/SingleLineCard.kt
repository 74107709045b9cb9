/*
 * An immutable id, an optional title and a list position.
 */
package com.dornerio.tbapp.models.galveVan.components

import androidx.annotation.Keep

@Keep
class SingleLineCard(val id: String, val title: String?, val position: Int)
