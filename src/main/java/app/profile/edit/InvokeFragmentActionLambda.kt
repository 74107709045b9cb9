/*
 * No-argument action that calls the fragment's loadProfile each time it is invoked.
 */
package app.profile.edit

class InvokeFragmentActionLambda(private val fragment: EditProfileFragment) : Function0<Unit> {
    override fun invoke(): Unit {
        invokeAction()
        return Unit
    }
    private fun invokeAction() {
        fragment.loadProfile()
    }
}
