/*
 * Shows daily plan day modules in a RecyclerView. Each row is inflated with data binding and
 * wrapped in a SelvoLiaViewHolder. The holder gets the item view model, the video download view
 * model and the context when it is created, and the lifecycle owner when it is bound. Every
 * holder's nested recyclerView is given one shared recycled view pool, so inner row views can be
 * reused across outer rows.
 */
package dailyplan

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.download.VideoDownloadViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.databinding.SelvoLiaNewRecyclerviewItemBinding
import com.dornerio.tbapp.models.tbSelect.dailyPlan.DailyPlanDayModules

class DailyPlanAdapter(
    private val context: Context,
    private val viewModel: DailyPlanItemViewModel,
    private val videoViewModel: VideoDownloadViewModel,
    private val viewLifecycleOwner: LifecycleOwner
) : ListAdapter<Any, SelvoLiaViewHolder>(
    QuestionDiffCallback()
) {

    private val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun onBindViewHolder(holder: SelvoLiaViewHolder, position: Int) {
        // Each item is cast to DailyPlanDayModules, so a submitted list holding any other type
        // throws ClassCastException here, even though the adapter is typed on Any.
        holder.bind(getItem(position) as DailyPlanDayModules, viewLifecycleOwner)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelvoLiaViewHolder {
        val binder =
            DataBindingUtil.inflate<SelvoLiaNewRecyclerviewItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.purchased_course_new_recyclerview_item,
                parent,
                false
            )

        val holder = SelvoLiaViewHolder(
            binder, viewModel, videoViewModel, context
        )

        holder.binding.recyclerView.setRecycledViewPool(recycledViewPool)
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // There is only one view type, and returning the layout id keeps every row in a single
        // recycling group.
        return R.layout.purchased_course_new_recyclerview_item
    }

    override fun onViewRecycled(holder: SelvoLiaViewHolder) {
        super.onViewRecycled(holder)
    }
}
