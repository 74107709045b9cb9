/*
 * Reports every pair of items as the same and unchanged, so list updates never rebind rows for
 * content changes.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil

class ProfessionalSkillsDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return true
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return true
    }
}
