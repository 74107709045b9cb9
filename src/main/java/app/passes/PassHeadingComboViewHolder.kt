/*
 * Inflates the heading-combo layout through data binding and wraps it in a RecyclerView holder.
 * The holder keeps no reference to the binding and has no bind method, so it puts no data on the
 * row.
 */
package app.passes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import databinding.NewTbPassHeadingComboBinding

class  PassHeadingComboViewHolder(context: Context,
binding: NewTbPassHeadingComboBinding) :
RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(context : Context,inflater: LayoutInflater, viewGroup: ViewGroup): PassHeadingComboViewHolder {
            // Passing false leaves attaching the item view to RecyclerView.
            val binding = DataBindingUtil.inflate<NewTbPassHeadingComboBinding>(inflater,
                R.layout.new_tb_pass_heading_combo,
                viewGroup,
                false)
            return PassHeadingComboViewHolder(context,binding)
        }
    }

}
