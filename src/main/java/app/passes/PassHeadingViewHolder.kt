/*
 * Shows a pass section heading in a RecyclerView row. The heading uses the server-supplied text
 * when it is non-empty and is styled through LiveStatusStyler; otherwise it uses the bundled
 * string resource. The create function inflates the data-bound layout without attaching it,
 * because the RecyclerView attaches the row itself.
 */
package app.passes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.NewTbPassHeadingLayoutBinding
import app.ui.LiveStatusStyler
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.passes.PassTitleHeading

class PassHeadingViewHolder(
        context: Context,
        binding: NewTbPassHeadingLayoutBinding
) : RecyclerView.ViewHolder(binding.root) {


    fun bindHeading(passesTitleHeading: PassTitleHeading) {
        if (passesTitleHeading.serverString.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.passes_heading).apply {
                LiveStatusStyler.applyText(this, passesTitleHeading.serverString)
            }
        } else {
            itemView.findViewById<TextView>(R.id.passes_heading).apply {
                // localString is used as a string resource id here, so it must name a valid
                // resource whenever serverString is empty.
                text = itemView.context.getString(passesTitleHeading.localString)
            }
        }
    }

    companion object {
        fun create(
                context: Context,
                inflater: LayoutInflater,
                viewGroup: ViewGroup
        ): PassHeadingViewHolder {
            val binding = DataBindingUtil.inflate<NewTbPassHeadingLayoutBinding>(
                    inflater,
                    R.layout.new_tb_pass_heading_layout,
                    viewGroup,
                    false
            )

            return PassHeadingViewHolder(context, binding)
        }

    }

}
