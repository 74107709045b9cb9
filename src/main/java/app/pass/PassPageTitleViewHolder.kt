/*
 * Fills the passes page header from a PassPageTitle, writing each line as HTML so that bold runs
 * render. Each count line is set only when its part is present; a missing part leaves that view as
 * it was.
 */
package app.pass

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.text.HtmlUtils
import com.dornerio.tbapp.customviews.StudentsImgsCircleViewPayment
import com.dornerio.tbapp.models.viewType.PassPageTitle
import com.dornerio.tbapp.payment.R

/** The passes' header: exams covered, students holding a pass (with their pictures), mock tests and papers. */
class PassPageTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.titleHeadingTv)
    private val examCounts: TextView = view.findViewById(R.id.exam_counts)
    private val passText: TextView = view.findViewById(R.id.pass_text)
    private val students: StudentsImgsCircleViewPayment = view.findViewById(R.id.studens_circle)
    private val mockTests: TextView = view.findViewById(R.id.mock_test_count)
    private val pypCount: TextView = view.findViewById(R.id.pyp_count)

    fun bind(header: PassPageTitle) {
        HtmlUtils.setHtml(title, "<b>One Pass</b> to ace <b>All Exams</b>")
        // Only the first space-separated word is kept and bolded: "500 exams covered" becomes •
        // <b>500</b> Exams.
        header.examCount?.let { HtmlUtils.setHtml(examCounts, "\u2022 <b>" + it.split(" ")[0] + "</b> Exams") }
        header.activeGlobalPasses?.let {
            // With no countInt the line is a space followed by the title; with 2000 it reads
            // <b>2000+</b> and then the title.
            HtmlUtils.setHtml(passText, (if (it.countInt == null) "" else "<b>${it.countInt}+</b>") + " " + it.title)
        }
        header.mockTests?.let { HtmlUtils.setHtml(mockTests, "\u2022 " + it.count + " " + it.title) }
        header.pypCount?.let { HtmlUtils.setHtml(pypCount, "\u2022 " + it.count + " " + it.title) }
        // The student pictures are set on every bind, with no presence check.
        students.setImages(header.students)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            PassPageTitleViewHolder(inflater.inflate(R.layout.item_pass_page_heading, parent, false))
    }
}
