/*
 * Treats every pair of old and new items as the same item with unchanged contents.
 */
package app.share

import androidx.recyclerview.widget.DiffUtil

class TermsDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = true

    override fun areContentsTheSame(oldItem: Any, newItem: Any) = true


}
