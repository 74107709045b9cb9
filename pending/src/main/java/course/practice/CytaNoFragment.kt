package course.practice

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.cytano.QuestionCircleBinder
import com.dornerio.tbapp.R
import com.dornerio.tbapp.customviews.CytaNoQuestionsTabsRecyclerView
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses

class CytaNoFragment : Fragment() {

    class CytaNoTabListener(
        private val responses: CytaNoResponses,
        private val fragment: CytaNoFragment

    ) : CytaNoQuestionsTabsRecyclerView.OnTabBoundListener {

        override fun getLayoutId(): Int = R.layout.tabs_custom_layout

        private fun fillQuestion(
            fragment: CytaNoFragment,
            position: Int,
            view: View
        ) {
            // The !! throws if the fragment has no view or the pager isn't in it.
            val viewPager: ViewPager = fragment.view
                ?.findViewById<ViewPager>(R.id.course_practice_questions_vp)!!
            fragment.updateQuestionState(viewPager, position)
        }

        // Styles the tab's index text for the question at this position
        override fun onTabBound(item: View, position: Int): Boolean {
            val indexView: TextView = item.findViewById<View>(R.id.textTabs) as TextView

            // A positive filterCount means positions index the filtered questions rather than the
            // full list.
            val question = if (responses.filterCount > 0) {
                fragment.getFilteredQuestion(position)
            } else {
                fragment.getQuestionAt(position)
            }

            // Tabs only get a click listener in test mode; in that mode a click jumps to that
            // question.
            if (fragment.isTestMode) {
                item.setOnClickListener { view -> fillQuestion(fragment, position, view) }
            }

            // If no question exists for this position, the index view is left unstyled.
            question?.let {
                QuestionCircleBinder.applyQuestionStyle(
                    fragment.requireContext(),
                    indexView,
                    it,
                    true,
                    fragment.practiceQuestionUtil
                )
            }

            // Always reports the tab as handled.
            return true
        }
    }
}
