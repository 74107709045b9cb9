package com.dornerio.tbapp.models.events.vault

import androidx.annotation.Keep

@Keep
class EventSavedSavedItem {
    var data: Any? = null
    var item: Any? = null
}
