/*
 * Suspending sequence: animates the value to 0.7 over 800 ms with overshoot easing, waits two
 * seconds, then clears the view model's mobileVerificationResult.
 */
package app.profile.edit

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

internal class MobileVerifiedToastCoroutine(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val fragment: EditProfileFragment
) {
    suspend operator fun invoke(): Unit {
        animatable.animateTo(
            targetValue = 0.7f,
            animationSpec = tween(
                durationMillis = 800,
                easing = OvershootEasing
            )
        )
        // animateTo has already suspended until the animation ended, so the clear happens about
        // 2.8 s after the start.
        delay(2000)
        fragment.editProfileViewModel.mobileVerificationResult.value = null
    }
}
