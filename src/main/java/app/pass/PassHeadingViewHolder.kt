/*
 * Binds the card that advertises passes and opens the pass bottom sheet from its button. The pass
 * comes from testPassStartsFrom's tbPass when present, and otherwise from testPass.
 */
package app.pass

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.bundles.TBPassBottomSheetBundle
import com.dornerio.tbapp.models.dashboard.PassHeading
import com.dornerio.tbapp.payment.R
import dl.CourseSearchViewModel

/**
 * The "passes start from" card: the cheapest pass's title and monthly price; its button opens the
 * passes sheet for the pass's item (id and type) on the list's fragment manager.
 */
class PassHeadingViewHolder(
    private val context: Context,
    view: View,
    private val fragmentManager: FragmentManager
) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.title)
    private val price: TextView = view.findViewById(R.id.subtitle)
    private val cta: TextView = view.findViewById(R.id.cta)

    /**
     * viewModel and position are accepted but not read, so the card behaves the same at any
     * position.
     */
    fun bind(@Suppress("UNUSED_PARAMETER") viewModel: CourseSearchViewModel?, heading: PassHeading, @Suppress("UNUSED_PARAMETER") position: Int) {
        // With neither pass present, bind returns before touching any view, so a recycled holder
        // still shows whatever it showed before.
        val pass = heading.passesTestPassStart.testPassStartsFrom?.tbPass ?: heading.passesTestPassStart.testPass ?: return
        title.text = pass.title
        price.text = "\u20B9${pass.newPricePerMonth}/month"
        cta.setOnClickListener {
            // Holds the button's current label as the click text, the literal false and
            // "testPass", and the pass's item type and id. Each tap builds a new fragment.
            val bundle = TBPassBottomSheetBundle(pass.module, cta.text.toString(), false, "testPass", pass.itemType, pass.itemId)
            PassBottomSheetFragment.newInstance(Bundle().apply {
                // The bundle goes under bundleKey, and the sheet is shown with tagName on the
                // fragment manager given at create.
                putParcelable(PassBottomSheetFragment.bundleKey, bundle)
            }).show(fragmentManager, PassBottomSheetFragment.tagName)
        }
    }

    companion object {
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup, fragmentManager: FragmentManager) =
            PassHeadingViewHolder(context, inflater.inflate(R.layout.passes_heading, parent, false), fragmentManager)
    }
}
