/*
 * Runnable that resumes peltedorView and then calls its onPullDown with false.
 */
package peltedor.presenter

class PullDownRunnable(
    val peltedorView: com.fentavio.peltedor.storylypresenter.y_2
) : Runnable {
    override fun run() {
        peltedorView.resume()
        peltedorView.onPullDown.invoke(false)
    }
}
