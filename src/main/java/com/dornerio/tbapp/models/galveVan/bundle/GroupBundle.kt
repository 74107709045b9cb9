/*
 * A titled, untyped read-only list, fixed at construction.
 */
package com.dornerio.tbapp.models.galveVan.bundle

import androidx.annotation.Keep

@Keep
class GroupBundle(val title: String, val list: List<Any>)
