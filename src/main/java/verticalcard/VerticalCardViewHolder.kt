/*
 * Binds one lesson card from a VerticalCard and opens that lesson on tap; the Factory companion
 * inflates the data-bound layout and builds the holder.
 */
package verticalcard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.images.loadImage
import com.bumptech.glide.Glide
import com.dornerio.study_module.R
import com.dornerio.tbapp.models.galveVan.components.VerticalCard
import fenvovan.ItemVerticalCardBinding
import studyhorizontal.HorizontalParentViewHolder

/** A lesson card: icon, name, activity count and progress; a tap opens the lesson. */
class VerticalCardViewHolder(
    val binding: ItemVerticalCardBinding,
    private val fragmentManager: FragmentManager?
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: VerticalCard, sourceScreen: String) {
        binding.titleTv.text = data.title
        binding.descriptionTv.text = data.description
        binding.progressPb.progress = data.progress
        // With no image URL, any earlier Glide load is cleared, so a recycled card drops the icon
        // of the lesson it showed before.
        if (data.imageUrl.isNotEmpty()) binding.iconIv.loadImage(data.imageUrl) else Glide.with(binding.iconIv).clear(binding.iconIv)
        // The listener is replaced on every bind, so a recycled card opens its current lesson,
        // passing that lesson's id, section id and exam name.
        itemView.setOnClickListener { HorizontalParentViewHolder.openLesson(it.context, data.lessonId, data.sectionId, data.examName) }
    }

    companion object Factory {
        fun getLayout() = R.layout.item_vertical_card

        fun create(inflater: LayoutInflater, parent: ViewGroup, fragmentManager: FragmentManager?) =
            VerticalCardViewHolder(DataBindingUtil.inflate(inflater, getLayout(), parent, false), fragmentManager)
    }
}
