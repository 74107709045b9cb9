/*
 * Shows a horizontal, snapping carousel of premium classes with a row of dot indicators. create
 * wires the nested RecyclerView with its adapter, item decoration, snap helper and layout manager.
 * bind submits the list, rebuilds one dot per class, and installs a scroll listener that
 * highlights the dot for the last visible item whenever scrolling stops. The dots must exist
 * before the listener is attached, because the listener reads their count.
 */
package ui.selectpitch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.LinearSnapHelperAttacher
import com.dornerio.tbapp.models.tests.analysis2.SelectPitchCourse
import com.dornerio.tbapp.test.R
import pitch.PitchItemDecoration
import pitch.PremiumClassAdapter
import databinding.ItemMyCoursesSelectPitchBinding

class SelectPitchViewHolder(private val binding: ItemMyCoursesSelectPitchBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        val layoutRes = R.layout.item_my_courses_select_pitch

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): SelectPitchViewHolder {
            val binding = DataBindingUtil.inflate<ItemMyCoursesSelectPitchBinding>(
                inflater,
                layoutRes,
                viewGroup,
                false
            )
            val viewHolder = SelectPitchViewHolder(binding).apply {
                adapter = PremiumClassAdapter()
                binding.recyclerView.adapter = adapter
                binding.recyclerView.addItemDecoration(PitchItemDecoration())
                childLayoutManager =
                    LinearLayoutManager(binding.recyclerView.context, RecyclerView.HORIZONTAL, false)
                LinearSnapHelperAttacher().attach(binding.recyclerView)
                binding.recyclerView.layoutManager = childLayoutManager
                childLayoutManager.findLastVisibleItemPosition()
            }
            return viewHolder
        }
    }

    /**
     * These lateinit fields are set in create or bind, so the holder is usable only when it is
     * built through create.
     */
    lateinit var adapter: PremiumClassAdapter

    lateinit var circlePageIndicators: Array<View?>

    lateinit var childLayoutManager: LinearLayoutManager

    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * A null size leaves the existing dots untouched. Otherwise the old dots are removed and one
     * is inflated per class; only the first is set fully opaque here, and the rest keep the alpha
     * from their layout.
     */
    private fun addCircleIndicators(size: Int?) {
        size?.let {
            val layout = binding.circleIndicatorLl
            val inflater: LayoutInflater =
                itemView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            circlePageIndicators = arrayOfNulls(it)
            layout.removeAllViews()
            val count = it
            for (i in 0 until count) {
                circlePageIndicators[i] = inflater.inflate(com.dornerio.tbapp.ui.R.layout.circle_indicator, null)
                layout.addView(circlePageIndicators[i], i)
            }

            if(circlePageIndicators.isNotEmpty()) circlePageIndicators[0]!!.alpha = 1f
        }
    }

    private fun attachScrollListener() {
        // lastPosition lives in this closure, so each bind restarts tracking at item 0, which
        // matches the first dot lit by addCircleIndicators.
        var lastPosition = 0
        val count: Int = circlePageIndicators.size
        // Removes the listener from a previous bind, so rebinding does not stack listeners.
        scrollListener?.let { binding.recyclerView.removeOnScrollListener(it) }
        scrollListener = (
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                        }
                        RecyclerView.SCROLL_STATE_SETTLING -> {
                        }
                        // Acts only when scrolling comes to rest.
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val visibleItemPosition =
                                childLayoutManager.findLastVisibleItemPosition()

                            if (visibleItemPosition != lastPosition) {
                                showPosition(lastPosition , visibleItemPosition)
                                lastPosition = visibleItemPosition
                            } else if (visibleItemPosition == lastPosition && visibleItemPosition == count - 2) {
                                lastPosition = childLayoutManager.findLastVisibleItemPosition()
                                showPosition(lastPosition , lastPosition + 1)
                                lastPosition++
                            }
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState)
                }


                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            }

        )
        binding.recyclerView.addOnScrollListener(scrollListener!!)
    }

    private fun showPosition(oldPosition: Int, newPosition: Int) {
        // Indices at or past the dot count are ignored, so such a position changes no dot.
        if (circlePageIndicators.size > oldPosition && circlePageIndicators.size > newPosition) {
            circlePageIndicators[oldPosition]!!.alpha = 0.2f
            circlePageIndicators[newPosition]!!.alpha = 1f
        }
    }

    fun bind(selectPitchCourse: SelectPitchCourse) {
        adapter.submitList(selectPitchCourse.premiumClasses)
        addCircleIndicators(selectPitchCourse.premiumClasses.size)
        attachScrollListener()
    }
}
