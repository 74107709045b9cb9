/*
 * Shows one student testimonial card with a name, the testimonial text, a details line and a
 * photo. bind sets the text views first. It then builds the details line from the rank, exam and
 * exam year, and finally starts the photo load. create inflates the item layout for the Factory.
 */
package app.select.holders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.supergroup.superGroupCategoryPageDetails.StudentTestimonial
import com.dornerio.tbapp.select.R
import app.common.ImageLoader
import bindings.TbselectSelectionsAtTbItemBinding

class TestimonialViewHolder(
    context: Context,
    private val binding: TbselectSelectionsAtTbItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(studentTestimonial: StudentTestimonial) {
        binding.nameTv.text = studentTestimonial.name
        binding.testimonialTv.text = studentTestimonial.testimonial

        // The details line joins the non-blank fields, in the order rank, exam, exam year, with "
        // | " between them. For example, rank "5", a blank exam and exam year "X" give "5 | X".
        val description = StringBuilder()

        // isBlank also rejects strings made only of whitespace, so a rank of spaces is left out
        // just like an empty one.
        if (studentTestimonial.rank.isNotEmpty() && !studentTestimonial.rank.isBlank()) {
            description.append(studentTestimonial.rank)
        }

        if (studentTestimonial.exam.isNotEmpty() && !studentTestimonial.exam.isBlank()) {
            // The separator is added only when text comes before it, so the line never starts with
            // " | ".
            if (description.isNotEmpty()) {
                description.append(" | ${studentTestimonial.exam}")
            } else {
                description.append(studentTestimonial.exam)
            }
        }

        if (studentTestimonial.examYear.isNotEmpty() && !studentTestimonial.examYear.isBlank()) {
            if (description.isNotEmpty()) {
                description.append(" | ${studentTestimonial.examYear}")
            } else {
                description.append(studentTestimonial.examYear)
            }
        }

        // If all three fields are blank, detailsTv is set to an empty string.
        binding.detailsTv.text = description.toString()

        // The photo URL comes from ImageLoader.toImageUrl. The context is taken from the root
        // view.
        ImageLoader.loadImage(
            context = binding.root.context,
            imageView = binding.studentProfilePhotoIv,
            imageURL = ImageLoader.toImageUrl(studentTestimonial.image)
        )
    }

    companion object Factory {
        @LayoutRes
        fun getLayoutRes() = R.layout.tbselect_selections_at_tb_item

        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): TestimonialViewHolder {
            val binding = DataBindingUtil.inflate<TbselectSelectionsAtTbItemBinding>(
                inflater, getLayoutRes(), parent, false
            )
            return TestimonialViewHolder(context, binding)
        }
    }
}
