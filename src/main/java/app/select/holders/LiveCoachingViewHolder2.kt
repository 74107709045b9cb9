/*
 * Holds a nested horizontal list of live-coaching cards. The inner adapter is made once per holder
 * with the dashboard listener and attached in init. A recycled holder therefore reuses the same
 * inner list, and bind only replaces its contents and sets the heading.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.LiveCoachingAdapter
import app.download.CourseDashboardListener
import com.dornerio.tbapp.models.tbSelect.LiveCoaching.LiveCoachingCardData
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.databinding.ItemMyCoursesTbSelectBinding

/** The user's live-coaching courses, one card each, in a horizontal list. */
class LiveCoachingViewHolder2(
    val binding: ItemMyCoursesTbSelectBinding,
    listener: CourseDashboardListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The inner adapter is created once per holder and keeps the listener for the card actions.
     */
    private val adapter = LiveCoachingAdapter(listener)

    init {
        // The layout manager is set up once here rather than in bind, so rebinding never
        // re-attaches it.
        binding.popularCoursesRv.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        binding.popularCoursesRv.adapter = adapter
    }

    fun bind(data: LiveCoachingCardData) {
        binding.title.text = itemView.context.getString(R.string.my_courses)
        // submitList diffs the new courses against the inner adapter's previous list.
        adapter.submitList(data.liveCoaching)
    }

    companion object {
        /**
         * JvmStatic lets Java callers read these members directly on the class.
         */
        @JvmStatic
        val layoutRes = R.layout.item_my_courses_tb_select
        /**
         * This is the same value as layoutRes, exposed under a second name.
         */
        val layoutId = layoutRes

        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup, listener: CourseDashboardListener): LiveCoachingViewHolder2 {
            val binding: ItemMyCoursesTbSelectBinding = DataBindingUtil.inflate(inflater, layoutRes, parent, false)
            return LiveCoachingViewHolder2(binding, listener)
        }
    }
}
