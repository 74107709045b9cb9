package app.download

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.exam.examEntitiesResponse.TestSeries
import promotions.PromotionListener

/** A test series suggested for the exam that the student has not attempted yet; a tap hands it to the listener. Its details carry no typed fields to show. */
class TestSeriesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(testSeries: TestSeries, listener: PromotionListener) {
        itemView.setOnClickListener { listener.onEventClicked(testSeries, bindingAdapterPosition, itemView.context) }
    }

    companion object {
        fun create(@Suppress("UNUSED_PARAMETER") context: Context, inflater: LayoutInflater, parent: ViewGroup) =
            TestSeriesViewHolder(inflater.inflate(R.layout.exam_item_test_series_2, parent, false))
    }
}
