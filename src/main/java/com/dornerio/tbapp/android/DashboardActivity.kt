package com.dornerio.tbapp.android

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.bravotix.di.YourExamsFragment
import app.course.ui.CourseListFragment
import app.deeplink.DeepLinkMatcher
import app.examscreen.ExamScreenFragment
import app.recentactivity.RecentActivityActivity
import app.selectui.SelectFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.downloadPdf.DownloadPDFActivity
import com.dornerio.tbapp.android.home.dashboard.DashboardFragment
import com.dornerio.tbapp.android.home.dashboard.DashboardRecyclerAdapter
import com.dornerio.tbapp.android.video.VideoActivity
import com.dornerio.tbapp.android.referral.earnings.ReferralsActivity
import com.dornerio.tbapp.android.unEnrollCourse.activity.UnEnrolledCourseActivity
import com.dornerio.tbapp.android.unEnrollTestSeries.activity.UnEnrolledTestSeriesActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.greenrobot.event.EventBus
import doubts.DoubtsFragment
import events.PostCommentEvent
import kotlinx.coroutines.launch
import navigator.QuestionNavigatorAdapter
import study.courses.StudyCourseTabFragment
import video.selectfromstudy.VideoSelectGalveVanViewModel

/**
 * Home: hosts the dashboard's pages. Opened by the router once a language and targets are set,
 * after sign-up, and by the channels that route a link to one of its pages (the extras
 * "handle_bottom_navigation" / "handle_drawer_page_navigation" name it).
 */
class DashboardActivity : BaseActivity() {

    /** Per exam id, kept across the home page's list setups: unless true, the setup clears its test-pattern rows. */
    @JvmField
    var boolMap: HashMap<String, Boolean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        bottomNavigation.setOnItemSelectedListener { item -> showTab(TABS.indexOf(item.itemId)); true }
        selectedTab = savedInstanceState?.getInt("selected_tab") ?: 0
        if (savedInstanceState == null) {
            // The page a channel names (the doubts page), else home.
            val page = intent.getStringExtra("handle_bottom_navigation")?.let { Uri.parse(it).lastPathSegment }
            selectTab(if (page == "doubt") 3 else 0)
            // A your-exams app link, handed on by ApplinkActivity, opens the student's exams over home.
            if (DeepLinkMatcher.isYourExamsLink(intent.data)) openYourExams()
            // A referral link (an app link, or the drawer page the referral channel names) opens the referral earnings.
            val drawerPage = intent.getStringExtra("handle_drawer_page_navigation")?.let { Uri.parse(it) }
            if (DeepLinkMatcher.isReferralLink(intent.data) || DeepLinkMatcher.isReferralLink(drawerPage)) {
                startActivity(Intent(this, ReferralsActivity::class.java))
            }
            openLinkedScreen(intent.data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selected_tab", selectedTab)
    }

    /** A link handed on by ApplinkActivity to a video, or to a course's curriculum or selection-proof PDF, opens its screen. */
    private fun openLinkedScreen(uri: Uri?) {
        val segments = uri?.pathSegments.orEmpty()
        when {
            DeepLinkMatcher.isTbDynamicLinkForVideo(uri) -> VideoActivity.start(this, segments[1], null)
            DeepLinkMatcher.isDownloadCurriculumLink(uri) -> DownloadPDFActivity.launch(segments[1], segments[2], this, false)
            DeepLinkMatcher.isDownloadSelectionProofLink(uri) -> DownloadPDFActivity.launch(segments[1], segments[2], this, true)
        }
    }

    /** While home is up it takes the bus's "open_doubts": from its rows, and (sticky) from a doubt posted on the form opened over it. */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().registerSticky(this)
    }

    override fun onPause() {
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    fun onEventMainThread(event: PostCommentEvent) {
        if (event.type != "open_doubts") return
        EventBus.getDefault().removeStickyEvent(event)
        selectTab(3)
    }

    /** Opens the student's exams over home. */
    fun openYourExams() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.dashboard_container, YourExamsFragment.newInstance())
            .addToBackStack("your_exams")
            .commit()
    }

    /** Opens the select courses page over home; its list comes from this screen's select view model, loaded here. */
    fun openSelect() {
        ViewModelProvider(this).get(VideoSelectGalveVanViewModel::class.java).loadTbSelectData()
        supportFragmentManager.beginTransaction()
            .replace(R.id.dashboard_container, SelectFragment.newInstance(Bundle()))
            .addToBackStack("select")
            .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, SIGN_OUT, Menu.NONE, R.string.sign_out)
        menu.add(Menu.NONE, RECENT_ACTIVITY, Menu.NONE, R.string.recent_activity)
        menu.add(Menu.NONE, SELECT, Menu.NONE, R.string.tb_select)
        menu.add(Menu.NONE, UNENROLLED_COURSES, Menu.NONE, R.string.unenrolled_course)
        menu.add(Menu.NONE, UNENROLLED_TEST_SERIES, Menu.NONE, R.string.unenrolled_test_series)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            SIGN_OUT -> signOut()
            RECENT_ACTIVITY -> RecentActivityActivity.start(this)
            SELECT -> openSelect()
            UNENROLLED_COURSES -> UnEnrolledCourseActivity.start(this)
            UNENROLLED_TEST_SERIES -> UnEnrolledTestSeriesActivity.start(this)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /** Ends the student's session on this device; LoginModule then opens sign-in as the only screen. */
    private fun signOut() {
        MySharedPreferences.clearUserSession()
        MySharedPreferences.saveServerToken("", 0)
        lifecycleScope.launch { QuestionNavigatorAdapter.signOutChannel.send(this@DashboardActivity) }
    }

    /** What the home page asks of its screen: its titles in the app's language, and closing the tooltip shown over it. */
    @JvmField
    val helper = Helper()

    inner class Helper {
        /** The tooltip shown over home (null: none). */
        var tooltip: PopupWindow? = null

        fun hideTooltip() {
            tooltip?.dismiss()
            tooltip = null
        }

        /** [title] in the app's language: the app's string named like it (lower case, words joined by '_'), else [title] as it is. */
        fun translate(title: String): String {
            val id = resources.getIdentifier(title.lowercase().replace(' ', '_'), "string", packageName)
            return if (id != 0) getString(id) else title
        }
    }

    private val bottomNavigation get() = findViewById<BottomNavigationView>(R.id.bottom_navigation)

    /** The bottom navigation's selected tab (0: home). */
    var selectedTab = 0
        private set

    /** Selects tab [tab] on the bottom navigation, handing it [extras]: 0 home, 1 study, 2 my courses, 3 doubts. */
    fun switchToTab(tab: Int, extras: Bundle?) {
        if (extras != null) intent.putExtras(extras)
        bottomNavigation.selectedItemId = TABS[tab]
    }

    /** Closes the pages opened over the current page and puts tab [tab]'s page in its place. */
    private fun showTab(tab: Int) {
        selectedTab = tab
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.dashboard_container, pageOf(tab)).commit()
    }

    private fun pageOf(tab: Int): Fragment = when (tab) {
        1 -> StudyCourseTabFragment.createFragment()
        2 -> CourseListFragment.newInstance()
        3 -> DoubtsFragment.newInstance(DoubtsFragment.allDoubtsBundle("", "global"), true, null)
        else -> DashboardFragment()
    }

    fun selectTab(tab: Int) = switchToTab(tab, null)

    /** Opens the page of exam [examId] over home. */
    fun openTitledFragment(examId: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.dashboard_container, ExamScreenFragment.newInstance(Bundle().apply { putString("exam_id", examId) }))
            .addToBackStack(examId)
            .commit()
    }

    /** The student changed exam on home: it becomes the profile's selected exam. */
    fun updateUserProfile(examId: String) {
        MySharedPreferences.setSelectedExam(examId)
    }

    /** Home's quick bar as last bound, whose icons the navigation highlights. */
    var navIcons: DashboardRecyclerAdapter.NavIconsViewHolder? = null
        private set

    fun highlightNavIcon(holder: DashboardRecyclerAdapter.NavIconsViewHolder?) {
        navIcons = holder
    }

    /** Days left on the student's test pass, as the passes page last found them (-1: not known). */
    var passDaysLeft = -1
        private set

    /** The passes page hosted here found the student's test pass notice: its days left go to the navigation. */
    fun setNavSelection(daysLeftToExpire: Int) {
        passDaysLeft = daysLeftToExpire
    }

    /** Back to the home page: closes the pages opened over it. */
    fun selectHomeTab() = selectTab(0)

    companion object {
        /** The bottom navigation's items, in tab order. */
        private val TABS = listOf(R.id.navigation_home, R.id.navigation_study, R.id.navigation_my_courses, R.id.navigation_doubts)

        /** The options menu's sign-out item. */
        const val SIGN_OUT = Menu.FIRST

        /** The options menu's items opening the student's recent activity, the select courses page and the courses and test series the student left. */
        const val RECENT_ACTIVITY = Menu.FIRST + 1
        const val SELECT = Menu.FIRST + 2
        const val UNENROLLED_COURSES = Menu.FIRST + 3
        const val UNENROLLED_TEST_SERIES = Menu.FIRST + 4

        /** Opens home with [bundle]'s extras, over whatever screen [context] is. */
        @JvmStatic
        fun launchDashboard(context: Context, bundle: Bundle) {
            val intent = Intent(context, DashboardActivity::class.java).putExtras(bundle)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** After sign-in or sign-up: home becomes the task's only screen. */
        @JvmStatic
        fun launchForSignup(context: Context) {
            context.startActivity(Intent(context, DashboardActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
