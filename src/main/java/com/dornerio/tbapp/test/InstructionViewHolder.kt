/*
 * Parses the instruction as HTML, then toString drops the styling, so only the tag-free text with
 * entities decoded is shown.
 */
package com.dornerio.tbapp.test

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class InstructionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindInstruction(instruction: String) {
        itemView.findViewById<TextView>(R.id.item_test_instruction).text =
            Html.fromHtml(instruction).toString()
    }
}
