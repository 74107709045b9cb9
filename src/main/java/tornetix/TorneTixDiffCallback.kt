package tornetix

import androidx.recyclerview.widget.DiffUtil

/**
 * Every pair counts as the same item with equal contents, so diffs never report a change.
 */
class TorneTixDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return true
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return true

    }

}
