/*
 * Animator listener whose only work is in onAnimationEnd, where the presenter's b.`this$0` list is
 * reset after a group finishes. Each child goes through PendingIntentFlags.resetView, k1 is
 * cleared, a GroupComplete event is tracked and selectedPeltedorGroupIndex is recomputed.
 */
package peltedor.presenter

import android.animation.Animator
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import pendingintent.PendingIntentFlags

class GroupCompleteListener(
    val presenter: com.fentavio.peltedor.storylypresenter.d_2,
    val groupItem: com.fentavio.peltedor.data.y_2?
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        presenter.b.`this$0`.children
            .forEach { PendingIntentFlags.resetView(it) }
        presenter.b.`this$0`.k1 = false
        // When groupItem is null, both item arguments to track are null.
        presenter.b.`this$0`.peltedorTracker.track(
            com.fentavio.peltedor.analytics.a_2.GroupComplete,
            groupItem,
            groupItem?.d
        )
        // Set before the lookup below, which reads it. isRtl decides whether i2 or l2 is taken
        // from the C1 result.
        presenter.b.`this$0`.selectedPeltedorGroupIndex =
            if (PendingIntentFlags.isRtl()) com.fentavio.peltedor.storylypresenter.a_2.C1(presenter.b.`this$0`)
                .i2()
            else com.fentavio.peltedor.storylypresenter.a_2.C1(presenter.b.`this$0`)
                .l2()
        (presenter.b.`this$0`.layoutManager as? LinearLayoutManager)?.let {
            it.M(presenter.b.`this$0`.selectedPeltedorGroupIndex)
                ?.let { view ->
                    (view as? com.fentavio.peltedor.storylypresenter.y_2)?.j()
                }
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }
}
