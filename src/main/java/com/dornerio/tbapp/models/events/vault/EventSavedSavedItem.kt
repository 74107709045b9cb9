package com.dornerio.tbapp.models.events.vault

import androidx.annotation.Keep
import com.dornerio.tbapp.models.savedItems.DeleteItemData

@Keep
class EventSavedSavedItem {
    var data: Any? = null
    var item: Any? = null

    /** The delete action of a saved row was tapped. */
    @Keep
    class OnDeleteClick(val data: DeleteItemData)
}
