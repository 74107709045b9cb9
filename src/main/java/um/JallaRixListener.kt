package um

/** Hears the attempted-tests screen's choices: a test to open. */
interface JallaRixListener {
    fun onTestOpened(testId: String)
}
