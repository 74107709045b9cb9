package newscards

/** Hears a single tap on a news card. */
interface NewsCardActionListener {
    fun onSingleTap()
}
