/*
 * Each entry is inflated from item_what_will_you_get_child through data binding, and
 * EntryHolder.bind fills its text and icon. The diff treats entries with the same title as one
 * item and redraws them when they are no longer equal.
 */
package soldarix

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader
import com.dornerio.tbapp.models.velviRa.WhatWillYouGet
import com.dornerio.tbapp.select.R
import selectbinding.ItemWhatWillYouGetChildBinding

/** The "what will you get" entries of a selling page: an icon and a line of text each. */
class WhatWillYouGetAdapter : ListAdapter<WhatWillYouGet, WhatWillYouGetAdapter.EntryHolder>(
    object : DiffUtil.ItemCallback<WhatWillYouGet>() {
        /**
         * Two entries with the same title are taken for the same row, so duplicate titles in one
         * list blur the diff's moves.
         */
        override fun areItemsTheSame(oldItem: WhatWillYouGet, newItem: WhatWillYouGet) = oldItem.title == newItem.title
        override fun areContentsTheSame(oldItem: WhatWillYouGet, newItem: WhatWillYouGet) = oldItem == newItem
    }
) {
    // The view is inflated with attachToParent false, because the RecyclerView attaches it itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EntryHolder(
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_what_will_you_get_child, parent, false)
    )

    override fun onBindViewHolder(holder: EntryHolder, position: Int) = holder.bind(getItem(position))

    class EntryHolder(private val binding: ItemWhatWillYouGetChildBinding) : RecyclerView.ViewHolder(binding.root) {
        // The icon is loaded by ImageLoader from the entry's image value, after the title is set.
        fun bind(entry: WhatWillYouGet) {
            binding.whatWillYouGetTv.text = entry.title
            ImageLoader.loadImage(binding.whatWillYouGetIv, entry.image)
        }
    }
}
