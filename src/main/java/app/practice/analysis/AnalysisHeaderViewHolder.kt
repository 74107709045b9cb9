/*
 * Fills the practice analysis header row from a header view type: a greeting with the name, marks
 * obtained over total, and a note on the marking scheme. The info icon toggles the marking info
 * panel and the close icon hides it. Both click handlers are set again on every bind.
 */
package app.practice.analysis

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.practice.viewTypes.CytaNoAnalysisHeaderViewType
import common.setSafeClickListener
import cytano.CytaNoAnalysisViewModel
import databinding.CoursePracticeAnalysisHeaderBinding

class AnalysisHeaderViewHolder(private var context: Context , val binding: CoursePracticeAnalysisHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {


    fun bind(
        t: CytaNoAnalysisViewModel?,
        viewType: CytaNoAnalysisHeaderViewType
    ) {
        val name = viewType.name
        val studentName = context.getString(R.string.good_work) + " " + name
        val description = context.getString(R.string.keep_practicing_improving)
        binding.greetingText.text = studentName
        binding.messageText.text = description
        // Obtained and total go to two separate views; for example, obtained 32 and total 50 show
        // as 32 and /50.
        binding.totalMarksText.text = "/" + viewType.marks?.total
        binding.obtainedMarksText.text = viewType.marks?.obtained.toString()
        bindMarksText(binding, viewType)
        // This toggles the panel: VISIBLE becomes GONE, and GONE or INVISIBLE becomes VISIBLE.
        binding.imgInfo.setSafeClickListener {
            binding.markingInfoLayout.visibility =
                if (binding.markingInfoLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.imgClose.setSafeClickListener {
            binding.markingInfoLayout.visibility =
                View.GONE
        }
    }

    private fun bindMarksText(
        binding: CoursePracticeAnalysisHeaderBinding,
        type: CytaNoAnalysisHeaderViewType
    ) {
        // Example: posM 1 and negM 0.25 give two bullets, "1 correct question equals 1 mark" and
        // "1 incorrect question equals 0.25 mark". If negM is null, the second bullet reads "No
        // Negative Marking". The trailing newline puts the two bullets on separate lines.
        val posMarks = "\u2022 1 correct question equals ${type.marks?.posM} mark\n"
        val negMarks = if (type.marks?.negM == null) {
            "\u2022 No Negative Marking"
        } else
            "\u2022 1 incorrect question equals ${type.marks?.negM} mark"

        binding.markingInfoText.text = posMarks + negMarks
    }



}
