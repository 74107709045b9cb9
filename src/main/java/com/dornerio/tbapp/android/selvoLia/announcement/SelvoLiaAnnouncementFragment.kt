/*
 * Shows a bought course's announcements as a list of cards with a title and a date each. When the
 * view is made, the course's announcements are fetched off the main thread, put into the list and
 * the adapter is told. A failed fetch shows a toast, and the request is dropped when the view
 * goes.
 */
package com.dornerio.tbapp.android.selvoLia.announcement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.selvoLia.announcement.SelvoLiaAnnouncementItem
import com.dornerio.tbapp.repo.repositories.AnnouncementRepo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** A purchased course's announcements tab: every announcement of the course, newest first. */
class SelvoLiaAnnouncementFragment : BaseFragment() {

    /**
     * The adapter reads this list directly; it is replaced as a whole by each response.
     */
    private val items = ArrayList<SelvoLiaAnnouncementItem>()
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            // The id is given in code because the list has no layout file.
            id = R.id.announcementsRv
            layoutManager = LinearLayoutManager(context)
            adapter = Adapter()
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The course id must be in the arguments, as newInstance puts it; the !! throws otherwise.
        request = AnnouncementRepo(resources).getCourseAnnouncements(requireArguments().getString(COURSE_ID)!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                items.clear()
                // Only announcement items are kept and any other kind of item is dropped; the list
                // keeps the order of the response.
                items.addAll(list.filterIsInstance<SelvoLiaAnnouncementItem>())
                (view as RecyclerView).adapter?.notifyDataSetChanged()
            }, {
                it.printStackTrace()
                // On failure any list already shown stays, and a toast says something went wrong.
                Toast.makeText(view.context, R.string.something_went_wrong, Toast.LENGTH_LONG).show()
            })
    }

    override fun onDestroyView() {
        // Disposing first means a late response cannot touch a view that is gone.
        request?.dispose()
        super.onDestroyView()
    }

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.announcements_card_item, parent, false).apply {
                // The card is inflated against its parent, so it has layout params here, and its
                // width is then set to fill the list.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            })

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.title.text = items[position].announcementTitle
            holder.date.text = items[position].announcementDate
        }

        override fun getItemCount() = items.size
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.announcement_tv)
        val date: TextView = view.findViewById(R.id.announcement_date_tv)
    }

    companion object {
        private const val COURSE_ID = "course_id"

        /**
         * The course id is the only argument, read back under COURSE_ID when the view is made.
         */
        fun newInstance(courseId: String) = SelvoLiaAnnouncementFragment().apply {
            arguments = Bundle().apply { putString(COURSE_ID, courseId) }
        }
    }
}
