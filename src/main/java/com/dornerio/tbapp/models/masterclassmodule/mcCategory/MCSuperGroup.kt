/*
 * A super group with an id alias over _id, a reminder flag, and selection and ongoing state.
 */
package com.dornerio.tbapp.models.masterclassmodule.mcCategory

import androidx.annotation.Keep

@Keep
class MCSuperGroup(
    var _id: String,
    var name: String,
    var reminderFlag: Int = 0,
    var isSelected: Boolean = false
) {
    var hasOngoing: Boolean = false

    val id: String get() = _id
}
