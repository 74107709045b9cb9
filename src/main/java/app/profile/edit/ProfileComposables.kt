/*
 * Exposes ProfileComposableLambda.Content as a stored composable lambda value.
 */
package app.profile.edit

import androidx.compose.runtime.Composable

object ProfileComposables {
    val content: @Composable () -> Unit = {
        ProfileComposableLambda.Content()
    }
}
