/*
 * Hosts a horizontal category list nested inside a row of the outer list, and sits between the
 * nested LivePanelAdapter and the outer listener. It passes itself as the listener to its own
 * adapter, so taps inside the row arrive here first, update the checked flags, and are then
 * forwarded outward. bind creates the adapter once; later binds resubmit and scroll only when the
 * list changes.
 */
package app.livepanel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.livepanel.CategorySpacingDecoration
import app.livepanel.LivePanelAdapter
import app.livepanel.LivePanelClickListener
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.livePanel.fragments.onGoingLiveTests.Category
import com.dornerio.tbapp.models.livePanel.model.HorizontalRv
import databinding.HorizontalRvBinding

class HorizontalRvViewHolder(private val context: Context, private val binding: HorizontalRvBinding)
    : RecyclerView.ViewHolder(binding.root), LivePanelClickListener {

    /**
     * This is set only on the first bind, so a different listener passed to a later bind is
     * ignored.
     */
    private var livePanelClickListeners: LivePanelClickListener? = null
    private var layoutManager : LinearLayoutManager = LinearLayoutManager(binding.recyclerView.context, RecyclerView.HORIZONTAL, false)
    private var isFirstBind = true
    private var items: List<Any> = mutableListOf()
    lateinit var adapter: LivePanelAdapter

    /**
     * The decoration is added here, once per holder; adding it in bind would stack a new one on
     * each rebind.
     */
    init {
        binding.recyclerView.addItemDecoration(CategorySpacingDecoration(context))
        binding.recyclerView.layoutManager = layoutManager
    }

    override fun onClose() {
        livePanelClickListeners?.onClose()
    }

    /**
     * Unchecks every Category, checks the one at position, and redraws the whole nested list.
     * position must index a Category in items, or the cast throws. The forwarded name is the
     * selected item's own name, not the categoryName argument.
     */
    override fun categoriesClicked(_id: String, position: Int, categoryName: String?) {
        val oldItems = mutableListOf<Any>()
        items.forEach {
            if (it is Category) {
                it.isChecked = false
            }
        }

        val selected = items[position] as Category
        selected.isChecked = true

        adapter.notifyDataSetChanged()

        livePanelClickListeners?.categoriesClicked(_id, position, selected.name)
    }

    override fun onCategorySelected(type: String) {
        //no op
    }

    fun bind(horizontalRv: HorizontalRv, livePanelClickListeners: LivePanelClickListener) {
        if (isFirstBind) {
            this.livePanelClickListeners = livePanelClickListeners
            adapter = LivePanelAdapter(itemView.context, this)
            binding.recyclerView.adapter = adapter
            adapter.submitList(horizontalRv.itemList)
            items = horizontalRv.itemList
            isFirstBind = false
        }

        // The lists are compared with equals, so a new list with equal contents is skipped. On the
        // first bind items was just set to the same list, so this block does nothing then. After a
        // change, the view scrolls to the first checked Category, if there is one.
        if (items != horizontalRv.itemList) {
            adapter.submitList(horizontalRv.itemList)
            items = horizontalRv.itemList
            for ((index, item) in items.withIndex()) {
                if (item is Category && item.isChecked) {
                    binding.recyclerView.scrollToPosition(index)
                    break
                }
            }
        }
    }

    companion object {
        fun create(context: Context, inflater: LayoutInflater, viewGroup: ViewGroup): HorizontalRvViewHolder {
            val view = DataBindingUtil
                    .inflate<HorizontalRvBinding>(inflater, R.layout.horizontal_rv, viewGroup, false)
            return HorizontalRvViewHolder(context, view)
        }
    }
}
