/*
 * Draws its screen as a vertical list of plain text rows, which each show method clears and
 * redraws. A show call made before the view exists is kept in pending and runs once onViewCreated
 * fires; only the latest such call is kept. The presenter is set from outside and is used only by
 * the retry row.
 */
package zn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dornerio.tbapp.models.referral.ReferredUserResponse
import fo.ReferralsPresenter

/**
 * Referral earnings: the student's code, what they earned in total, and each student who joined
 * with the code with their status and the cashback earned from them.
 */
class ReferralsFragment : Fragment() {

    var presenter: ReferralsPresenter? = null
    private var rows: LinearLayout? = null
    private var pending: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }.also { rows = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pending?.invoke()
        pending = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rows = null
    }

    fun showLoading() = render { addRow("Loading…") }

    fun showError(message: String) = render {
        addRow(message)
        addRow("Tap to retry").setOnClickListener { presenter?.load() }
    }

    fun showEarnings(data: ReferredUserResponse.Data) = render {
        val users = data.referrals.users
        addRow("Your referral code: ${data.referrals.id}")
        // The total is the sum of the users' cashback values: 50 and 100 give 150. With no users
        // the total is 0, and the invite row follows.
        addRow("Total earned: ₹ ${users.sumOf { it.cashback }}")
        if (users.isEmpty()) addRow("Earn ₹ ${data.cashbackAmount} for every friend who buys with your code")
        users.forEach { addRow("${it.name} · ${it.status} · ₹ ${it.cashback}") }
    }

    /** Draws now when the view exists, else once it is created. */
    private fun render(block: () -> Unit) {
        // Both branches clear the old rows first, so a redraw never stacks on top of an earlier
        // state.
        if (rows == null) pending = { rows?.removeAllViews(); block() } else { rows?.removeAllViews(); block() }
    }

    private fun addRow(text: String): TextView =
        TextView(requireContext()).apply { this.text = text }.also { rows?.addView(it) }

    companion object {
        fun create() = ReferralsFragment()
    }
}
