/*
 * Binds a list of announcements into inflated card rows through ListAdapter, which diffs each
 * submitted list with DIFF before rebinding. Each bind works out the shortened text, the tap
 * handler and the date line from the item alone, so a reused card keeps nothing from the item it
 * showed before.
 */
package com.dornerio.tbapp.android.selvoLia.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.selvoLia.announcements.GetAnnouncementsResponse.Announcement

/**
 * The cards of a course's announcements carousel. A message longer than [maxLimit] characters is cut
 * with "Read more"; a tap on the card shows it whole.
 */
class AnnouncementsAdapter(
    private val context: Context,
    private val maxLimit: Int,
    private val viewModel: SelvoLiaDashboardViewModel
) : ListAdapter<Announcement, AnnouncementsAdapter.CardHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardHolder(LayoutInflater.from(context).inflate(R.layout.announcements_card_item, parent, false))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val item = getItem(position)
        // The cut applies only when the message is strictly longer than maxLimit. With maxLimit
        // 100, a 100-character message shows as it is. A 101-character one shows its first 100
        // characters, an ellipsis and the read-more label.
        val cut = item.msg.length > maxLimit
        holder.message.text = if (cut) item.msg.take(maxLimit) + "… " + context.getString(R.string.announcement_read_more) else item.msg
        // The full text lives only in the view, so a later rebind of this position cuts it again.
        holder.itemView.setOnClickListener { holder.message.text = item.msg }
        // An empty createdOn is never parsed; the date line is cleared and hidden instead.
        holder.date.text = if (item.createdOn.isEmpty()) "" else DateUtils.formatDate(DateUtils.parseServerDate(item.createdOn))
        holder.date.visibility = if (item.createdOn.isEmpty()) View.GONE else View.VISIBLE
    }

    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val message: TextView = view.findViewById(R.id.announcement_tv)
        val date: TextView = view.findViewById(R.id.announcement_date_tv)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Announcement>() {
            // Both checks fall back to equals, so any changed field makes the card count as a
            // different item.
            override fun areItemsTheSame(old: Announcement, new: Announcement) = old == new
            override fun areContentsTheSame(old: Announcement, new: Announcement) = old == new
        }
    }
}
