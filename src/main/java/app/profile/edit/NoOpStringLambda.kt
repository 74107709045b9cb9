/*
 * String callback that ignores every value it is given.
 */
package app.profile.edit

class NoOpStringLambda : Function1<String, Unit> {
    override fun invoke(p1: String): Unit {
        onText(p1)
        return Unit
    }
    private fun onText(text: String) {

    }
}
