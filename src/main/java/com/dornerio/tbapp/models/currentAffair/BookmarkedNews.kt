/*
 * Pairs a news item's id with one boolean state, both fixed at construction.
 */
package com.dornerio.tbapp.models.currentAffair

import androidx.annotation.Keep

@Keep
class BookmarkedNews(val id: String, val state: Boolean)
