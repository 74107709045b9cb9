/*
 * Hosts a horizontal, snapping carousel of course cards with a row of dot indicators. create
 * builds the CourseListAdapter, the layout manager and the snap helper once. bind rebuilds the
 * dots, attaches a fresh scroll listener and submits the course list. The listener reads the
 * shared childLayoutManager and circlePageIndicators to move the highlight when scrolling stops,
 * so bind must run only after create has set the lateinit fields.
 */
package app.select.holders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.LinearSnapHelperAttacher
import adapters.CourseListAdapter
import com.dornerio.tbapp.models.course.allCourses.PopularCourse
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.databinding.PopularCoursesTbSelectBinding

class PopularCoursesHolder(
    private val binding: PopularCoursesTbSelectBinding,
    fromScreen: String
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Assigned in create right after construction, and reading any lateinit field before that
     * throws.
     */
    lateinit var adapter: CourseListAdapter
    lateinit var childLayoutManager: LinearLayoutManager
    lateinit var circlePageIndicators: Array<View?>
    private var scrollListener: RecyclerView.OnScrollListener? = null

    private fun addCircleIndicators(totalCount: Int?) {
        // A null count leaves the dots and the array as they were. Otherwise one dot is inflated
        // per class, so 4 classes give indices 0 to 3, and only the first dot is raised to full
        // alpha.
        totalCount?.apply {
            val dotsLayout = binding.circleIndicatorLl
            val inflater =
                itemView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            circlePageIndicators = arrayOfNulls(this)
            // Clearing first keeps a rebind from stacking a second row of dots.
            dotsLayout.removeAllViews()
            for (i in 0 until this) {
                circlePageIndicators[i] =
                    inflater.inflate(com.dornerio.tbapp.ui.R.layout.circle_indicator, null)
                dotsLayout.addView(circlePageIndicators[i], i)
            }
            if (circlePageIndicators.isNotEmpty()) circlePageIndicators[0]!!.alpha = 1f
        }
    }

    // Moves the highlighted dot once the carousel has settled on a new item
    private fun attachScrollListener() {
        // Each new listener starts from position 0, which matches the dot that addCircleIndicators
        // highlights.
        var lastPosition = 0
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> Unit
                    RecyclerView.SCROLL_STATE_SETTLING -> Unit
                    // Only a settled scroll moves the highlight. Settling on item 2 after item 0
                    // dims dot 0 to 0.2, sets dot 2 to 1, and then stores 2 as the last position.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val currentVisiblePosition =
                            childLayoutManager.findFirstCompletelyVisibleItemPosition()
                        if (currentVisiblePosition != lastPosition) {
                            showPosition(
                                lastPosition,
                                currentVisiblePosition
                            )
                            lastPosition = currentVisiblePosition
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        }
        // The previous listener is removed before the new one is added, so a rebound holder keeps
        // exactly one listener.
        scrollListener?.let { binding.recyclerView.removeOnScrollListener(it) }
        scrollListener = listener
        binding.recyclerView.addOnScrollListener(listener)
    }

    private fun showPosition(prevPosition: Int, newPosition: Int) {
        // Both indices must fall inside the dot array, otherwise no alpha changes.
        if (circlePageIndicators.size > prevPosition && circlePageIndicators.size > newPosition) {
            circlePageIndicators[prevPosition]!!.alpha = 0.2f
            circlePageIndicators[newPosition]!!.alpha = 1f
        }
    }

    fun bind(popularCourse: PopularCourse
    ) {
        addCircleIndicators(popularCourse.classes?.size)
        attachScrollListener()
        // classes is cast to MutableList<Any> for the adapter's submitList.
        adapter.submitList(popularCourse.classes as MutableList<Any>)
    }

    companion object Factory {
        val layoutRes = R.layout.item_popular_courses_tb_select

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup, fromScreen: String): PopularCoursesHolder {
            val binding: PopularCoursesTbSelectBinding = DataBindingUtil.inflate(
                inflater,
                layoutRes, viewGroup, false
            )
            return PopularCoursesHolder(binding, fromScreen).apply {
                // The snap helper is attached to the same RecyclerView that gets the horizontal
                // layout manager, so a swipe comes to rest on a single card.
                adapter = CourseListAdapter(fromScreen)
                binding.recyclerView.adapter = adapter
                childLayoutManager =
                    LinearLayoutManager(binding.recyclerView.context, RecyclerView.HORIZONTAL, false)
                LinearSnapHelperAttacher().attachToRecyclerView(binding.recyclerView)
                binding.recyclerView.layoutManager = childLayoutManager
            }
        }
    }
}
