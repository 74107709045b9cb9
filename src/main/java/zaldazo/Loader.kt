package zaldazo

/**
 * Shows or hides loading UI while a long task runs, under a name; endLoading says
 * whether the task succeeded.
 */
abstract class Loader(name: String) {
    abstract fun startLoading()
    abstract fun endLoading(`val`: Boolean)
}
