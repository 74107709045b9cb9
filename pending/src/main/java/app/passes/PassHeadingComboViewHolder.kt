package app.passes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import databinding.NewTestbookPassHeadingComboBinding

/**
 * Has no bind method, so the item shows only what its layout defines.
 */
class  PassHeadingComboViewHolder(context: Context,
binding: NewTestbookPassHeadingComboBinding) :
RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * attachToRoot is false because RecyclerView attaches the item view itself.
         */
        fun create(context : Context,inflater: LayoutInflater, viewGroup: ViewGroup): PassHeadingComboViewHolder {
            val binding = DataBindingUtil.inflate<NewTestbookPassHeadingComboBinding>(inflater,
                R.layout.new_testbook_pass_heading_combo,
                viewGroup,
                false)
            return PassHeadingComboViewHolder(context,binding)
        }
    }

}
