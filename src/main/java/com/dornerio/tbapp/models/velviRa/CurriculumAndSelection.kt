/*
 * Pairs a curriculum with an optional selection that has its own URL and title.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class CurriculumAndSelection(
    var curriculum: Curriculum = Curriculum(),
    var selection: Selection? = Selection()
) {
    data class Selection(
        var url: String = "",
        var title: String = ""
    )
}
