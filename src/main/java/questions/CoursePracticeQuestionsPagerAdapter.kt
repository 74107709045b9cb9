/*
 * Builds the practice's question pages on demand. The pager asks for questionCount pages. Each
 * page's fragment is made from its position, the shared report flag, and the practice bundle's
 * parent type and category. The practice name, the practice id and both bookmark tooltip counts
 * are passed to every page unchanged.
 */
package questions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.cytano.questions.CytaNoQuestionFragment
import com.dornerio.tbapp.android.ui.activities.cytaNo.fragments.questions.CytaNoQuestionBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle

/**
 * One CytaNoQuestionFragment per practice question. The bookmark tooltip counts
 * ([openTwiceCount], [forOnceCount]) and the practice's name and id go to every page.
 */
class CoursePracticeQuestionsPagerAdapter(
    fragmentManager: FragmentManager,
    private val questionCount: Int,
    private val showReport: Boolean,
    private val practiceName: String,
    private val practiceId: String,
    private val practiceBundle: CytaNoNewBundle?,
    private val forOnceCount: Int?,
    private val openTwiceCount: Int?
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    /**
     * The count is taken as given and is not checked against any list, so every position from 0 to
     * questionCount - 1 gets a page.
     */
    override fun getCount(): Int = questionCount

    override fun getItem(position: Int): Fragment {
        // A null practiceBundle gives an empty parent type and category instead of failing.
        val questionBundle = CytaNoQuestionBundle(
            position,
            showReport,
            practiceBundle?.parentType.orEmpty(),
            practiceBundle?.category.orEmpty()
        )
        // openTwiceCount is passed before forOnceCount, in the order newInstance takes them.
        return CytaNoQuestionFragment.newInstance(questionBundle, practiceName, practiceId, openTwiceCount, forOnceCount)
    }
}
