/*
 * Renders the header of the student reviews section: a title, rating text, average rating text and
 * up to three avatar images. bind resolves the title from a string resource id and copies the two
 * texts as they are. It then picks how many avatar slots to fill from the size of item.images.
 * Sizes 1 to 3 load that many images with Glide, show those slots and hide the rest. Every other
 * size hides all three. Every path sets all three visibilities, so a recycled holder never keeps
 * avatars from its previous bind on screen.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader
import com.bumptech.glide.Glide
import com.dornerio.tbapp.models.velviRa.CourseStudentsReviewsTitleItem
import com.dornerio.tbapp.select.R
import databinding.CourseStudentReviewsTitleBinding

class CourseStudentReviewsTitleViewHolder(val binding: CourseStudentReviewsTitleBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        @LayoutRes
        fun getLayoutId(): Int = R.layout.item_course_student_reviews_title

        fun create(layoutInflater: LayoutInflater, parent: ViewGroup): CourseStudentReviewsTitleViewHolder {
            val binding = DataBindingUtil.inflate<CourseStudentReviewsTitleBinding>(
                layoutInflater,
                getLayoutId(),
                parent,
                false
            )

            return CourseStudentReviewsTitleViewHolder(binding)
        }
    }

    fun bind(item: CourseStudentsReviewsTitleItem) {
        // item.title is a string resource id, not text, so it is resolved through the view's
        // context.
        binding.title.text = binding.root.context.getString(item.title)
        binding.rating.text = item.ratingText
        binding.reviewsText.text = item.averageRatingText
        val images = item.images
        // A null list hides all three avatars, the same as an empty list.
        if (images != null) {
            // Example: a list of 2 fills boysImage1 and boysImage2 and hides boysImage3. A list of
            // 4 falls to else and hides all three instead of showing the first three.
            when (images.size) {
                1 -> {
                    // Each load uses the avatar drawable as placeholder until the image arrives.
                    Glide.with(binding.root.context)
                        .load(ImageLoader.getImageUrl(images[0]))
                        .placeholder(com.dornerio.tbapp.resource_module.R.drawable.ic_course_user_avatar)
                        .into(binding.boysImage1)
                    // Slots beyond the list size are set GONE rather than INVISIBLE, so they take
                    // no space in the layout.
                    binding.boysImage1.visibility = View.VISIBLE
                    binding.boysImage2.visibility = View.GONE
                    binding.boysImage3.visibility = View.GONE
                }

                2 -> {
                    Glide.with(binding.root.context)
                        .load(ImageLoader.getImageUrl(images[0]))
                        .placeholder(com.dornerio.tbapp.resource_module.R.drawable.ic_course_user_avatar)
                        .into(binding.boysImage1)
                    Glide.with(binding.root.context)
                        .load(ImageLoader.getImageUrl(images[1]))
                        .placeholder(com.dornerio.tbapp.resource_module.R.drawable.ic_course_user_avatar)
                        .into(binding.boysImage2)
                    binding.boysImage1.visibility = View.VISIBLE
                    binding.boysImage2.visibility = View.VISIBLE
                    binding.boysImage3.visibility = View.GONE
                }
                3 -> {
                    Glide.with(binding.root.context)
                        .load(ImageLoader.getImageUrl(images[0]))
                        .placeholder(com.dornerio.tbapp.resource_module.R.drawable.ic_course_user_avatar)
                        .into(binding.boysImage1)
                    Glide.with(binding.root.context)
                        .load(ImageLoader.getImageUrl(images[1]))
                        .placeholder(com.dornerio.tbapp.resource_module.R.drawable.ic_course_user_avatar)
                        .into(binding.boysImage2)
                    Glide.with(binding.root.context)
                        .load(ImageLoader.getImageUrl(images[2]))
                        .placeholder(com.dornerio.tbapp.resource_module.R.drawable.ic_course_user_avatar)
                        .into(binding.boysImage3)
                    binding.boysImage1.visibility = View.VISIBLE
                    binding.boysImage2.visibility = View.VISIBLE
                    binding.boysImage3.visibility = View.VISIBLE
                }
                else -> {
                    // Reached for an empty list and for any list longer than three.
                    binding.boysImage1.visibility = View.GONE
                    binding.boysImage2.visibility = View.GONE
                    binding.boysImage3.visibility = View.GONE
                }
            }
        } else {
            binding.boysImage1.visibility = View.GONE
            binding.boysImage2.visibility = View.GONE
            binding.boysImage3.visibility = View.GONE
        }
    }
}
