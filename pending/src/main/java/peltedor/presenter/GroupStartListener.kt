/*
 * Animator listener that acts only in onAnimationStart. It looks up the entry at
 * selectedPeltedorGroupIndex through the LinearLayoutManager and calls p and then b on it.
 */
package peltedor.presenter

import android.animation.Animator
import androidx.recyclerview.widget.LinearLayoutManager

class GroupStartListener(
    val presenter: com.fentavio.peltedor.storylypresenter.d_2,
    groupItem: com.fentavio.peltedor.data.y_2?
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
        (presenter.b.`this$0`.layoutManager as? LinearLayoutManager)?.let {
            it.M(presenter.b.`this$0`.selectedPeltedorGroupIndex)
                ?.let { view ->
                    (view as? com.fentavio.peltedor.storylypresenter.y_2)?.p()
                }
            // The lookup is repeated for the second call. Nothing happens when the layout manager
            // is not a LinearLayoutManager or the result is not a y_2.
            it.M(presenter.b.`this$0`.selectedPeltedorGroupIndex)
                ?.let { view ->
                    (view as? com.fentavio.peltedor.storylypresenter.y_2)?.b()
                }
        }
    }
}
