/*
 * Handles edited text: null is ignored. Otherwise the text is stored in the held state and the
 * fragment's toggleVerificationFlag runs, without updating the view model.
 */
package app.profile.edit

import androidx.compose.runtime.MutableState

internal class TextInputLambda(
    private val fragment: EditProfileFragment,
    private val imageState: MutableState<String>
) : Function1<String?, Unit> {
    override fun invoke(p1: String?): Unit {
        onNameChanged(p1)
        return Unit
    }
    private fun onNameChanged(text: String?) {
        @Suppress("NAME_SHADOWING") val text = text ?: return
        imageState.value = text

        fragment.toggleVerificationFlag()

    }
}
