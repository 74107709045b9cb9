/*
 * Reports every pair as different items, so each update removes and reinserts all rows.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil

class NeverEqualDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = false
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = false
}
