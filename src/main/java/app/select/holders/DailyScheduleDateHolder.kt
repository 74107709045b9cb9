/*
 * Shows one date cell of a daily-schedule strip. bind fills the day-of-month and weekday labels,
 * styles the cell as selected or unselected, and installs a click listener. A click goes through
 * the companion's onDateClick, which asks the TestBookSelectViewModel to reload and fetch
 * schedules for that date and then sets its instalmentResultLive value to true. Views are reached
 * through synthetic properties on itemView.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ThemeUtils
import app.select.viewmodel.TestBookSelectViewModel
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleDate
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.databinding.DailyScheduleDateBinding
import kotlinx.android.synthetic.main.item_tbselect_daily_schedule_date.view.*

class DailyScheduleDateHolder(
    binding: DailyScheduleDateBinding,
    viewModel: TestBookSelectViewModel
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        dailyScheduleDate: DailyScheduleDate,
        viewModel: TestBookSelectViewModel,
    ) {
        this.itemView.apply {
            with(this) {
                date_tv.text = DateFormatter.getDayOfMonth(dailyScheduleDate.date)
                // The weekday label shows the today string when the date falls on the same day as
                // the view model's created date. Otherwise it shows the formatted day of the week.
                if (DateFormatter.isSameDay(dailyScheduleDate.date, viewModel.getCreatedDate())) {
                    week_tv.text = context.getString(com.dornerio.tbapp.resource_module.R.string.today)
                } else {
                    week_tv.text = DateFormatter.getDayOfWeek(dailyScheduleDate.date)
                }
                // Both branches set the container background, the date background and both text
                // colours, so a recycled cell never keeps styling from the item it showed before.
                if (dailyScheduleDate.isSelected) {
                    date_container_cl.background = getDrawable(
                        context,
                        com.dornerio.tbapp.resource_module.R.drawable.bg_rounded6_light_blue
                    )
                    date_tv.background =
                        getDrawable(context, com.dornerio.tbapp.resource_module.R.drawable.bg_blue_4788f4_rounded)
                    date_tv.setTextColor(getColor(context, com.dornerio.tbapp.resource_module.R.color.white))
                    week_tv.setTextColor(getColor(context, com.dornerio.tbapp.resource_module.R.color.dark_grey))
                } else {
                    date_container_cl.setBackgroundResource(
                        ThemeUtils.getResourceIdFromAttr(
                            context,
                            com.dornerio.tbapp.resource_module.R.attr.selector_bg_rounded_white_nostroke
                        )
                    )
                    date_tv.background =
                        getDrawable(context, com.dornerio.tbapp.resource_module.R.drawable.bg_rounded6_light_grey)
                    date_tv.setTextColor(getColor(context, com.dornerio.tbapp.resource_module.R.color.dark_grey))
                    // Unselected cells repeat the same-day test only to pick the weekday colour.
                    // The created date's day gets the primary text colour and every other day gets
                    // the secondary one.
                    if (DateFormatter.isSameDay(dailyScheduleDate.date, viewModel.getCreatedDate())) {
                        week_tv.setTextColor(
                            ThemeUtils.getColorFromAttr(context, com.dornerio.tbapp.resource_module.R.attr.color_textPrimary)
                        )
                    } else {
                        week_tv.setTextColor(
                            ThemeUtils.getColorFromAttr(context, com.dornerio.tbapp.resource_module.R.attr.color_textSecondary)
                        )
                    }
                }

                // setOnClickListener replaces any earlier listener, so after a rebind a click acts
                // on the item and view model passed to the latest bind.
                setOnClickListener { onDateClick(viewModel, dailyScheduleDate, it) }
            }
        }
    }

    companion object Factory {
        val layoutRes = R.layout.item_tbselect_daily_schedule_date

        private fun onDateClick(
            viewModel: TestBookSelectViewModel,
            item: DailyScheduleDate,
            it: View
        ) {
            // The date is reloaded first and its schedules fetched second, with every boolean
            // argument false. instalmentResultLive is set to true only after both calls return.
            viewModel.reloadSpecificDate(item, false)
            viewModel.fetchSchedulesForDate(item, false, false)
            viewModel.instalmentResultLive.value = true
        }

        /**
         * Inflates through DataBindingUtil without attaching to the parent, so the RecyclerView
         * attaches the root itself.
         */
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            viewModel: TestBookSelectViewModel
        ): DailyScheduleDateHolder {
            return DailyScheduleDateHolder(
                DataBindingUtil.inflate(inflater, layoutRes, parent, false), viewModel
            )
        }
    }
}
