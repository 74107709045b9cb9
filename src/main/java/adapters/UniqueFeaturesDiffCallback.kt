package adapters

import androidx.recyclerview.widget.DiffUtil

/**
 * Every pair matches. A resubmitted list of the same length therefore rebinds nothing.
 */
class UniqueFeaturesDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return true
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
       return true
    }
}
