/*
 * Binds a live class row. It parses the lesson's availability start once and shows the title next
 * to the short month name and two-digit day of that date.
 */
package lessons

import android.content.Context
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.masterclass.R
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import databinding.RowLiveClassesBinding

class LiveClassViewHolder(
    context: Context,
    private val binding: RowLiveClassesBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        val layoutRes: Int = R.layout.row_live_classes
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): LiveClassViewHolder {

            val binding = DataBindingUtil.inflate<RowLiveClassesBinding>(inflater, layoutRes, parent, false)
            return LiveClassViewHolder(context, binding)
        }
    }

    fun bind(item: Lesson) {
        // One parsed date feeds both the month and day fields, so they always agree. For example,
        // a start on 5 March shows "Mar" and "05" in an English locale, since the text follows the
        // device locale.
        val formattedDate = DateUtils.parseDate(item.properties.availFrom)
        binding.titleText.text = item.properties.name
        binding.monthText.text = DateFormat.format("MMM", formattedDate)
        binding.dayText.text = DateFormat.format("dd", formattedDate)
        // Logs the raw value, its timestamp, the parsed date and the month text on every bind.
        // Each call parses the value again, separately from formattedDate.
        Log.d("My", "bind: \n" +
                item.properties.availFrom + "\n" +
                DateUtils.toTimestamp(item.properties.availFrom) + "\n" +
                DateUtils.parseDate(item.properties.availFrom) + "\n" +
                DateFormat.format("MMM",formattedDate)
        )
    }
}
