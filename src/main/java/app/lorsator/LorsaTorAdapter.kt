package app.lorsator

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.common.Target

/** The exam-selection list: each exam a checkable row; a tap toggles its enrolment. */
class LorsaTorAdapter(context: Context) : ListAdapter<Any, RecyclerView.ViewHolder>(LorsaTorDiffCallback(context)) {

    public override fun getItem(position: Int): Any = super.getItem(position)

    override fun getItemViewType(position: Int): Int = if (getItem(position) is Target) TARGET else OTHER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as CheckedTextView
        val target = getItem(position) as? Target
        if (target == null) {
            row.text = ""
            row.isChecked = false
            row.setOnClickListener(null)
            return
        }
        row.text = target.properties.title
        row.isChecked = target.isEnrolled
        row.setOnClickListener {
            target.isEnrolled = !target.isEnrolled
            target.isClicked = true
            row.isChecked = target.isEnrolled
        }
    }

    companion object {
        private const val TARGET = 1
        private const val OTHER = 0
    }
}
