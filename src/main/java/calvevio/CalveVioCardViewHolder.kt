/*
 * Provides a RecyclerView holder for a card that opens CalveVioActivity when tapped. The companion
 * create inflates the card layout without attaching it and hands the constructor values through.
 * The constructor's init block sets elevation, a theme-resolved background, an optional top margin
 * and the click listener, once per holder. bind only replaces the label text, using a string
 * resource id carried by the ViewCalveVioCard model.
 */
package calvevio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.jallaRix.CalveVioActivity
import com.dornerio.tbapp.models.testSeries.explore.ViewCalveVioCard
import i70.DimensUtil
import app.common.ThemeUtils

class CalveVioCardViewHolder(
    view: View,
    val highlighted: Boolean,
    val targetId: String,
    val examName: String,
    private val withTopMargin: Boolean
) : RecyclerView.ViewHolder(view) {

    init {
        ViewCompat.setElevation(itemView, 4f)
        applyBackground()

        // The top margin becomes 14dp converted to pixels, and the other three margins are set to
        // zero.
        if (withTopMargin) {
            val params = itemView.findViewById<MaterialCardView>(R.id.root_cv)
                .layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, DimensUtil.dpToPx(14), 0, 0)
            // Assigning layoutParams back requests a layout, so the changed margin takes effect.
            itemView.findViewById<MaterialCardView>(R.id.root_cv).layoutParams = params
        }

        // The listener reads values fixed at construction, so every later bind of this holder
        // opens the activity with the same flag, id and exam name.
        itemView.setOnClickListener {
            val ctx = itemView.context
            CalveVioActivity.start(ctx, highlighted, targetId, examName)
        }
    }

    private fun applyBackground() {
        itemView.background = ContextCompat.getDrawable(
            itemView.context,
            ThemeUtils.resolveResourceId(itemView.context, R.attr.bg_view_attempted_test_card)
        )
    }

    fun bind(viewCalveVioCard: ViewCalveVioCard) {
        // The model's text is used as a string resource id, not as literal text.
        itemView.findViewById<TextView>(R.id.tv_view_attempted).text = itemView.context.getString(viewCalveVioCard.text)
    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
            highlighted: Boolean,
            targetId: String = "",
            examName: String = "",
            withTopMargin: Boolean = false
        ): CalveVioCardViewHolder {
            val view = inflater.inflate(R.layout.item_view_attempted_test_card, viewGroup, false)
            return CalveVioCardViewHolder(view, highlighted, targetId, examName, withTopMargin)
        }
    }
}
