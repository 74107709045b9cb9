/*
 * Fills a test card from a Test and the given current time: the title, the marks followed by the
 * localized "marks" word, and, for a test whose parsed start date is after now, a "starts on" line
 * with the start button disabled. The same click listener is set on the button and on the whole
 * card.
 */
package app.tests

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.misc.Test
import java.util.Date

/** A card_my_test card: the test's title and marks; before its start date it says when it starts. */
class TestCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(test: Test, onClick: View.OnClickListener, now: Date) {
        val context = itemView.context
        itemView.findViewById<TextView>(R.id.test_title_tv).text = test.title
        itemView.findViewById<TextView>(R.id.test_marks_tv).text =
            "${test.totalMarks} ${context.getString(R.string.marks)}"
        val start = Common.parseDate(test.startDate)
        // A start date that fails to parse counts as not upcoming, so the card is shown as ready
        // to start.
        val upcoming = start != null && start.after(now)
        itemView.findViewById<TextView>(R.id.starts_on_tv).apply {
            visibility = if (upcoming) View.VISIBLE else View.GONE
            if (upcoming) text = "${context.getString(R.string.starts_on)} ${DateFormatter.format(test.startDate)}"
        }
        itemView.findViewById<Button>(R.id.start_test_btn).apply {
            isEnabled = !upcoming
            setOnClickListener(onClick)
        }
        itemView.setOnClickListener(onClick)
    }
}
