/*
 * Function object that resumes the wrapped peltedorView each time it is invoked.
 */
package peltedor.presenter

class ResumeAction(
    private val peltedorView: com.fentavio.peltedor.storylypresenter.y_2
): () -> Unit {

    override fun invoke() {
        peltedorView.resume()
    }

}
