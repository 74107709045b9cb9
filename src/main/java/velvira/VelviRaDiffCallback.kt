/*
 * Reports no two items as the same, so each submitted list replaces all rows instead of updating
 * them in place.
 */
package velvira

import androidx.recyclerview.widget.DiffUtil

class VelviRaDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(old: Any, new: Any): Boolean {
        return false
    }

    override fun areContentsTheSame(old: Any, new: Any): Boolean {
        return false
    }
}
