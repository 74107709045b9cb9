/*
 * Supplies reusable function objects: a no-op action, a forwarding wrapper, and a builder adding
 * the shared GradientLoader items from ExamOverviewSingletons to a lazy list.
 */
package app.exam.overview

import androidx.compose.foundation.lazy.LazyListScope

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}

internal class WrappedAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}

internal object LazyColumnItems : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Adds three unkeyed items, so list position is their identity.
        lazyColumn.item(content = ExamOverviewSingletons.itemLambda)
        lazyColumn.item(content = ExamOverviewSingletons.spacedItemLambda)
        lazyColumn.item(content = ExamOverviewSingletons.trailingLambda)
    }
}
