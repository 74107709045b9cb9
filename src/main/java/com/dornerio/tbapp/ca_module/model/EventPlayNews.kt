package com.dornerio.tbapp.ca_module.model

import androidx.recyclerview.widget.RecyclerView

/**
 * Posted on EventBus to start or stop reading the news cards aloud: the cards, the one to read
 * from, and the adapter that shows them.
 */
class EventPlayNews(
    val action: Action,
    var pos: Int,
    val notes: List<Any>,
    val adapter: RecyclerView.Adapter<*>
) {
    enum class Action { PLAY, STOP, STOP_WHILE_LOADING }
}
