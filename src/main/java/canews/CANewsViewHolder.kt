/*
 * Binds home's current-affairs launch card. Only the cta view responds to taps, and it starts
 * CurrentAffairsActivity with a default CurrentAffairsStartBundleWrapper. create inflates
 * item_ca_news_launch_card without attaching it to the parent, which RecyclerView requires of its
 * view holders.
 */
package canews

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.current_affairs.CurrentAffairsActivity
import com.dornerio.tbapp.android.current_affairs.CurrentAffairsStartBundleWrapper
import com.dornerio.tbapp.models.dashboard.CANewsLaunchCard

/** Home's current-affairs card: a tap opens the current-affairs news. */
class CANewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val cta: View = view.findViewById(R.id.cta)

    /**
     * The card's fields are not read, so every card opens the same screen.
     */
    fun bind(card: CANewsLaunchCard) {
        cta.setOnClickListener { CurrentAffairsActivity.start(it.context, CurrentAffairsStartBundleWrapper()) }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): CANewsViewHolder =
            CANewsViewHolder(inflater.inflate(R.layout.item_ca_news_launch_card, parent, false))
    }
}
