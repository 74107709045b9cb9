package com.dornerio.tbapp.models.examPages.info

import androidx.annotation.Keep

/** One stage of an exam (prelims, mains, ...) and the date to show for it, when known. */
@Keep
class Stage {
    var value: String = ""
    var dateToShow: String? = null
}
