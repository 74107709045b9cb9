/*
 * Shows the what-you-will-get entries as a single-row grid. The holder owns one
 * WhatWillYouGetAdapter for its whole lifetime. Each bind builds a new GridLayoutManager sized to
 * the entry count, attaches the adapter and then submits the list.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.velviRa.WhatWillYouGet
import com.dornerio.tbapp.models.velviRa.WhatWillYouGetData
import com.dornerio.tbapp.select.R
import soldarix.WhatWillYouGetAdapter
import selectbinding.ItemWhatWillYouGetParentBinding

class WhatWillYouGetParentViewHolder(private val binding: ItemWhatWillYouGetParentBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Created with the holder and reused across binds, so a recycled holder submits its new list
     * to the same adapter instead of building another one.
     */
    private val adapter: WhatWillYouGetAdapter = WhatWillYouGetAdapter()

    companion object {

        @LayoutRes
        private val layoutId = R.layout.item_what_will_you_get_parent

        @LayoutRes
        fun getLayoutId() = layoutId

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): WhatWillYouGetParentViewHolder {
            return WhatWillYouGetParentViewHolder(
                DataBindingUtil.inflate(inflater, getLayoutId(), viewGroup, false)
            )
        }
    }

    fun bind(whatWillYouGetData: WhatWillYouGetData) {
        val dataList = whatWillYouGetData.data
        // The cast throws ClassCastException unless data is an ArrayList. After the cast, dataList
        // is smart-cast to ArrayList<WhatWillYouGet> for the lines below.
        dataList as ArrayList<WhatWillYouGet>
        // The span count equals the entry count, so 4 entries give 4 columns in one row. An empty
        // list uses a span of 1, since GridLayoutManager rejects 0.
        binding.rvWhatWillYouGet.layoutManager = GridLayoutManager(binding.root.context, maxOf(1, dataList.size))
        binding.rvWhatWillYouGet.adapter = adapter
        adapter.submitList(dataList)
    }
}
