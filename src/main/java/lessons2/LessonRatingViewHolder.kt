/*
 * Recycler row that offers a one-to-five star rating of a lesson. Tapping a star tints the stars
 * up to it, hides the row and opens a feedback bottom sheet that carries the rating. bind stores
 * the lesson id, lesson name and course id in fields and attaches the star listeners.
 * buildFeedbackExtras reads those fields when a star is tapped, so bind must run before any tap.
 * create inflates the layout and takes the FragmentManager that later shows the sheet.
 */
package lessons2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackBottomSheetExtras
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackExtras
import com.dornerio.tbapp.models.course.lesson.LessonRatingItem
import app.feedback.CommonFeedbackBottomSheet
import lessonbinding.LessonRatingItemBinding

class LessonRatingViewHolder(
    context: Context,
    val binding: LessonRatingItemBinding,
    private val fragmentManager: FragmentManager
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Star count of the last tap; stays 0 until a star is tapped.
     */
    private var rating = 0
    private var lessonId: String? = null
    private var lessonName: String? = null
    private var courseId: String? = null

    /**
     * GONE rather than INVISIBLE, so the row takes no space once a rating is chosen.
     */
    private fun hideItem() {
        binding.root.visibility = View.GONE
    }

    /**
     * The row is hidden before the sheet opens; the sheet is shown under the tag "feedback_sheet".
     */
    private fun showFeedbackSheet(rating: Int) {
        hideItem()
        val extras = buildFeedbackExtras(rating)
        val sheet = CommonFeedbackBottomSheet.newInstance(extras)
        sheet.show(fragmentManager, "feedback_sheet")
    }

    private fun buildFeedbackExtras(rating: Int): CommonFeedbackBottomSheetExtras {
        val commonFeedbackExtras = CommonFeedbackExtras()

        commonFeedbackExtras.module = "lessons"

        // The entity id and name are set only when both are known; if either is null, neither is
        // assigned.
        if (lessonId != null && lessonName != null) {
            commonFeedbackExtras.entityId = lessonId!!
            commonFeedbackExtras.entityName = lessonName!!
        }

        commonFeedbackExtras.screen = "lessons"
        commonFeedbackExtras.source = "lessons"
        commonFeedbackExtras.isRatingEnabled = true
        // A null course id is replaced by an empty string rather than passed as null.
        commonFeedbackExtras.courseId = courseId ?: ""

        val bottomSheetExtras = CommonFeedbackBottomSheetExtras()
        bottomSheetExtras.commonFeedbackExtras = commonFeedbackExtras
        bottomSheetExtras.rating = rating

        return bottomSheetExtras
    }

    /**
     * Each star handler sets rating to its count, tints that star and the ones before it, clears
     * the tint on the ones after, then opens the sheet. For example, tapping star 3 tints stars 1
     * to 3, clears 4 and 5 and sends rating 3.
     */
    private fun onOneStarClicked(color: Int, view: View?) {
        rating = 1
        binding.star1.setColorFilter(color)
        binding.star2.setColorFilter(null)
        binding.star3.setColorFilter(null)
        binding.star4.setColorFilter(null)
        binding.star5.setColorFilter(null)
        showFeedbackSheet(rating)
    }

    private fun onTwoStarClicked(color: Int, view: View?) {
        rating = 2
        binding.star1.setColorFilter(color)
        binding.star2.setColorFilter(color)
        binding.star3.setColorFilter(null)
        binding.star4.setColorFilter(null)
        binding.star5.setColorFilter(null)
        showFeedbackSheet(rating)
    }

    private fun onThreeStarClicked(color: Int, view: View?) {
        rating = 3
        binding.star1.setColorFilter(color)
        binding.star2.setColorFilter(color)
        binding.star3.setColorFilter(color)
        binding.star4.setColorFilter(null)
        binding.star5.setColorFilter(null)
        showFeedbackSheet(rating)
    }

    private fun onFourStarClicked(color: Int, view: View?) {
        rating = 4
        binding.star1.setColorFilter(color)
        binding.star2.setColorFilter(color)
        binding.star3.setColorFilter(color)
        binding.star4.setColorFilter(color)
        binding.star5.setColorFilter(null)
        showFeedbackSheet(rating)
    }

    private fun onFiveStarClicked(color: Int, view: View?) {
        rating = 5
        binding.star1.setColorFilter(color)
        binding.star2.setColorFilter(color)
        binding.star3.setColorFilter(color)
        binding.star4.setColorFilter(color)
        binding.star5.setColorFilter(color)
        showFeedbackSheet(rating)
    }

    private fun bindRatingClicks() {
        itemView.run {
            // Inside run, context is the item view's context; the yellow is resolved once and
            // shared by all five listeners.
            val color = ContextCompat.getColor(context, R.color.yellow)
            binding.star1.setOnClickListener { onOneStarClicked(color, it) }
            binding.star2.setOnClickListener { onTwoStarClicked(color, it) }
            binding.star3.setOnClickListener { onThreeStarClicked(color, it) }
            binding.star4.setOnClickListener { onFourStarClicked(color, it) }
            binding.star5.setOnClickListener { onFiveStarClicked(color, it) }
        }
    }

    fun bind(item: LessonRatingItem) {
        lessonId = item.lessonId
        courseId = item.courseId
        lessonName = item.lessonName
        courseId = item.courseId

        // Listeners are set again on each bind and replace the old ones; they read the fields only
        // at tap time, so a recycled holder uses the latest item's data.
        bindRatingClicks()
    }

    companion object {

        val layoutRes = R.layout.lesson_rating_item

        fun create(
            context: Context,
            layoutInflater: LayoutInflater,
            container: ViewGroup,
            fragmentManager: FragmentManager
        ): LessonRatingViewHolder {
            // Inflated without attaching, leaving the RecyclerView to add the row.
            val binding = DataBindingUtil.inflate<LessonRatingItemBinding>(
                layoutInflater,
                layoutRes,
                container,
                false
            )

            return LessonRatingViewHolder(context, binding, fragmentManager)
        }
    }
}
