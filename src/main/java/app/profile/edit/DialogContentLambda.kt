package app.profile.edit

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composer

internal class DialogContentLambda(
    private val state: () -> Unit
) : Function3<SnackbarData, Composer, Int, Unit> {
    /**
     * Always returns Unit, whatever renderContent does.
     */
    override fun invoke(p1: SnackbarData, p2: Composer, p3: Int): Unit {
        renderContent(p1, p2, p3)
        return Unit
    }

    private fun renderContent(data: SnackbarData, composer: Composer, changed: Int) {
        // When the composer is skipping and the change bits match, the group is skipped and
        // state() is not called.
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {

            state()


        }
        Unit
    }
}
