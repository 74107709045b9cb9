package callbacks

/**
 * Calls from the attempt's timer and sync work back into its view model.
 */
interface ViewModelCallback {
    fun onTestFinished()
    fun setSyncEnabled(enabled: Boolean)
}
