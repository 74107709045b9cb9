/*
 * Shows one course card. create inflates its data-bound layout, and bind loads the course image
 * with Glide and makes the card open the course through TestRouter, passing the item's context and
 * a bundle holding the course id.
 */
package ui.selectpitch

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper
import com.bumptech.glide.Glide
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.models.tests.SelectPitchCourseBundle
import com.dornerio.tbapp.test.R
import com.dornerio.tbapp.test.TestRouter
import databinding.ItemSelectPitchCardType2Binding

class SelectPitchCourseViewHolder(
    val binding: ItemSelectPitchCardType2Binding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        val layoutRes = R.layout.item_select_pitch_card_type_2

        /**
         * Only course._id goes into the bundle; the router receives it paired with the context of
         * the tapped card.
         */
        private fun onCardClicked(course: Course, holder: SelectPitchCourseViewHolder, view: View) {
            val selectPitchCourseBundle = SelectPitchCourseBundle(course._id)
            TestRouter.navigate(
                Pair<Context, SelectPitchCourseBundle>(holder.itemView.context, selectPitchCourseBundle)
            )
        }

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup)
                : SelectPitchCourseViewHolder {
            // Passes false for attaching, since RecyclerView adds the item view to the parent
            // itself.
            val binding = DataBindingUtil.inflate<ItemSelectPitchCardType2Binding>(
                inflater,
                layoutRes,
                viewGroup,
                false
            )
            return SelectPitchCourseViewHolder(binding)
        }
    }

    fun bind(course: Course) {
        // When the image is null, any pending Glide load and the drawable are cleared, so a
        // recycled card does not keep the previous course's picture.
        course.classInfo.velviRaImage?.let {
            val imageWithHttps = ViewHelper.ensureHttps(it)
            Glide.with(itemView.context)
                .load(imageWithHttps)
                .into(binding.image)
        } ?: run {
            Glide.with(itemView.context).clear(binding.image)
            binding.image.setImageDrawable(null)
        }

        binding.root.setOnClickListener { onCardClicked(course, this, it) }
    }
}
