/*
 * Shows a mixed onboarding list of three item types, each with its own holder. getItemViewType
 * maps an item's class to its holder's layout resource, and onCreateViewHolder builds the holder
 * for that resource. onBindViewHolder then casts the item back to the class its holder expects.
 * Only the enroll holder receives the OnBoardingViewModel. OnBoardingDiffCallback treats all items
 * as the same, so a new list of equal length dispatches no updates.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tbSelect.OnBoarding.OnBoarding
import com.dornerio.tbapp.models.tbSelect.OnBoarding.OnBoardingEnrollView
import com.dornerio.tbapp.models.tbSelect.OnBoarding.OnBoardingHighLight
import app.select.holders.OnBoardingBrandingHolder
import app.select.holders.OnBoardingEnrollViewHolder
import app.select.holders.OnBoardingViewHolder
import app.select.viewmodel.OnBoardingViewModel

class OnBoardingAdapter(private val viewModel: OnBoardingViewModel) :
    ListAdapter<Any, RecyclerView.ViewHolder>(OnBoardingDiffCallback()) {
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The checks run in order and the first match wins; any other item gets 0, which
        // onCreateViewHolder has no branch for.
        return when {
            item is OnBoardingEnrollView -> OnBoardingEnrollViewHolder.layoutRes
            item is OnBoarding -> OnBoardingViewHolder.layoutRes
            item is OnBoardingHighLight -> OnBoardingBrandingHolder.layoutRes
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // A holder whose item is not the expected class throws ClassCastException at the cast.
        when (holder) {
            is OnBoardingViewHolder -> holder.bind(item as OnBoarding)
            is OnBoardingEnrollViewHolder -> holder.bind(item as OnBoardingEnrollView)
            is OnBoardingBrandingHolder -> holder.bind(item as OnBoardingHighLight)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            OnBoardingViewHolder.layoutRes -> OnBoardingViewHolder.create(layoutInflater, parent)
            OnBoardingEnrollViewHolder.layoutRes -> OnBoardingEnrollViewHolder.create(
                layoutInflater,
                parent,
                viewModel
            )
            OnBoardingBrandingHolder.layoutRes -> OnBoardingBrandingHolder.create(
                layoutInflater,
                parent
            )
            else -> null
        }!!
    }
}
