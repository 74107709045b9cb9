/*
 * Function object that calls g on the view's headerView, but only while the view's b state equals
 * Started.
 */
package peltedor.presenter

class HeaderRefreshAction(
    val peltedorView: com.fentavio.peltedor.storylypresenter.y_2
): () -> Unit {

    override fun invoke() {
        if (peltedorView.b == com.fentavio.peltedor.storylypresenter.y_2.e_2.Started) {
            com.fentavio.peltedor.storylypresenter.y_2.m(peltedorView).headerView.g()
        }
    }

}
