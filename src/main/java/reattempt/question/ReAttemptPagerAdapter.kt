package reattempt.question

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.dornerio.tbapp.base_question.ReattemptQuestionPage
import com.dornerio.tbapp.base_question.TestQuestionsPage
import com.dornerio.tbapp.models.tests.questionReAttempt.QuestionReAttemptData

/**
 * Every page is built from the same page objects and the same QuestionReAttemptData; only the
 * position differs.
 */
class ReAttemptPagerAdapter(fragmentManager: FragmentManager, private val pageCount: Int,
                            private val testQuestionsPage:TestQuestionsPage,
                            private val reattemptTestQuestionPage: ReattemptQuestionPage,
                            private val data:QuestionReAttemptData ) : FragmentStatePagerAdapter(fragmentManager){

    override fun getCount(): Int {
        return pageCount
    }


    /**
     * Returns a new fragment for the position on every call, with the position as its question
     * index.
     */
    override fun getItem(position: Int): Fragment {
        return ReAttemptQuestionFragment.newInstance(position, testQuestionsPage, reattemptTestQuestionPage,data)
    }

}
