/*
 * Turns each string of the list into one row, inflating list_item_test_instructions per row and
 * leaving the text binding to InstructionViewHolder.
 */
package com.dornerio.tbapp.test

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class InstructionAdapter(private val items: ArrayList<String>) :
    RecyclerView.Adapter<InstructionViewHolder>() {

    /**
     * position indexes the held list directly, so the list must not shrink without the adapter
     * being notified.
     */
    override fun onBindViewHolder(holder: InstructionViewHolder, position: Int) {
        val item = items[position]
        holder.bindInstruction(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_test_instructions, parent, false)
        return InstructionViewHolder(view)
    }

    override fun getItemCount() = items.size
}
