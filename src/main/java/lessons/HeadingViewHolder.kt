/*
 * Binds a heading row. It looks up the title text from a string resource id in the model and
 * applies the model's text appearance style, choosing the overload by API level.
 */
package lessons

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.masterclass.R
import com.dornerio.tbapp.models.masterclassmodule.HeadingModel
import databinding.ItemHeadingBinding

class HeadingViewHolder(var context: Context, private val binding: ItemHeadingBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        val layoutRes: Int = R.layout.item_heading_holder
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): HeadingViewHolder {

            val binding = DataBindingUtil.inflate<ItemHeadingBinding>(inflater, layoutRes, parent, false)
            return HeadingViewHolder(context, binding)
        }
    }

    fun bind(item: HeadingModel){
        // headingTitle is used as a string resource id, so an invalid id makes getString throw.
        binding.headingText.text = context.getString(item.headingTitle)

        // The one-argument setTextAppearance exists only from API 23. Older devices need the
        // overload that takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            binding.headingText.setTextAppearance( item.style)
        }else{
            binding.headingText.setTextAppearance(context, item.style)
        }

    }
}
