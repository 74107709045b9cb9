/*
 * Supplies a pager with one re-attempt question page per position, up to a count fixed by the
 * caller. Every page is built from, and later given again, the same two page objects and the same
 * re-attempt data, so all pages read one shared question list by their index.
 */
package reattempt.question

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.dornerio.tbapp.base_question.ReattemptQuestionPage
import com.dornerio.tbapp.base_question.TestQuestionsPage
import com.dornerio.tbapp.models.tests.questionReAttempt.QuestionReAttemptData

class ReAttemptPagerAdapter(fragmentManager: FragmentManager, private val pageCount: Int,
                            private val testQuestionsPage:TestQuestionsPage,
                            private val reattemptTestQuestionPage: ReattemptQuestionPage,
                            private val data:QuestionReAttemptData ) : FragmentStatePagerAdapter(fragmentManager){

    /**
     * The count is taken as given; each page then reads the question list at its own position.
     */
    override fun getCount(): Int {
        return pageCount
    }


    /**
     * Runs only when no saved page exists for the position; this state adapter can drop off-screen
     * pages and call it again later.
     */
    override fun getItem(position: Int): Fragment {
        return ReAttemptQuestionFragment.newInstance(position, testQuestionsPage, reattemptTestQuestionPage,data)
    }

    /**
     * A page kept from before a re-creation is handed back without calling getItem, so it is given
     * this adapter's position, pages and data here.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = super.instantiateItem(container, position) as ReAttemptQuestionFragment
        page.bind(position, testQuestionsPage, reattemptTestQuestionPage, data)
        return page
    }

}
