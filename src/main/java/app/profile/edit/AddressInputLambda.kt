/*
 * Handles an edited text value: null is ignored; otherwise the text goes into the held state and
 * into the view model's onCall.
 */
package app.profile.edit

import androidx.compose.runtime.MutableState

internal class AddressInputLambda(
    private val fragment: EditProfileFragment,
    private val pincodeState: MutableState<String>
) : Function1<String?, Unit> {
    override fun invoke(p1: String?): Unit {
        onAddressChanged(p1)
        return Unit
    }
    private fun onAddressChanged(text: String?) {
        @Suppress("NAME_SHADOWING") val text = text ?: return
        pincodeState.value = text
        fragment.editProfileViewModel.onCall.value = text

        // This runs only after both stores, so the flag is toggled with the new text already in
        // place.
        fragment.toggleVerificationFlag()
    }
}
