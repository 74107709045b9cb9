package app.livepanel

/** A placeholder row of the live tests list: loading, or an empty state of the given type. */
data class LoadingItem(val type: String = "")
