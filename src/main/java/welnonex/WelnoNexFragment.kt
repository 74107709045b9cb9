/*
 * Hosts a three-page pager with tabs, a toolbar and an end-side drawer. onViewCreated runs init,
 * which reads the launch arguments into fields and binds the activity-scoped
 * TestSolutionSharedViewModel. It then builds the child pages from subsets of those fields and
 * wires the tab titles, click listeners and observers. The refresh button sets languagesRequested
 * and asks the shared model to load savedQuestionIds. The next emission is handled as a list of
 * languages: two are toggled directly, and three or more open a chooser bottom sheet.
 */
package welnonex

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.base.BaseUiModule
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.test.solutions.drawer.TestSolutionNavDrawerFragment
import de.greenrobot.event.EventBus
import app.common.ToastUtils
import adapters.TestSeriesPagerAdapter
import chooselanguage.ChooseLanguageBottomSheet
import welnonex.WelnoNexBinding
import leaderboard.LeaderboardFragment
import tests.solutions.ui.TestSolutionFragment
import tests.solutions.ui.TestSolutionSharedViewModel

/**
 * These keys are read by readArguments and reused unchanged as keys in the bundles built for the
 * child pages.
 */
private const val KEY_TEST_ID = "key_test_id"
private const val KEY_SHOW_FEEDBACK = "should_show_feedback"
private const val KEY_SECTION_ID = "section_id"
private const val KEY_SECTION_NAME = "section_name"
private const val KEY_COURSE_ID = "course_id"
private const val KEY_COURSE_NAME = "course_name"
private const val KEY_INSTANCE_FROM = "instance_from"
private const val KEY_IS_FROM_DEEPLINK = "is_from_deeplink"
private const val KEY_STARTED_FROM_LIVE_COURSE = "started_from_live_course"
private const val KEY_IS_DEMO_MODULE = "is_demo_module"
private const val KEY_IS_FROM_NON_COURSE_LESSON = "is_from_non_course_lesson"
private const val KEY_PARENT_TYPE = "parent_type"
private const val KEY_PARENT_ID = "parent_id"
private const val KEY_LESSON_ID = "lesson_id"
private const val KEY_PDF_ID = "pdf_Id"

/**
 * Fields default to empty strings or false, and they keep those defaults for any key absent from
 * the arguments.
 */
class WelnoNexFragment : BaseFragment() {

    lateinit var binding: WelnoNexBinding
    private var isDrawerOpen = false
    private var languagesRequested = false
    /**
     * Starts from the app's current locale language. The searchText and language observers
     * overwrite it, and so does the two-language toggle in showLanguageOptions.
     */
    private var selectedLanguage: String = BaseUiModule.localeManager.getCurrentLanguage()
    /**
     * Holds the three tab titles that addTabTitles fills and that setTabTitle reads by position
     * through tabTitles.
     */
    private val languages: MutableList<String> = mutableListOf()
    /**
     * Child pages in tab order: index 0 analysis, 1 solutions, 2 leaderboard. Each index must line
     * up with the title at the same index in languages.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    private var testId = ""
    private var shouldShowFeedback = false
    private var sectionId = ""
    private var sectionName = ""
    private var courseId = ""
    private var courseName = ""
    private var instanceFrom = ""
    private var isFromDeeplink = false
    private var startedFromIxbeVex = false
    private var isDemoModule = false
    private var isFromNonCourseLesson = false
    private var parentType = ""
    private var parentId = ""
    private var lessonId = ""
    private var pdfId = ""
    lateinit var welnoNexSharedViewModel: TestSolutionSharedViewModel

    companion object {
        /**
         * Arguments are set before the fragment is attached, so readArguments finds them when init
         * runs from onViewCreated.
         */
        fun newInstance(bundle: Bundle): WelnoNexFragment {
            val fragment = WelnoNexFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is assigned only here, so touching it before onCreateView throws
        // UninitializedPropertyAccessException.
        binding = DataBindingUtil.inflate(
            inflater,
            com.dornerio.tbapp.test.R.layout.fragment_test_analysis_solutions,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /** Puts the questions drawer (sections with their graded counts) in the drawer's end panel. */
    private fun initEmpty() {
        childFragmentManager.beginTransaction()
            .replace(com.dornerio.tbapp.test.R.id.solution_nav_drawer, TestSolutionNavDrawerFragment())
            .commit()
    }

    private fun readArguments() {
        arguments?.run {
            // Each string read uses !!, so a key present with a null value throws
            // NullPointerException. An absent key leaves the field's default.
            if (containsKey(KEY_TEST_ID)) testId = getString(KEY_TEST_ID)!!
            if (containsKey(KEY_SHOW_FEEDBACK)) shouldShowFeedback =
                getBoolean(KEY_SHOW_FEEDBACK, false)
            if (containsKey(KEY_SECTION_ID)) sectionId = getString(KEY_SECTION_ID)!!
            if (containsKey(KEY_SECTION_NAME)) sectionName = getString(KEY_SECTION_NAME)!!
            if (containsKey(KEY_COURSE_ID)) courseId = getString(KEY_COURSE_ID)!!
            if (containsKey(KEY_COURSE_NAME)) courseName = getString(KEY_COURSE_NAME)!!
            if (containsKey(KEY_INSTANCE_FROM)) instanceFrom = getString(KEY_INSTANCE_FROM)!!
            if (containsKey(KEY_IS_FROM_DEEPLINK)) isFromDeeplink =
                getBoolean(KEY_IS_FROM_DEEPLINK, false)
            if (containsKey(KEY_STARTED_FROM_LIVE_COURSE)) startedFromIxbeVex =
                getBoolean(KEY_STARTED_FROM_LIVE_COURSE, false)
            if (containsKey(KEY_IS_DEMO_MODULE)) {
                isDemoModule = getBoolean(KEY_IS_DEMO_MODULE, false)
            }
            if (containsKey(KEY_IS_FROM_NON_COURSE_LESSON)) {
                // getBoolean without a default returns false for a missing value, the same result
                // as the other boolean reads.
                isFromNonCourseLesson = getBoolean(KEY_IS_FROM_NON_COURSE_LESSON)
            }
            if (containsKey(KEY_PARENT_TYPE)) {
                parentType = getString(KEY_PARENT_TYPE)!!
            }
            if (containsKey(KEY_PARENT_ID)) {
                parentId = getString(KEY_PARENT_ID)!!
            }
            if (containsKey(KEY_LESSON_ID)) {
                lessonId = getString(KEY_LESSON_ID)!!
            }
            if (containsKey(KEY_PDF_ID)) {
                pdfId = getString(KEY_PDF_ID)!!
            }
        }
    }

    // region Click Listeners
    private fun onDrawerToggleClick(view: View) {
        // isDrawerOpen records the last click. The open state itself is read from the drawer.
        if (binding.drawerLayout.isDrawerOpen(Gravity.END)) {
            binding.drawerLayout.closeDrawer(Gravity.END)
            isDrawerOpen = false
        } else {
            binding.drawerLayout.openDrawer(Gravity.END)
            isDrawerOpen = true
        }
    }

    private fun onRefreshClick(view: View) {
        // The flag is set before the load so that onLanguagesLoaded acts on the next
        // savedQuestionIds value; without it the emission is ignored.
        languagesRequested = true
        welnoNexSharedViewModel.loadSavedQuestionIds()
    }

    private fun onCloseClick(view: View) {
        // Finishes the whole host activity, not just this fragment.
        requireActivity().finish()
    }
    // endregion

    private fun setupFragments() {
        // The list is cleared first, so a repeated init does not append a second set of pages.
        // That happens when the view is recreated while this fragment instance lives on.
        fragments.clear()
        // The analysis page receives every field read from the arguments except pdfId.
        val analysisFragmentArgs = Bundle()
        analysisFragmentArgs.putString(KEY_TEST_ID, testId)
        analysisFragmentArgs.putBoolean(KEY_SHOW_FEEDBACK, shouldShowFeedback)
        analysisFragmentArgs.putString(KEY_INSTANCE_FROM, instanceFrom)
        analysisFragmentArgs.putString(KEY_SECTION_NAME, sectionName)
        analysisFragmentArgs.putString(KEY_SECTION_ID, sectionId)
        analysisFragmentArgs.putString(KEY_COURSE_NAME, courseName)
        analysisFragmentArgs.putString(KEY_COURSE_ID, courseId)
        analysisFragmentArgs.putBoolean(KEY_IS_DEMO_MODULE, isDemoModule)
        analysisFragmentArgs.putBoolean(KEY_IS_FROM_DEEPLINK, isFromDeeplink)
        analysisFragmentArgs.putBoolean(KEY_STARTED_FROM_LIVE_COURSE, startedFromIxbeVex)
        analysisFragmentArgs.putBoolean(KEY_IS_FROM_NON_COURSE_LESSON, isFromNonCourseLesson)
        analysisFragmentArgs.putString(KEY_LESSON_ID, lessonId)
        analysisFragmentArgs.putString(KEY_PARENT_ID, parentId)
        analysisFragmentArgs.putString(KEY_PARENT_TYPE, parentType)
        fragments.add(AnalysisFragment.newInstance(analysisFragmentArgs))

        // The solutions page receives only the test, lesson, parent and pdf identifiers plus the
        // non-course-lesson flag.
        val solutionFragmentArgs = Bundle()
        solutionFragmentArgs.putString(KEY_TEST_ID, testId)
        solutionFragmentArgs.putBoolean(KEY_IS_FROM_NON_COURSE_LESSON, isFromNonCourseLesson)
        solutionFragmentArgs.putString(KEY_LESSON_ID, lessonId)
        solutionFragmentArgs.putString(KEY_PARENT_ID, parentId)
        solutionFragmentArgs.putString(KEY_PARENT_TYPE, parentType)
        solutionFragmentArgs.putString(KEY_PDF_ID, pdfId)
        fragments.add(TestSolutionFragment.newInstance(solutionFragmentArgs))

        // The leaderboard page needs only the test id.
        val leaderboardFragmentArgs = Bundle()
        leaderboardFragmentArgs.putString(KEY_TEST_ID, testId)
        fragments.add(LeaderboardFragment.newInstance(leaderboardFragmentArgs))

        // The adapter is built last so it receives the filled fragments list.
        initAdapter()
    }

    private fun initViewModel2() {
        // The model is scoped to the activity, so every fragment of the same activity that asks
        // the activity's provider gets this instance and its LiveData.
        welnoNexSharedViewModel =
            ViewModelProvider(requireActivity()).get(TestSolutionSharedViewModel::class.java)
    }

    private fun observeViewModel() {
        // Observers are tied to the view lifecycle and are dropped when the view is destroyed.
        // LiveData replays its latest value on observe. A savedQuestionIds value only runs
        // showLanguageOptions after a refresh click has asked for it.
        welnoNexSharedViewModel.testName.observe(viewLifecycleOwner) { handleToolbarTitle(it) }
        welnoNexSharedViewModel.searchText.observe(viewLifecycleOwner) { onSelectedLanguageChanged(it) }
        welnoNexSharedViewModel.savedQuestionIds.observe(viewLifecycleOwner) { onLanguagesLoaded(it) }
        welnoNexSharedViewModel.language.observe(viewLifecycleOwner) { onLanguageUpdated(it) }
    }

    private fun handleToolbarTitle(name: String?) = setToolbarTitle(name)

    private fun onSelectedLanguageChanged(language: String) {
        selectedLanguage = language
    }

    /**
     * The flag is cleared before showing, so one refresh click handles at most one emission,
     * including a value replayed when observers attach again.
     */
    private fun onLanguagesLoaded(languageList: ArrayList<String>?) {
        if (!languagesRequested) return
        languagesRequested = false
        showLanguageOptions(languageList)
    }

    private fun onLanguageUpdated(language: String) {
        selectedLanguage = language
    }

    private fun setToolbarTitle(name: String?) {
        // A null or empty name leaves the current title in place.
        if (!name.isNullOrEmpty()) {
            binding.toolbar.titleText.text = name
        }
    }

    private fun addTabTitles() {
        languages.clear()
        languages.add(requireContext().getString(R.string.analysis))
        languages.add(requireContext().getString(R.string.test_solutions))
        languages.add(requireContext().getString(R.string.leaderboard))
    }

    private fun setTabTitle(tab: TabLayout.Tab, position: Int) {
        // position comes from TabLayoutMediator and indexes the titles, so tabTitles needs an
        // entry for every adapter page. With three pages, position 2 gives the leaderboard title.
        tab.setText(tabTitles[position])
    }
    val tabTitles: List<String>
        get() = languages

    private fun showLanguageOptions(languageList: ArrayList<String>?) {
        // With zero or one language there is nothing to switch to, so only an error toast appears.
        // A one-entry list takes the next branch.
        if (languageList.isNullOrEmpty()) {
            ToastUtils.showError(
                requireContext(),
                requireContext().getString(R.string.test_error_no_other_lang_avail)
            )
        } else if (languageList.size == 1) {
            ToastUtils.showError(
                requireContext(),
                requireContext().getString(R.string.test_error_no_other_lang_avail)
            )
        } else if (languageList.size == 2) {
            // With two entries, the selection flips to whichever entry is not current: for [A, B]
            // with selectedLanguage A it becomes B and is posted on the EventBus. If neither entry
            // matches, nothing is posted, but the refresh and toast still run with the unchanged
            // language.
            when {
                languageList[0] == selectedLanguage -> {
                    selectedLanguage = languageList[1]
                    EventBus.getDefault().post(selectedLanguage)
                }
                languageList[1] == selectedLanguage -> {
                    selectedLanguage = languageList[0]
                    EventBus.getDefault().post(selectedLanguage)
                }
            }
            welnoNexSharedViewModel.requestRefresh()
            ToastUtils.showMessage(requireContext(), "Language changed to $selectedLanguage")
        } else {
            // With three or more languages, the list goes to the chooser bottom sheet.
            // SelectedLanguage is added only when non-empty, so an empty current value leaves that
            // key out.
            val chooseLanguageArgs = Bundle()
            chooseLanguageArgs.putStringArrayList("LanguageInfo", languageList)
            chooseLanguageArgs.putString("ScreenName", "AnalysisActivity")
            if (selectedLanguage.length > 0)
                chooseLanguageArgs.putString("SelectedLanguage", selectedLanguage)
            ChooseLanguageBottomSheet
                .newInstance(chooseLanguageArgs)
                .show(
                    requireActivity().supportFragmentManager,
                    "ChooseLanguage"
                )
        }
    }

    /**
     * Order matters. Arguments must be read before setupFragments copies them, and the view model
     * bound before observeViewModel and any refresh click. addTabTitles must run before
     * setupFragments attaches the mediator that reads the titles.
     */
    private fun init() {
        readArguments()
        initViewModel2()
        initEmpty()
        addTabTitles()
        setupFragments()
        initClickListeners()
        observeViewModel()
    }

    private fun initAdapter() {
        binding.viewPager.adapter = TestSeriesPagerAdapter(requireActivity(), fragments)
        // attach immediately creates one tab per adapter page and calls setTabTitle for each, so
        // the titles must already be filled.
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager
        ) { tab, position -> setTabTitle(tab, position) }
            .attach()
        // Keeps up to two pages alive on each side of the current one, which with three pages
        // keeps every page created.
        binding.viewPager.offscreenPageLimit = 2
    }

    private fun initClickListeners() {
        // Each handler receives the clicked view but does not use it.
        binding.toolbar.drawerButton.setOnClickListener { onDrawerToggleClick(it) }
        binding.toolbar.refreshButton.setOnClickListener { onRefreshClick(it) }
        binding.toolbar.closeButton.setOnClickListener { onCloseClick(it) }
    }

}
