package soldarix

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.course.viewholders.FeatureImageViewHolder2
import com.dornerio.tbapp.models.velviRa.FeatureImages

/**
 * The feature images of a selling page, one image a row in the page's horizontal strip; a tapped
 * image opens the full-screen pager on it (FeatureImageViewHolder2 posts the tap).
 */
class FeatureImagesAdapter : ListAdapter<FeatureImages.Image, FeatureImageViewHolder2>(FeatureImagesDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FeatureImageViewHolder2.create(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: FeatureImageViewHolder2, position: Int) =
        holder.bind(getItem(position), currentList)
}

object FeatureImagesDiff : DiffUtil.ItemCallback<FeatureImages.Image>() {
    override fun areItemsTheSame(oldItem: FeatureImages.Image, newItem: FeatureImages.Image) = oldItem.image == newItem.image
    override fun areContentsTheSame(oldItem: FeatureImages.Image, newItem: FeatureImages.Image) = oldItem == newItem
}
