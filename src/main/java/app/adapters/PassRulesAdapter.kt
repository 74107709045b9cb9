/*
 * Shows a list of rule strings in the platform's one-line layout, each numbered from its position.
 * The strings themselves act as identity for the diff.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The rules of a pass's offer, one line each. */
class PassRulesAdapter : ListAdapter<String, PassRulesAdapter.RuleHolder>(RuleDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RuleHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
    )

    override fun onBindViewHolder(holder: RuleHolder, position: Int) {
        // Numbers are 1-based and come from the position at bind time, so position 0 with "No
        // refunds" shows "1. No refunds".
        holder.text.text = "${position + 1}. ${getItem(position)}"
    }

    class RuleHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(android.R.id.text1)
    }

    /**
     * A rule's only identity is its text, so a reworded rule counts as one removal plus one
     * insertion, not an update.
     */
    object RuleDiff : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }
}
