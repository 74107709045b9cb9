/*
 * Holds one full-width image inside the horizontal feature-image strip, and is inflated unattached
 * for the RecyclerView to add.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.velviRa.FeatureImages
import com.dornerio.tbapp.select.R
import app.common.ImageLoader as ViewImageLoader
import selectbinding.ItemFeautreSingleFullImageBinding

class FeatureImageViewHolder(private val binding: ItemFeautreSingleFullImageBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): FeatureImageViewHolder {
            return FeatureImageViewHolder(
                DataBindingUtil.inflate(
                    inflater,
                    R.layout.item_feautre_single_full_image,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Hands image.image and imageIv to the shared ImageLoader for loading. The holder keeps no
     * state of its own between binds, so each bind only depends on the item passed in.
     */
    fun bind(image: FeatureImages.Image) {
        ViewImageLoader.loadImage(binding.imageIv, image.image)
    }
}
