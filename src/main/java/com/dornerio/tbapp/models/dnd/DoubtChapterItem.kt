/*
 * One chapter entry with its id, title and count, and a mutable selected flag.
 */
package com.dornerio.tbapp.models.dnd

import androidx.annotation.Keep

@Keep
class DoubtChapterItem {
    var count: Int = 0
    var id: String = ""
    var isSelected: Boolean = false
    var title: String = ""
}
