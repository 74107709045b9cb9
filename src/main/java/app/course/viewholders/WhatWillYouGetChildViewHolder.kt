/*
 * Binds one entry of the what-you-will-get grid. It hands the WhatWillYouGet to the data-binding
 * layout and also writes the title and icon into the views directly.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dornerio.tbapp.models.velviRa.WhatWillYouGet
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.resource_module.R as ResourceR
import app.common.ImageLoader as ViewImageLoader
import app.common.ImageLoader
import selectbinding.ItemWhatWillYouGetChildBinding

class WhatWillYouGetChildViewHolder(private val binding: ItemWhatWillYouGetChildBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {

        @LayoutRes
        private val layoutId = R.layout.item_what_will_you_get_child

        @LayoutRes
        fun getLayoutId() = layoutId

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): WhatWillYouGetChildViewHolder {

            return WhatWillYouGetChildViewHolder(
                DataBindingUtil.inflate(inflater, getLayoutId(), viewGroup, false)
            )
        }
    }

    fun bind(data: WhatWillYouGet) {
        // setData exposes the whole item to the layout's binding expressions. The lines after it
        // fill the title and image views explicitly.
        binding.setData(data)
        binding.whatWillYouGetTv.text = data.title
        ViewImageLoader.loadImage(binding.whatWillYouGetIv, data.image)

        // Glide loads the URL returned by ImageLoader.toHttps into the same ImageView and shows
        // ic_course_user_avatar as the placeholder until the image arrives.
        Glide.with(binding.root.context).load(ImageLoader.toHttps(data.image))
            .placeholder(ResourceR.drawable.ic_course_user_avatar)
            .into(binding.whatWillYouGetIv)
    }
}
