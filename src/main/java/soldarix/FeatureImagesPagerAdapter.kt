/*
 * Shows each feature image in a bare ImageView built in code, with no layout file, and loads it
 * through ImageLoader. It diffs with the same FeatureImagesDiff as the strip's adapter, so items
 * with equal image values count as one item.
 */
package soldarix

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader
import com.dornerio.tbapp.models.velviRa.FeatureImages

/** Pages of the full-screen feature image pager: each image fills the page. */
class FeatureImagesPagerAdapter : ListAdapter<FeatureImages.Image, FeatureImagesPagerAdapter.ImageHolder>(FeatureImagesDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        // MATCH_PARENT in both directions with FIT_CENTER shows the whole image, scaled to the
        // page with its aspect ratio kept.
        val image = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        return ImageHolder(image)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) =
        ImageLoader.loadImage(holder.image, getItem(position).image)

    class ImageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
