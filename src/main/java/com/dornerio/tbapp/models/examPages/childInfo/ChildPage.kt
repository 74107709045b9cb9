package com.dornerio.tbapp.models.examPages.childInfo

import androidx.annotation.Keep

/** A page under an exam's page (syllabus, cut-off, ...): its card shows the title, age and summary. */
@Keep
class ChildPage {
    var meta: Meta = Meta()
    var updatedOn: String? = null
    /** The page's own slug under its exam. */
    var url: String = ""

    @Keep
    class Meta {
        var title: String = ""
        var description: String = ""
    }
}
