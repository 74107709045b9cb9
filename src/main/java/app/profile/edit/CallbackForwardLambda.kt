/*
 * Wraps a string callback and passes each received string to it unchanged.
 */
package app.profile.edit

class CallbackForwardLambda(private val callback: Function1<String, Unit>) : Function1<String, Unit> {
    override fun invoke(p1: String): Unit {
        forwardText(p1)
        return Unit
    }
    private fun forwardText(text: String) {

        callback.invoke(text)
    }
}
