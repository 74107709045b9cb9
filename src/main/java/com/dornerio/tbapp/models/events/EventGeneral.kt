package com.dornerio.tbapp.models.events

/** A screen-wide signal with no data of its own. */
class EventGeneral(@JvmField val type: Type) {
    enum class Type { UPDATE_FILTERS }
}
