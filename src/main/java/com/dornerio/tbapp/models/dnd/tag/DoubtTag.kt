package com.dornerio.tbapp.models.dnd.tag

import androidx.annotation.Keep

@Keep
class DoubtTag {
    var ancestorTag: String = ""
    var name: String = ""
    var parentTag: String = ""
    var tagType: String = ""
    var type: String = ""
}
