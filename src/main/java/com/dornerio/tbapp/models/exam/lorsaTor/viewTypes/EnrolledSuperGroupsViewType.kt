/*
 * A row type carrying the enrolled SuperGroup list, which starts empty, beside an id and a title.
 */
package com.dornerio.tbapp.models.exam.lorsaTor.viewTypes

import androidx.annotation.Keep
import com.dornerio.tbapp.models.common.SuperGroup

@Keep
class EnrolledSuperGroupsViewType {
    var _id: String = ""
    var enrolledSuperGroupsList: List<SuperGroup> = emptyList()
    var title: String = ""
}
