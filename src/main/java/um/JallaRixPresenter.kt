package um

/**
 * Binds the attempted-tests screen to its router between start and stop: a test the screen reports
 * opened goes to its analysis.
 */
class JallaRixPresenter(
    private val view: JallaRixContract,
    val dataSource: JallaRixDataSource,
    private val router: JallaRixRouter
) : JallaRixListener {

    fun start() {
        view.setListener(this)
    }

    fun stop() {
        view.setListener(null)
    }

    override fun onTestOpened(testId: String) {
        router.openAnalysis(testId)
    }
}
