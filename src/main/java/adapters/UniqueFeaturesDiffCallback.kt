package adapters

import androidx.recyclerview.widget.DiffUtil

/**
 * Items match by class, and their contents match by equality.
 */
class UniqueFeaturesDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem.javaClass == newItem.javaClass
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
       return oldItem == newItem
    }
}
