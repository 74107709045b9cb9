package app.pyp

/** One paper a test search found, as the search list shows it. */
data class TestList(val id: String, val title: String)
