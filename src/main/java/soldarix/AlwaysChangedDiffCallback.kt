/*
 * Makes DiffUtil treat every item as new, so each list submission replaces all rows instead of
 * matching or updating any.
 */
package soldarix

import androidx.recyclerview.widget.DiffUtil

class AlwaysChangedDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return false
    }
}
