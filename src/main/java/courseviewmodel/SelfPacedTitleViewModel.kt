/*
 * Exposes a self-paced flag, a title and language text from private state, and on click moves the
 * course screen's pager to another page. The flag starts false and the title starts null.
 */
package courseviewmodel

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.viewpager2.widget.ViewPager2
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.courseScreen.CourseActivity
import com.dornerio.tbapp.models.course.overview.CourseOverviewSelfPacedTitle

class SelfPacedTitleViewModel() : ViewModel() {
    private var selfPaced = false
    private var titleText: String? = null
    private lateinit var overviewTitle: CourseOverviewSelfPacedTitle

    val isSelfPaced: Boolean
        get() = selfPaced

    /**
     * A null langInfo gives an empty string instead of null.
     */
    val languageInfo: String
        get() = overviewTitle.langInfo ?: ""

    val title: String?
        get() = titleText

    /**
     * Does nothing unless the view's context is a CourseActivity; index 1 selects the pager's
     * second page.
     */
    fun openOverviewTab(view: View) {
        if (view.context is CourseActivity) {
            (view.context as CourseActivity).findViewById<ViewPager2>(R.id.courseViewPager)
                .setCurrentItem(1)
        }
    }

}
