/*
 * create inflates the card through data binding, and bind fills it from one instalment plan. bind
 * writes the greeting, the course name and the amount due. It then wires three debounced taps:
 * details open a bottom sheet, pay asks the EMI access view model to fetch the course, and the
 * cross turns the reminder off and drops the card through the dashboard view model.
 */
package instalment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.setDebouncedClickListener
import app.viewmodel.EmiAccessViewModel
import bindings.SelectEmiPendingItemBinding
import com.dornerio.tbapp.android.selvoLia.dashboard.SelvoLiaDashboardViewModel
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import html.setHtml
import sheets.EmiDetailsBottomSheet

/**
 * The instalment-due card on a purchased course's dashboard: what is due and for which course,
 * its details, paying it, and putting the reminder off (which drops the card from the dashboard).
 */
class InstalmentViewHolder(private val binding: SelectEmiPendingItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(details: InstalmentDetails, viewModel: SelvoLiaDashboardViewModel, emiAccessViewModel: EmiAccessViewModel) {
        // Fills the {studentName} placeholder with the name saved in preferences.
        binding.greetingTv.text = itemView.context.getString(R.string.hi_student)
            .replace("{studentName}", MySharedPreferences.getName())
        binding.descTv.setHtml("<b>${details.productName}</b>")
        // Fills {money} with pendingAmount's plain string form, with no formatting added.
        binding.payTv.text = itemView.context.getString(R.string.pay_money).replace("{money}", "${details.pendingAmount}")
        binding.detailsCl.setDebouncedClickListener {
            // The sheet gets the plan under the key installmentDetails. The cast needs the card's
            // context to be a FragmentActivity.
            EmiDetailsBottomSheet.newInstance(Bundle().apply { putParcelable("installmentDetails", details) })
                .show((itemView.context as FragmentActivity).supportFragmentManager, "EmiDetails")
        }
        binding.payCl.setDebouncedClickListener { emiAccessViewModel.fetchCourseForInstalment(details) }
        binding.crossIv.setDebouncedClickListener {
            // Stores that the reminder is off first, then asks the dashboard to remove the card by
            // the plan's _id.
            MySharedPreferences.markEmiReminderDisabled()
            viewModel.removeEmiElement(details._id, true)
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) = InstalmentViewHolder(
            DataBindingUtil.inflate(inflater, com.dornerio.tbapp.select.R.layout.select_emi_pending_item, parent, false)
        )
    }
}
