package com.dornerio.tbapp.models.search

import androidx.annotation.Keep

/** A search results tab: its title (string resource) and the id the server uses for it. */
@Keep
data class SearchTabType(val title: Int, val id: String)
