/*
 * Supplies the banner carousel's pages to the looping pager base class. Each page is a plain
 * ImageView, stretched to fill its space. bindView fills the page with the banner at its list
 * position. A tap on a banner with a non-empty deeplink sends the context and the link through
 * BaseUiModule's select channel.
 */
package com.dornerio.tbapp.android.carousel

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import app.common.ImageLoader
import com.asksira.loopingviewpager.LoopingPagerAdapter
import com.dornerio.tbapp.base.BaseUiModule
import com.dornerio.tbapp.models.SelectBannerDeeplinkBundle
import com.dornerio.tbapp.models.misc.AppBanner
import com.dornerio.tbapp.models.misc.AppBannerData

/** The pages of the home banner carousel: each banner's image; a tap opens the banner's link. */
class LoopingViewPagerAdapter(
    private val context: Context,
    banners: List<AppBanner>,
    isInfinite: Boolean,
    appBannerData: AppBannerData,
    lifecycle: Lifecycle
) : LoopingPagerAdapter<AppBanner>(banners, isInfinite) {

    override fun inflateView(viewType: Int, container: ViewGroup, listPosition: Int): View =
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            adjustViewBounds = true
        }

    override fun bindView(convertView: View, listPosition: Int, viewType: Int) {
        val banner = itemList[listPosition]
        // The banner's title doubles as the image's content description, so screen readers
        // announce it.
        ImageLoader.loadImage(context, banner.image_url, convertView as ImageView)
        convertView.contentDescription = banner.title
        convertView.setOnClickListener {
            // A banner with an empty deeplink still gets a listener, but a tap on it does nothing.
            if (banner.deeplink.isNotEmpty()) {
                BaseUiModule.sendSelectChannelData(Pair(context, SelectBannerDeeplinkBundle(banner.deeplink)))
            }
        }
    }
}
