/*
 * Models a list of super groups, each with an id, a title and a selected flag, plus a flag for the
 * whole list.
 */
package com.dornerio.tbapp.models.common.pyp

import androidx.annotation.Keep

@Keep
class TargetSuperGroupResponse {
    var isSelected: Boolean = false
    var data: Data? = null

    @Keep
    class Data {
        var superGroups: List<SuperGroup>? = null

        /** One exam super group a previous-year-papers chip stands for. */
        @Keep
        class SuperGroup {
            /**
             * Named _id as in the JSON, so it needs no SerializedName.
             */
            var _id: String = ""
            var title: String? = null
            var isSelected: Boolean = false
        }
    }
}
