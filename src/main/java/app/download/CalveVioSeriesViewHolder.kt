package app.download

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.viewType.CalveVioSeriesViewType

/** A test series suggested for the exam that the student has attempted. Its series carries no typed fields to show, so binding sets nothing on the row. */
class CalveVioSeriesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(@Suppress("UNUSED_PARAMETER") item: CalveVioSeriesViewType) {
    }

    companion object {
        fun create(@Suppress("UNUSED_PARAMETER") context: Context, inflater: LayoutInflater, parent: ViewGroup) =
            CalveVioSeriesViewHolder(inflater.inflate(R.layout.exam_attempted_test_series_2, parent, false))
    }
}
