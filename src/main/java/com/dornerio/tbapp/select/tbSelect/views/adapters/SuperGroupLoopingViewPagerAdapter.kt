/*
 * Feeds the super-group banner carousel to a LoopingPagerAdapter. Each page is a bare ImageView
 * created in inflateView and filled in bindView with the banner at that list position. Its image
 * is loaded through loadUrlScoped, its title becomes the content description, and a click opens
 * the banner's deep link as an ACTION_VIEW intent.
 */
package com.dornerio.tbapp.select.tbSelect.views.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import com.asksira.loopingviewpager.LoopingPagerAdapter
import com.dornerio.tbapp.models.supergroup.bannerDetails.SuperGroupBanner
import images.loadUrlScoped

/** The super-group banners, looping; a tap opens the banner's link. */
class SuperGroupLoopingViewPagerAdapter(
    private val context: Context,
    banners: ArrayList<SuperGroupBanner>,
    isInfinite: Boolean,
    private val lifecycle: Lifecycle,
    private val currentTime: String
) : LoopingPagerAdapter<SuperGroupBanner>(banners, isInfinite) {

    /**
     * Views are built in code, center-cropped and bounds-adjusted, with no layout inflation.
     */
    override fun inflateView(viewType: Int, container: ViewGroup, listPosition: Int): View =
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            adjustViewBounds = true
        }

    override fun bindView(convertView: View, listPosition: Int, viewType: Int) {
        val banner = itemList[listPosition]
        (convertView as ImageView).loadUrlScoped(banner.image)
        convertView.contentDescription = banner.title
        convertView.setOnClickListener {
            // An empty link makes the tap do nothing; otherwise the system picks the handler for
            // the parsed URI.
            if (banner.deepLink.isNotEmpty()) context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(banner.deepLink)))
        }
    }
}
