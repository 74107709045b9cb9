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
    private fun onMobileChanged(p1: String?) {
        // A null value is ignored and no state changes.
        @Suppress("NAME_SHADOWING") val p1 = p1 ?: return
        // Ten characters at most. An 11-character value is rejected whole, leaving both states
        // unchanged.
        if (p1.length <= 10) {
            categoryState.value = p1
            fragment.editProfileViewModel.category.value = p1
            fragment.toggleVerificationFlag()
        }
    }
}
