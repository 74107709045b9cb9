package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventLessonExplore {
    /** The lesson explore screen was closed. */
    @Keep
    class OnClose
}
