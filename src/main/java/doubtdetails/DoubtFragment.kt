/*
 * Everything keys off the doubt bundle in the arguments. When the view is created, a main-thread
 * coroutine scope loads the doubt and fills its text, vote count and the label of the report
 * button. Each resume reloads the answers into a list shared with the inner adapter. Up-votes go
 * through RxJava calls whose success raises local counts instead of reloading. Whether the doubt
 * is the student's own decides whether that button reports it or opens the delete dialog, and an
 * EventBus delete event for this doubt closes the activity.
 */
package doubtdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import java.util.IdentityHashMap
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.doubt.DoubtRouter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.models.bundles.LorbeFenBundle
import com.dornerio.tbapp.models.bundles.activities.DoubtBundle
import com.dornerio.tbapp.models.doubts.DoubtResponse
import com.dornerio.tbapp.models.doubts.answer.DoubtAnswerResponse
import com.dornerio.tbapp.models.params.AddAnswerActivityParams
import com.dornerio.tbapp.models.misc.AppPostNetworkResponse
import com.dornerio.tbapp.reportDoubt.data.models.request.ReportDoubtBody
import com.dornerio.tbapp.repo.repositories.DoubtAnswersCoroutine
import com.dornerio.tbapp.repo.repositories.DoubtRepository
import de.greenrobot.event.EventBus
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import lorbefen.LorbeFenDialogFragment
import lorbefen.LorbeFenEvent

/**
 * One doubt: loads it by the bundle's doubt id and shows its text, up-votes and answers. The student
 * up-votes the doubt or an answer, answers it, and reports another's doubt or deletes their own.
 */
class DoubtFragment : Fragment() {

    companion object {
        const val tag = "DoubtFragment"

        /**
         * Stored under "doubt_bundle", the key the bundle getter reads.
         */
        fun newInstance(doubtBundle: DoubtBundle) = DoubtFragment().apply {
            arguments = Bundle().apply { putParcelable("doubt_bundle", doubtBundle) }
        }
    }

    private val repo by lazy { DoubtRepository() }
    private val scope = MainScope()
    /**
     * The inner adapter reads this list directly. onResume replaces its contents and then notifies
     * the adapter.
     */
    private val answers = ArrayList<DoubtAnswerResponse.Answer>()
    /**
     * Stays null until the load succeeds, and stays null if the load fails or returns no data.
     */
    private var doubt: DoubtResponse.Doubt? = null
    /**
     * Set from the loaded doubt, then raised by one per successful up-vote without a reload. For
     * example, a loaded 4 shows 5 after one up-vote.
     */
    private var upVotes = 0

    /**
     * Read from the arguments on each access. It is null when the fragment was not made by
     * newInstance.
     */
    private val bundle get() = arguments?.getParcelable<DoubtBundle>("doubt_bundle")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.doubt_details_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a bundle, no button is wired and nothing loads.
        val bundle = bundle ?: return
        view.findViewById<RecyclerView>(R.id.answers_rv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = AnswersAdapter()
        }
        view.findViewById<Button>(R.id.up_vote_bt).setOnClickListener {
            post(repo.api.upVoteDoubt(bundle.doubtId)) { upVotes++; showUpVotes() }
        }
        view.findViewById<Button>(R.id.answer_bt).setOnClickListener {
            DoubtRouter.navigate(Pair(context, AddAnswerActivityParams(bundle)))
        }
        view.findViewById<Button>(R.id.report_bt).setOnClickListener { onReportClick(bundle) }
        scope.launch {
            // Any exception, or a response without data, leaves doubt null. That shows the generic
            // error text and zero votes.
            doubt = runCatching { repo.api.getDoubt(bundle.doubtId).data }.getOrNull()
            view.findViewById<View>(R.id.progress_bar).visibility = View.GONE
            view.findViewById<TextView>(R.id.doubt_text).text = doubt?.text ?: getString(R.string.something_went_wrong)
            upVotes = doubt?.upVotes ?: 0
            showUpVotes()
            // Set only after the load, because ownership needs the loaded student id.
            view.findViewById<Button>(R.id.report_bt).setText(if (isMine()) R.string.delete_caps else R.string.doubt_report)
        }
    }

    override fun onStart() {
        super.onStart()
        // Delete events arrive only between onStart and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** The answers are loaded each time the page shows, so an answer just posted appears. */
    override fun onResume() {
        super.onResume()
        val bundle = bundle ?: return
        scope.launch {
            // A failed load returns early and keeps the answers already shown.
            val page = runCatching { DoubtAnswersCoroutine(repo, bundle.doubtId)() }.getOrNull() ?: return@launch
            answers.clear()
            page.data?.answers?.let { answers.addAll(it) }
            // view is null once the fragment's view is gone, so a late result updates nothing.
            view?.findViewById<RecyclerView>(R.id.answers_rv)?.adapter?.notifyDataSetChanged()
        }
    }

    fun onEventMainThread(event: LorbeFenEvent) {
        // EventBus calls this on the main thread by its method name. Only a delete of this page's
        // own doubt finishes the host activity.
        if (event.key == "delete_doubt" && event.bundle?.doubtId == bundle?.doubtId) activity?.finish()
    }

    /**
     * Both ids must match and must be non-null, so a doubt that has not loaded never counts as the
     * student's own.
     */
    private fun isMine() = doubt?.studentId != null && doubt?.studentId == repo.getStudentId()

    private fun showUpVotes() {
        view?.findViewById<TextView>(R.id.up_votes)?.text = "$upVotes"
    }

    private fun onReportClick(bundle: DoubtBundle) {
        // The student's own doubt opens the dialog with type "doubt" and this doubt's id instead
        // of reporting it.
        if (isMine()) {
            LorbeFenDialogFragment.newInstance(LorbeFenBundle("doubt", bundle.doubtId))
                .show(childFragmentManager, "LorbeFenDialogFragment")
            return
        }
        scope.launch {
            // Any exception counts as a failed report, and a toast shows either way.
            val reported = runCatching { repo.api.reportDoubt(ReportDoubtBody(bundle.doubtId, "doubt")) }.isSuccess
            Toast.makeText(context, if (reported) R.string.report_successful_message else R.string.could_not_report,
                Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs the call on the IO scheduler and delivers the result on the main thread. Both callbacks
     * do nothing once the fragment is no longer added.
     */
    private fun post(call: Single<AppPostNetworkResponse>, onDone: () -> Unit) {
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (isAdded) onDone() }, {
                if (isAdded) Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
            })
    }

    override fun onDestroy() {
        // Cancels the coroutine loads and reports so they stop touching the view after the
        // fragment ends.
        scope.cancel()
        super.onDestroy()
    }

    private inner class AnswersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Votes added on this page per answer, keyed by object identity. After a reload, the new
         * objects start again from the server's count.
         */
        private val addedVotes = IdentityHashMap<DoubtAnswerResponse.Answer, Int>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.doubt_answer_item, parent, false)) {}

        override fun getItemCount() = answers.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val answer = answers[position]
            // For example, an answer with 3 server votes and 2 added here shows 5.
            var votes = answer.upVotes + (addedVotes[answer] ?: 0)
            holder.itemView.findViewById<TextView>(R.id.answer_text).text = answer.details?.text
            val upVote = holder.itemView.findViewById<Button>(R.id.answer_up_vote_bt)
            upVote.text = "$votes"
            upVote.setOnClickListener {
                // Nothing is posted without both a doubt id and an answer id.
                val doubtId = bundle?.doubtId ?: return@setOnClickListener
                post(repo.api.upVoteAnswer(doubtId, answer.id ?: return@setOnClickListener)) {
                    // Recorded per answer so that rebinding the row keeps the vote. votes is the
                    // count captured by this bind.
                    addedVotes[answer] = (addedVotes[answer] ?: 0) + 1
                    votes++; upVote.text = "$votes"
                }
            }
        }
    }
}
