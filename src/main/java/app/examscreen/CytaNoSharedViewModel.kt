package app.examscreen

/** What an exam list row asks of the screen's view model: drop an exam the user removed. */
interface CytaNoSharedViewModel {
    fun removeItemAt(targetId: String, i: Int)
}
