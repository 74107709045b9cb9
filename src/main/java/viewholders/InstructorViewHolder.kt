package viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.ixbeVex.model.Instructor

/** The video's instructor card: the bio (the repository puts the video's description there). */
class InstructorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(instructor: Instructor) {
        itemView.findViewById<TextView>(android.R.id.text1).text = instructor.courseFullBio
    }
}
