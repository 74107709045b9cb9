package com.dornerio.tbapp.models.exam.lorsaTor.viewTypes

import androidx.annotation.Keep

@Keep
class EnrolledSuperGroupsViewType {
    var _id: String = ""
    var enrolledSuperGroupsList: Any? = null
    var title: String = ""
}
