/*
 * No-argument action whose invocation does nothing.
 */
package app.profile.edit

class NoOpAction : Function0<Unit> {
    override fun invoke(): Unit {
        doNothing()
        return Unit
    }
    private fun doNothing() {

    }
}
