/*
 * Inflates one grid cell for a pointer item and fills it on bind. bind sets the item as the
 * binding variable, writes the title and can clear the container background. It then starts a
 * Glide load of the item's image, with the avatar drawable as placeholder. create inflates without
 * attaching to the parent, so the RecyclerView can attach the view itself.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader
import com.bumptech.glide.Glide
import com.dornerio.tbapp.models.velviRa.CourseDetailPointerItem
import com.dornerio.tbapp.select.R
import databinding.CourseDetailPointerChildBinding

class CourseDetailPointerChildViewHolder(
    private val binding: CourseDetailPointerChildBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        @LayoutRes
        fun getLayoutId(): Int = R.layout.item_course_detail_pointer_child

        fun create(layoutInflater: LayoutInflater, parent: ViewGroup): CourseDetailPointerChildViewHolder {
            val binding = DataBindingUtil.inflate<CourseDetailPointerChildBinding>(
                layoutInflater,
                getLayoutId(),
                parent,
                false
            )

            return CourseDetailPointerChildViewHolder(binding)
        }
    }

    /**
     * Passing false leaves whatever background the container has now, and nothing here restores a
     * background cleared by an earlier bind of this holder.
     */
    fun bind(data: CourseDetailPointerItem, removeBackground: Boolean) {
        binding.item = data
        binding.title.text = data.title
        if (removeBackground) {
            binding.container.background = null
        }
        // The Glide request is tied to the root view's context, and the avatar placeholder shows
        // until the image arrives.
        Glide.with(binding.root.context)
            .load(ImageLoader.getImageUrl(data.image))
            .placeholder(com.dornerio.tbapp.resource_module.R.drawable.ic_course_user_avatar)
            .into(binding.image)
    }
}
