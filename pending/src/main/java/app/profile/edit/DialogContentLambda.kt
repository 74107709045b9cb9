package app.profile.edit

import androidx.compose.material.d1_2
import androidx.compose.material.x0_2
import androidx.compose.runtime.Composer

internal class DialogContentLambda(
    private val state: x0_2
) : Function3<d1_2, Composer, Int, Unit> {
    /**
     * Always returns Unit, whatever renderContent does.
     */
    override fun invoke(p1: d1_2, p2: Composer, p3: Int): Unit {
        renderContent(p1, p2, p3)
        return Unit
    }

    private fun renderContent(p1: d1_2, p2: Composer, changed: Int) {
        // When the composer is skipping and the change bits match, the group is skipped and
        // state.b() is not called.
        if ((changed and 81) == 16 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {

            state.b()


        }
        Unit
    }
}
