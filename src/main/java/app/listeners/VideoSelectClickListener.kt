package app.listeners

/** The video-select course list asks its screen to close (the close icon of the compact course row). */
interface VideoSelectClickListener {
    fun onCloseRequested()
}
