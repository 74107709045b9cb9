/*
 * Shows one ongoing series as a tappable image card: bind loads the series artwork and wires a
 * click that opens the series details screen for the series id.
 */
package lessons

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.OngoingSeriesBinding
import com.dornerio.tbapp.masterclass.R
import com.dornerio.tbapp.masterclass.ui.seriesDetails.SeriesDetailsTabActivity
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.MasterclassSeries
import app.masterclass.loadSvg

class OngoingSeriesViewHolder constructor(
    var context: Context,
    val binding: OngoingSeriesBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: MasterclassSeries) {
        // A null image sets resource 0, which leaves the view empty so a recycled holder does not
        // keep a previous series' artwork. Otherwise only the scheme is prefixed, so the stored
        // value is used as a scheme-less address such as //host/img.svg.
        if (item.marketingDetails.seriesImage == null) binding.ivSeries.setImageResource(0)
        else
            binding.ivSeries.loadSvg("https:" + item.marketingDetails.seriesImage)

        binding.root.setOnClickListener { openSeriesOnClick(this, item, it) }
    }

    companion object {
        private val layoutRes = R.layout.item_ongoing_series
        val layoutId: Int
            get() = layoutRes

        private fun openSeriesOnClick(holder: OngoingSeriesViewHolder, item: MasterclassSeries, view: View) {
            SeriesDetailsTabActivity.start(holder.context, item._id)
        }

        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup) = OngoingSeriesViewHolder(
            context,
            DataBindingUtil.inflate(inflater, layoutId, parent, false)
        )
    }
}
