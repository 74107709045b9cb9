/*
 * Handles edited text of up to 10 characters: stores it in the state and the view model's
 * category, then toggles the verification flag.
 */
package app.profile.edit

import androidx.compose.runtime.MutableState

internal class MobileInputLambda(
    private val fragment: EditProfileFragment,
    private val categoryState: MutableState<String>
) : Function1<String?, Unit> {
    override fun invoke(p1: String?): Unit {
        onMobileChanged(p1)
        return Unit
    }
    private fun onMobileChanged(text: String?) {
        @Suppress("NAME_SHADOWING") val text = text ?: return
        // Longer input, for example 11 characters, is dropped whole, so the field keeps its
        // previous value.
        if (text.length <= 10) {
            categoryState.value = text
            fragment.editProfileViewModel.category.value = text
            fragment.toggleVerificationFlag()
        }
    }
}
