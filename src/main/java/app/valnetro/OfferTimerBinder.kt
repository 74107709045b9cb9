/*
 * Fills an offer card from offer metadata: the description goes into one text view, and a new
 * OfferCountdownTimer counts down to offerEndTime from the current time in another.
 */
package app.valnetro

import android.view.View
import android.widget.TextView
import app.timer.OfferCountdownTimer
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.ValneTroOffersMetadata
import java.util.Date

class OfferTimerBinder {
    fun bindOfferTimer(itemView: View, valneTroOffersMetadata: ValneTroOffersMetadata) {
        itemView.findViewById<TextView>(R.id.percent_of_tv).text = valneTroOffersMetadata.offerDescription
        OfferCountdownTimer().start(
            itemView.findViewById(R.id.offer_time_tv),
            valneTroOffersMetadata.offerEndTime, Date()
        )
    }
}
