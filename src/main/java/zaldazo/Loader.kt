package zaldazo

/**
 * Shows or hides loading UI while a long task runs. The name tells loaders apart; endLoading says
 * whether the task succeeded.
 */
abstract class Loader(val name: String) {
    abstract fun startLoading()
    abstract fun endLoading(`val`: Boolean)
}
