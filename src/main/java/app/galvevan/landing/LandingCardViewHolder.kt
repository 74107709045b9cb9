package app.galvevan.landing

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.study_module.R

/** A landing card row; the search decoration spaces rows of its view type (its layout id). */
class LandingCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        val layoutRes = R.layout.item_landing_card
    }
}
