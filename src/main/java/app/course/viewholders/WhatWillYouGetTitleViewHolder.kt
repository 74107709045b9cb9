/*
 * Binds the heading row above the what-you-will-get grid by copying the item's title into tvTitle.
 * The layout is inflated unattached, and RecyclerView adds it to the parent.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.velviRa.WhatWillYouGetTitleItem
import com.dornerio.tbapp.select.R
import selectbinding.WhatWillYouGetTitleItemBinding

class WhatWillYouGetTitleViewHolder(private val binding: WhatWillYouGetTitleItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        @LayoutRes
        private val layoutId = R.layout.what_will_you_get_title_item

        /**
         * Exposes the private layoutId so code outside the holder reads the same resource id that
         * create inflates.
         */
        @LayoutRes
        fun getLayoutId() = layoutId

        fun create(inflater: LayoutInflater, parent: ViewGroup): WhatWillYouGetTitleViewHolder {
            return WhatWillYouGetTitleViewHolder(
                DataBindingUtil.inflate(inflater, getLayoutId(), parent, false)
            )
        }

    }

    fun bind(data: WhatWillYouGetTitleItem) {
        binding.tvTitle.text = data.title
    }

}
