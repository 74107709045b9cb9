package com.dornerio.tbapp.models.dnd.tag

import androidx.annotation.Keep

/** Subject tags from the server; each names its group (SUGGESTION or OTHER) in tagType. */
@Keep
class DoubtTagResponse(var data: Data? = null) {
    @Keep
    class Data(var tags: ArrayList<DoubtTag>? = null)
}
