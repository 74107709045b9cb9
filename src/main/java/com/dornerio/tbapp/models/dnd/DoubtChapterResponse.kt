package com.dornerio.tbapp.models.dnd

import androidx.annotation.Keep
import com.dornerio.tbapp.models.dnd.tag.DoubtTag

/** The chapter tags under one subject tag. */
@Keep
class DoubtChapterResponse(var data: Data? = null) {
    @Keep
    class Data(var chapters: ArrayList<DoubtTag>? = null)
}
