/*
 * Loads the first page of doubts for one tab and shows each doubt's text in a simple list.
 * refreshData chooses the request from the bundle's pageType: the student's own doubts, the
 * student's answers, or otherwise the general feed. The feed uses the global entity type once
 * updateGlobalState has set it, and the override source when that is non-empty. Results replace
 * the list and set count. The host also reports visibility changes, which feed durationMs, and a
 * scroll position, which scrollToTop returns to.
 */
package viewmodel

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.base_doubt.allDoubt.AllDoubtsBundle
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.doubt.doubt.DoubtActivity
import com.dornerio.tbapp.models.bundles.activities.DoubtBundle
import com.dornerio.tbapp.models.doubts.DoubtResponse
import com.dornerio.tbapp.models.doubts.DoubtsOnAnalysisResultInformation
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.DoubtRepository
import kotlinx.coroutines.launch

/** One tab of the doubts screen: all doubts, the student's own or those the student answered; a tap opens the doubt. */
class DoubtListFragment : Fragment() {

    companion object {
        /**
         * Every request asks from offset 0 for at most 20 doubts, so only the first page is ever
         * shown.
         */
        private const val PAGE_LIMIT = 20

        fun newInstance(bundle: AllDoubtsBundle, analysisInfo: DoubtsOnAnalysisResultInformation?) =
            DoubtListFragment().apply {
                arguments = Bundle().apply { putParcelable("all_doubts_bundle", bundle) }
                // analysisInfo is a plain property rather than an argument, so a fragment the
                // system recreates from its arguments has it null.
                this.analysisInfo = analysisInfo
            }
    }

    var analysisInfo: DoubtsOnAnalysisResultInformation? = null
    /** How many doubts the list shows, and how long this tab has been visible (ms), for analytics. */
    var count = 0
    var durationMs = 0L
    /**
     * visibleSince stays 0 until the tab is first shown, which lets setVisibleToUser ignore a hide
     * with no earlier show.
     */
    private var visibleSince = 0L
    private var isGlobal = false
    private var source = ""
    private var scrollPosition = 0
    /** The subjects (comma-separated ids) the feed is filtered by; empty for all. */
    var subjectIds = ""
    private val repo by lazy { DoubtRepository() }
    private val scope = MainScope()
    private val doubts = ArrayList<DoubtResponse.Doubt>()
    private var recyclerView: RecyclerView? = null

    private val bundle get() = arguments?.getParcelable<AllDoubtsBundle>("all_doubts_bundle")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.doubt_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = (view as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = DoubtsAdapter()
        }
        refreshData()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        recyclerView = null
        super.onDestroyView()
    }

    fun refreshData() {
        val doubtsBundle = bundle ?: return
        scope.launch {
            // A missing language preference is sent as an empty language id.
            val lid = MySharedPreferences.getLanguage() ?: ""
            // Any exception from the request ends the coroutine through getOrElse, so doubts and
            // count keep their previous values.
            val data = runCatching {
                when (doubtsBundle.pageType) {
                    "my_doubts_page" -> repo.api.getMyDoubts(doubtsBundle.entityType, doubtsBundle.entityId, 0, PAGE_LIMIT, subjectIds, lid, "", "").data
                    "my_answer_doubt_page" -> repo.api.getMyAnswers(doubtsBundle.entityType, doubtsBundle.entityId, 0, PAGE_LIMIT, subjectIds, lid).data
                    else -> repo.fetchDoubts(if (isGlobal) "global" else doubtsBundle.entityType, doubtsBundle.entityId, 0, PAGE_LIMIT, subjectIds, lid,
                        repo.getExamId(), "", source.ifEmpty { doubtsBundle.source }).data
                }
            }.getOrElse { return@launch }
            doubts.clear()
            // A null response or a null doubts list leaves the list empty, with count 0, even if
            // an earlier load filled it.
            data?.doubts?.let { doubts.addAll(it) }
            count = doubts.size
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    fun setVisibleToUser(visible: Boolean) {
        // For example, shown at 10000 ms and hidden at 13500 ms gives durationMs 3500; each hide
        // overwrites the value rather than adding to it.
        if (visible) visibleSince = SystemClock.elapsedRealtime()
        else if (visibleSince > 0) durationMs = SystemClock.elapsedRealtime() - visibleSince
    }

    fun setScrollPosition(position: Int) {
        scrollPosition = position
    }

    /**
     * Scrolls to the stored scrollPosition, which is 0 (the top) unless setScrollPosition has been
     * called.
     */
    fun scrollToTop() {
        recyclerView?.scrollToPosition(scrollPosition)
    }

    fun updateGlobalState(isGlobal: Boolean, source: String) {
        this.isGlobal = isGlobal
        this.source = source
        // Before the view exists the new state is only stored, and the refreshData in
        // onViewCreated then uses it.
        if (view != null) refreshData()
    }

    private inner class DoubtsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

        override fun getItemCount() = doubts.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val doubt = doubts[position]
            (holder.itemView as TextView).text = doubt.text
            holder.itemView.setOnClickListener {
                // A doubt without an id does nothing on tap; a missing bundle sends an empty
                // entity id.
                DoubtActivity.start(context, DoubtBundle(bundle?.entityId ?: "", doubt.id ?: return@setOnClickListener))
            }
        }
    }
}
