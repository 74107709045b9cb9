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

    /**
     * Order: local state, then view model, then the flag toggle.
     */
    private fun onPinChanged(p1: String?) {
        // A null value is ignored and no state changes.
        @Suppress("NAME_SHADOWING") val p1 = p1 ?: return
        // Longer input is dropped whole, so "1234567" leaves the field at its previous value.
        if (p1.length <= 6) {
            pinState.value = p1
            fragment.editProfileViewModel.screenName.value = p1
            fragment.toggleVerificationFlag()

        }
    }
}
