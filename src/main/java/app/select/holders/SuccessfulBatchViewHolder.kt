/*
 * Fills one card for a past batch with its logo, enrollment closing date, course name and a
 * summary of live classes and mock tests. Tapping the card, with debounce, opens the course page
 * for `classId`. The companion holds only the layout resource, so the caller inflates the binding
 * and passes it in together with `fromScreen`.
 */
package app.select.holders

import android.view.View
import com.bumptech.glide.Glide
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.tbSelect.ourSuccessfulBatch.OurSuccessfulBatchResponse
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import androidx.recyclerview.widget.RecyclerView
import bindings.BatchItemBinding
import app.common.clickWithDebounce

class SuccessfulBatchViewHolder(
    val binding: BatchItemBinding, val fromScreen: String
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: OurSuccessfulBatchResponse) {
        // Course logo
        Glide.with(itemView.context)
            .load("https:${item.courseLogo}")
            .into(binding.ivBatchImage)
        // Batch closed on
        binding.tvStatusLabel.visibility = View.VISIBLE
        // The `!!` throws if `formatDate` returns null for this date.
        binding.tvAutoScrollerExpires.text =
            "Batch closed on ${DateFormatter.formatDate(item.courseEnrollmentOverDate)!!}"

        // Course Name
        binding.tvAutoScrollerContinueText.text = item.courseName

        // Live Class & Mock test count
        var classDetails = ""

        // The two counts are joined with " | " only when both are shown. For example, 12 live and
        // 5 mock gives "12 <live classes> | 5 <mock tests>", and only 5 mock gives "5 <mock
        // tests>". When both counts are zero or null, the text is empty.
        item.liveTestCount?.let {
            if (it.toInt() > 0) {
                classDetails =
                    "${it.toInt()} ${itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.title_live_classes)}"
            }
        }

        item.mockTestCount?.let {
            if (it.toInt() > 0) {
                val separator: String = if (classDetails.isNotEmpty()) " | " else ""

                classDetails += "$separator${it.toInt()} ${itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.mock_tests)}"
            }
        }

        binding.tvAutoScrollerSubText.text = classDetails

        // Course Enrolling
        binding.cardView.clickWithDebounce {
            //Navigate to Course selling page
            VelviRaActivity.start(
                binding.root.context, item.classId, fromTbCoursesTab = false,
                fromScreen = fromScreen
            )
        }
    }

    companion object Factory {
        val layoutRes = R.layout.item_our_previous_successful_batches
    }

}
