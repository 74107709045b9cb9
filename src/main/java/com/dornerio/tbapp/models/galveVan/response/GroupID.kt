package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class GroupID {
    var groupId: String = ""
    var groupTitle: String = ""
}
