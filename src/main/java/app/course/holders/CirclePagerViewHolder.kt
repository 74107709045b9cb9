/*
 * Shows a horizontal list of product pitches with a row of dot indicators and an "n/total"
 * counter. Every instance must come from create, which sets the lateinit adapter and layout
 * manager that bind and the scroll listener rely on. bind rebuilds the dots, replaces the scroll
 * listener and submits the list. When scrolling comes to rest, the listener reads the first
 * visible item and moves the highlighted dot and the counter to it.
 */
package app.course.holders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.courses.allcourses.CourseProductPitches
import courses.CourseViewModel
import databinding.CirclePagerBinding
import app.common.LinearSnapHelperAttacher

class CirclePagerViewHolder(val binding: CirclePagerBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * The inner list adapter; set once in create and refilled by each bind.
     */
    lateinit var adapter: CourseViewModel
    /**
     * Holds one inflated dot per pitch and is rebuilt on every bind; showPosition indexes into it,
     * so it must be filled before any scroll event arrives.
     */
    lateinit var circlePageIndicators: Array<View?>
    lateinit var childLayoutManager: LinearLayoutManager
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * A null count leaves the dots untouched; bind always passes the list size.
     */
    private fun addCircleIndicators(count: Int?) {

        count?.let {
            val parent: LinearLayout = binding.circleIndicatorLl
            val inflater =
                itemView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            circlePageIndicators = arrayOfNulls(it)
            // Clearing first keeps dots from a previous bind from piling up when the holder is
            // recycled.
            parent.removeAllViews()
            for (i in 0 until it) {
                circlePageIndicators[i] = inflater.inflate(R.layout.circle_indicator, null)
                parent.addView(circlePageIndicators[i], i)
            }

            if (circlePageIndicators.isNotEmpty()) {
                // Only the first dot is set to full opacity here; the rest keep whatever alpha the
                // circle_indicator layout gives them until showPosition changes them.
                circlePageIndicators[0]!!.alpha = 1f
            }
        }

    }

    private fun addScrollListener(c: Int) {
        // Captured by the listener and reset to 0 on each bind, matching the "1/size" counter and
        // the first highlighted dot.
        var lastPosition = 0
        // Removing the previous listener keeps rebinds from stacking listeners that would each
        // update the dots.
        scrollListener?.let { binding.productPitchList.removeOnScrollListener(it) }
        scrollListener = (object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                val stateTouch = RecyclerView.SCROLL_STATE_DRAGGING
                val stateSettling = RecyclerView.SCROLL_STATE_SETTLING
                val stateIdle = RecyclerView.SCROLL_STATE_IDLE

                when (newState) {
                    stateTouch -> return
                    stateSettling -> return
                    // Only the idle state updates the UI, so the dots and counter change once per
                    // scroll that comes to rest. For example, with 3 pitches, stopping on position
                    // 2 dims dot 0 to 0.2, lights dot 2 and sets the counter to "3/3".
                    stateIdle -> {
                        val pos = childLayoutManager.findFirstVisibleItemPosition()
                        if (pos != lastPosition) {
                            showPosition(lastPosition, pos)
                            lastPosition = pos
                            binding.counterText.text = "${(childLayoutManager.findFirstVisibleItemPosition() + 1)}/$c"
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }
        }).also { binding.productPitchList.addOnScrollListener(it) }

    }

    fun bind(courseProductPitches: CourseProductPitches) {

        val size = courseProductPitches.productPitches.size
        addCircleIndicators(size)
        addScrollListener(size)
        binding.counterText.text = "1/$size"
        adapter.submitList(courseProductPitches.productPitches)
    }

    private fun showPosition(lastPosition: Int, pos: Int) {

        // Skips the update when either index is negative, as with NO_POSITION (-1) when nothing is
        // visible, or when either index is past the last dot.
        if ((lastPosition >= 0) && (pos >= 0) &&
            (circlePageIndicators.size > lastPosition) &&
            (circlePageIndicators.size > pos)
        ) {
            circlePageIndicators[lastPosition]!!.alpha = 0.2f
            circlePageIndicators[pos]!!.alpha = 1f
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): CirclePagerViewHolder {
            return CirclePagerViewHolder(
                DataBindingUtil.inflate(
                    inflater,
                    R.layout.item_course_product_pitch_layout,
                    viewGroup,
                    false
                )
            ).apply {
                adapter = CourseViewModel()
                binding.productPitchList.adapter = adapter
                // Horizontal and not reversed; a LinearSnapHelperAttacher is attached to the same
                // list before this layout manager is set on it.
                childLayoutManager = LinearLayoutManager(this.binding.productPitchList.context, LinearLayoutManager.HORIZONTAL, false)
                LinearSnapHelperAttacher().attachToRecyclerView(binding.productPitchList)
                binding.productPitchList.layoutManager = childLayoutManager

            }
        }
    }

}
