/*
 * Shows one educator card with a photo, a name and a bio. create inflates the item layout and
 * returns the holder. bind then fills the card from an EducatorsInfo each time the row is bound.
 */
package app.select.holders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.supergroup.superGroupCategoryPageDetails.EducatorsInfo
import com.dornerio.tbapp.select.R
import app.common.ImageLoader
import bindings.TbselectTopEducatorsItemBinding

class EducatorViewHolder(
    context: Context,
    private val binding: TbselectTopEducatorsItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Every view is set from the given item on each call. The image path is first turned into a
     * URL by ImageLoader.toImageUrl and then loaded into the profile photo view.
     */
    fun bind(educatorsInfo: EducatorsInfo) {
        // No transformations are passed; the optional fourth argument keeps its default
        ImageLoader.loadImageWithTransformations(
            context = binding.root.context,
            imageView = binding.educatorProfilePhotoIv,
            imageURL = ImageLoader.toImageUrl(educatorsInfo.image)
        )
        binding.nameTv.text = educatorsInfo.name
        binding.bioTv.text = educatorsInfo.bio
    }

    companion object Factory {
        @LayoutRes
        fun getLayoutRes() = R.layout.tbselect_top_educators_item

        /**
         * Inflates the layout from getLayoutRes with attachToRoot false and wraps the binding in a
         * new holder.
         */
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): EducatorViewHolder {
            val binding = DataBindingUtil.inflate<TbselectTopEducatorsItemBinding>(
                inflater, getLayoutRes(), parent, false
            )
            return EducatorViewHolder(context, binding)
        }
    }
}
