/*
 * Stateless singleton that calls b(true) on every d_2 passed to it.
 */
package app.peltedor.ui

internal object EnableFlagAction : Function1<pa0.d_2, Unit> {

    override fun invoke(storyGroupData: pa0.d_2) {
        storyGroupData.b(true)
    }
}
