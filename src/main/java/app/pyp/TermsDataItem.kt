package app.pyp

/** One exam category (super group) the papers can be browsed by. */
data class TermsDataItem(val id: String, val title: String)
