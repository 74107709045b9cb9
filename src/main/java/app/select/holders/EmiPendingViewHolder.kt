/*
 * Shows a banner for pending instalment payments in a RecyclerView list and reports taps on it to
 * analytics. On each bind, computeDaysLeft first works out the hours to the due date, the
 * instalment label and whether the grace period is running. bindWarning then picks one of three
 * looks from those values: first reminder, grace period or after deadline. bindActions finally
 * wires the details, pay and close buttons. The label, grace flag, due date and alert type are
 * fields of the holder, so the order matters: each later step reads what the earlier one wrote,
 * and trackAnalytics reads them again on every tap.
 */
package app.select.holders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.setThrottledClickListener
import app.payment.InstalmentPayEvent
import app.select.viewmodel.TestBookSelectViewModel
import app.viewmodel.EmiAccessViewModel
import bindings.SelectEmiPendingItemBinding
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.InstalmentPayAnalyticsEvent
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import html.setHtml
import sheets.EmiDetailsBottomSheet
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Banner for pending instalment payments. The holder is reused across binds: instalmentNumbers and
 * inGracePeriod are reset on every bind.
 */
class EmiPendingViewHolder(
    private val binding: SelectEmiPendingItemBinding,
    private val fromScreen: String
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        /**
         * Inflates the banner without attaching it to viewGroup, leaving that to RecyclerView, and
         * keeps fromScreen so every analytics event from this holder carries it.
         */
        fun inflate(inflater: LayoutInflater, viewGroup: ViewGroup, fromScreen:String): EmiPendingViewHolder {
            val binding = DataBindingUtil.inflate<SelectEmiPendingItemBinding>(
                inflater, com.dornerio.tbapp.select.R.layout.select_emi_pending_item, viewGroup, false
            )
            return EmiPendingViewHolder(binding = binding, fromScreen = fromScreen)
        }
    }

    /**
     * Set to true only by computeDaysLeft, and only for a single due payment. It chooses between
     * the grace and after-deadline looks and decides whether the close button gets a listener.
     */
    private var inGracePeriod = false
    /**
     * Captured once at construction so the first-reminder look can put the original icon back
     * after an overdue look on a recycled holder swapped in the wallet icon.
     */
    private val defaultAlertIcon = binding.alertIv.drawable
    /**
     * Read only by the first-reminder look, which needs daysLeft in 1..120. That count comes only
     * from the single-due path right after this field is assigned, so it is set in the same bind
     * before it is read.
     */
    lateinit var installmentDueDate: Date
    /**
     * Label for the due instalments, built by computeDaysLeft, shown in bold in the warning text
     * and used in the analytics label.
     */
    var instalmentNumbers: String = ""
    /**
     * Alert type sent with each analytics event: "InitialNotification", "GracePeriod" or
     * "AfterDeadline", according to which look was last chosen.
     */
    var paymentAlertTypeValue: String = ""

    fun bind(
        instalmentDetails: InstalmentDetails,
        testBookSelectViewModel: TestBookSelectViewModel,
        emiAccessSharedViewModel: EmiAccessViewModel
    ) {
        instalmentNumbers = ""
        val daysLeft = computeDaysLeft(instalmentDetails)
        bindPayAmount(daysLeft, instalmentDetails)
        // The listeners capture this bind's instalmentDetails, so a recycled holder acts on the
        // item it now shows.
        bindActions(testBookSelectViewModel, instalmentDetails, emiAccessSharedViewModel)
    }

    private fun bindPayAmount(
        daysLeft: Int,
        instalmentDetails: InstalmentDetails
    ) {
        bindWarning(daysLeft, instalmentDetails)
        // The pay button's background is chosen in bindWarning, so only its text is set here;
        // {money} becomes pendingAmount as given, without formatting.
        binding.payTv.text = itemView.context.getString(R.string.pay_money)
            .replace("{money}", "${instalmentDetails.pendingAmount}")
    }

    // daysLeft is counted in hours: up to 120 hours before the due date shows the first reminder
    private fun bindWarning(daysLeft: Int, instalmentDetails: InstalmentDetails) {
        // Above 120 no branch runs, so the views and paymentAlertTypeValue keep whatever an
        // earlier bind set (paymentAlertTypeValue is empty before any).
        when {
            // Example: a due time 48 hours ahead gives daysLeft 48, so the green first-reminder
            // banner shows with its close button visible.
            daysLeft in 1..120 -> {
                binding.greetingTv.text = itemView.context.getString(R.string.hi_student)
                    .replace("{studentName}", MySharedPreferences.getName())
                binding.alertIv.setImageDrawable(defaultAlertIcon)
                binding.crossIv.visibility = View.VISIBLE
                // Theme 0 picks the light drawable and any other value the dark one; each of the
                // three looks repeats this test.
                if (MySharedPreferences.getTheme() == 0) {
                    binding.containerCl.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_light_green_emi
                    )
                } else {
                    binding.containerCl.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_dark_green_emi
                    )
                }
                binding.payCl.background = ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.bg_button_green_7dp
                )
                // {date} uses installmentDueDate, which is always set when daysLeft falls in this
                // range.
                binding.descTv.setHtml(
                    itemView.context.getString(R.string.emi_warning_first)
                        .replace("{number}", "<b>${this@EmiPendingViewHolder.instalmentNumbers}</b>")
                        .replace("{courseName}", "<b>${instalmentDetails.productName}</b>")
                        .replace("{date}", "<b>${DateFormatter.formatDate(installmentDueDate)}</b>")
                )
                paymentAlertTypeValue = "InitialNotification"
            }
            // Reached only when one unpaid payment is due, its due time has passed, and the grace
            // days have not yet run out.
            daysLeft < 1 && inGracePeriod -> {
                binding.greetingTv.text = itemView.context.getString(R.string.payment_alert)
                binding.alertIv.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_wallet_black
                    )
                )
                if (MySharedPreferences.getTheme() == 0) {
                    binding.containerCl.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_light_black_emi
                    )
                } else {
                    binding.containerCl.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_black_emi
                    )
                }
                binding.payCl.background = ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.bg_red_button_7dp
                )
                // {gracePeriod} shows the grace days left as gracePeriod + daysLeft / 24, where
                // Kotlin integer division truncates toward zero. A 3-day grace with daysLeft -30
                // gives 3 + (-1) = 2.
                binding.descTv.setHtml(
                    itemView.context.getString(R.string.emi_warning_deadline)
                        .replace("{number}", "<b>${this@EmiPendingViewHolder.instalmentNumbers}</b>")
                        .replace("{courseName}", "<b>${instalmentDetails.productName}</b>")
                        .replace(
                            "{gracePeriod}",
                            "<b>${instalmentDetails.gracePeriod + (daysLeft / 24)}</b>"
                        )
                )
                // The close button is hidden in both overdue looks and shown only for the first
                // reminder.
                binding.crossIv.visibility = View.GONE
                paymentAlertTypeValue = "GracePeriod"
            }
            // Also catches the 0 and -1 that computeDaysLeft returns for no due payments, no
            // unpaid match or several due payments, so those cases all show this look.
            daysLeft < 1 && !inGracePeriod -> {
                binding.greetingTv.text = itemView.context.getString(R.string.payment_alert)
                binding.alertIv.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_wallet_black
                    )
                )
                if (MySharedPreferences.getTheme() == 0) {
                    binding.containerCl.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_light_black_emi
                    )
                } else {
                    binding.containerCl.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_black_emi
                    )
                }
                binding.payCl.background = ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.bg_red_button_7dp
                )
                // This text fills only the number and course name; no date or grace count is
                // inserted after the deadline.
                binding.descTv.setHtml(
                    itemView.context.getString(R.string.emi_warning_disabled)
                        .replace(
                            "{number}",
                            "<b>${this@EmiPendingViewHolder.instalmentNumbers}</b>"
                        )
                        .replace("{courseName}", "<b>${instalmentDetails.productName}</b>")
                )
                binding.crossIv.visibility = View.GONE
                paymentAlertTypeValue = "AfterDeadline"
            }
        }
    }

    /**
     * Returns hours, not days, until the due date, and also sets instalmentNumbers, inGracePeriod
     * and installmentDueDate. It returns -1 for several due payments, and 0 for no due payments or
     * no unpaid match.
     */
    private fun computeDaysLeft(instalmentDetails: InstalmentDetails): Int {
        var daysLeft = -1
        instalmentNumbers = ""
        inGracePeriod = false
        when {
            instalmentDetails.duePayments.size == 1 -> {
                val dueInstalment = instalmentDetails.duePayments[0]
                var count = 0
                daysLeft = 0
                // count is the 1-based position in instalmentPayments, advanced for every entry,
                // so the suffix follows the list position rather than installmentNumber.
                for (installmentPayment in instalmentDetails.instalmentPayments) {
                    count++
                    if (dueInstalment == installmentPayment.instalmentId &&
                        installmentPayment.status == "unpaid"
                    ) {
                        instalmentNumbers =
                            "" + installmentPayment.installmentNumber + DateUtils.getOrdinalSuffix(count)
                        installmentDueDate = DateUtils.parseServerTime(installmentPayment.dueOn)
                        // toHours truncates toward zero, so a due time 90 minutes ahead gives 1
                        // and one 30 minutes ahead gives 0.
                        daysLeft = TimeUnit.MILLISECONDS.toHours(installmentDueDate.time - Date().time).toInt()
                        // a due date in the past gives a negative count
                        if (DateUtils.compareDates(installmentDueDate, Date()) == -1) {
                            // Makes the count non-positive once compareDates reports the due date
                            // as earlier than now. A due time 30 hours ago gives -30.
                            daysLeft = -abs(daysLeft)
                        }
                        // Example: a gracePeriod of 3 days and daysLeft -30 give 72 - 30 = 42
                        // hours left, so inGracePeriod becomes true. At daysLeft -80 the total is
                        // -8 and the flag stays false.
                        val totalGraceInHours = (instalmentDetails.gracePeriod * 24) + daysLeft
                        // Otherwise inGracePeriod stays false, as reset above.
                        if (totalGraceInHours > 0 && daysLeft < 0) {
                            inGracePeriod = true
                        }
                    }
                }
            }
            // With several due payments only the label is built. No due date is parsed, status is
            // not checked and daysLeft stays -1, so the banner always takes the after-deadline
            // look.
            instalmentDetails.duePayments.size > 1 -> {
                inGracePeriod = false
                for (dueInstalment in instalmentDetails.duePayments) {
                    var count = 0
                    for (installmentPayment in instalmentDetails.instalmentPayments) {
                        count++
                        if (dueInstalment == installmentPayment.instalmentId) {
                            // Example: due ids matching the entries at positions 1 and 3 add each
                            // number with its suffix followed by ", ", and the trailing separator
                            // is removed afterwards.
                            instalmentNumbers +=
                                (installmentPayment.installmentNumber.toString() +
                                        (DateUtils.getOrdinalSuffix(count) + ", "))
                        }
                    }
                }
                instalmentNumbers = instalmentNumbers.removeSuffix(", ")
            }
            else -> daysLeft = 0
        }
        return daysLeft
    }

    private fun bindActions(
        selectViewModel: TestBookSelectViewModel,
        instalmentDetails: InstalmentDetails,
        emiAccessSharedViewModel: EmiAccessViewModel
    ) {
        // Opens EmiDetailsBottomSheet with the whole InstalmentDetails as a parcelable. The cast
        // requires the holder's context to be a FragmentActivity.
        binding.detailsCl.setThrottledClickListener {
            Bundle().apply {
                putParcelable("installmentDetails", instalmentDetails)
                EmiDetailsBottomSheet.newInstance(this).show(
                    (itemView.context as FragmentActivity).supportFragmentManager,
                    "EmiDetails"
                )
                trackAnalytics(instalmentDetails, "ViewDetails")
            }
        }

        binding.payCl.setThrottledClickListener {
            // Hands the instalment to the shared EmiAccessViewModel through
            // fetchCourseForInstalment; this holder does nothing further with the result.
            emiAccessSharedViewModel.fetchCourseForInstalment(instalmentDetails)
            trackAnalytics(instalmentDetails, "PayAmount")
        }
        // No close listener is set in the grace period, when the close icon is also hidden.
        if (!inGracePeriod) {
            binding.crossIv.setThrottledClickListener {
                // Closing marks the reminder as disabled in preferences and asks the screen's view
                // model to drop this item by its _id.
                MySharedPreferences.markEmiReminderDisabled()
                selectViewModel.removeInstalment(instalmentDetails._id)
                trackAnalytics(instalmentDetails, "CloseIcon")
            }
        }
    }

    /**
     * Builds one event from the item, the screen, and the alert type and label left by the last
     * bind. trim strips only outer spaces, so a label for several instalments keeps its ", "
     * separators after "Instalment-".
     */
    private fun trackAnalytics(instalmentDetails: InstalmentDetails, action: String) {
        // paymentAlertTypeValue is set only by a bindWarning branch; before any branch has run
        // it is empty.
        val instalmentEvent = InstalmentPayEvent(
            instalmentDetails.productName, instalmentDetails.productId,
            this.fromScreen, instalmentDetails.pendingAmount,
            paymentAlertTypeValue, action, "Instalment-" + instalmentNumbers.trim()
        )
        Analytics.track(InstalmentPayAnalyticsEvent(instalmentEvent), binding.root.context)
    }
}
