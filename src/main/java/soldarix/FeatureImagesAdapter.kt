package soldarix

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader
import app.common.ViewHelper
import com.dornerio.tbapp.models.velviRa.FeatureImages

/**
 * The feature images of a selling page, one image a row: small cards in the page's horizontal
 * strip, or whole pages when [fullScreen] (the full-screen pager).
 */
open class FeatureImagesAdapter(private val fullScreen: Boolean = false) :
    ListAdapter<FeatureImages.Image, FeatureImagesAdapter.ImageHolder>(
        object : DiffUtil.ItemCallback<FeatureImages.Image>() {
            override fun areItemsTheSame(oldItem: FeatureImages.Image, newItem: FeatureImages.Image) = oldItem.image == newItem.image
            override fun areContentsTheSame(oldItem: FeatureImages.Image, newItem: FeatureImages.Image) = oldItem == newItem
        }
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val size = if (fullScreen) ViewGroup.LayoutParams.MATCH_PARENT else ViewHelper.dpToPxSystem(160)
        val image = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(size, if (fullScreen) size else ViewHelper.dpToPxSystem(120))
            scaleType = if (fullScreen) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        }
        return ImageHolder(image)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) =
        ImageLoader.loadImage(holder.image, getItem(position).image)

    class ImageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
