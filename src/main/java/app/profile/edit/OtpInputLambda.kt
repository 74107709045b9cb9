/*
 * Handles edited text of up to 6 characters: stores it in the state and the view model's
 * screenName, then toggles the verification flag.
 */
package app.profile.edit

import androidx.compose.runtime.MutableState

internal class OtpInputLambda(
    private val fragment: EditProfileFragment,
    private val pinState: MutableState<String>
) : Function1<String?, Unit> {
    override fun invoke(p1: String?): Unit {
        onPinChanged(p1)
        return Unit
    }

    private fun onPinChanged(text: String?) {
        @Suppress("NAME_SHADOWING") val text = text ?: return
        // A 7-character value is dropped whole, leaving the previous text in place.
        if (text.length <= 6) {
            pinState.value = text
            fragment.editProfileViewModel.screenName.value = text
            fragment.toggleVerificationFlag()

        }
    }
}
