/*
 * A titled list; mutableList returns that same list, not a copy.
 */
package com.dornerio.tbapp.models.masterclassmodule

import androidx.annotation.Keep

@Keep
class GenericModel(val title: String, val list: List<Any>) {
    val mutableList: List<Any>? get() = list
}
