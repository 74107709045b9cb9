/*
 * Handles edited text: null is ignored. Otherwise the text goes into the held state and the
 * fragment's toggleVerificationFlag runs. The view model is not updated here.
 */
package app.profile.edit

import androidx.compose.runtime.MutableState

class EmailInputLambda(
    private val fragment: EditProfileFragment,
    private val nameState: MutableState<String>
) : Function1<String?, Unit> {
    override fun invoke(p1: String?): Unit {
        onEmailChanged(p1)
        return Unit
    }
    private fun onEmailChanged(text: String?) {
        @Suppress("NAME_SHADOWING") val text = text ?: return
        nameState.value = text
        fragment.toggleVerificationFlag()

    }
}
