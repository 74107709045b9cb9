package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

@Keep
class DoubtItemViewType {
    var id: String? = null
    var answerId: String? = null
    var entityType: String? = null
    /** The doubt's subject tag, as analytics reports it. */
    var tags: String? = null
    /** The doubt's text, as its row shows it. */
    var text: String? = null
}
