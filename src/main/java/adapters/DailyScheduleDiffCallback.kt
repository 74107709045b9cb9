/*
 * Tells DiffUtil when two daily schedule entries match: dates that DateFormatter.isSameDate
 * accepts as equal mark the same item, and a differing isSelected flag marks changed contents so
 * the row is rebound.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil

import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleDate

class DailyScheduleDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Pairs that are not both DailyScheduleDate are reported as the same item.
        return when {
            oldItem is DailyScheduleDate && newItem is DailyScheduleDate -> {
                DateFormatter.isSameDate(oldItem.date, newItem.date)
            }
            else -> true
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is DailyScheduleDate && newItem is DailyScheduleDate -> {
                oldItem.isSelected == newItem.isSelected
            }
            else -> true
        }
    }
}
