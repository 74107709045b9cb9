/*
 * Reports no item as matching, so every submitted list replaces all rows.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil

class TestSeriesDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areContentsTheSame(oldItem: Any, newItem: Any) = false
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = false
}
