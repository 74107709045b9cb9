/*
 * Shows one feature image in a RecyclerView and reports taps on it through the default EventBus.
 * bind loads the image, then packs the holder's adapter position, the image and the whole list
 * into a FeaturesClickModel, which the click listener posts.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.FeatureSingleImageBinding
import com.dornerio.tbapp.models.velviRa.FeatureImages
import com.dornerio.tbapp.models.velviRa.FeaturesClickModel
import com.dornerio.tbapp.select.R
import de.greenrobot.event.EventBus
import app.common.ImageLoader

class FeatureImageViewHolder2(private val binding: FeatureSingleImageBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(image: FeatureImages.Image, currentList: List<FeatureImages.Image>) {
        with(binding) {
            ImageLoader.loadImage(imageIv, image.image)
            // The position is read when bind runs, not when the tap happens, so the posted model
            // carries the position from binding time.
            val featureClickedModel = FeaturesClickModel(adapterPosition, image, currentList)
            itemView.setOnClickListener { onFeatureClick(featureClickedModel) }
        }
    }

    companion object {
        private fun onFeatureClick(featureClickedModel: FeaturesClickModel) {
            EventBus.getDefault().post(featureClickedModel)
        }

        fun create(inflater: LayoutInflater, parent: ViewGroup): FeatureImageViewHolder2 {
            val binding = DataBindingUtil.inflate<FeatureSingleImageBinding>(
                inflater, R.layout.item_feautre_single_image, parent, false
            )
            return FeatureImageViewHolder2(binding)
        }
    }
}
