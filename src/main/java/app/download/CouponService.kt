package app.download

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.overview.CourseFaqItem
import de.greenrobot.event.EventBus
import faq.FaqClickEvent

/** One question of a course's FAQ; a tap opens its answer and posts a [FaqClickEvent] with its row. */
class CouponService(view: View) : RecyclerView.ViewHolder(view) {
    private val question: TextView = view.findViewById(R.id.faq_question_tv)
    private val answer: TextView = view.findViewById(R.id.faq_answer_tv)

    fun bind(item: CourseFaqItem) {
        // A FAQ comes as "question\nanswer"; the answer shows once the question is tapped.
        val lines = item.faqs?.toString().orEmpty().split("\n", limit = 2)
        question.text = lines[0]
        answer.text = lines.getOrNull(1).orEmpty()
        answer.visibility = View.GONE
        itemView.setOnClickListener {
            answer.visibility = if (answer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            EventBus.getDefault().post(FaqClickEvent(bindingAdapterPosition))
        }
    }

    companion object {
        val layoutId = R.layout.velvi_ra_faq_item

        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            CouponService(inflater.inflate(layoutId, parent, false))
    }
}
