/*
 * Hosts a horizontal nested RecyclerView inside an outer list row and feeds it paged data.
 * bindItem unwraps lesson data, generic lists, super groups, pagers or ready PagingData and passes
 * them to bindData. bindData builds the adapter on first use, attaches the shimmer listener once,
 * then submits the data. Plain lists become static PagingData, and pagers are observed as LiveData
 * with this holder as the observer. updateLesson redraws a single lesson that changed.
 */
package lessons

import adapters.MasterclassHorizontalAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import app.masterclass.MasterclassHelper
import app.masterclass.MasterclassItemDecoration
import app.network.api.CourseItemListener
import com.dornerio.tbapp.masterclass.R
import com.dornerio.tbapp.models.masterclassmodule.GenericModel
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroupModel
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import databinding.ItemHorizontalRecyclerBinding
import loadstate.RetryFooterFactory

/**
 * Implements Observer so a Pager's LiveData can deliver PagingData straight to onChanged. The
 * lifecycle passed in scopes every submitData call made to the adapter.
 */
class HorizontalListViewHolder(
        private var context: Context,
        val binding: ItemHorizontalRecyclerBinding,
        val vmListener: CourseItemListener,
        var group: MCSuperGroup? = null,
        private val lifecycle: Lifecycle
) : RecyclerView.ViewHolder(binding.root), Observer<PagingData<out Any>> {

    companion object {
        val layoutRes: Int = R.layout.item_horizontal_recycler


        @SuppressLint("WrongConstant")
        fun create(
            context: Context,
            inflater: LayoutInflater,
            parent: ViewGroup,
            vmListener: CourseItemListener,
            group: MCSuperGroup? = null,
            lifecycle: Lifecycle
        ): HorizontalListViewHolder {
            val binding = DataBindingUtil.inflate<ItemHorizontalRecyclerBinding>(inflater, layoutRes, parent, false)

            return HorizontalListViewHolder(context, binding, vmListener, group, lifecycle)
        }
    }

    /**
     * Created by setupAdapter on the first bindData. updateLesson and onChanged use it without
     * checking, so they depend on a bind having happened first.
     */
    lateinit var horizontalAdapter: MasterclassHorizontalAdapter

    /**
     * Stops a rebind from adding a second load state listener to the same adapter.
     */
    private var loadStateObserved = false

    /**
     * Visibility and the animation are switched together, so a hidden shimmer also stops
     * animating.
     */
    private fun setLoading(isLoading: Boolean) {
        val shimmerLayout = binding.shimmerLayout
        MasterclassHelper.utils.setViewVisible(shimmerLayout, isLoading)
        if (isLoading) shimmerLayout.startShimmer() else shimmerLayout.stopShimmer()
    }

    private fun observeLoadState(showLoader: Boolean) {
        if (showLoader && !loadStateObserved) {
            loadStateObserved = true
            // Only the refresh state drives the shimmer: shown while Loading, hidden on success or
            // error. The listener is registered once per holder.
            horizontalAdapter.addLoadStateListener { loadType ->
                when (loadType.refresh) {
                    is LoadState.NotLoading -> {
                        setLoading(false)
                    }
                    LoadState.Loading -> {
                        setLoading(true)
                    }
                    is LoadState.Error -> {
                        setLoading(false)
                    }
                }
            }
        }
    }

    /**
     * Unknown item types, and GenericModel or super group data whose list is null, are skipped and
     * leave the earlier contents on screen. isListFinal is passed on only for PagingData.
     */
    fun bindItem(item: Any, showLoader: Boolean = false, isListFinal: Boolean = false) {
        when (item) {
            is LessonsModel.Data -> {
                // The lessons are copied into a List so they take the static list path in
                // submitData.
                bindData(item.lessons.toMutableList(), showLoader)
            }

            is GenericModel -> {
                item.mutableList?.let {
                    bindData(it, showLoader)
                }
            }

            is MCSuperGroupModel.Data -> {
                item.superGroups?.let {
                    bindData(it, showLoader)
                }
            }
            is Pager<*, *> -> {
                bindData(item, showLoader)
            }

            is PagingData<*> -> {
                bindData(item, showLoader, isListFinal)
            }
        }
    }

    /**
     * The order is required. The adapter must exist before the load state listener is attached and
     * before any data is submitted to it.
     */
    fun bindData(item: Any, showLoader: Boolean, finalList: Boolean = false) {
        if (!::horizontalAdapter.isInitialized) {
            setupAdapter(showLoader)
        }
        observeLoadState(showLoader)
        submitData(item, finalList)
    }

    private fun submitData(item: Any, finalList: Boolean = false) {
        when(item){
            is List<*> ->{
                // A plain list becomes a single fixed page of PagingData, so nothing more is
                // loaded for it.
                horizontalAdapter.submitData(lifecycle, PagingData.from(item as List<Any>))
            }
            is Pager<*, *> -> {
                // Observe the pager only once; later binds just refresh the list
                if (horizontalAdapter.itemCount == 0) {
                    // The activity owns the observation, so it lasts as long as the activity, not
                    // this holder. If context is not an AppCompatActivity, the cast throws.
                    val liveData = (item as Pager<Any, Any>).liveData
                    liveData.observe(context as AppCompatActivity, this)
                } else {
                    // When items are already present, the pager is not observed a second time. The
                    // existing rows are only redrawn.
                    horizontalAdapter.notifyDataSetChanged()
                }
            }
            is PagingData<*> -> {
                // An empty PagingData is submitted before the new one, so the previous rows are
                // dropped first.
                horizontalAdapter.submitData(lifecycle, PagingData.empty())
                horizontalAdapter.submitData(lifecycle, item as PagingData<Any>)

            }
        }
    }

    private fun setupAdapter(showLoader: Boolean) {
        val recycler = binding.recyclerView
        recycler.layoutManager = LinearLayoutManager(recycler.context, LinearLayoutManager.HORIZONTAL, false)
        horizontalAdapter = MasterclassHorizontalAdapter(recycler.context, vmListener, group)
        recycler.adapter = horizontalAdapter
        // With no item animator, change notifications redraw rows without animating them.
        recycler.itemAnimator = null

        recycler.addItemDecoration(MasterclassItemDecoration(recycler.context))
        // Snapping to items is added only for rows that show the loader.
        if (showLoader) {
            LinearSnapHelper().attachToRecyclerView(binding.recyclerView)
        }

        // The recycler's adapter is replaced by the paging adapter with a load state footer. The
        // footer's callback calls retry on the paging adapter.
        recycler.adapter = horizontalAdapter.withLoadStateFooter(RetryFooterFactory {
            horizontalAdapter.retry()
        })
    }

    fun updateLesson(lesson: Lesson?) {
        if (lesson == null) {
            return
        }
        val currentList = horizontalAdapter.snapshot()?.items
        if (!currentList.isNullOrEmpty()) {
            // The lesson is found by equality in the current snapshot. An empty snapshot, or an
            // index of -1, means nothing is redrawn.
            val index = currentList.indexOf(lesson)
            if (index >= 0) {
                horizontalAdapter.snapshot().items.toMutableList()[index] = lesson
                horizontalAdapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Called by the pager's LiveData for each new PagingData, which is handed to the adapter under
     * the holder's lifecycle.
     */
    override fun onChanged(t: PagingData<out Any>?) {
        horizontalAdapter.submitData(lifecycle, t as PagingData<Any>)
    }
}
