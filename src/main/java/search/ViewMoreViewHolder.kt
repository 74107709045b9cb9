/*
 * Binds a ViewMoreItemViewType into a header row whose title comes from a string resource. When
 * the item allows it, a tap on the row posts ViewMoreClickedEvent. Subscribers on EventBus decide
 * what follows, and holders are built through create.
 */
package search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.events.ViewMoreClickedEvent
import app.main.bindings.ItemViewMoreBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.search.ViewMoreItemViewType
import de.greenrobot.event.EventBus

class ViewMoreViewHolder(
    private val context: Context,
    private val binding: ItemViewMoreBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The title and the action are both bound from the same item.
     */
    fun bind(itemViewType: ViewMoreItemViewType) {
        bindTitle(itemViewType)
        bindAction(itemViewType)
    }

    /**
     * With showViewMore set, the whole row is clickable. Otherwise the listener is cleared and
     * the view-more text is hidden.
     */
    fun bindAction(itemViewType: ViewMoreItemViewType) {
        if (itemViewType.showViewMore) {
            binding.viewMoreTv.visibility = View.VISIBLE
            binding.root.setOnClickListener {
                onViewMoreClick(itemViewType, it)
            }
        } else {
            // setOnClickListener also makes a view clickable. Clearing the listener and setting
            // isClickable to false therefore resets a recycled row that had a listener before.
            binding.root.setOnClickListener(null)
            binding.root.isClickable = false
            binding.viewMoreTv.visibility = View.GONE
        }
    }

    fun bindTitle(itemViewType: ViewMoreItemViewType) {
        // stringResId must be a valid string resource id, or getString throws
        // Resources.NotFoundException.
        binding.titleTv.text = context.getString(itemViewType.stringResId)
    }

    private fun onViewMoreClick(item: ViewMoreItemViewType, it: View) {
        // The tapped item itself is posted, so subscribers receive exactly the row that was
        // tapped.
        EventBus.getDefault().post(
            ViewMoreClickedEvent(
                item
            )
        )
    }

    companion object {
        fun create(
            context: Context,
            inflater: LayoutInflater,
            viewGroup: ViewGroup
        ): ViewMoreViewHolder {
            val binding = DataBindingUtil.inflate<ItemViewMoreBinding>(
                inflater,
                R.layout.item_view_more,
                viewGroup,
                false
            )
            return ViewMoreViewHolder(
                context,
                binding
            )
        }
    }
}
