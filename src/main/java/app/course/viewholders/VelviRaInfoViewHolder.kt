/*
 * Fills the course info header: title, live tag, a dated status line, language and an optional
 * multi-language row. bind chooses between a closed state and an open state from enrollmentOver.
 * The closed state shows a fixed tag and the last enrollment date. The open state formats the tag
 * through a resource. It then compares the parsed currTime with startDate to choose between
 * started-on and starts-on wording. The multi-language views are reset to hidden on each bind,
 * then shown only when materialLangInfo is present.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.velviRa.VelviRaInfo
import com.dornerio.tbapp.resource_module.R
import databinding.CourseSellingInfoBinding

class VelviRaInfoViewHolder(
        val binding: CourseSellingInfoBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {

        fun create(layoutInflater: LayoutInflater, parent: ViewGroup): VelviRaInfoViewHolder {
            val binding = DataBindingUtil.inflate<CourseSellingInfoBinding>(
                    layoutInflater,
                    com.dornerio.tbapp.select.R.layout.course_selling_course_info,
                    parent,
                    false
            )

            return VelviRaInfoViewHolder(binding)
        }
    }


    fun bind(velviRaInfo: VelviRaInfo) {

        binding.title.text = velviRaInfo.title

        binding.liveTag.text = velviRaInfo.liveTag


        // Closed state: lastEnrollmentDate must be non-null here, and DateFormatter.format must
        // accept it, or the !! throws.
        if (velviRaInfo.enrollmentOver){
            binding.liveTag.text = "ENROLLMENT CLOSED"

            binding.daysLive.text = "Ended on " + DateFormatter.format(velviRaInfo.lastEnrollmentDate!!)
        }
        else {

            val liveTag = velviRaInfo.liveTag
            if (liveTag != null) {
                // Replaces the {days} placeholder in the resource with liveTag, overwriting the
                // raw tag set above. When liveTag is null, the earlier assignment stands.
                binding.liveTag.text = itemView.context.getString(R.string.days_live_class).replace("{days}", liveTag, false)
            }

            // Cleared first, so a recycled row shows no old date when startDate is null or
            // currTime does not parse.
            binding.daysLive.text = ""
            val startDate = velviRaInfo.startDate
            if (startDate != null) {
                // If the current time does not parse, daysLive stays empty.
                val currDate = DateUtils.parseDate(velviRaInfo.currTime)
                val startDateParsed = DateUtils.parseDate(velviRaInfo.startDate)

                if (currDate != null) {
                    // The comparison is strict: a currTime equal to startDate counts as not
                    // started and gets the starts-on wording.
                    if (currDate > startDateParsed) {
                        // The {date} placeholder takes the formatted startDate, and format must
                        // return non-null here or the !! throws.
                        binding.daysLive.text = itemView.context.getString(R.string.started_on).replace("{date}", DateFormatter.format(startDate)!!, false)

                    } else {
                        binding.daysLive.text = itemView.context.getString(R.string.starts_on).replace("{date}", DateFormatter.format(startDate)!!, false)
                    }
                }


            }

        }

        binding.language.text = velviRaInfo.lang

        // A null value leaves these views hidden.
        binding.circle.visibility = View.GONE
        binding.multiLangLabel.visibility = View.GONE
        binding.multiLang.visibility = View.GONE
        // Hidden first and shown only inside let, so each bind resets visibility left over from
        // the row's previous content.
        velviRaInfo.materialLangInfo?.let {
            binding.circle.visibility = View.VISIBLE
            binding.multiLangLabel.visibility = View.VISIBLE
            binding.multiLang.visibility = View.VISIBLE
            binding.multiLang.text = it
        }


    }
}
