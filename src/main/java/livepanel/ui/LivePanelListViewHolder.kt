/*
 * Holds one row of an outer list that shows a horizontal inner list of live panel cards. The first
 * bind builds the inner RecyclerView once: a LiveTestCardAdapter holding the given listener, a
 * horizontal divider and a horizontal layout manager. Every bind then hands the wrapper's
 * livePanelList to that adapter through submitList. Because setup runs only once per holder, the
 * listener and settings from the first bind stay in place when the holder is recycled for other
 * rows.
 */
package livepanel.ui

import adapters.LiveTestCardAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import bindings.ItemLiveTestListLayoutBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.livePanel.model.LivePanelWrapper

class LivePanelListViewHolder(val binding: ItemLiveTestListLayoutBinding): RecyclerView.ViewHolder(binding.root) {

    /**
     * Stays null until the first bind runs setupRecycler, and then keeps the one adapter that is
     * created.
     */
    private var adapter: LiveTestCardAdapter? = null

    private fun setupRecycler(listener: LivePanelItemListener?, viewPool: RecyclerView.RecycledViewPool) {
        adapter = LiveTestCardAdapter(listener)
        val linearLayoutManager =
            LinearLayoutManager(binding.rvLivePanel.context, RecyclerView.HORIZONTAL, false)
        binding.rvLivePanel.run {
            adapter = this@LivePanelListViewHolder.adapter
            addItemDecoration(
                DividerItemDecoration(context, RecyclerView.HORIZONTAL).apply {
                    // If the drawable cannot be found, the divider keeps its default drawable.
                    ContextCompat.getDrawable(context, R.drawable.item_divider_widht)
                        ?.also { setDrawable(it) }
                }
            )
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = linearLayoutManager
        }
    }

    fun bind(data: LivePanelWrapper, listener: LivePanelItemListener?, viewPool: RecyclerView.RecycledViewPool) {
        val livePanelList = data.livePanelList
        // This tests the view's adapter, not the field, so a recycled holder whose inner list is
        // already set up skips setup and keeps its first listener.
        if (binding.rvLivePanel.adapter == null) {
            setupRecycler(listener, viewPool)
        }
        adapter?.submitList(livePanelList)
    }

    companion object Factory {
        fun create(inflater: LayoutInflater, parent: ViewGroup): LivePanelListViewHolder {
            val binding = DataBindingUtil.inflate<ItemLiveTestListLayoutBinding>(
                inflater,
                R.layout.item_live_test_list_layout,
                parent,
                false
            )
            return LivePanelListViewHolder(binding)
        }
    }
}
