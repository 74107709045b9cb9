/*
 * Runnable that only calls E on the wrapped peltedorView.
 */
package peltedor.presenter

class ViewRunnable(
    val peltedorView: com.fentavio.peltedor.storylypresenter.y_2
) : Runnable {
    override fun run() {
        peltedorView.E()
    }
}
