/*
 * Handles a picked date in milliseconds: stores it, writes its formatted text to the view model's
 * otp, then toggles the verification flag.
 */
package app.profile.edit

import androidx.compose.runtime.MutableState

internal class DobInputLambda(
    private val fragment: EditProfileFragment,
    private val dobState: MutableState<Long?>
) : Function1<Long?, Unit> {
    override fun invoke(p1: Long?): Unit {
        onDobChanged(p1)
        return Unit
    }
    private fun onDobChanged(timeInMillis: Long?) {

        // Unlike the text handlers, a null date is stored rather than ignored. Its otp text then
        // becomes an empty string whenever formatting yields null.
        dobState.value = timeInMillis

        fragment.editProfileViewModel.otp.value = fragment.formatDateDisplay(timeInMillis) ?: ""
        fragment.toggleVerificationFlag()

    }
}
