package com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes

import androidx.annotation.Keep

/** A section row of the course dashboard: its title and section id. */
@Keep
open class SectionItemViewType {
    open var title: String = ""
    open var sectionId: String = ""
}
