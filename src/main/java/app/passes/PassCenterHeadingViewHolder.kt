/*
 * Creates and binds a RecyclerView row that shows a pass page's centred heading. The companion
 * create inflates the data-binding layout and wraps it in a holder. bindCenterHeading then writes
 * the heading text into the row's TextView through LiveStatusStyler.
 */
package app.passes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.passes.PassTitleCenterHeading
import databinding.NewTestbbookPassCenterHeadingLayoutBinding
import app.ui.LiveStatusStyler

class  PassCenterHeadingViewHolder(context: Context,
                                   binding: NewTestbbookPassCenterHeadingLayoutBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(context : Context,inflater: LayoutInflater, viewGroup: ViewGroup): PassCenterHeadingViewHolder {
            // Passing false for attachToParent leaves it to RecyclerView to add the item view once
            // the holder is returned.
            val binding = DataBindingUtil.inflate<NewTestbbookPassCenterHeadingLayoutBinding>(inflater,
                R.layout.new_testbbook_pass_center_heading_layout,
                viewGroup,
                false)
            return PassCenterHeadingViewHolder(context,binding)
        }
    }

    fun bindCenterHeading(passTitleCenterHeading : PassTitleCenterHeading) {
        // The TextView is looked up by id on every bind instead of being read from the binding,
        // which the holder does not keep.
        LiveStatusStyler.applyText(itemView.findViewById<TextView>(R.id.pass_centerheading), passTitleCenterHeading.center_heading)
    }

}
