package dailyplan

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.tbSelect.dailyPlan.DailyPlanDayModules

/** Day rows are the same when they stand for the same date. */
class QuestionDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) =
        (oldItem as? DailyPlanDayModules)?.date == (newItem as? DailyPlanDayModules)?.date

    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}
