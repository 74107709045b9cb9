/*
 * Fills one live test card: title, one of three tag views, a status label, a short language
 * summary with a tap-to-expand hint, and a timer line. bind sets the fixed fields and data-binding
 * variables, then calls updateStatus last. updateStatus picks text and style from the status, and
 * for CHECK and for VIEW_RESULT without analysis it writes CHECK back into the shared data object.
 * Status values are passed to getString, so they double as string resource ids. Because holders
 * are recycled, every branch resets the views it owns, except TIMEOVER, which leaves the timer
 * text as it was.
 */
package livepanel.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.ItemLiveTestCardBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.livePanel.model.LivePanelDataWrapper
import com.dornerio.tbapp.models.livePanel.model.LiveStatusConstants
import extensions.click
import extensions.getThemeAttr
import styling.applyRegisteredStatusStyle
import styling.applyStatusStyle
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class LiveTestCardViewHolder(val binding: ItemLiveTestCardBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * The drawable comes from the theme attribute bg_card_rounded, so the card follows the current
     * theme; it is set again on every bind.
     */
    private fun applyCardBackground() {
        itemView.background =
            ContextCompat.getDrawable(
                itemView.context,
                itemView.context.getThemeAttr(R.attr.bg_card_rounded)
            )
    }

    /**
     * Only the listed statuses change the views; any other status leaves the timer and style
     * untouched.
     */
    private fun updateStatus(live: LivePanelDataWrapper) {
        val liveStatus = live.status
        when {
            liveStatus == LiveStatusConstants.REGISTER -> {
                // REGISTER shows the start–end window; the pattern has hh and no a, so the hours
                // are 12-hour with no AM/PM marker, as in "5 Mar, 02:30 - 5 Mar, 03:30".
                binding.tvTimer.text = Common.getCustomFormattedStringDate_defaultUTC(
                    Common.parseServerTime(live.startTime),
                    "d MMM, hh:mm"
                ) +
                        " - " + Common.getCustomFormattedStringDate_defaultUTC(
                    Common.parseServerTime(live.endTime),
                    "d MMM, hh:mm"
                )
                binding.liveStatusTv.applyStatusStyle(
                    binding.root.context,
                    R.color.blue_4788f4, R.drawable.ic_arrow_right_blue
                )
            }
            liveStatus == LiveStatusConstants.REGISTERED -> {
                val actualStartTimeString = Common.parseServerTime(live.startTime)
                val days: Int = DateFormatter.getDaysDifference(
                    actualStartTimeString,
                    Calendar.getInstance().time
                )

                // Only 0 to 15 days set the timer text. Other day counts clear it.
                if (days in 1..15) {
                    // A value of 1 gives "Start in 1 day" and 7 gives "Starts in 7 days".
                    binding.tvTimer.text = if (days == 1) "Start in $days day" else "Starts in $days days"
                } else if (days == 0) {
                    // On the start day, the text is a countdown from now to the start time.
                    binding.tvTimer.text = "Start in " + Common.getTimeRemainingString(
                        Calendar.getInstance().time,
                        Common.parseServerTime(live.startTime)
                    )
                } else {
                    // Negative counts and counts over 15 clear the text, so a recycled card does
                    // not keep the earlier card's timer.
                    binding.tvTimer.text = ""
                }

                binding.liveStatusTv.applyRegisteredStatusStyle(
                    binding.root.context,
                    R.color.green_activate, R.drawable.ic_tick, true
                )
            }
            liveStatus == LiveStatusConstants.START -> {
                val actualEndTimeString = Common.parseServerTime(live.endTime)
                // START repeats the REGISTERED rules against the end time; for example, an end
                // three days away shows "Ends in 3 days".
                val days: Int = DateFormatter.getDaysDifference(
                    actualEndTimeString,
                    Calendar.getInstance().time
                )

                if (days in 1..15) {
                    if (days == 1)
                        binding.tvTimer.text = "Ends in $days day"
                    else
                        binding.tvTimer.text = "Ends in $days days"
                } else if (days == 0) {
                    binding.tvTimer.text = "Ends in " + Common.getTimeRemainingString(
                        Calendar.getInstance().time,
                        Common.parseServerTime(live.endTime)
                    )
                } else {
                    binding.tvTimer.text = ""
                }

                binding.liveStatusTv.applyStatusStyle(
                    binding.root.context,
                    R.color.blue_4788f4, R.drawable.ic_arrow_right_blue
                )
            }
            liveStatus == LiveStatusConstants.CHECK -> {
                // The result time is the end time plus analysisAfter minutes; for example, an end
                // at 10:00 with analysisAfter 30 gives 10:30.
                val actualDateTime =
                    DateFormatter.addDuration(
                        DateUtils.parseServerTime(live.endTime),
                        live.analysisAfter,
                        TimeUnit.MINUTES
                    )

                // Only a return of exactly 1 from compareDates takes the branch that shows the
                // result time; any other value shows the results_out_soon text.
                val isResultTimeOver = DateUtils.compareDates(
                    actualDateTime,
                    Date()
                ) == 1

                if (isResultTimeOver) {
                    // This recomputes the same end-plus-minutes sum and formats it with an AM/PM
                    // marker, as in "Result on 5 Mar, 10:30 AM".
                    binding.tvTimer.text =
                        "Result on " + Common.getCustomFormattedStringDate_defaultUTC(
                            DateFormatter.addDuration(
                                Common.parseServerTime(live.endTime),
                                live.analysisAfter,
                                TimeUnit.MINUTES
                            ),
                            "d MMM, hh:mm a"
                        )

                    // Both branches write CHECK into the shared object and set the label from
                    // check_status, replacing the label that bind set from the status.
                    live.status = LiveStatusConstants.CHECK
                    binding.liveStatusTv.text = binding.root.context.getString(R.string.check_status)
                } else {
                    binding.tvTimer.text = itemView.context.getString(R.string.results_out_soon)
                    live.status = LiveStatusConstants.CHECK
                    binding.liveStatusTv.text = binding.root.context.getString(R.string.check_status)
                }

                binding.liveStatusTv.applyStatusStyle(
                    binding.root.context,
                    R.color.blue_4788f4, R.drawable.ic_arrow_right_blue
                )
            }
            // TIMEOVER only restyles the label; the timer text is not changed.
            liveStatus == LiveStatusConstants.TIMEOVER -> {
                binding.liveStatusTv.applyStatusStyle(
                    binding.root.context,
                    R.color.blue_4788f4, R.drawable.ic_arrow_right_blue
                )
            }
            liveStatus == LiveStatusConstants.VIEW_RESULT -> {
                // While analysis is not generated, VIEW_RESULT follows the CHECK rules and
                // rewrites the status to CHECK, so a later bind of the same object takes the CHECK
                // branch.
                if (!live.isAnalysisGenerated) {
                    val actualDateTime =
                        DateFormatter.addDuration(DateUtils.parseServerTime(live.endTime), live.analysisAfter, TimeUnit.MINUTES)
                    val isResultTimeOver = DateUtils.compareDates(
                        actualDateTime,
                        Date()
                    ) == 1

                    if (isResultTimeOver) {
                        binding.tvTimer.text =
                            "Result on " + Common.getCustomFormattedStringDate_defaultUTC(
                                DateFormatter.addDuration(
                                    Common.parseServerTime(live.endTime),
                                    live.analysisAfter,
                                    TimeUnit.MINUTES
                                ),
                                "d MMM, hh:mm a"
                            )

                        live.status = LiveStatusConstants.CHECK
                        binding.liveStatusTv.text = binding.root.context.getString(R.string.check_status)
                    } else {
                        binding.tvTimer.text = itemView.context.getString(R.string.results_out_soon)
                        live.status = LiveStatusConstants.CHECK
                        binding.liveStatusTv.text = binding.root.context.getString(R.string.check_status)
                    }
                } else {
                    // Once analysis exists, the timer is cleared and the label is taken from the
                    // status resource.
                    binding.tvTimer.text = ""
                    binding.liveStatusTv.text = binding.root.context.getString(live.status)
                }

                binding.liveStatusTv.applyStatusStyle(
                    binding.root.context,
                    R.color.blue_4788f4, R.drawable.ic_arrow_right_blue
                )
            }
        }
    }

    fun bind(liveTest: LivePanelDataWrapper, listener: LivePanelItemListener?) {
        applyCardBackground()
        // These values feed the layout's binding variables; adapterPosition is read now, so it is
        // the position as of this bind.
        binding.position = adapterPosition
        binding.liveTest = liveTest
        binding.listener = listener
        binding.tvTitle.text = liveTest.title

        // Scholarship takes precedence over the QUIZ screen, and each branch leaves exactly one of
        // the three tag views visible.
        if (liveTest.liveTest.isScholarship) {
            binding.scholarshipTagInclude.visibility = View.VISIBLE
            binding.renroVelTag.visibility = View.GONE
            binding.tvLiveTestTag.visibility = View.GONE
            // The scholarship text is set by looking up scholarship_tv inside the included tag
            // layout.
            binding.scholarshipTagInclude.findViewById<TextView>(R.id.scholarship_tv).text = itemView.context.getString(R.string.scholarship)
        } else if (liveTest.liveTest.screen == "QUIZ") {
            binding.scholarshipTagInclude.visibility = View.GONE
            binding.tvLiveTestTag.visibility = View.GONE
            binding.renroVelTag.visibility = View.VISIBLE
        } else {
            binding.scholarshipTagInclude.visibility = View.GONE
            binding.tvLiveTestTag.visibility = View.VISIBLE
            binding.renroVelTag.visibility = View.GONE
            binding.tvLiveTestTag.text =
                binding.root.context.getString(R.string.live_test_text) + " " + liveTest.type
        }

        binding.liveStatusTv.text = binding.root.context.getString(liveTest.status)
        // The hint is hidden, and the summary is made INVISIBLE so it keeps its space; with a null
        // language list it stays that way.
        binding.layoutLangHint.visibility = View.GONE
        binding.languageInfo.visibility = View.INVISIBLE
        liveTest.liveTest.languages?.let {
            val langSize = it.size
            var langs = ""
            var langShow = ""
            var index = 0
            // This builds the full list with a trailing separator; for example, [Hindi, English,
            // Tamil] gives "Hindi, English, Tamil, ".
            it.forEach { language ->
                langs += "$language, "
            }

            // Only the first two names are shown; with three languages the summary reads "Hindi,
            // English +1 more".
            for (string in it) {
                if (index < 2) {
                    langShow += if (index == 0) string else ", $string"
                    index++
                }
            }
            if (langSize > 2)
                langShow = "$langShow +${(langSize - 2)} more"
            binding.languageInfo.text = langShow
            binding.languageInfo.visibility = View.VISIBLE
            // Tapping the summary shows the full language list for five seconds
            binding.languageInfo.click {
                // If the click callback's argument is null or empty, the hint is not shown.
                if (it.isNullOrEmpty())
                    return@click

                // subSequence drops the trailing ", ", giving "• In Hindi, English, Tamil".
                binding.tvTotalLang.text = "• In " + langs.subSequence(0, langs.length - 2)
                binding.layoutLangHint.visibility = View.VISIBLE
                // Each tap queues its own hide after 5000 ms, so an earlier tap's hide can close a
                // hint shown by a later tap.
                binding.layoutLangHint.postDelayed({ binding.layoutLangHint.visibility = View.GONE }, 5000)
            }
        }

        // This runs last so it can replace the status label set above.
        updateStatus(liveTest)
    }

    companion object Factory {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): LiveTestCardViewHolder {
            val binding = DataBindingUtil.inflate<ItemLiveTestCardBinding>(
                inflater,
                R.layout.item_live_test_card,
                viewGroup,
                false
            )
            // The elevation of 4 pixels is applied once when the holder is created, not on each
            // bind.
            ViewCompat.setElevation(binding.root, 4f)

            return LiveTestCardViewHolder(binding)
        }
    }
}
