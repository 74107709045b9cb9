package com.dornerio.tbapp.test;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dornerio.tbapp.analytics.Analytics;
import com.dornerio.tbapp.analytics.FirebaseEventLogger;
import com.dornerio.tbapp.analytics.analytics_events.CourseTestStartedEvent;
import com.dornerio.tbapp.analytics.analytics_events.CourseTestSubmittedEvent;
import com.dornerio.tbapp.analytics.analytics_events.PremiumTestSubmittedEvent;
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent;
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent;
import com.dornerio.tbapp.analytics.analytics_events.SelectTestStartedEvent;
import com.dornerio.tbapp.analytics.analytics_events.ShareInviteEvent;
import com.dornerio.tbapp.analytics.analytics_events.TestInterruptedEvent;
import com.dornerio.tbapp.analytics.analytics_events.TestLoadedEvent;
import com.dornerio.tbapp.analytics.analytics_events.TestStartEvent;
import com.dornerio.tbapp.analytics.analytics_events.TestSubmitEvent;
import com.dornerio.tbapp.base.BaseUiModule;
import com.dornerio.tbapp.base.LiveEventBus;
import com.dornerio.tbapp.base.ui.customViews.ProgressCircle;
import com.dornerio.tbapp.base_question.CalculatorController;
import com.dornerio.tbapp.base_question.TestCountDownTimer;
import com.dornerio.tbapp.base_question.TestQuestionsPage;
import com.dornerio.tbapp.base_question.report_question.ReportQuestionDialog;
import com.dornerio.tbapp.libs.CommonUtils;
import com.dornerio.tbapp.libs.DateUtils;
import com.dornerio.tbapp.models.bundles.TBPassBottomSheetBundle;
import com.dornerio.tbapp.models.course.lesson.ModuleAlreadyAttemptedParams;
import com.dornerio.tbapp.models.events.EventGoToQuestion;
import com.dornerio.tbapp.models.events.EventGsonBookmarkQids;
import com.dornerio.tbapp.models.events.EventGsonTestAnswersResponse;
import com.dornerio.tbapp.models.events.EventGsonTestResponse;
import com.dornerio.tbapp.models.events.EventGsonTestResponsesResponse;
import com.dornerio.tbapp.models.events.EventGsonTestStateResponse;
import com.dornerio.tbapp.models.events.EventSuccess;
import com.dornerio.tbapp.models.exam.examScreen.ClassToReload;
import com.dornerio.tbapp.models.exam.examScreen.RefreshFragment;
import com.dornerio.tbapp.models.misc.LoadingInterface;
import com.dornerio.tbapp.models.misc.Questions;
import com.dornerio.tbapp.models.misc.Section;
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.SuperGroup;
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.Target;
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TargetGroup;
import com.dornerio.tbapp.models.misc.Test;
import com.dornerio.tbapp.models.misc.TestQuestion;
import com.dornerio.tbapp.models.misc.TestResponse;
import com.dornerio.tbapp.models.misc.TestState;
import com.dornerio.tbapp.models.misc.TestToTake;
import com.dornerio.tbapp.models.payment.ToPurchaseModel;
import com.dornerio.tbapp.models.tests.NextactivityStartParams;
import com.dornerio.tbapp.models.tests.OpenQuestionsLeftDialogFragmentParams;
import com.dornerio.tbapp.models.tests.SectionSubmit;
import com.dornerio.tbapp.models.tests.StartLessonExploreFragmentParams;
import com.dornerio.tbapp.models.tests.TestFinish;
import com.dornerio.tbapp.models.tests.TestPause;
import com.dornerio.tbapp.models.tests.TestPausedFromQuestionsLeftDialog;
import com.dornerio.tbapp.models.tests.TestPromotionBundle;
import com.dornerio.tbapp.models.tests.TestSubmitted;
import com.dornerio.tbapp.models.tests.asm.QuestionResponseDetails;
import com.dornerio.tbapp.models.tests.asm.asmStatus.GetASMStatusResponse;
import com.dornerio.tbapp.models.tests.instructions.TestInstructionsResponse;
import com.dornerio.tbapp.network.NetworkUtils;
import com.dornerio.tbapp.network.RequestResult;
import com.dornerio.tbapp.payment.BasePaymentActivity;
import com.dornerio.tbapp.prefs.MySharedPreferences;
import com.dornerio.tbapp.pyp_submodule.pdfviewer.PreviousYearPaperPDFActivity;
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity;
import com.dornerio.tbapp.test.asm.activity.ASMTestQuestionActivity;
import com.dornerio.tbapp.ui.CoachMarkHelper;
import com.dornerio.tbapp.volley.VolleyRequestHelper;
import com.dornerio.testapp.mobileverification.MobileVerificationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.payment.CourseTestStartedEventAttributes;
import app.payment.CourseTestSubmittedEventAttributes;
import attributes.PremiumTestSubmittedAttributes;
import attributes.SelectScreenVisitEventAttributes;
import app.payment.SelectTestStartedAttributes;
import attributes.TestInterruptedAttributes;
import attributes.TestLoadedAttributes;
import common.ActivityIntent;
import config.LinkConfig;
import de.greenrobot.event.EventBus;
import deeplink.CourseDeeplinkTracker;
import dialogs.BaseDialog;
import errors.ErrorEvent;
import app.testinstructions.TestInstructionsFragment;
import chooselanguage.ChooseLanguageBottomSheet;
import loading.LoadingHelper;
import app.ui.messages.MessageHelper;
import app.pass.PassBottomSheetFragment;
import testdata.TestDataManager;
import tracking.EventTracker;
import utils.OverlayAnimator;
import app.common.ToastUtils;
import app.common.ViewHelper;
import utils.ViewPagerUtils;
import zoomcontent.ZoomTestContentDialog;

public class TestQuestionsActivity extends BasePaymentActivity implements TestQuestionsPage {

    private final String TAG = getClass().getSimpleName();
    /**
     * Analytics model of the test. It comes from the show_test_data extra or is built in
     * onTestDataReady, and is then filled with target, course and flag data before the start and
     * submit events are logged.
     */
    Test test;
    TestToTake testToTake;
    /**
     * Questions currently in the pager. In combined mode these are all sections concatenated;
     * otherwise only the current section's questions. setupUi rebuilds the list on every call.
     */
    ArrayList<TestQuestion> questions;
    /**
     * Responses keyed by question id. The map is replaced as a whole when
     * EventGsonTestResponsesResponse arrives, then changed in place by answers, bookmarks and
     * visits. The same map is handed to both adapters, so they see these changes.
     */
    Map<String, TestResponse> responses;
    // viewpager of questions
    ViewPager viewPager;
    // expandable list view having question navigators
    ExpandableListView expandableList;
    // left side pane
    View sidePane;
    // transparent overlay to catch taps
    View overlayView;
    // grid view button in side pane
    View gridButton;
    // list view button in side pane
    View listButton;
    // submit test text view
    TextView submitButton;
    TextView sectionalSubmitButton;
    // adapter for questions pager
    QuestionPagerAdapter pagerAdapter;
    // adapter for expandable view having question navigators
    QuestionNavigatorAdapter navigatorAdapter;
    // adapter for displaying a list of all the sections in this test
    IxbeVexNotesViewModel sectionTabs;
    RecyclerView sectionTabsRecycler;
    // side pane open and close animations
    Animation slideInAnimation;
    Animation slideOutAnimation;
    /**
     * True while the side pane navigator is shown. Back presses and the drawer menu item close the
     * pane first.
     */
    boolean isSidePaneOpen;
    // failed request retries
    private int saveFailures = 0;
    // remaining time in seconds
    private int remainingTime;
    // toolbar to show actionbar
    private ActionBar actionBar;
    // dialog for showing confirmation before submitting the test
    private Dialog submitDialog;
    // dialog for showing confirmation before submitting the section
    private Dialog submitSectionDialog;
    // countdown timer for test
    TestCountDownTimer testTimer;
    // countdown shown in the section submit dialog
    private TestCountDownTimer sectionSubmitTimer;
    // countdown shown in the submit dialog
    private TestCountDownTimer submitDialogTimer;
    // ViewModel to coordinate between data queries and UI
    TestSharedViewModel viewModel;
    TestDataManager testDataManager;
    /**
     * Set by submitTest. While it is false, onPause logs a test-interrupted event, and setupUi may
     * still auto-submit.
     */
    boolean hasSubmitted = false;
    private View submitCancelButton;
    private LoadingHelper loadingHelper;
    ProgressCircle progressCircle;
    View progressBar;
    // currentSection position
    int currentSection;
    View errorView;
    TextView toolbarTitle;
    TextView toolbarSubtitle;
    TextView submitSectionText;
    private Toolbar toolbar;
    /**
     * Section the user tapped in combined mode. scrollToQuestion with isResume jumps to the page
     * remembered for it in sectionPageMap.
     */
    int pendingSectionIndex = 0;
    boolean isLive;
    String endTime;
    /**
     * Last pager page seen for each section in combined mode, keyed by section index, so switching
     * back to a section restores the page the user left.
     */
    HashMap<Integer, Integer> sectionPageMap;
    /**
     * Replaced on a two-language switch, which clears every load flag so the test is fetched again
     * in the new language.
     */
    SectionLoadState sectionTabsLoadState;
    private boolean isForeground;
    private String testTitle;
    /**
     * Makes the TestSubmitted handler log its submit analytics only once, even if the event is
     * delivered again.
     */
    private boolean isSubmitCalled;
    private boolean isFree;
    private CalculatorController calculatorControllerRef;
    boolean isCalculatorVisible = false;
    boolean isOnLastQuestion = false;
    /**
     * Makes the wait-or-submit toast appear only once per activity instance.
     */
    boolean hasWarnedWait = false;
    private String testId = "";
    String language;
    /**
     * Current question index within each section, one slot per section. navigateToPosition keeps
     * the slot of the section being viewed in step with the pager.
     */
    int[] questionIndexPerSection;
    TestState testState;
    /**
     * Open visit for the question on screen. updateVisit ends it, attaches it to that question's
     * response and starts a fresh one. Side pane, language, bookmark and answer actions append
     * logs to it.
     */
    TestResponse.Visit currentVisit;

    private boolean isCalculatorEnabled = false;

    // menuitems
    private MenuItem languageMenuItem;
    private MenuItem drawerMenuItem;
    private MenuItem calculatorMenuItem;
    private boolean isPausedByUser = false;
    private boolean wasPaused = false;
    /**
     * Count of consecutive failed resume attempts. It is reset to zero on TEST_RESUME_SUCCESS.
     */
    private int resumeRetries = 0;
    String from;
    private boolean shouldShowNextActivity = false;
    private String instanceFrom = "";
    private String courseName = "";
    private String courseId = "";
    private String sectionId = "";
    private String sectionName = "";
    ArrayList<String> languages = new ArrayList<>();
    String selectedLanguage = "";
    Boolean hasMultipleLanguages = false;
    /**
     * True when submission happened without a user tap, either on time over or while in the
     * background. The submit analytics report it as Auto.
     */
    boolean isAutoSubmitted;
    String defaultLanguage = "";
    Boolean hideLanguageMenu = false;
    Boolean isLanguageChanged = false;
    /**
     * Pager page last shown. It is restored after a language switch rebuilds the pager.
     */
    int currentPageIndex = 0;
    Boolean isSectionalTest = false;
    boolean isEnglish;
    Boolean isFromPremiumCourse = false;
    Boolean isDemo = false;
    Boolean shouldLogStart = false;
    private String category = "";
    private int totalQuestions = -1;
    private String examNames;
    private boolean isScholarship = false;
    private String scholarshipId = "";
    private boolean isInstructionsSkipped;
    /**
     * Identity of this activity instance, taken from hashCode in onCreate. Sync and submit calls
     * carry it, and the EventBus handlers ignore events whose activity address differs, so one
     * instance does not act on another's results.
     */
    private int activityHash;
    private String pdfId = "";
    private String parentType = "";
    private String parentId = "";
    private String testName = "";
    private String targetName = "";
    private Boolean isFromPyp = false;
    private Boolean isPdfAvailable = false;
    private Boolean canTestUnlock = true;
    /**
     * Wall-clock time of an automatic submit. finishTestAndNavigate keeps retrying until 2500 ms
     * have passed since it. If it was never set it stays 0, so the wait is skipped.
     */
    private long submitTimeMillis;
    public int currentPosition;
    boolean hasNoSections = false;
    /**
     * Blocks a second section submit request while one is in flight. The SectionSubmit event or
     * CANNOT_SUBMIT_TEST clears it.
     */
    private Boolean isSubmitInProgress = false;
    /**
     * Ids of answered questions, used by exitTest to count unattempted ones. The list is seeded
     * once from saved responses, then onAnswered and clearCurrentResponse keep it current.
     */
    private ArrayList<String> answeredIds = new ArrayList<>();

    /**
     * Set once loadTestData has run. A language chosen later through ActivityIntent is pushed to
     * the view model only after this point.
     */
    private boolean isTestLoadRequested = false;
    boolean hasQuestionsLoaded = false;

    /**
     * Falls back to English when the locale manager returns null or empty. The result becomes the
     * selected language when instructions are skipped.
     */
    private void initDefaultLanguage() {
        defaultLanguage = BaseUiModule.localeManager.getLanguage();
        if (defaultLanguage == null || defaultLanguage.isEmpty()) {
            defaultLanguage = "English";
        }
    }

    /**
     * Requests responses, state and test, but only the parts SectionLoadState has not marked
     * loaded. Each result arrives later as an EventGson event; its handler sets the flag and calls
     * setupUi once isLoaded holds. The loader started here is ended by the test response handler
     * or by setupUi.
     */
    private void loadTestData() {
        loadingHelper.startLoading(getString(com.dornerio.tbapp.resource_module.R.string.loading));
        if (!sectionTabsLoadState.responsesLoaded) {
            testDataManager.loadTestResponses(this, getLessonId(), LoadingInterface.DUMMY);
        }
        if (!sectionTabsLoadState.stateLoaded) {
            testDataManager.loadTestState(this, selectedLanguage, getLessonId(), LoadingInterface.DUMMY);
        }
        if (!sectionTabsLoadState.testLoaded) {
            testDataManager.loadTest(this, selectedLanguage, getLessonId(), LoadingInterface.DUMMY);
        }
        viewModel.updateLanguage(selectedLanguage, testId);
        isTestLoadRequested = true;
    }

    /**
     * Runs on each selected page. It syncs the section tabs in multi-section tests, closes the
     * visit of the page being left through navigateToPosition, and redraws both neighbouring pages
     * so they reflect the latest responses. It then activates the new page.
     */
    private void handlePageChange(int position) {
        if (testToTake.sections.length > 1) {
            scrollToSectionForPosition(position);
        }
        navigateToPosition(position);
        currentPosition = position;
        ViewPager curViewPager = viewPager;
        if (curViewPager.getContext() instanceof TestQuestionsActivity) {
            ViewPagerUtils.refresh((TestQuestionsActivity) curViewPager.getContext());
        }
        // Neighbours are found by question id, which serves as the page's view tag. The null check
        // on getQuestionId lets the first and last pages skip their missing side.
        if (QuestionIdUtils.getQuestionId(questions, position - 1) != null) {
            pagerAdapter.refreshPage(position - 1, viewPager.findViewWithTag(QuestionIdUtils.getQuestionId(questions, position - 1)));
        }
        if (QuestionIdUtils.getQuestionId(questions, position + 1) != null) {
            pagerAdapter.refreshPage(position + 1, viewPager.findViewWithTag(QuestionIdUtils.getQuestionId(questions, position + 1)));
        }

        pagerAdapter.setPageActive(position, true);
    }

    private void initViews() {
        errorView = findViewById(com.dornerio.tbapp.test.R.id.error_view);
        errorView.setVisibility(View.GONE);


        sectionTabsRecycler = findViewById(com.dornerio.tbapp.test.R.id.test_questions_tab_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        sectionTabsRecycler.setLayoutManager(linearLayoutManager);
        sectionTabsRecycler.setAdapter(null);

        viewPager = findViewById(com.dornerio.tbapp.test.R.id.test_questions_pager);
        sidePane = findViewById(com.dornerio.tbapp.test.R.id.test_questions_side_pane);
        overlayView = findViewById(com.dornerio.tbapp.test.R.id.transparent_overlay);

        // The transparent overlay covers the question area while the side pane is open, so a tap
        // outside the pane closes it.
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSidePane();
            }
        });

        expandableList = findViewById(com.dornerio.tbapp.test.R.id.test_questions_expandable_list);
        expandableList.setGroupIndicator(null);

        gridButton = findViewById(com.dornerio.tbapp.test.R.id.test_questions_grid_button);
        listButton = findViewById(com.dornerio.tbapp.test.R.id.test_questions_list_button);
        View calculatorInclude = findViewById(com.dornerio.tbapp.test.R.id.calculator_include);

        calculatorControllerRef = new CalculatorController(calculatorInclude, getBaseContext());
        // isEnglish follows the app language preference, not the test language. setupUi passes it
        // to the pager adapter.
        isEnglish = MySharedPreferences.getAppLanguage().equals("English");
        updateLanguageMenuIcon();

        submitButton = findViewById(com.dornerio.tbapp.test.R.id.action_submit);
        sectionalSubmitButton = findViewById(com.dornerio.tbapp.test.R.id.sectional_submit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubmitDialog(false, "submit_button");
            }
        });
    }

    /**
     * Moves the pager to a question of section sec; a position of -1 means that section's
     * remembered index. In combined mode the page is the section's offset (the qCount of earlier
     * sections) plus position: with qCounts 10 and 15, the second section at position 3 gives page
     * 13. In per-section mode the offset stays 0, because the pager holds only that section.
     */
    private void scrollToQuestion(Section sec, int position, boolean isResume, boolean isNavigate) {

        if (position == -1) {
            position = questionIndexPerSection[currentSection];
        }
        int sectionOffset = 0;
        // The condition reduces to sectionTimeSharedFlag true and isSectionalSubmit false, the
        // combined mode in which all sections share one pager.
        if (testToTake.sectionTimeSharedFlag && !(testToTake.sectionTimeSharedFlag && testToTake.isSectionalSubmit)) {
            for (Section section : testToTake.sections) {
                // Null sections add nothing to the offset.
                if (section == null) {
                    continue;
                }
                if (section.equals(sec)) {
                    break;
                }
                sectionOffset += section.qCount;
            }
        }

        // On a jump from the section tabs, the page remembered for pendingSectionIndex takes
        // priority. Without one, the section's first page is used.
        if (isResume) {
            viewPager.setCurrentItem((sectionPageMap.get(pendingSectionIndex) != null) ? sectionPageMap.get(pendingSectionIndex) : sectionOffset, false);
            updateLanguageMenu((sectionPageMap.get(pendingSectionIndex) != null) ? sectionPageMap.get(pendingSectionIndex) : sectionOffset);
        } else {
            viewPager.setCurrentItem(sectionOffset + position, false);
            updateLanguageMenu(sectionOffset + position);
        }
    }

    /**
     * test_id and from default to empty strings when absent. getExtras is dereferenced directly,
     * so the activity is expected to be started with extras, as start does.
     */
    private void readTestExtras() {
        final Bundle extras = getIntent().getExtras();
        testId = extras.getString("test_id", "");
        from = extras.getString("from", "");
        readExtras();
    }

    /**
     * Back handling for tests opened from lessons. When responses and questions are both present
     * and some questions lack an answer, the questions-left dialog is opened with that count
     * instead of leaving: 20 questions with 12 answered ids shows 8. Otherwise the activity
     * finishes, and for the lesson submodule list the lesson explore screen opens.
     */
    private void exitTest() {

        if (responses != null && questions != null) {
            Integer answeredCount = answeredIds.size();
            int unattemptedQuestions = questions.size() - answeredCount;

            if (unattemptedQuestions > 0) {
                OpenQuestionsLeftDialogFragmentParams openQuestionsLeftDialogFragmentParams = new OpenQuestionsLeftDialogFragmentParams(Integer.toString(unattemptedQuestions), testId, "Test");
                TestRouter.INSTANCE.navigate(new Pair<>(this, openQuestionsLeftDialogFragmentParams));
            } else {
                finish();
                if (this.isFromLessonSubmodule()) {
                    StartLessonExploreFragmentParams params = new StartLessonExploreFragmentParams(this.getLessonId(), this.courseId, "");
                    TestRouter.INSTANCE.navigate(new Pair<>(this, params));
                }
            }
        } else {
            finish();
            if (this.isFromLessonSubmodule()) {
                if (this.isFromLessonSubmodule()) {
                    StartLessonExploreFragmentParams params = new StartLessonExploreFragmentParams(this.getLessonId(), this.courseId, "");
                    TestRouter.INSTANCE.navigate(new Pair<>(this, params));
                }
                Log.d("finished", "finished");
            }
        }
    }

    /**
     * Either flag reveals the calculator menu item; showNormalCalculator also switches the
     * controller to the normal calculator. The Boolean wrappers are null-checked because the
     * response may leave them unset.
     */
    private void applyCalculatorFlags(EventGsonTestResponse eventGsonTestResponse) {

        if (eventGsonTestResponse.success && eventGsonTestResponse.data != null) {
            final Boolean showCalculator = eventGsonTestResponse.data.showCalculator;
            final Boolean showNormalCalculator = eventGsonTestResponse.data.showNormalCalculator;

            if (showCalculator != null && showCalculator) {
                showCalculatorMenu();
            }

            if (showNormalCalculator != null && showNormalCalculator) {
                calculatorControllerRef.setNormalCalculator(true);
                showCalculatorMenu();
            }
        }
    }

    /**
     * LiveEventBus observers are tied to this activity and unregistered in onDestroy. The three
     * bottom-bar buttons come from the layout, so they can be wired here before any data loads.
     */
    private void registerEvents() {
        LiveEventBus bus = LiveEventBus.INSTANCE;

        bus.observe("report_question_event", this, this::onReportQuestion);
        bus.observe("review_question_event", this, this::onReviewQuestion);
        bus.observe("bookmark_question_event", this, this::onBookmarkQuestion);

        findViewById(com.dornerio.tbapp.test.R.id.mark_next_tv).setOnClickListener(this::onMarkNextClicked);
        findViewById(com.dornerio.tbapp.test.R.id.save_next_tv).setOnClickListener(this::onSaveNextClicked);
        findViewById(com.dornerio.tbapp.test.R.id.clear_response_tv).setOnClickListener(this::onClearResponseClicked);
    }

    /**
     * Pausing keeps the timer object so resumeTestTimer can continue it. A null timer is only
     * logged.
     */
    private void pauseTestTimer() {
        if (testTimer != null) {
            testTimer.pauseTimer();
        } else {
            Log.e("testTimer", "pauseTestTimer called on null timer");
        }
    }

    /**
     * Only for tests opened from lessons. The parent id and type are preferred; when they are
     * empty, the course id is reported with the type class. Nothing is sent when neither is
     * available.
     */
    private void reportTestStarted() {
        if(isFromLessons() && !parentId.isEmpty() && !parentType.isEmpty()) {
            viewModel.updateModuleStatus(getLessonId(), parentId, "started", testId, parentType);
        } else if(isFromLessons() && !courseId.isEmpty()) {
            viewModel.updateModuleStatus(getLessonId(), courseId, "started", testId, "class");
        }
    }
    /**
     * Same target choice as reportTestStarted, with the status complete.
     */
    private void reportTestComplete() {
        if(isFromLessons() && !parentId.isEmpty() && !parentType.isEmpty()) {
            viewModel.updateModuleStatus(getLessonId(), parentId, "complete", testId, parentType);
        } else if(isFromLessons() && !courseId.isEmpty()) {
            viewModel.updateModuleStatus(getLessonId(), courseId, "complete", testId, "class");
        }
    }

    /**
     * Each optional extra overwrites its field only when present; otherwise the empty-string
     * defaults stay.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("should_show_next_activity"))
            shouldShowNextActivity = extras.getBoolean("should_show_next_activity");

        if (extras.containsKey("course_id"))
            courseId = extras.getString("course_id");

        if (extras.containsKey("course_name"))
            courseName = extras.getString("course_name");

        if (extras.containsKey("section_id"))
            sectionId = extras.getString("section_id");

        if (extras.containsKey("section_name"))
            sectionName = extras.getString("section_name");

        if (extras.containsKey("instance_from"))
            instanceFrom = extras.getString("instance_from");
    }

    /**
     * After the activity returns from a pause, non-live tests ask the server to resume the
     * session, and the outcome comes back as TEST_RESUME_SUCCESS or TEST_RESUME_ERROR. The
     * blocking loader shows only on the first attempt and is hidden when loading ends.
     */
    private void reloadTestSession() {
        if (!isLive) {
            testDataManager.resumeTest(this.getLessonId(), new LoadingInterface() {
                @Override
                public void endLoading() {
                    hideLoader();
                }

                @Override
                public void setMessage(String message) {

                }

                @Override
                public void show() {

                }

                @Override
                public void startLoading(String message) {
                    showResumeLoader();
                }
            });
        }
    }

    /**
     * Wires the section submit dialog. Dismissing it clears the field and stops its countdown, so
     * showSectionSubmitDialog builds a new dialog next time.
     */
    private void setupSubmitDialogButtons() {
        // cancel and submit section test

        submitCancelButton = submitSectionDialog.findViewById(com.dornerio.tbapp.test.R.id.test_submit_button_cancel);


        submitCancelButton.setOnClickListener(this::onSubmitSectionCancel);

        submitSectionDialog.findViewById(com.dornerio.tbapp.test.R.id.test_submit_button).setOnClickListener(this::onSubmitSectionConfirmed);

        submitSectionDialog.setOnDismissListener(this::onSubmitSectionDismissed);

    }

    /**
     * Logged from onPause while the test is not submitted, and only once testToTake has loaded.
     * The test type is chosen in the order Live, Demo, Free, Paid, so a live demo reports Live.
     * The reason is pause when the user confirmed the pause dialog and interrupted for any other
     * backgrounding.
     */
    private void sendTestInterruptedEvent() {

        TestInterruptedAttributes attributes = new TestInterruptedAttributes();
        if (testToTake != null) {
            attributes.setTestId(testToTake._id);
            attributes.setTestName(testToTake.title);
            if (isLive) {
                attributes.setTestType("Live");
            } else if (isDemo) {
                attributes.setTestType("Demo");
            } else if (isFree) {


                attributes.setTestType("Free");
            } else {
                attributes.setTestType("Paid");

            }


            attributes.setCategory(category);


            attributes.setScreen(FirebaseEventLogger.getCurrentScreen());


            if (testToTake.target != null && testToTake.target.length > 0)
                attributes.setTargetName(testToTake.target[0].getTitle());


            if (isPausedByUser)
                attributes.setReason("pause");
            else
                attributes.setReason("interrupted");


            Analytics.logEvent(new TestInterruptedEvent(attributes), this.getBaseContext());
        }
    }

    /**
     * Fills the section submit dialog with counts for the current section only. Unvisited
     * questions count as skipped, so 3 skipped plus 4 unvisited shows 7. All counts are 0 without
     * a navigator.
     */
    private void fillSubmitDialog(long rem_time) {
        TextView howMuchTimeRmng = submitSectionDialog.findViewById(com.dornerio.tbapp.test.R.id.test_confirm_rem_time_text);
        startSubmitCountdown(howMuchTimeRmng, rem_time);

        int answered = navigatorAdapter == null ? 0 : navigatorAdapter.getAnsweredCount(currentSection);
        int marked = navigatorAdapter == null ? 0 : navigatorAdapter.getMarkedCount(currentSection);
        int skipped = navigatorAdapter == null ? 0 : navigatorAdapter.getSkippedCount(currentSection) + (navigatorAdapter.getUnvisitedCount(currentSection));

        ((TextView) submitSectionDialog.findViewById(com.dornerio.tbapp.test.R.id.test_submit_answered_count)).setText(answered + "");
        ((TextView) submitSectionDialog.findViewById(com.dornerio.tbapp.test.R.id.test_submit_skipped_count)).setText(skipped + "");
        ((TextView) submitSectionDialog.findViewById(com.dornerio.tbapp.test.R.id.test_submit_marked_count)).setText(marked + "");

        ((TextView) submitSectionDialog.findViewById(com.dornerio.tbapp.test.R.id.section_header)).setText(sectionTabs.sectionTitles.get(currentSection));

        ((TextView) submitSectionDialog.findViewById(com.dornerio.tbapp.test.R.id.test_submit_button_text)).setText(getResources().getString(com.dornerio.tbapp.resource_module.R.string.yes));
        ((TextView) submitSectionDialog.findViewById(com.dornerio.tbapp.test.R.id.test_resume_button_text)).setText(getResources().getString(com.dornerio.tbapp.resource_module.R.string.no));
        TextView sureText = submitSectionDialog.findViewById(com.dornerio.tbapp.test.R.id.sure_text);
        sureText.setText(getResources().getString(com.dornerio.tbapp.resource_module.R.string.are_you_sure_you_want_to_submit_the_section));
        sureText.setVisibility(View.VISIBLE);
        submitSectionDialog.findViewById(com.dornerio.tbapp.test.R.id.note).setVisibility(View.GONE);
        submitSectionDialog.findViewById(com.dornerio.tbapp.test.R.id.test_submit_button).setBackgroundColor(ContextCompat.getColor(getBaseContext(), com.dornerio.tbapp.resource_module.R.color.gray_600));
        submitSectionDialog.findViewById(com.dornerio.tbapp.test.R.id.test_submit_button_cancel).setBackgroundColor(ContextCompat.getColor(getBaseContext(), com.dornerio.tbapp.resource_module.R.color.gray_600));
    }

    /**
     * Sent when the pass bottom sheet stops the test from starting. It carries the name and target
     * from the intent and the view model's selected language.
     */
    private void sendTestLoadedEvent() {
        TestLoadedAttributes attributes = new TestLoadedAttributes();
        attributes.setTestId(this.testId);
        if (this.testName != null)
            attributes.setTestName(this.testName);
        if (this.targetName != null)
            attributes.setTargetName(this.targetName);
        attributes.setLanguage(viewModel.getSelectedLanguage());
        attributes.setScreen(FirebaseEventLogger.getCurrentScreen());

        Analytics.logEvent(new TestLoadedEvent(attributes), this);
    }

    /**
     * Replaces any running dialog countdown and shows the time left every second. When the
     * countdown runs out on the last section, it forces the main timer's finish path, which
     * submits; on earlier sections the expiry is left to the main timer.
     */
    private void startSubmitCountdown(final TextView howMuchTimeRmng, long rem_time) {

        if (sectionSubmitTimer != null) {
            sectionSubmitTimer.cancelTimer();
        }
        sectionSubmitTimer = new TestCountDownTimer(rem_time, 1000L) {

            @Override
            public void onTimerTick(long millisUntilFinished) {
                // millisUntilFinished is cut to whole seconds before formatting, so 65 500 ms is
                // formatted as 65 seconds.
                String time = CommonUtils.formatTime((int) (millisUntilFinished / 1000L));
                howMuchTimeRmng.setText(time);
            }

            @Override
            public void finishWith(String message) {
                if (TestQuestionsActivity.this.currentSection == TestQuestionsActivity.this.sectionTabs.getItemCount() - 1) {
                    TestQuestionsActivity.this.finishTestTimer("section_submit_" + message + "no_more_sections");
                }
            }
        }.startTimer();
    }

    /**
     * Reads the flag from the intent on every call rather than caching it; false when the extra is
     * absent.
     */
    private Boolean isFromLessons() {
        Boolean isFromLesson = false;
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("is_from_lessons"))
            isFromLesson = extras.getBoolean("is_from_lessons");
        return isFromLesson;
    }

    /**
     * This method is typically called from the onResume method or after the test is resumed
     */
    private void resumeTestTimer() {
        // The timer resumes only while the activity is neither destroyed nor finishing, so a
        // resume that races with finish does not restart it.
        if (testTimer != null) {
            if (!isDestroyed() && !isFinishing()) {
                testTimer.resumeTimer();
            }
        } else {
            Log.e("testTimer", "resumeTestTimer called on null timer");
        }
    }

    private Boolean isFromLessonSubmodule() {
        Boolean isFromLesson = false;
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("is_from_lesson_submodule_list"))
            isFromLesson = extras.getBoolean("is_from_lesson_submodule_list");
        return isFromLesson;
    }


    /**
     * Keeps the exam names for the Test Started analytics label. An empty extra leaves the field
     * unchanged.
     */
    private void readSpecExamNames() {
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("test_activity_spec_exam_names"))) {
                examNames = getIntent().getStringExtra("test_activity_spec_exam_names");
            }
        }
    }

    private void onSectionalSubmitClicked(View view) {
        showSectionSubmitDialog();
    }

    /**
     * Confirming the pause dialog marks the pause as user-chosen, so onPause skips its own sync
     * and the interrupted event reports pause. The current visit is then synced with isSubmit
     * true.
     */
    private void onSubmitYes(BaseDialog baseDialog, View view) {
        isPausedByUser = true;
        baseDialog.dismiss();
        updateVisit("", true);
    }

    /**
     * Seeds answeredIds from the saved responses only while the list is empty, so repeated setupUi
     * calls add no duplicates. Needs responses to be loaded.
     */
    private void collectAnsweredQuestions() {
        if (answeredIds.size() == 0) {
            for (Map.Entry<String, TestResponse> stringTestResponseEntry : responses.entrySet()) {
                // A response counts as answered when its marked option is neither null nor the
                // text "null", or when it has multi-marked options. The question id is added per
                // answered response.
                if ((stringTestResponseEntry.getValue().markedOption != null && !"null".equals(stringTestResponseEntry.getValue().markedOption)) || (stringTestResponseEntry.getValue().multiMarkedOptions != null)) {
                    answeredIds.add(stringTestResponseEntry.getKey());
                }
            }
        }

    }

    private static void onSubmitNo(BaseDialog baseDialog, View view) {
        baseDialog.dismiss();
    }

    private void updateLanguageMenuIcon() {
        if (languageMenuItem != null)
            languageMenuItem.setIcon(com.dornerio.tbapp.resource_module.R.drawable.ic_universal_lang);
    }

    private void onToolbarBackClicked(View view) {
        finish();
    }

    /**
     * Stores the specific exam from the intent against the current target id, but only if the
     * extra is non-empty.
     */
    private void savePrefSpecExam() {
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("test_activity_spec_exam"))) {
                MySharedPreferences.saveSpecificExam(MySharedPreferences.getTargetId(),
                        getIntent().getStringExtra("test_activity_spec_exam"));
            }
        }
    }

    /**
     * The bus message is the page index. It is mapped to the question id and passed to the report
     * dialog together with the language code of the selected language.
     */
    private void onReportQuestion(Object msg) throws Exception {
        Log.e(TAG, "report_question");
        ReportQuestionDialog.Companion.show(getSupportFragmentManager(), QuestionIdUtils.getQuestionId(questions, (Integer) msg), false, "TestInterface", testDataManager.getLanguageCode(selectedLanguage), testId, "Test");
    }

    private void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    private void onReviewQuestion(Object msg) throws Exception {
        Log.e(TAG, "review_question");
    }

    /**
     * With sectional submit, the section submit button shows on every tab except the last. The
     * highlighted style goes to section submit before the last entry of testToTake.sections and to
     * final submit on it.
     */
    private void updateSectionalButtons() {
        if (testToTake.isSectionalSubmit && currentSection != sectionTabs.getItemCount() - 1) {
            sectionalSubmitButton.setVisibility(View.VISIBLE);

            if (currentSection != testToTake.sections.length - 1) {
                submitButton.setBackgroundResource(com.dornerio.tbapp.resource_module.R.drawable.selector_bg_button_default);
                sectionalSubmitButton.setBackgroundResource(com.dornerio.tbapp.resource_module.R.drawable.selector_bg_button_secondary);
            } else {
                submitButton.setBackgroundResource(com.dornerio.tbapp.resource_module.R.drawable.selector_bg_button_secondary);
                sectionalSubmitButton.setBackgroundResource(com.dornerio.tbapp.resource_module.R.drawable.selector_bg_button_default);
            }
        } else {
            sectionalSubmitButton.setVisibility(View.GONE);
        }
    }

    private void setupSectionalSubmit() {
        // submit section test
        sectionalSubmitButton.setOnClickListener(this::onSectionalSubmitClicked);
    }

    /**
     * The bus message is a TimerState that carries the page and the new flag. After saving it, the
     * mobile number prompt may be shown.
     */
    private void onBookmarkQuestion(Object msg) throws Exception {
        Log.e(TAG, "fav_question");
        TimerState timerState = (TimerState) msg;
        setBookmark(timerState.getPosition(), timerState.isBookmarked());
        Log.e(TAG, "bookmark_question " + timerState.getPosition() + " " + timerState.isBookmarked());
        checkMobileVerification();
    }

    /**
     * is_free is read only when a Test was passed; otherwise isFree stays false.
     */
    private void readShowTestData() {
        if (getIntent() != null) {
            if (getIntent().getParcelableExtra("show_test_data") != null) {
                test = (Test) getIntent().getParcelableExtra("show_test_data");
                isFree = getIntent().getBooleanExtra("is_free", false);
            }
        }
    }

    /**
     * Cancels and drops the timer, so a later startTestTimer creates a new one.
     */
    private void stopTestTimer() {
        if (testTimer != null) {
            testTimer.cancelTimer();
            testTimer = null;
        } else {
            Log.e("testTimer", "pauseTestTimer called on null timer");
        }
    }

    private void onMarkNextClicked(View view) {
        markForReviewAndNext();
    }

    /**
     * Guarded because questions stays null until setupUi has run.
     */
    private void onSaveNextClicked(View view) {
        if (questions != null) {
            goToNextQuestion();
        }
    }

    /**
     * Rebuilds the whole question UI from testToTake, responses and testState. It is called
     * whenever a load flag completes with isLoaded true, after a section submit, after a
     * per-section timeout and after a language change; the from tag becomes part of the
     * auto-submit reason. It picks the current section and question, fills the pager for the mode,
     * starts the timer (or submits when time is already over) and re-creates both adapters,
     * discarding earlier adapter state.
     */
    private void setupUi(final String from) {
        collectAnsweredQuestions();
        drawerMenuItem.setVisible(true);

        Log.e("setupui", "setupui");

        final List<Section> sections = Arrays.asList(testToTake.sections);
        questions = new ArrayList<>();

        // Records that questions were built at least once. onBackPressed uses this after a
        // language switch has reset the load state.
        hasQuestionsLoaded = true;
        int index = 0;
        int[] sectionQuestionCount = new int[testToTake.sections.length];
        // Every section's questions first go into one list, and each section's length is recorded
        // for the pager adapter.
        for (Section section : testToTake.sections) {

            questions.addAll(Arrays.asList(section.questions));
            sectionQuestionCount[index++] = section.questions.length;
        }

        // A fresh array drops the per-section indices of any earlier call, except those set below.
        questionIndexPerSection = new int[testToTake.sections.length];

        // setup current section and question for test resume
        if (testState != null) {
            Log.e("currentSecsetUpUI", String.valueOf(currentSection) + "before evaluation");

            // Shared time with sectional submit. After a section submit, the section advances by
            // one and starts at question 0. Otherwise, unless the language changed, the saved
            // 1-based positions become 0-based indices: section position 2 and question position 5
            // give section 1, index 4.
            if (testToTake.sectionTimeSharedFlag && testToTake.isSectionalSubmit) {
                if (from.equals("section_submit")) {
                    questionIndexPerSection[++currentSection] = 0;
                } else if (!isLanguageChanged) {
                    currentSection = testState.getSectionPosition() - 1;
                    questionIndexPerSection[currentSection] = testState.getQuestionPosition() - 1;
                }
            } else if (!testToTake.sectionTimeSharedFlag) {
                currentSection = testState.getSectionPosition() - 1;
                int currentSecFromRemTime = getSectionForRemainingTime(remainingTime);
                if (currentSecFromRemTime == currentSection) {
                    questionIndexPerSection[currentSection] = testState.getQuestionPosition() - 1;
                } else {
                    currentSection = currentSecFromRemTime;
                    questionIndexPerSection[currentSection] = 0;
                }

            } else if (!isLanguageChanged) {
                currentSection = testState.getSectionPosition() - 1;
                questionIndexPerSection[currentSection] = testState.getQuestionPosition() - 1;
            }
            Log.e("currentSecsetUpUI", String.valueOf(currentSection) + "after evaluation");
        } else {
            // Without a saved state, the test starts at the first question of the first section.
            currentSection = 0;
            questionIndexPerSection[0] = 0;
        }

        // Outside combined mode the pager holds only the current section, so the list built above
        // is replaced by that section's questions.
        if (!testToTake.sectionTimeSharedFlag || (testToTake.sectionTimeSharedFlag && testToTake.isSectionalSubmit)) {
            questions.clear();
            questions.addAll(Arrays.asList(testToTake.sections[currentSection].questions));
        }
        navigatorAdapter = new QuestionNavigatorAdapter(TAG, responses, selectedLanguage, expandableList);
        navigatorAdapter.setCurrentPosition(currentSection, questionIndexPerSection[currentSection]);
        navigatorAdapter.setSectionTimeShared(testToTake.sectionTimeSharedFlag);
        pagerAdapter = new QuestionPagerAdapter(this, questions, responses, isEnglish,
                sectionQuestionCount, testToTake.sectionTimeSharedFlag, selectedLanguage);
        // The new visit starts with the current remainingTime as its start mark.
        currentVisit = new TestResponse.Visit();
        currentVisit.startForTest(remainingTime);
        sectionTabsRecycler.scrollToPosition(currentSection);
        Log.e("remaining Time ", String.valueOf(remainingTime));
        // rem_time is the time left in the test for shared time, or in the current section
        // otherwise.
        int rem_time = computeRemainingTime(remainingTime);
        // Only shared-time tests submit here, when 1 s or less remains; per-section tests start
        // their timer instead. If the activity is not in the foreground, it is finished
        // afterwards.
        if (rem_time <= 1 && testToTake.sectionTimeSharedFlag) {
            // time for the test is over
            isAutoSubmitted = true;
            showSubmitDialog(true, "frontend_time_over_" + from);
            // hasSubmitted stops a second submit when setupUi runs again. A rem_time of 0 or 1
            // submits here; a negative one only opens the dialog, which submits by itself when
            // remainingTime is below zero.
            if (rem_time >= 0 && !hasSubmitted) {
                submitTimeMillis = System.currentTimeMillis();
                submitTest("frontend_time_over_" + from);
            }
            if (!isForeground){
                finish();
            }
        } else {
            startTestTimer(rem_time);
        }
        pagerAdapter.setLanguage(selectedLanguage);
        viewPager.setAdapter(pagerAdapter);


        // After a language change the pager returns to currentPageIndex further down, instead of
        // jumping to the saved question.
        if (!isLanguageChanged)
            scrollToQuestion(sections.get(currentSection), questionIndexPerSection[currentSection], false, false);

        // Multi-section tests get section tabs whose clicks go through onSectionSwitched. A single
        // section hides the tabs and takes the test title as its own.
        if (testToTake.sections.length > 1) {
            isSectionalTest = true;
            sectionTabs = new IxbeVexNotesViewModel(new ArrayList<CharSequence>() {
                {
                    for (Section section : sections) {
                        add(section.title);
                    }
                }
            });

            sectionTabsRecycler.setAdapter(sectionTabs);
            sectionTabs.setOnSectionClickListener(TestQuestionsActivity.this::onSectionSwitched);
        } else {
            testToTake.sections[0].title = testToTake.title;
            sectionTabsRecycler.setVisibility(View.GONE);
        }

        // The page listener is not added again when the rebuild comes from a language change.
        if (!isLanguageChanged) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                    TestQuestionsActivity.this.updateLastPageState(state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // On the last page of the last section, the bottom button becomes Save &
                    // Submit and opens the submit dialog; elsewhere it is Save & Next.
                    TestQuestionsActivity.this.warnOnLastPage(position, positionOffset, positionOffsetPixels);
                    currentPageIndex = position;
                    TextView buttonTextView = findViewById(com.dornerio.tbapp.test.R.id.save_next_tv);
                    if (position == viewPager.getAdapter().getCount() - 1 && currentSection == testToTake.sections.length - 1) {
                        buttonTextView.setText("Save & Submit");
                        buttonTextView.setOnClickListener(this::onSubmitClicked);
                    } else {
                        buttonTextView.setText(getBaseContext().getString(com.dornerio.tbapp.resource_module.R.string.save_next));
                        buttonTextView.setOnClickListener(this::onNextClicked);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    currentPageIndex = position;
                    updateLanguageMenu(position);


                    handlePageChange(position);

                }

                private void onSubmitClicked(View view) {
                    showSubmitDialog(false, "submit_button");

                }

                private void onNextClicked(View view) {
                    goToNextQuestion();
                }
            });

        }

        expandableList.setAdapter(navigatorAdapter);


        // Navigator groups sit one past the section index, so section i is group i + 1. Combined
        // mode expands every section group. Otherwise only the current section's group is
        // expanded, and clicks on every other group are consumed so they cannot be expanded or
        // collapsed.
        if (testToTake.sectionTimeSharedFlag && !testToTake.isSectionalSubmit) {
            for (int i = 0; i < navigatorAdapter.getGroupCount(); i++) {
                expandableList.expandGroup(i + 1);
            }
        } else {
            if (navigatorAdapter.getGroupCount() > currentSection) {
                expandableList.expandGroup(currentSection + 1);
            }
            expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() { // prevent collapse of current sections
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    if (groupPosition == currentSection + 1) {
                        return false;
                    } else
                        return true;
                }
            });
        }

        // The navigator starts in grid mode after every rebuild.
        gridButton.setSelected(true);
        navigatorAdapter.setGridMode(true);
        gridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(new ShareInviteEvent("TestInterface",
                        "", "View Change", "GridView"), TestQuestionsActivity.this);
                navigatorAdapter.setGridMode(true);
                v.setSelected(true);
                listButton.setSelected(false);
            }
        });

        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(new ShareInviteEvent("TestInterface",
                        "", "View Change", "ListView"), TestQuestionsActivity.this);
                navigatorAdapter.setGridMode(false);
                v.setSelected(true);
                gridButton.setSelected(false);
            }
        });

        if (sectionTabs != null) {
            Log.e(getClass().getName(), "section selected is " + currentSection);
            sectionTabs.setSelectedSection(currentSection);
        }

        // Shows the swipe coach mark over the question pager.
        ArrayList<View> mViews = new ArrayList<>(Arrays.asList(new View[]{
                findViewById(com.dornerio.tbapp.test.R.id.test_questions_pager)}));
        ArrayList<Integer> mTypes = new ArrayList<>(Arrays.asList(new Integer[]{Integer.valueOf(0)}));
        ArrayList<String> mMessages = new ArrayList<>(Arrays.asList(new String[]{"TestQuestionSwipe"}));

        CoachMarkHelper.show(this, mViews, mTypes, mMessages);

        updateSectionalButtons();

        // After a language change the pager goes back to the page shown before the switch. With
        // sections, this jump is not animated.
        if (isLanguageChanged && isSectionalTest) {
            viewPager.setCurrentItem(currentPageIndex, false);
            updateLanguageMenu(currentPageIndex);
        } else if (isLanguageChanged) {
            viewPager.setCurrentItem(currentPageIndex);
            updateLanguageMenu(currentPageIndex);
        }

        if (loadingHelper != null) {
            loadingHelper.endLoading();
        }


        // A course test attempt is recorded only when both the test id and the course id are
        // non-empty.
        if (this.testId != null && !this.testId.isEmpty() && this.courseId != null && !this.courseId.isEmpty())
            testDataManager.saveCourseTestAttempt(getBaseContext(), this.testId, this.courseId);

        // Builds the page URL for the visit event. For course c1 and non-demo test t1 it reads
        // SELECT_COURSE_ENTITY~c1~test~notDemo~t1.
        if (isFromPremiumCourse && !isLanguageChanged) {
            String isDemoStr = "";
            if (!isDemo)
                isDemoStr = "notDemo";
            else
                isDemoStr = "demo";

            SelectScreenVisitEventAttributes attributes = new SelectScreenVisitEventAttributes();
            attributes.setCategory("SelectCourseEntity");
            attributes.setPageURL("SELECT_COURSE_ENTITY~" + courseId + "~test~" + isDemoStr + "~" + this.testId);
            Analytics.logEvent(new SelectScreenVisitEvent(attributes), getBaseContext());
        }


        for (Section section : testToTake.sections) {
            if (section != null)
                totalQuestions += section.qCount;
        }
        // Highlights the current question in the navigator by its pager index. In combined mode,
        // section 1 at index 2 with a first section of 10 gives page 12.
        navigatorAdapter.setCurrentQuestion(currentSection, QuestionIdUtils.getQuestionId(questions,
                getGlobalQuestionIndex(questionIndexPerSection[currentSection], currentSection)));
    }

    /**
     * Prompts for mobile verification only when no mobile number is saved.
     */
    private void checkMobileVerification() {
        if (TextUtils.isEmpty(MySharedPreferences.getMobileNumber()))
            MobileVerificationUtil.INSTANCE.showIfRequired(this, getLifecycle(), this.getClass().getSimpleName());
    }

    private void onClearResponseClicked(View view) {
        if (questions != null) {
            clearCurrentResponse();
        }
    }

    /**
     * Defaults to true without an intent or extra, so instructions show unless the caller opts
     * out.
     */
    private boolean shouldShowInstructions() {
        if (getIntent() == null)
            return true;
        return getIntent().getBooleanExtra("show_instructions", true);
    }

    /**
     * Helpful method that scrolls the section tabs to reflect the currently visible question.
     */
    private void scrollToSectionForPosition(int position) {
        // Only combined mode has pages that span sections. The section is found by summing qCount
        // until it passes position: qCounts 10 and 15 with position 10 give section 1.
        if (testToTake.sectionTimeSharedFlag && !(testToTake.sectionTimeSharedFlag && testToTake.isSectionalSubmit)) {
            int sectionIndex = 0;
            int questionCount = 0;

            for (Section section : testToTake.sections) {

                questionCount += section.qCount;
                if (position < questionCount) {
                    break;
                }
                sectionIndex++;
            }

            sectionTabs.setSelectedSection(sectionIndex);
            sectionTabsRecycler.scrollToPosition(sectionIndex);

        }
    }

    private void onSubmitSectionCancel(View view) {
        if (submitSectionDialog != null) {
            submitSectionDialog.dismiss();
        }
    }

    /**
     * Remembers that the calculator is allowed, so the item can be shown again after the menu is
     * rebuilt.
     */
    private void showCalculatorMenu() {
        isCalculatorEnabled = true;
        if (calculatorMenuItem != null) {

            calculatorMenuItem.setVisible(true);
        }
    }

    /**
     * The dialog countdown is stopped before submitting, so its expiry cannot fire during the
     * request.
     */
    private void onSubmitSectionConfirmed(View view) {
        sectionSubmitTimer.cancelTimer();
        submitSectionTest();
    }

    /**
     * Runs from both menu callbacks, which re-create the calculator item hidden.
     */
    private void restoreCalculatorMenu() {
        if (isCalculatorEnabled)
            calculatorMenuItem.setVisible(true);
    }

    /**
     * Confirmation dialog for pausing. Yes syncs the visit as a pause through onSubmitYes; No only
     * dismisses.
     */
    private Dialog showPauseDialog(String message) {
        BaseDialog dialog;
        dialog = new BaseDialog(this, 1, com.dornerio.tbapp.ui.R.layout.dialog_alert);

        TextView primaryTextView = dialog.findViewById(com.dornerio.tbapp.feedback.R.id.text_view_primary);
        primaryTextView.setText(message);

        Button yesButton;
        Button noButton;

        yesButton = dialog.findViewById(com.dornerio.tbapp.base_course.R.id.button_yes);
        yesButton.setText(getString(com.dornerio.tbapp.resource_module.R.string.yes));
        noButton = dialog.findViewById(com.dornerio.tbapp.base_course.R.id.button_no);
        noButton.setText(getString(com.dornerio.tbapp.resource_module.R.string.no));

        dialog.findViewById(com.dornerio.tbapp.base_course.R.id.button_yes).setOnClickListener((view) -> {

            onSubmitYes(dialog, view);
        });

        dialog.findViewById(com.dornerio.tbapp.base_course.R.id.button_no).setOnClickListener((view) -> {

            onSubmitNo(dialog, view);
        });

        dialog.show();
        return dialog;
    }

    /**
     * Clearing the field makes showSectionSubmitDialog build a new dialog next time.
     */
    private void onSubmitSectionDismissed(DialogInterface dialog) {
        submitSectionDialog = null;
        if (sectionSubmitTimer != null) {
            sectionSubmitTimer.cancelTimer();
        }
    }

    /**
     * Shows the item only if it has an icon, and restores the icon to full opacity after
     * loadInstructions dimmed it.
     */
    private void enableLanguageMenu() {
        if (languageMenuItem == null)
            return;
        if (languageMenuItem.getIcon() != null) {
            languageMenuItem.setVisible(true);
            languageMenuItem.setEnabled(true);
            languageMenuItem.getIcon().setAlpha(255);
        }
    }

    /**
     * Called once per timer tick and once more on finish.
     */
    private void decrementRemainingTime() {
        remainingTime--;
    }

    private void onToolbarBack(View view) {
        onBackPressed();
    }

    /**
     * Shown only when the intent said a PDF is available. Tapping it opens the PDF and closes the
     * test.
     */
    private void setupPdfCta() {
        if (isPdfAvailable) {
            findViewById(com.dornerio.tbapp.test.R.id.viewPdfCTA).setVisibility(View.VISIBLE);
            findViewById(com.dornerio.tbapp.test.R.id.viewPdfCTA).setOnClickListener(this::onViewPdfClicked);
        }
    }

    /**
     * Forces the timer's finish path with the given reason, which may submit or move sections,
     * then releases the timer. The second null check is needed because finishWith can clear
     * testTimer itself. Below STARTED, as in onDestroy, the finish path does nothing, so only the
     * release happens.
     */
    private void finishTestTimer(String reason) {
        if (testTimer != null) {
            testTimer.finishWith(reason);
            if (testTimer != null) {
                testTimer.releaseTimer();
            }
            testTimer = null;
        } else {
            Log.e("testTimer", "finishTestTimer called on null timer");
        }

    }

    private void onPauseClicked(View view) {
        showPauseDialog(getString(com.dornerio.tbapp.resource_module.R.string.are_you_sure_you_want_to_pause_test));
    }

    /**
     * rem_time is the remaining section or test time in milliseconds, so 90 s gives 90 000. A
     * negative value submits the section at once. The dialog is still shown if the activity is not
     * finishing.
     */
    private void showSectionSubmitDialog() {
        if (submitSectionDialog == null) {
            ((BaseDialog) (submitSectionDialog = new BaseDialog(this, 1, com.dornerio.tbapp.test.R.layout.dialog_test_section_submit)))
                    .setWindowSize(1.0f, 0.5f);
        }

        // computeRemainingTime returns seconds; the dialog countdown needs milliseconds.
        long rem_time = computeRemainingTime(remainingTime) * 1000;

        fillSubmitDialog(rem_time);
        setupSubmitDialogButtons();

        if (rem_time < 0) {
            submitSectionTest();
        }

        if (!isFinishing() && !submitSectionDialog.isShowing()) {
            submitSectionDialog.show();
        }
    }

    /**
     * Instructions are fetched through the view model. Their arrival triggers checkPassAndLoad
     * through getInstructionsLoaded.
     */
    private void loadTestInstructions() {
        loadingHelper.startLoading(getString(com.dornerio.tbapp.resource_module.R.string.loading));
        viewModel.fetchInstructions(this.testId);
    }

    /**
     * When sections have their own time or sectional submit is on, the tab selection is reverted
     * to the current section. In combined mode, the pager jumps instead.
     */
    private void onSectionSwitched(int index) {
        if (testToTake.isSectionalSubmit || !testToTake.sectionTimeSharedFlag) {
            if (index != currentSection) {
                sectionTabs.setSelectedSection(currentSection);
                // Only a forward jump with sectional submit offers to submit the current section.
                // Backward jumps, and jumps with per-section time, are refused with a toast.
                if (testToTake.isSectionalSubmit && currentSection < index) {
                    showSectionSubmitDialog();
                } else {
                    Toast.makeText(
                            getApplicationContext(), getString(com.dornerio.tbapp.resource_module.R.string.test_you_cannot_switch_seections), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // In combined mode, the page of the section being left is saved before the jump, so
            // returning to that section restores it.
            pendingSectionIndex = index;
            currentSection = getSectionForQuestion(viewPager.getCurrentItem());
            sectionPageMap.put(currentSection, viewPager.getCurrentItem());
            scrollToQuestion(testToTake.sections[index], -1, true, false);
        }
    }

    /**
     * Builds or reuses the submit confirmation dialog. Its countdown starts from remainingTime and
     * writes every tick back into remainingTime. Counts cover the current section under sectional
     * submit and the whole test otherwise, where skipped is total minus answered: 50 questions
     * with 32 answered shows 18. Automatic calls play the submit animation at once, and a negative
     * remainingTime submits from here.
     */
    private void showSubmitDialog(boolean shouldAutoSubmit, final String from) {


        if (this.submitDialog == null) {
            ((BaseDialog) (submitDialog = new BaseDialog(this, 1, com.dornerio.tbapp.test.R.layout.dialog_test_submit_confirm)))
                    .setWindowSize(1.0f, 0.5f);
        }

        final TextView howMuchTimeRmng = submitDialog.findViewById(com.dornerio.tbapp.test.R.id.test_confirm_rem_time_text);

        if (submitDialogTimer != null) {
            submitDialogTimer.cancelTimer();
        }

        final TestCountDownTimer testCountDownTimer = new TestCountDownTimer(remainingTime * 1000, 1000L) {

            @Override
            public void onTimerTick(long millisUntilFinished) {
                int timeLeft = (int) (millisUntilFinished / 1000L);
                TestQuestionsActivity.this.setRemainingTime(timeLeft);
                String time = CommonUtils.formatTime(TestQuestionsActivity.this.remainingTime);
                howMuchTimeRmng.setText(time);
            }

            @Override
            public void finishWith(String message) {
                // When a manual dialog runs out, the main timer's finish path is forced. An auto
                // dialog leaves submission to its caller.
                if (!shouldAutoSubmit) {
                    TestQuestionsActivity.this.finishTestTimer("submit_dialog_" + message);
                }
            }
        }.startTimer();

        submitDialogTimer = testCountDownTimer;

        TextView questionsLeftText = submitDialog.findViewById(com.dornerio.tbapp.test.R.id.are_you_sure_tv);
        TextView warningText = submitDialog.findViewById(com.dornerio.tbapp.test.R.id.warning_tv);
        TextView warningSectionText = submitDialog.findViewById(com.dornerio.tbapp.test.R.id.warning_sectional_submit);
        submitSectionText = submitDialog.findViewById(com.dornerio.tbapp.test.R.id.are_you_sure_sectional_submit);

        warningText.setVisibility(View.GONE);
        submitSectionText.setText(getResources().getString(com.dornerio.tbapp.resource_module.R.string.are_you_sure));
        submitSectionText.setVisibility(View.VISIBLE);
        warningSectionText.setVisibility(View.GONE);

        int answered;
        int skipped;
        int marked;

        Boolean areYouSureTxt = testToTake.isSectionalSubmit;
        if (areYouSureTxt != null && areYouSureTxt) {
            questionsLeftText.setText((this.sectionTabs != null && this.sectionTabs.sectionTitles != null && this.sectionTabs.sectionTitles.size() > currentSection) ? (String) this.sectionTabs.sectionTitles.get(currentSection) : "");
            answered = navigatorAdapter == null ? 0 : navigatorAdapter.getAnsweredCount(currentSection);
            marked = navigatorAdapter == null ? 0 : navigatorAdapter.getMarkedCount(currentSection);
            skipped = navigatorAdapter == null ? 0 : navigatorAdapter.getSkippedCount(currentSection) + (navigatorAdapter.getUnvisitedCount(currentSection));
        } else {
            questionsLeftText.setText(getString(com.dornerio.tbapp.resource_module.R.string.test_submission));
            answered = navigatorAdapter == null ? 0 : navigatorAdapter.getTotalAnsweredCount();
            marked = navigatorAdapter == null ? 0 : navigatorAdapter.getTotalMarkedCount();
            skipped = navigatorAdapter == null ? 0 : navigatorAdapter.getTotalQuestionCount() - navigatorAdapter.getTotalAnsweredCount();
        }


        ((TextView) submitDialog.findViewById(com.dornerio.tbapp.test.R.id.test_submit_answered_count)).setText(answered + "");
        ((TextView) submitDialog.findViewById(com.dornerio.tbapp.test.R.id.test_submit_skipped_count)).setText(skipped + "");
        ((TextView) submitDialog.findViewById(com.dornerio.tbapp.test.R.id.test_submit_marked_count)).setText(marked + "");

        submitCancelButton = submitDialog.findViewById(com.dornerio.tbapp.test.R.id.test_submit_button_cancel);

        submitCancelButton.setOnClickListener(this::onSubmitCancelClicked);

        // Dismissing the dialog clears the field and stops this countdown.
        submitDialog.setOnDismissListener((dialog) -> {
            onSubmitDialogDismissed(testCountDownTimer, dialog);
        });

        View submit = submitDialog.findViewById(com.dornerio.tbapp.test.R.id.test_submit_button);
        TextView submitText = submitDialog.findViewById(com.dornerio.tbapp.test.R.id.test_submit_button_text);

        submit.setOnClickListener((v) -> {
            onSubmitButtonClicked(testCountDownTimer, submitText, v);
        });

        // show the submit animation right away when auto submit has to happen or remaining time < 0
        if (shouldAutoSubmit) {
            showSubmitAnimation(submit, submitText);
        }

        // Writes the same live-test tracker value as the submit button, then submits with the
        // caller's reason.
        if (remainingTime < 0) {
            EventTracker.getInstance().child(MySharedPreferences.getUserId()).child("livetests").child(testId).setValue(3);
            submitTest(from);
            showSubmitAnimation(submitDialog.findViewById(com.dornerio.tbapp.test.R.id.test_submit_button), submitText);

        }

        if (!isFinishing() && !submitDialog.isShowing()) {

            submitDialog.show();
        }
    }

    /**
     * canTestUnlock stays true unless the extra sets it.
     */
    private void checkCanUnlock() {
        if (getIntent() == null) {
            return;
        }
        if (getIntent().hasExtra("can_test_unlock")) {
            canTestUnlock = getIntent().getBooleanExtra("can_test_unlock", true);
        }
    }

    private void onViewPdfClicked(View view) {
        if (pdfId != null) {
            PreviousYearPaperPDFActivity.Companion.startFromAnalysis(this, this.pdfId, false);
            finish();
        }
    }

    /**
     * Minimal launcher that passes only the test id and source; every other extra keeps its
     * default.
     */
    public static void start(Context context, String id, String from) {
        Intent intent = new Intent(context, TestQuestionsActivity.class);
        intent.putExtra("test_id", id);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Returns 0 before setupUi has created the index array.
     */
    private int getCurrentSectionQuestionIndex() {
        return questionIndexPerSection == null ? 0 : questionIndexPerSection[currentSection];
    }

    private void onSubmitCancelClicked(View view) {
        if (submitDialog != null) {
            submitDialog.dismiss();
        }
    }

    /**
     * Runs after the instructions and the pass check. It removes the instructions fragment if it
     * is first, hands ASM tests to their own activity, then sets up the toolbar, takes the chosen
     * language and starts loading the test data. It also builds the analytics Test if none came
     * with the intent, and reads languages, the live flag, end time and scholarship from the
     * instructions.
     */
    private void onTestDataReady(Boolean onStart) {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty() && fragments.get(0) instanceof TestInstructionsFragment) {
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().getFragments().get(0)).commit();
        }

        if (viewModel.getInstructionsState().isAsmTest()) {
            ASMTestQuestionActivity.Companion.start(getBaseContext(), testId, viewModel.getSelectedLanguage());
            finish();
            return;
        }

        setupToolbar();
        selectedLanguage = viewModel.getSelectedLanguage();
        loadTestData();

        if (test == null) {
            test = new Test();
            test.title = testTitle;
            test.id = testId;
            test.specificExams = null;
            test.liveIs = isLive;
            test.isFree = isFree;
        } else {
            test.liveIs = isLive;
        }

        TestInstructionsResponse instructionsResponse = viewModel.getInstructionsState().getResponse();

        if (instructionsResponse.getData().getLanguages() != null) {
            // More than one language in the instructions turns on the language switcher.
            hasMultipleLanguages = instructionsResponse.getData().getLanguages().size() > 1;
            languages = new ArrayList<>(instructionsResponse.getData().getLanguages());
        } else {
            hasMultipleLanguages = false;
        }

        isLive = instructionsResponse.getData().isLive();
        endTime = instructionsResponse.getData().getEndTime();

        if (instructionsResponse.getData().getScholarshipId() != null && !instructionsResponse.getData().getScholarshipId().isEmpty()) {
            scholarshipId = instructionsResponse.getData().getScholarshipId();
            isScholarship = true;
        }

        if (isLive) {
            refreshMenu();
        }

    }

    /**
     * Reads the id from testToTake rather than the pager, so it works in both pager modes.
     */
    private String getCurrentQuestionId() {
        return testToTake.sections[currentSection].questions[getCurrentSectionQuestionIndex()]._id;
    }

    private void onSubmitDialogDismissed(TestCountDownTimer testCountDownTimer, DialogInterface dialog) {
        submitDialog = null;
        testCountDownTimer.cancelTimer();
    }

    /**
     * Creates the test timer only when none exists; a second call only logs. rem_time is in
     * seconds and is turned into milliseconds. Nothing starts once the activity is finishing or
     * destroyed.
     */
    private void startTestTimer(int rem_time) {
        if (!isDestroyed() && !isFinishing()) {
            Log.e("testTimer", String.valueOf(rem_time));

            if (testTimer == null) {
                (testTimer = new TestCountDownTimer(rem_time * 1000, 1000L) {
                    @Override
                    public void finishWith(String from) {
                        // Expiry acts only while the activity is at least STARTED.
                        if (TestQuestionsActivity.this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            Log.e(TAG, " onfinsh :::::remainingTime :" + TestQuestionsActivity.this.remainingTime);
                            TestQuestionsActivity.this.decrementRemainingTime();
                            if (toolbarTitle != null) {
                                toolbarTitle.setText(CommonUtils.formatTime(0L));
                            }
                            boolean sectionTimeShared = testToTake.sectionTimeSharedFlag;
                            // Per-section time with sections left: the visit closes pointing at
                            // the next section's first question. Because sectionTimeShared is
                            // false here, the first branch runs only when remainingTime has
                            // reached zero; otherwise setupUi also rebuilds the UI. On the last
                            // section, or with shared time, the test is submitted.
                            if (!sectionTimeShared && currentSection != testToTake.sections.length - 1) {
                                if (sectionTimeShared && (!sectionTimeShared || !testToTake.isSectionalSubmit)
                                        || TestQuestionsActivity.this.remainingTime <= 0) {
                                    Log.e("3rd cond", String.valueOf(true));
                                    testTimer = null;
                                    updateVisit(testToTake.sections[currentSection + 1].questions[0]._id, false);
                                } else {
                                    Log.e("second cond", String.valueOf(true));
                                    testTimer = null;
                                    updateVisit(testToTake.sections[currentSection + 1].questions[0]._id, false);
                                    setupUi("section_time_not_shared_");
                                }
                            } else {
                                Log.e("first cond", String.valueOf(true));
                                showSubmitDialog(true, "frontend_time_over_" + from);
                                submitTimeMillis = System.currentTimeMillis();
                                submitTest("frontend_time_over_" + from);
                                testTimer = null;
                            }
                        }
                    }

                    @Override
                    public void onTimerTick(long millisUntilFinished) {
                        // remainingTime drops by one on each one-second tick. Once it goes
                        // negative, the timer stops and the finish path runs.
                        TestQuestionsActivity.this.decrementRemainingTime();

                        if (toolbarTitle != null) {
                            toolbarTitle.setText(CommonUtils.formatTime(millisUntilFinished / 1000L));
                        }

                        navigatorAdapter.onSectionTimerTick(currentSection);

                        if (TestQuestionsActivity.this.getRemainingTime() < 0) {
                            TestQuestionsActivity.this.stopTestTimer();
                            finishWith("remainingTime_below_0");
                            Log.e(TAG, "onFinish : remainingTime_below_0");
                            return;
                        }

                        if (progressCircle != null) {
                            // Progress is the share of the duration used: duration 600 with 150 s
                            // left gives 100 - 25 = 75.
                            progressCircle.setProgressValue(100 - TestQuestionsActivity.this.remainingTime * 100 / testToTake.duration);
                        }

                    }
                }).startTimer();
            } else {
                Log.e("testTimer", "startTestTimer called but testTimer wasn't null " + String.valueOf(rem_time));
                Log.e("testTimer", "current timer value : " + testTimer.toString());
            }
        }
    }

    private void readIsDemo() {
        if (getIntent() == null) {
            return;
        }
        if (getIntent().hasExtra("is_demo")) {
            isDemo = getIntent().getBooleanExtra("is_demo", false);
        }
    }

    /**
     * Manual submit. It stops the dialog countdown, marks the tracker, submits and plays the
     * animation.
     */
    private void onSubmitButtonClicked(final TestCountDownTimer testCountDownTimer, TextView submitText, View v) {

        testCountDownTimer.cancelTimer();
        EventTracker.getInstance().child(MySharedPreferences.getUserId()).child("livetests").child(testId).setValue(3);
        submitTest("submit_button");
        showSubmitAnimation(v, submitText);
    }

    /**
     * Live tests are skipped. Otherwise the current page is reactivated and the timer resumed.
     */
    private void refreshQuestions() {
        if (pagerAdapter != null && !isLive) { // live tests dont need this refresh
            pagerAdapter.setPageActive(currentPosition, true);

            resumeTestTimer();
        }
    }

    /**
     * With exactly two languages it switches to the other one, resets the load state so the test
     * is fetched in that language, and tells the view model. With more than two it opens the
     * chooser sheet, whose choice comes back as an ActivityIntent event. When the current question
     * fixes the language, only a toast is shown.
     */
    private void switchLanguage() {


        if (hideLanguageMenu) {
            ToastUtils.showToast(getBaseContext(), getString(com.dornerio.tbapp.resource_module.R.string.subject_lang));
            return;
        }

        if (languages.size() == 2) {
            if (languages.get(0).equals(selectedLanguage)) {
                selectedLanguage = languages.get(1);
            } else
                selectedLanguage = languages.get(0);
            ToastUtils.showToast(getBaseContext(), "Language changed to " + selectedLanguage);
            // The new load state clears every flag. The test response handler still rebuilds the
            // UI, because isLanguageChanged is set.
            sectionTabsLoadState = new SectionLoadState(!shouldShowInstructions());
            if (!sectionTabsLoadState.testLoaded)
                testDataManager.loadTest(this, selectedLanguage, this.getLessonId(), LoadingInterface.DUMMY);

            viewModel.updateLanguage(selectedLanguage, testId);
        }

        if (languages.size() > 2) {
            Bundle args = new Bundle();
            args.putStringArrayList("LanguageInfo", languages);
            args.putString("SelectedLanguage", selectedLanguage);
            args.putString("ScreenName", "Questions");
            ChooseLanguageBottomSheet.Companion.newInstance(args).show(getSupportFragmentManager(), "ChooseLanguage");
            updateLanguageMenuIcon();
            Analytics.logEvent(new ShareInviteEvent("TestInterface",
                    "", "Language Changed", selectedLanguage), TestQuestionsActivity.this);
            if (currentVisit != null)
                currentVisit.addLanguageLog(isEnglish);
        }
    }

    /**
     * Closes the current visit, pointing it at the next section's first question if there is one,
     * and sends a sectional submit sync for the next section index at question 0. The reply
     * arrives as a SectionSubmit event.
     */
    private void submitSectionTest() {
        updateCurrentVisit();
        currentPageIndex = 0;
        if (testToTake.sections.length > currentSection + 1) {
            currentVisit.nextqid = getNextSectionFirstQid();
        }

        if (!isSubmitInProgress) {
            isSubmitInProgress = true;
            viewModel.syncResponse(toQuestionResponseDetails(
                    responses.get(getCurrentQuestionId())),
                    true,
                    currentSection + 1,
                    0, getCurrentQuestionId(), "sectionalSubmit", activityHash, getLessonId() == null ? "" : getLessonId(), parentId == null ? "" : parentId, parentType == null ? "" : parentType);
        }

    }

    /**
     * A null, past or zero expiry gives Integer.MIN_VALUE and so false; otherwise the day count
     * decides.
     */
    private boolean isPassValid(Date expiryDate) {
        final long daysToLast;
        if (expiryDate != null && expiryDate.after(new Date()) && expiryDate.getTime() != 0) {
            daysToLast = DateUtils.INSTANCE.daysBetween(expiryDate, new Date());
        } else {
            daysToLast = Integer.MIN_VALUE;
        }
        return daysToLast >= 0;
    }

    /**
     * Shows the pass bottom sheet only when the pass is not valid and the test cannot unlock.
     * After a purchase, the flow continues in onUiChangeShowTransactionSuccess.
     */
    private void checkPassAndLoad(Boolean onStart) {
        if (!(isPassValid(MySharedPreferences.getPassExpiryDate()) || canTestUnlock)) {
            TBPassBottomSheetBundle bottomSheetBundle;
            bottomSheetBundle = new TBPassBottomSheetBundle("testQuestionActivity", "Agree and Continue", false, "testPass", "", "");
            Bundle bundle = new Bundle();
            PassBottomSheetFragment.Factory companion = PassBottomSheetFragment.Factory;
            bundle.putParcelable(companion.getBundleKey(), bottomSheetBundle);
            bundle.putBoolean(companion.getFromPypKey(), isFromPyp);
            companion.newInstance(bundle).show(getSupportFragmentManager(), companion.getTagName());
            sendTestLoadedEvent();
        } else {
            onTestDataReady(onStart);
        }

    }

    /**
     * Submit progress drives the loader. Success resets the failure counter that showSaveError
     * uses.
     */
    private void handleSubmitResult(RequestResult<Object> requestResult) {
        if (requestResult instanceof RequestResult.Loading) {
            loadingHelper.startLoading(getString(com.dornerio.tbapp.resource_module.R.string.submitting));
        } else if (requestResult instanceof RequestResult.Success) {
            loadingHelper.endLoading();
            saveFailures = 0;
        } else if (requestResult instanceof RequestResult.Error) {
            loadingHelper.endLoading();
            showSaveError();
        }
    }

    private void readIsFromPyp() {
        if (getIntent() == null) {
            return;
        }
        if (getIntent().hasExtra("is_from_pyp")) {
            isFromPyp = getIntent().getBooleanExtra("is_from_pyp", false);
        }
    }

    /**
     * Toggles the calculator panel and keeps track of its visibility locally.
     */
    private void toggleCalculator() {

        if (!isCalculatorVisible) {
            calculatorControllerRef.setOpen(true);
            calculatorControllerRef.show();
            isCalculatorVisible = true;
        } else {
            calculatorControllerRef.hide();
            isCalculatorVisible = false;
        }
    }

    /**
     * Closes the current visit and submits through the view model with the current question, time
     * left, state and position. In the foreground the submit counts as manual and the result
     * arrives as TestSubmitted; in the background it counts as auto and the activity finishes at
     * once. hasSubmitted is set before sending, so later setupUi calls do not submit again.
     */
    private void submitTest(String from) {
        updateCurrentVisit();
        hasSubmitted = true;
        if (isForeground) {
            isAutoSubmitted = false;
            this.viewModel.submitTest(toQuestionResponseDetails(
                    responses.get(getCurrentQuestionId())),
                    getCurrentQuestionId(),
                    remainingTime,
                    (testState != null ? testState.remainingTimeInSec : -999999),
                    testState != null && testState.isActive,
                    selectedLanguage,
                    parentType,
                    parentId,
                    getLessonId() != null ? getLessonId() : "",
                    navigatorAdapter.getTotalAnsweredCount(),
                    currentSection,
                    questionIndexPerSection[currentSection], from, activityHash);
        } else {
            isAutoSubmitted = true;
            this.viewModel.submitTest(toQuestionResponseDetails(
                    responses.get(getCurrentQuestionId())),
                    getCurrentQuestionId(),
                    remainingTime,
                    (testState != null ? testState.remainingTimeInSec : -999999),
                    testState != null && testState.isActive,
                    selectedLanguage,
                    this.parentType == null ? "" : this.parentType,
                    this.parentId == null ? "" : this.parentId,
                    getLessonId() != null ? getLessonId() : "",
                    navigatorAdapter.getTotalAnsweredCount(),
                    currentSection,
                    questionIndexPerSection[currentSection], from, activityHash
            );

            finish();
        }
    }

    /**
     * ViewModelProvider returns the same instance for this activity on repeated calls.
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(TestSharedViewModel.class);
    }

    /**
     * All observers are bound to this lifecycle. Instructions loaded starts the pass check, a
     * backend time-over opens an auto submit dialog, and sync and submit results drive the loader
     * and the error toasts.
     */
    private void initViewModelObservers() {
        viewModel.getModuleStatusResult().observe(this, this::onModuleUpdateResult);
        viewModel.getInstructionsLoaded().observe(this, this::checkPassAndLoad);
        viewModel.getAsmStatusResult().observe(this, this::handleAsmResult);
        viewModel.getSyncResult().observe(this, this::handleSyncResult);
        viewModel.getTimeOverEvent().observe(this, this::onBackendTimeOver);
        this.viewModel.getSubmitResult().observe(this, this::handleSubmitResult);
    }

    private void readPremiumFlag() {
        if (getIntent() == null) {
            return;
        }
        if (getIntent().hasExtra("is_pdf_available")) {
            isPdfAvailable = getIntent().getBooleanExtra("is_pdf_available", false);
        }
    }

    /**
     * Clears both option fields of the question on the current page, removes it from answeredIds,
     * marks it unanswered in the navigator and redraws the pages. A question without a response is
     * left alone.
     */
    private void clearCurrentResponse() {
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            if (responses != null && responses.get(QuestionIdUtils.getQuestionId(questions, position)) != null) {
                responses.get(QuestionIdUtils.getQuestionId(questions, position)).markedOption = null;
                responses.get(QuestionIdUtils.getQuestionId(questions, position)).multiMarkedOptions = null;

                viewPager.findViewWithTag(QuestionIdUtils.getQuestionId(questions, position));
                String id = QuestionIdUtils.getQuestionId(questions, position);
                answeredIds.remove(id);
                navigatorAdapter.setQuestionUnanswered(currentSection, id, Boolean.TRUE);

                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Offline, every failure shows a toast and is not counted. Online, failures are counted and a
     * toast with the count appears from the tenth consecutive failure on. A successful sync or
     * submit resets the count.
     */
    private void showSaveError() {
        if (!NetworkUtils.isNetworkAvailable(getBaseContext()))
            ToastUtils.showToast(getBaseContext(), "Your last answer has not been saved, please check your internet.");
        else if (++saveFailures > 9) {
            ToastUtils.showToast(getBaseContext(), "Your last " + saveFailures + " answers have not been saved, please contact support@examprep.example");
        }
    }

    /**
     * Null when no lesson id extra was passed. Several callers turn that into an empty string
     * before sending.
     */
    private String getLessonId() {
        String returnValue = null;
        final Bundle extras = this.getIntent().getExtras();
        if (extras.containsKey("lesson_id"))
            returnValue = extras.getString("lesson_id");
        return returnValue;
    }

    /**
     * ASM tests switch to their own activity; all others load normally.
     */
    private void handleAsmStatus(RequestResult.Success<Object> asmStatus) {
        Object asmResponse = asmStatus.getData();

        if (asmResponse instanceof GetASMStatusResponse) {
            GetASMStatusResponse asmStatusResponse = (GetASMStatusResponse) asmResponse;
            if (asmStatusResponse.getData().isAsm()) {
                ASMTestQuestionActivity.Companion.start(TestQuestionsActivity.this, testId, selectedLanguage);
                finish();
            } else {
                loadTestData();
            }
        }
    }

    private void onBackendTimeOver(Boolean isTimeOver) {
        if (isTimeOver)
            showSubmitDialog(true, "backend_time_over");
    }

    /**
     * Callers check that a next section exists before calling this.
     */
    private String getNextSectionFirstQid() {
        return testToTake.sections[currentSection + 1].questions[0]._id;
    }

    /**
     * An error in the ASM check falls back to the normal test load.
     */
    private void handleAsmResult(RequestResult<Object> asmStatus) {
        if (!(asmStatus instanceof RequestResult.Loading)) {
            if (asmStatus instanceof RequestResult.Success) {
                handleAsmStatus((RequestResult.Success) asmStatus);
            } else if (asmStatus instanceof RequestResult.Error) {
                loadTestData();
            }
        }
    }

    /**
     * Closes the open visit on submit paths and adds its time to the current question's response,
     * creating a response if there is none. When no visit exists, an empty one is made and the
     * case is reported to Crashlytics. Unlike updateVisit, it neither syncs nor starts a new
     * visit.
     */
    private void updateCurrentVisit() {
        TestResponse response = null;
        if (responses != null)
            response = responses.get(getCurrentQuestionId());

        if (currentVisit == null) {
            currentVisit = new TestResponse.Visit();
            try {
                if (questionIndexPerSection != null && questionIndexPerSection.length > currentSection)
                    FirebaseCrashlytics.getInstance().recordException(new Exception("currentVisit is null with initial position: Sec = "
                            + currentSection + " Ques = " + questionIndexPerSection[currentSection]));
            } catch (Exception ex) {
                CommonUtils.logException(ex);
            }
        } else
            currentVisit.endForTest(remainingTime);
        if (response == null) {
            response = new TestResponse(false, "", currentVisit.time, currentVisit, null);
            responses.put(getCurrentQuestionId(), response);
        } else {
            response.time += currentVisit.time;
            // Only visits with time and logs are kept in the visit history.
            if (response.visits != null && currentVisit.time != 0 && currentVisit.logs != null && currentVisit.logs.size() != 0) {
                response.visits.add(currentVisit);
            }
        }
        response.lang = testDataManager.getLanguageCode(selectedLanguage);
    }

    /**
     * Lists the launch extras for the crash report sent when opening the side pane fails.
     */
    private String buildDebugInfo() {
        StringBuilder list = new StringBuilder();
        list.append(TAG);
        list.append(":openSidePane");
        list.append("\n");

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey("test_id")) {
                list.append("test_id");
                list.append(":");
                list.append(bundle.getString("test_id"));
                list.append("\n");
            }

            if (bundle.containsKey("show_instructions")) {
                list.append("show_instructions");
                list.append(":");
                list.append("" + bundle.getBoolean("show_instructions"));
                list.append("\n");
            }
            if (bundle.containsKey("test_activity_exam")) {
                list.append("test_activity_exam");
                list.append(":");
                list.append(bundle.getString("test_activity_exam"));
                list.append("\n");
            }
            if (bundle.containsKey("test_activity_spec_exam")) {
                list.append("test_activity_spec_exam");
                list.append(":");
                list.append(bundle.getString("test_activity_spec_exam"));
            }
        }

        return list.toString();

    }

    /**
     * Sync progress works like handleSubmitResult, with a syncing message.
     */
    private void handleSyncResult(RequestResult<Object> requestResult) {
        if (requestResult instanceof RequestResult.Loading) {
            loadingHelper.startLoading(getString(com.dornerio.tbapp.resource_module.R.string.practice_syncing_responses));
        } else if (requestResult instanceof RequestResult.Success) {
            loadingHelper.endLoading();
            saveFailures = 0;
        } else if (requestResult instanceof RequestResult.Error) {
            loadingHelper.endLoading();
            showSaveError();
        }
    }

    /**
     * Replaces the two-button row with the submit animation. It needs the submit dialog and its
     * layout to exist.
     */
    private void showSubmitAnimation(View v, TextView submitText) {
        if (v != null && submitText != null && this.submitDialog != null && this.submitDialog.findViewById(com.dornerio.tbapp.test.R.id.two_button_include) != null) {
            submitSectionText.setVisibility(View.GONE);
            View layout = this.submitDialog.findViewById(com.dornerio.tbapp.test.R.id.two_button_include);
            View includedLayout = this.submitDialog.findViewById(com.dornerio.tbapp.test.R.id.submit_animation_include);

            layout.setVisibility(View.GONE);
            includedLayout.setVisibility(View.VISIBLE);

            LottieAnimationView buttonAnimation = includedLayout.findViewById(com.dornerio.tbapp.test.R.id.test_submit_animation);
            buttonAnimation.playAnimation();

        }
    }

    private void readPdfId() {
        if (getIntent() == null) {
            return;
        }
        if (getIntent().hasExtra("pdf_id")) {
            pdfId = getIntent().getStringExtra("pdf_id");

        }
    }

    /**
     * Core per-question bookkeeping. It ends the visit at the current remainingTime and adds its
     * time, and the visit itself when it has logs and time, to the current question's response. It
     * tags the response with the language code, syncs it unless the test is already submitted, and
     * then starts a fresh visit.
     */
    private void updateVisit(String nextQues_id, boolean isSubmit) {
        Log.e("updateVisit", "updateVisit");
        // Does nothing before setupUi has loaded the test and built the index array.
        if (testToTake == null || questionIndexPerSection == null)
            return;
        Log.e("currentSecInupdateVisit", String.valueOf(currentSection));
        String currentId = testToTake.sections[currentSection].questions[questionIndexPerSection[currentSection]]._id;
        // nextqid is the question the user is moving to, or the current one for a non-live submit.
        currentVisit.nextqid = isSubmit && !isLive ? currentId : nextQues_id;
        currentVisit.endForTest(remainingTime);
        TestResponse response = responses.get(currentId);

        if (response == null) {
            response = new TestResponse(false, "", currentVisit.time, currentVisit, null);
            responses.put(currentId, response);
        } else {
            response.time += currentVisit.time;
            if (currentVisit.logs != null && currentVisit.logs.size() != 0 && currentVisit.time != 0) {
                if (response.visits == null) {
                    response.visits = new ArrayList<>();
                }
                response.visits.add(currentVisit);
            }

        }
        response.lang = testDataManager.getLanguageCode(selectedLanguage);

        // isSubmit is forwarded only for non-live tests.
        if (!viewModel.isTestSubmitted())
            viewModel.syncResponse(toQuestionResponseDetails(response),
                    isSubmit && !isLive,
                    currentSection,
                    questionIndexPerSection[currentSection],
                    currentId, "sync", activityHash, getLessonId() == null ? "" : getLessonId(), parentId == null ? "" : parentId, parentType == null ? "" : parentType);

        currentVisit = new TestResponse.Visit();
        currentVisit.startForTest(remainingTime);
    }

    /**
     * Calculates the globalIndex of the given question in the given section
     *
     * @param position The position/index of the question within the section
     * @param section  The position of the section among all the sections in the test
     * @return The position of the question among all the questions in the test
     */
    private int getGlobalQuestionIndex(int position, int section) {
        int globalIndex = 0;
        // Offsets apply only in combined mode: qCounts 10 and 15, section 1 and position 2 give
        // 12. In per-section mode the position is returned unchanged.
        if (testToTake.sectionTimeSharedFlag && !(testToTake.sectionTimeSharedFlag && testToTake.isSectionalSubmit)) {
            int previousTotal = 0;
            for (int i = 0; i < section; i++) {
                previousTotal += testToTake.sections[i].qCount;
            }
            globalIndex = previousTotal;
        }
        globalIndex += position;
        return globalIndex;
    }

    /**
     * Marks the current page for review, then advances as Save & Next does.
     */
    private void markForReviewAndNext() {
        if (questions != null && viewPager != null) {
            setBookmark(viewPager.getCurrentItem(), true);
            goToNextQuestion();
        }
    }

    private void readPremiumCourse() {
        if (getIntent() == null) {
            return;
        }
        if (getIntent().hasExtra("is_from_premium_course")) {
            isFromPremiumCourse = getIntent().getBooleanExtra("is_from_premium_course", false);
        }
    }

    private void hideLoader() {
        hideProgressDialog();
    }

    private int getRemainingTime() {
        return remainingTime;
    }

    /**
     * Retries the resume up to three times. The fourth consecutive error hides the loader, tells
     * the user and closes the test.
     */
    private void onResumeError() {
        if (++resumeRetries <= 3) {
            reloadTestSession();
        } else {
            hideProgressDialog();
            ToastUtils.showToast(this, getString(com.dornerio.tbapp.resource_module.R.string.unable_to_resume_test_try_later));
            finish();
        }
    }

    /**
     * Optional fields are copied only when set, and an empty multi-option array is left out.
     */
    private QuestionResponseDetails toQuestionResponseDetails(TestResponse r) {
        QuestionResponseDetails details = new QuestionResponseDetails();
        details.setBookmarked(r.isBookmarked);
        if (r.lang != null)
            details.setLang(r.lang);
        if (r.markedOption != null) details.setMarkedOption(r.markedOption);
        details.setTime(r.time);
        if (r.multiMarkedOptions != null && r.multiMarkedOptions.length > 0)
            details.setMultiMarkedOptions(r.multiMarkedOptions);
        return details;
    }

    private void showResumeLoader() {
        if (resumeRetries == 0) {
            showProgressDialogBlocking(getString(com.dornerio.tbapp.resource_module.R.string.resuming_test));
        }
    }

    /**
     * Walks the section times until the elapsed time falls inside one. Duration 600, sections of
     * 200 each and 350 left: elapsed 250 passes section 0 and lands in section 1. Elapsed time
     * beyond all sections returns 0.
     */
    private int getSectionForRemainingTime(int remainingTime) {
        int timeElapsed = testToTake.duration - remainingTime;
        int index = 0;
        while (index < testToTake.sections.length) {
            if (timeElapsed < testToTake.sections[index].time) {
                return index;
            }
            timeElapsed -= testToTake.sections[index].time;
            index++;
        }
        return 0;
    }

    /**
     * A successful resume resets the retry count and reactivates the page.
     */
    private void onResumeSuccess() {
        resumeRetries = 0;
        hideProgressDialog();
        refreshQuestions();
    }

    /**
     * Order matters here. updateVisit closes the visit for the question being left while
     * currentSection and the per-section index still point to it; only then are they moved to the
     * new page. Any exception is recorded instead of breaking the page change.
     */
    private void navigateToPosition(int position) {
        try {
            if (questionIndexPerSection != null && questionIndexPerSection.length > currentSection) {
                navigatorAdapter.setCurrentQuestion(getSectionForQuestion(position), pagerAdapter.getQuestion(position)._id);
                updateVisit(pagerAdapter.getQuestion(position)._id, false);
                currentSection = getSectionForQuestion(position);
                questionIndexPerSection[currentSection] = getSectionQuestionIndex(position);
                navigatorAdapter.setCurrentPosition(currentSection, questionIndexPerSection[currentSection]);
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    private String getSpecExamScreen() {
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("test_activity_spec_exam_exam_screen"))) {
            return "";
        }
        return getIntent().getStringExtra("test_activity_spec_exam_exam_screen");
    }

    /**
     * Advances one page. On the last page it computes the last-page state as if dragging and shows
     * the wait-or-submit toast once.
     */
    private void goToNextQuestion() {
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            if (position < questions.size() - 1) {
                viewPager.setCurrentItem(position + 1, true);
            } else {
                // last question of the pager, submit or wait
                updateLastPageState(ViewPager.SCROLL_STATE_DRAGGING);
                int count = pagerAdapter.getCount() - 1;
                if (isOnLastQuestion && position == count && !hasWarnedWait) {
                    ToastUtils.showLongToast(getBaseContext(),
                            getString(com.dornerio.tbapp.resource_module.R.string.please_wait_or_submit_section));
                    hasWarnedWait = true;
                }

            }
        }
    }

    private void readTargetName() {
        if (getIntent() == null) {
            return;
        }
        if (getIntent().hasExtra("target_name")) {
            targetName = getIntent().getStringExtra("target_name");

        }
    }

    /**
     * Leaves the test after submission, retrying on the main looper until 2500 ms have passed
     * since submitTimeMillis. Live tests go to the promotion route, Live Courses to the IxbeVex
     * analysis, lesson tests report completion and may reopen the lesson explore screen, and all
     * others open the course analysis.
     */
    private void finishTestAndNavigate() {

        long elapsed = System.currentTimeMillis() - submitTimeMillis;
        if (elapsed < 2500L) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishTestAndNavigate();
                }
            }, elapsed);
            return;
        }

        if (submitDialog != null) {
            submitDialog.dismiss();
        }
        if (isLive) {
            Date endDate = CommonUtils.parseDate(endTime);
            TestPromotionBundle bundle = isScholarship
                    ? new TestPromotionBundle(testId, -1, false, endDate, "TEST", "", testToTake.title, true, true, scholarshipId, true, true)
                    : new TestPromotionBundle(testId, -1, false, endDate, "TEST", "", testToTake.title, true, false, "", true, true);
            TestRouter.INSTANCE.navigate(new Pair<>(this, bundle));
            CourseDeeplinkTracker.getInstance(getApplicationContext()).onTestSubmitted(testId);
        }
        else if (from != null && from.equals("Live Courses")) {
            TestAnalysis2Activity.Companion.startForIxbeVex(this, testId);
        } else if (isFromLessons() != null && isFromLessons()) {

            reportTestComplete();
            finish();
            if (isFromLessonSubmodule()) {
                StartLessonExploreFragmentParams params = new StartLessonExploreFragmentParams(TestQuestionsActivity.this.getLessonId(), courseId, "");
                TestRouter.INSTANCE.navigate(new Pair<>(TestQuestionsActivity.this, params));
            }
        } else {
            TestAnalysis2Activity.Companion.startWithCourse(this, testId, false, sectionName, sectionId, courseId, courseName, instanceFrom, pdfId);
        }
        EventTracker.getInstance().child(MySharedPreferences.getUserId()).child("livetests").child(testId).setValue(3);
        finish();
    }

    private void showSubmitFailed() {
        ToastUtils.showLongToast(this, getString(com.dornerio.tbapp.resource_module.R.string.submission_failed));
    }

    private void readTestName() {
        if (getIntent() == null) {
            return;
        }
        if (getIntent().hasExtra("test_name")) {
            testName = getIntent().getStringExtra("test_name");

        }
    }

    /**
     * isOnLastQuestion is true only for a multi-section test on the pager's last page, while
     * dragging, and not on the last section tab. warnOnLastPage uses it to spot a swipe past the
     * end of a section.
     */
    private void updateLastPageState(int state) {


        if (sectionTabs != null && pagerAdapter != null && viewPager != null) {
            final int sectionCount = pagerAdapter.getCount();
            final int currentItem = viewPager.getCurrentItem();
            isOnLastQuestion = testToTake.sections.length > 1
                    && (currentItem == sectionCount - 1)
                    && state == ViewPager.SCROLL_STATE_DRAGGING
                    && (currentSection != sectionTabs.getItemCount() - 1);
        }
    }

    /**
     * With shared time it returns the test's remaining time. With per-section time it returns what
     * is left in the section the clock is in: duration 600, sections of 200 each and 350 left give
     * elapsed 250, so section 0 is passed and 200 - 50 = 150 is returned. Past the last section it
     * returns remainingTime unchanged.
     */
    private int computeRemainingTime(int remainingTime) {
        if (testToTake.sectionTimeSharedFlag)
            return remainingTime;
        int timeElapsed = testToTake.duration - remainingTime;
        for (Section section : testToTake.sections) {
            if (timeElapsed < section.time) {
                return section.time - timeElapsed;
            }
            timeElapsed -= section.time;
        }
        return remainingTime;
    }

    /**
     * Shows the wait-or-submit toast once when a swipe goes past the last page of a section that
     * is not the last.
     */
    private void warnOnLastPage(int position, float positionOffset, int positionOffsetPixels) {
        int count = pagerAdapter.getCount() - 1;
        if (isOnLastQuestion && position == count && !hasWarnedWait) {
            ToastUtils.showLongToast(getBaseContext(),
                    getString(com.dornerio.tbapp.resource_module.R.string.please_wait_or_submit_section));
            hasWarnedWait = true;
        }
    }

    @Override
    public void calculatorClicked() {

    }

    @Override
    public void openAllPaymentActivity(final ToPurchaseModel purchaseModel) {

    }


    @Override
    public void reportQuestion(int questionIdx) {

    }

    /**
     * Called from page script. A non-negative option shows that option's content, column 1 of the
     * parsed options; a negative value shows the comprehension followed by the question HTML. The
     * dialog is posted to the UI thread because JavaScript interface calls arrive on a WebView
     * thread.
     */
    @Override
    @JavascriptInterface
    public void onImageClicked(int option) {
        int position = viewPager.getCurrentItem();

        TestQuestion question = questions.get(position);

        String toShow = "";
        if (option >= 0) {
            toShow = Questions.stringToArray(question.getOptionsColumn(selectedLanguage))[option][1];
        } else {
            if(question.getComprehension(selectedLanguage) != null && !(question.getComprehension(selectedLanguage).isEmpty())) {
                toShow += question.getComprehension(selectedLanguage);
            }
            toShow += question.getHTMLValue(selectedLanguage);
        }

        final String content = toShow;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZoomTestContentDialog.Companion.newInstance(content, false).show(getSupportFragmentManager(), "ZoomTestContentDialogFragment");
            }
        });

    }

    @Override
    @JavascriptInterface
    public void onLikeSolution(String qid) {

    }

    @Override
    @JavascriptInterface
    public void onDislikeSolution(String qid) {

    }

    @Override
    public void onInactiveLikeDislikeSolution(String msg) {

    }

    @Override
    @JavascriptInterface
    public void showDetailedTimeIndicatorDialog() {

    }

    @Override
    @JavascriptInterface
    public void onTipsVideoClicked(String videoId, String vimeoId, String youtubeId, String source, String lectureName, String channel) {
        Log.e("tips", "onTipsVideoClicked: ");
    }

    /**
     * Stops the pager from intercepting touches, so content inside the page can scroll
     * horizontally.
     */
    @Override
    @JavascriptInterface
    public void stopParentScroll() {
        ((ViewPager) findViewById(com.dornerio.tbapp.test.R.id.test_questions_pager))
                .requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Shows the overlay and the pane, expands the current section's group (offset by one) and logs
     * the opening in the visit. Failures are reported along with the launch extras.
     */
    public void openSidePane() {
        try {
            isSidePaneOpen = true;
            overlayView.setVisibility(View.VISIBLE);
            OverlayAnimator.animateIn(overlayView);
            sidePane.startAnimation(slideInAnimation);
            sidePane.setVisibility(View.VISIBLE);
            expandableList.expandGroup(currentSection + 1);

            if (currentVisit != null) {
                currentVisit.addSidePaneLog(true);
            }
        } catch (Exception ex) {
            CommonUtils.logException(new Exception(buildDebugInfo()));
        }
    }

    /**
     * Rebuilds the toolbar and invalidates the options menu on the UI thread, which runs
     * onPrepareOptionsMenu again.
     */
    public void refreshMenu() {
        setupToolbar();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TestQuestionsActivity.this.supportInvalidateOptionsMenu();
            }
        });
    }

    /**
     * Can run repeatedly: the toolbar, progress bar and title views are looked up or inflated only
     * once. The pause control and its tap handler exist only for non-live tests.
     */
    public void setupToolbar() {
        if (toolbar == null) {
            toolbar = findViewById(com.dornerio.tbapp.test.R.id.toolbar_actionbar);
        }

        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        ViewHelper.configureToolbar(toolbar,
                "00:00:00",
                getString(com.dornerio.tbapp.resource_module.R.string.test_question_title)).setOnClickListener(this::onToolbarBack);

        if (progressBar == null) {
            progressBar = View.inflate(this, com.dornerio.tbapp.test.R.layout.test_progress_bar, null);
            toolbar.addView(progressBar, 0);
        }

        if (toolbarTitle == null)
            toolbarTitle = toolbar.findViewById(com.dornerio.tbapp.ui.R.id.toolbar_title_tv);

        if (toolbarSubtitle == null)
            toolbarSubtitle = toolbar.findViewById(com.dornerio.tbapp.ui.R.id.toolbar_sub_title);


        toolbar.findViewById(com.dornerio.tbapp.ui.R.id.toolbar_navigation_iv).setVisibility(View.GONE);


        findViewById(com.dornerio.tbapp.test.R.id.viewPdfCTA).setVisibility(View.GONE);

        progressCircle = findViewById(com.dornerio.tbapp.test.R.id.test_progress);

        findViewById(com.dornerio.tbapp.test.R.id.test_pause).setVisibility(isLive ? View.GONE : View.VISIBLE);

        if (isLive) {
            progressBar.setOnClickListener(null);
        } else {
            progressBar.setOnClickListener(this::onPauseClicked);
        }
    }

    /**
     * After a pause, it either routes to the next course item with the current ids, or closes and,
     * for the lesson submodule list, opens the lesson explore screen.
     */
    public void finishAndNext() {
        if (shouldShowNextActivity) {
            finish();
            NextactivityStartParams params = new NextactivityStartParams(this.courseId, this.courseName, this.testId, this.sectionId, this.sectionName, false,
                    "Test", " ", " ", " ", true, instanceFrom, this.testId);
            TestRouter.INSTANCE.navigate(new Pair<>(this, params));
            overridePendingTransition(com.dornerio.tbapp.resource_module.R.anim.slide_in_left, com.dornerio.tbapp.resource_module.R.anim.slide_out_right);
        } else {
            finish();
            if (this.isFromLessonSubmodule()) {
                StartLessonExploreFragmentParams params = new StartLessonExploreFragmentParams(this.getLessonId(), this.courseId, "");
                TestRouter.INSTANCE.navigate(new Pair<>(this, params));
            }
        }
    }

    /**
     * The overlay goes at once, but the pane is hidden only when its slide-out animation ends. The
     * close is logged in the visit.
     */
    public void closeSidePane() {
        isSidePaneOpen = false;
        overlayView.setVisibility(View.GONE);
        OverlayAnimator.animateOut(overlayView);
        sidePane.startAnimation(slideOutAnimation);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sidePane.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if (currentVisit != null) {
            currentVisit.addSidePaneLog(false);
        }
    }

    /**
     * Releases and clears the test timer and drops the submit dialog reference before finishing.
     */
    @Override
    public void finish() {

        if (testTimer != null) {
            testTimer.releaseTimer();
            testTimer = null;
        }

        if (submitDialog != null) {
            submitDialog = null;
        }

        super.finish();
    }

    /**
     * With shared time it turns a pager position into an index inside its section: qCounts 10 and
     * 15 with position 12 give 2, and -1 is returned past the end. Without shared time the
     * position already is the index inside the section.
     */
    public int getSectionQuestionIndex(int position) {
        if (testToTake.sectionTimeSharedFlag) {
            int previousTotal = 0;
            int index = 0;
            while (index < testToTake.sections.length) {
                if (previousTotal + testToTake.sections[index].qCount > position) {
                    return position - previousTotal;
                }
                previousTotal += testToTake.sections[index].qCount;
                index++;
            }
            return -1;
        } else
            return position;
    }

    /**
     * Returns from only for master class parents and null otherwise; the result fills the
     * analytics source field.
     */
    public String masterClassSource(String from) {
        return (parentType != null & parentType.equalsIgnoreCase("masterClassSeries")) ? from : null;
    }

    /**
     * Shows or hides the language item for the question at position. Without test-level languages,
     * the choices come from whether the question has English and Hindi text, and two of them
     * enable the item. With test-level languages, the item is enabled only when there are several
     * and the question has no fixed subject language. hideLanguageMenu stores the outcome for
     * switchLanguage.
     */
    public void updateLanguageMenu(int position) {
        TestQuestion question = questions.get(position);
        if (!hasMultipleLanguages) {
            if (null != pagerAdapter) {
                languages = new ArrayList<>();
                if (null != question.en && null != question.en.value && question.en.value.length() > 0) {
                    languages.add("English");
                }
                if (null != question.hn && null != question.hn.value && question.hn.value.length() > 0) {
                    languages.add("Hindi");
                }


                if (languages.size() > 1) {
                    hideLanguageMenu = false;
                    languageMenuItem.getIcon().setAlpha(255);
                } else {
                    hideLanguageMenu = true;
                    languageMenuItem.setVisible(false);
                }

            }
            return;
        }
        if (languages != null) {
            if (languages.size() > 1) {
                if (null == question.subjectLang || question.subjectLang.length() <= 0) {
                    hideLanguageMenu = false;
                    enableLanguageMenu();
                    return;
                } else {
                    hideLanguageMenu = true;
                    languageMenuItem.setVisible(false);
                    return;
                }
            } else {
                hideLanguageMenu = true;
                languageMenuItem.setVisible(false);
            }
        }
        hideLanguageMenu = true;
        languageMenuItem.setVisible(false);
    }


    @Override
    @JavascriptInterface
    public void onAnswered(int questionIdx, String markedOption, String[] multiMarkedOptions) { // triggered when question attempted
        String id = QuestionIdUtils.getQuestionId(questions, questionIdx);
        // A question counts as answered when it has any multi-marked option or a non-empty marked
        // option. answeredIds and the navigator follow that rule, and the id is never stored
        // twice.
        boolean isUnanswered = !((multiMarkedOptions != null && multiMarkedOptions.length > 0) || !TextUtils.isEmpty(markedOption));
        // Stores the question id once while answered and removes it when cleared.
        if (isUnanswered)
            answeredIds.remove(id);
        else if (!answeredIds.contains(id))
            answeredIds.add(id);
        navigatorAdapter.setQuestionUnanswered(currentSection, id, isUnanswered);
        TestResponse response = responses.get(id);
        if (response == null) {
            response = new TestResponse(false, markedOption, 0, null, multiMarkedOptions);
            responses.put(id, response);
        } else {
            response.markedOption = markedOption;
            response.multiMarkedOptions = multiMarkedOptions;
        }
        // An empty choice is logged in the visit as 0.
        markedOption = TextUtils.isEmpty(markedOption) ? "0" : markedOption;
        currentVisit.addAnsweredLog(markedOption, multiMarkedOptions);
    }

    /**
     * Back closes the side pane first. Outside lessons, once everything is loaded (or questions
     * were built before a reload), non-live tests offer a pause and live tests the submit dialog.
     * Lesson tests go through exitTest. Before loading, back leaves normally.
     */
    @Override
    public void onBackPressed() {
        if (isSidePaneOpen) {
            closeSidePane();
        } else if (sectionTabsLoadState.isLoaded() && !isFromLessons()) {
            if (!isLive) {
                showPauseDialog(getString(com.dornerio.tbapp.resource_module.R.string.do_you_want_to_pause_the_test));
            } else {
                showSubmitDialog(false, "submit_button");
            }

        } else if (isFromLessons()) {
            exitTest();
        } else if (!sectionTabsLoadState.isLoaded() && hasQuestionsLoaded && !isFromLessons()) {
            if (!isLive) {
                showPauseDialog(getString(com.dornerio.tbapp.resource_module.R.string.do_you_want_to_pause_the_test));
            } else {
                showSubmitDialog(false, "submit_button");
            }

        } else {
            super.onBackPressed();
            overridePendingTransition(com.dornerio.tbapp.resource_module.R.anim.slide_in_left, com.dornerio.tbapp.resource_module.R.anim.slide_out_right);
        }
    }

    /**
     * Order matters here: the view model must exist before setTestId and the observers, and the
     * load state must exist before loadInstructions reads it. When instructions are skipped, the
     * default language is selected and the instructions are fetched directly. The extras read here
     * feed analytics and routing later on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dornerio.tbapp.test.R.layout.activity_test);

        initDefaultLanguage();
        readTestExtras();
        initViewModel();
        this.testId = getIntent().getExtras().getString("test_id", "");
        this.from = getIntent().getExtras().getString("from", "");
        this.category = getIntent().getExtras().getString("category", "");
        this.parentId = getIntent().getExtras().getString("parent_id", "");
        this.parentType = getIntent().getExtras().getString("parent_type", "");
        sectionPageMap = new HashMap<>();

        Analytics.trackScreenView(new ScreenViewEvent("", "TestInterface", false), this);

        loadingHelper = new LoadingHelper(this);
        testDataManager = new TestDataManager(testId, parentId, parentType);
        new VolleyRequestHelper(false);
        isSidePaneOpen = false;
        slideInAnimation = AnimationUtils.loadAnimation(this, com.dornerio.tbapp.resource_module.R.anim.slide_in_right);
        slideOutAnimation = AnimationUtils.loadAnimation(this, com.dornerio.tbapp.resource_module.R.anim.slide_out_right);
        activityHash = hashCode();
        this.viewModel.setTestId(testId);
        readPremiumCourse();
        readIsDemo();
        initViewModel();
        readPremiumFlag();
        readTestName();
        readTargetName();
        if (isPdfAvailable) {
            readPdfId();
        }
        readIsFromPyp();
        checkCanUnlock();
        Vibrator hepticMotionVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        initViews();
        savePrefSpecExam();
        readSpecExamNames();
        readShowTestData();
        // instructionsSkipped is the inverse of show_instructions.
        sectionTabsLoadState = new SectionLoadState(!shouldShowInstructions());
        if (shouldShowInstructions()) {
            shouldLogStart = true;
        } else {
            setupToolbar();
            isInstructionsSkipped = true;
            selectedLanguage = defaultLanguage;
            loadTestInstructions();
        }

        loadInstructions();
        isForeground = true;

        // Keeps the screen on while the test is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setupSectionalSubmit();
        registerEvents();
        initViewModelObservers();
        reportTestStarted();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.dornerio.tbapp.ui.R.menu.menu_test_questions, menu);
        languageMenuItem = menu.findItem(com.dornerio.tbapp.ui.R.id.action_language);
        calculatorMenuItem = menu.findItem(com.dornerio.tbapp.ui.R.id.action_calculator);
        languageMenuItem.setIcon(com.dornerio.tbapp.resource_module.R.drawable.ic_universal_lang);
        languageMenuItem.setVisible(false);
        restoreCalculatorMenu();
        updateLanguageMenuIcon();
        return true;
    }

    /**
     * Re-creates the menu on every invalidate. The language and drawer items start hidden, and the
     * calculator comes back if it was enabled. updateLanguageMenu and setupUi show the hidden
     * items again.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(com.dornerio.tbapp.ui.R.menu.menu_test_questions, menu);
        (languageMenuItem = menu.findItem(com.dornerio.tbapp.ui.R.id.action_language))
                .setIcon(com.dornerio.tbapp.resource_module.R.drawable.ic_universal_lang);
        languageMenuItem.setVisible(false);
        drawerMenuItem = menu.findItem(com.dornerio.tbapp.ui.R.id.drawer_menu_test);
        calculatorMenuItem = menu.findItem(com.dornerio.tbapp.ui.R.id.action_calculator);
        drawerMenuItem.setVisible(false);
        restoreCalculatorMenu();
        updateLanguageMenuIcon();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Submit from the menu works only once everything has loaded.
        if (itemId == com.dornerio.tbapp.test.R.id.action_submit) {
            if (sectionTabsLoadState.isLoaded()) {
                showSubmitDialog(false, "submit_button");
            }
            return true;
        }
        // The analytics item leaves the test and opens its analysis screen.
        if (itemId == com.dornerio.tbapp.ui.R.id.action_analytics) {
            if (from != null && from.equals("Live Courses")) {
                TestAnalysis2Activity.Companion.startForIxbeVex(this, testId);
            } else {
                TestAnalysis2Activity.Companion.start(this, testId);
            }
            finish();
            return true;
        }
        if (itemId == com.dornerio.tbapp.ui.R.id.drawer_menu_test) {
            if (testToTake != null) {
                if (isSidePaneOpen) {
                    closeSidePane();
                } else {
                    openSidePane();
                }
            }
            return true;
        }
        if (itemId == com.dornerio.tbapp.ui.R.id.action_language) {
            isLanguageChanged = Boolean.TRUE;
            switchLanguage();
            return true;
        }
        if (itemId == com.dornerio.tbapp.ui.R.id.action_calculator) {
            toggleCalculator();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Non-live tests pause the current page and the timer, and unless the user paused through the
     * dialog (which already synced), the current visit is synced with isSubmit true. Any
     * backgrounding before submission is logged as interrupted.
     */
    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
        if (!isLive) {
            if (pagerAdapter != null) {
                pagerAdapter.pausePage(currentPosition);
                pauseTestTimer();
                if (!isPausedByUser) {
                    updateVisit("", true);
                }
            }
        }
        if (!hasSubmitted) {
            sendTestInterruptedEvent();
        }
    }

    /**
     * After a pause, the server session is resumed and the page is refreshed once the server
     * reports success; otherwise the page is refreshed right away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (wasPaused) {
            reloadTestSession();
            wasPaused = false;
        } else {
            refreshQuestions();
        }
    }

    /**
     * EventBus is registered only between onStart and onStop, so test, state and submit events are
     * handled only while the activity is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(language) && languageMenuItem != null) {
            enableLanguageMenu();
        }
        isForeground = true;
        String screenName;
        if (from != null && from.equals("Live Courses")) {
            screenName = "TestInterface - Course";
        } else {
            screenName = from != null && from.equals("Main Exam Screen Test")
                    ? "Specific Exam Screen ~ {examName}".replace("{examName}", getSpecExamScreen()) : "TestInterface";
        }
        Analytics.trackScreenView(new ScreenViewEvent(screenName), this);
        EventBus.getDefault().register(this);
    }

    /**
     * isForeground false makes a later submitTest finish the activity. A refresh of the test list
     * screen is also posted.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Analytics.stopTracking(Analytics.ServicesName.WEB_ENGAGE, this);
        isForeground = false;
        EventBus.getDefault().post(new RefreshFragment(ClassToReload.TEST_FRAGMENT));
        EventBus.getDefault().unregister(this);
    }

    /**
     * Forces the timer's finish path, which does nothing below STARTED, then releases the pager
     * and the LiveEventBus observers.
     */
    @Override
    protected void onDestroy() {

        finishTestTimer("onDestroy");

        if (pagerAdapter != null) {
            pagerAdapter.release();
            pagerAdapter = null;
        }


        LiveEventBus.INSTANCE.unregister(this);
        super.onDestroy();
    }

    /**
     * After a pass purchase, the pass sheet expected at fragment index 1 is removed and the test
     * goes on as if the pass check had passed.
     */
    @Override
    public void onUiChangeShowTransactionSuccess(Object result) {
        super.onUiChangeShowTransactionSuccess(result);
        if (getSupportFragmentManager().getFragments().get(1) instanceof PassBottomSheetFragment) {
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().getFragments().get(1)).commit();
        }
        onTestDataReady(Boolean.TRUE);
    }

    /**
     * Stores the review flag for the question at questionIdx, creating an empty response if
     * needed, and updates the navigator only when the flag changes. The review icon on the page is
     * swapped and the visit logs the change.
     */
    @Override
    public void setBookmark(int questionIdx, boolean isBookmarked) {
        Analytics.logEvent(new ShareInviteEvent("TestInterface", "", "QuestionMarkedForReview", ""), this);
        TestResponse response = responses.get(QuestionIdUtils.getQuestionId(questions, questionIdx));
        if (response == null) {
            TestResponse newResponse = new TestResponse(isBookmarked, null, 0, null, null);
            responses.put(QuestionIdUtils.getQuestionId(questions, questionIdx), newResponse);
            navigatorAdapter.updateBookmark(currentSection, QuestionIdUtils.getQuestionId(questions, questionIdx));
        } else if (response.isBookmarked != isBookmarked) {
            response.isBookmarked = isBookmarked;
            navigatorAdapter.updateBookmark(currentSection, QuestionIdUtils.getQuestionId(questions, questionIdx));
        }
        if (isBookmarked) {
            ToastUtils.showToast(getApplicationContext(),
                    getString(com.dornerio.tbapp.resource_module.R.string.test_marked_for_review));
            if (pagerAdapter.pages.get(questionIdx) != null && pagerAdapter.pages.get(questionIdx).getReviewIcon() != null) {
                pagerAdapter.pages.get(questionIdx).getReviewIcon()
                        .setImageDrawable(ContextCompat.getDrawable(this,
                                com.dornerio.tbapp.resource_module.R.drawable.ic_test_question_marked_for_review));
            }
        } else if (pagerAdapter.pages.get(questionIdx) != null && pagerAdapter.pages.get(questionIdx).getReviewIcon() != null) {
            pagerAdapter.pages.get(questionIdx).getReviewIcon()
                    .setImageDrawable(ContextCompat.getDrawable(this,
                            com.dornerio.tbapp.resource_module.R.drawable.ic_test_question_mark_for_review));
        }
        currentVisit.addBookmarkLog(isBookmarked);
    }

    /**
     * Tapping the error view retries from the instructions.
     */
    public void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                loadInstructions();
            }
        });
    }

    public void onEvent(ErrorEvent event) {
        FirebaseCrashlytics.getInstance().recordException(event.error);
    }

    /**
     * Only the instance that paused reacts: it stops the timer and moves on.
     */
    public void onEventMainThread(TestPause event) {
        if (event.getActivityAddress() == activityHash) {

            Analytics.logEvent(new ShareInviteEvent("TestInterface", "", "Pause", ""), this);
            stopTestTimer();
            finishAndNext();
        }
    }

    /**
     * A time-over event for this instance opens the auto submit dialog.
     */
    public void onEventMainThread(TestFinish event) {
        if (event.getActivityAddress() == activityHash)
            showSubmitDialog(true, "backend_time_over");
    }

    @Override
    public void testingClick(int data, String index) {
        Log.e("TQA", "webview item clicked");
    }

    /**
     * Returns the index of the section that holds the question at the given position
     *
     * @param position The global index of any question in the test
     */
    public int getSectionForQuestion(int position) {
        // In combined mode it sums qCount until the total passes position: qCounts 10 and 15 with
        // position 12 give 1, and -1 is returned past the end. Otherwise the pager holds only the
        // current section.
        if (testToTake.sectionTimeSharedFlag && !(testToTake.sectionTimeSharedFlag && testToTake.isSectionalSubmit)) {
            int length = testToTake.sections.length;
            if (length == 1)
                return 0;
            int total = 0;
            for (int i = 0; i < testToTake.sections.length; i++) {
                total += testToTake.sections[i].qCount;
                if (total > position) {
                    return i;
                }
            }
            return -1;
        }
        return currentSection;
    }

    /**
     * Shows the instructions fragment unless instructions are skipped; a test without sections
     * always shows it. It logs Test Started with the exam names and test id, dims the language
     * item, and shows the drawer item only if instructions were skipped.
     */
    void loadInstructions() {
        if (!sectionTabsLoadState.instructionsSkipped || hasNoSections) {

            toolbar = findViewById(com.dornerio.tbapp.test.R.id.toolbar_actionbar);

            String screenName = LinkConfig.AliasMap.aliases.get(MySharedPreferences.getTargetId());
            if (screenName == null) {
                screenName = "";
            }
            Analytics.logEvent(new ShareInviteEvent("TestInterface",
                    screenName, "Test Started", examNames + " - " + testId), TestQuestionsActivity.this);

            Toolbar toolbar = findViewById(com.dornerio.tbapp.test.R.id.toolbar_actionbar);
            ViewHelper.configureToolbar(toolbar,
                    getString(com.dornerio.tbapp.resource_module.R.string.test_question_title),
                    "").setOnClickListener(this::onToolbarBackClicked);
            setSupportActionBar(toolbar);
            if (languageMenuItem != null && drawerMenuItem != null) {
                languageMenuItem.setEnabled(false);
                languageMenuItem.getIcon().setAlpha(130);
                drawerMenuItem.setVisible(isInstructionsSkipped);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(com.dornerio.tbapp.test.R.id.instructions_container, TestInstructionsFragment.Companion.newInstance(testId, false, null, false))
                    .commit();
            setupPdfCta();

        }
    }

    /**
     * Copies target and course data into the analytics Test. For this instance only, it then stops
     * the timer, logs the submit events once and navigates away.
     */
    public void onEventMainThread(TestSubmitted event) {

        if (testToTake.target != null && testToTake.target.length > 0)
            test.target = testToTake.target;

        if (testToTake.targetSuperGroup != null && testToTake.targetSuperGroup.length > 0)
            test.targetSuperGroup = testToTake.targetSuperGroup;

        if (testToTake.targetGroup != null && testToTake.targetGroup.length > 0)
            test.targetGroup = testToTake.targetGroup;
        if (null != courseName && !courseName.isEmpty()) {
            if (isFromPremiumCourse) {
                test.setParentProductCategory("SelectCourse");
            } else {
                test.setParentProductCategory("LearnCourse");
            }
        } else {
            test.setParentProductCategory("TestSeries");
        }

        test.servesOn = testToTake.servesOn;
        test.isFree = isFree;
        test.courseId = testToTake.courseId;
        test.courseName = testToTake.courseName;
        test.isScholarship = isScholarship;
        test.isSectionalTest = isSectionalTest;

        if (event.getActivityAddress() == activityHash) {

            stopTestTimer();

            if (!isSubmitCalled) {
                Analytics.logEvent(new ShareInviteEvent("TestInterface",
                        "", "Submit", isAutoSubmitted ? "Auto" : "Manual"), TestQuestionsActivity.this);


                if (test == null) {
                    test = new Test();
                    test.title = testTitle;
                    test.id = testId;
                    test.isFree = isFree;
                    test.specificExams = null;
                }

                test.liveIs = isLive;

                if (isFromPremiumCourse) {
                    PremiumTestSubmittedAttributes attributes = new PremiumTestSubmittedAttributes();
                    attributes.setTestName(testToTake.title);
                    attributes.setCourseName(testToTake.courseName);

                    if (isDemo)
                        attributes.setProductType("Demo");
                    else if (isFree)
                        attributes.setProductType("Free");

                    else
                        attributes.setProductType("Paid");
                    attributes.setTestId(testToTake._id);
                    if (null != courseId && courseId.length() > 0)
                        attributes.setCourseId(courseId);


                    if (testToTake.target != null && testToTake.target.length > 0)
                        attributes.setTargetName(testToTake.target[0].getTitle());
                    attributes.setEntityName("Test :" + testToTake.title);
                    attributes.setAction("Submit");


                    Analytics.logEvent(new PremiumTestSubmittedEvent(attributes), getBaseContext());

                } else {
                    if (null != courseId && courseId.length() > 0) {

                        CourseTestSubmittedEventAttributes attributes = new CourseTestSubmittedEventAttributes();
                        attributes.setTestName(testToTake.title);
                        attributes.setCourseName(testToTake.courseName);

                        if (isDemo)
                            attributes.setProductType("Demo");
                        else if (isFree)
                            attributes.setProductType("Free");
                        else
                            attributes.setProductType("Paid");

                        attributes.setTestId(testToTake._id);
                        if (null != courseId && courseId.length() > 0)
                            attributes.setCourseId(courseId);

                        if (testToTake.target != null && testToTake.target.length > 0)
                            attributes.setTargetName(testToTake.target[0].getTitle());
                        attributes.setEntityName("Test :" + testToTake.title);
                        attributes.setAction("Submit");


                        Analytics.logEvent(new CourseTestSubmittedEvent(attributes), getBaseContext());
                    }
                }

                Analytics.logEvent(new TestSubmitEvent(test, isAutoSubmitted ? "Auto" : "Manual", selectedLanguage, from, masterClassSource("masterclass_test_submitted"), isPdfAvailable, "PYP", isFromPyp), TestQuestionsActivity.this);
                isSubmitCalled = true;
            }

            finishTestAndNavigate();
        }
    }

    /**
     * Every instance clears the in-flight flag and the loader. The matching instance dismisses the
     * dialog and, with per-section time, sets remainingTime to what is left after the sections so
     * far: duration 600, sections of 200 each and section 0 submitted give 400. setupUi then opens
     * the next section.
     */
    public void onEventMainThread(SectionSubmit event) {
        loadingHelper.endLoading();
        isSubmitInProgress = false;
        if (event.getActivityAddress() == activityHash) {
            if (submitSectionDialog != null && submitSectionDialog.isShowing())
                submitSectionDialog.dismiss();

            if (!testToTake.sectionTimeSharedFlag) {
                stopTestTimer();

                int timeElapsed = 0;
                for (int i = 0; i <= currentSection; i++) {
                    timeElapsed += testToTake.sections[i].time;
                }

                setRemainingTime(testToTake.duration - timeElapsed);
            }


            setupUi("section_submit");
        }
    }

    /**
     * Handles the resume outcome and a rejected submit reported by the data layer.
     */
    public void onEventMainThread(EventSuccess event) {
        switch (event.type) {
            case TEST_RESUME_SUCCESS: {
                onResumeSuccess();
                break;
            }
            case TEST_RESUME_ERROR: {
                onResumeError();
                break;
            }
            case CANNOT_SUBMIT_TEST: {
                loadingHelper.endLoading();
                isSubmitInProgress = false;
                showSubmitFailed();
                break;
            }
            default:
                break;
        }
    }

    /**
     * A tap in the navigator jumps to the chosen question, closes the pane and highlights the
     * question.
     */
    public void onEventMainThread(EventGoToQuestion event) {
        scrollToQuestion(event.section, event.position, false, true);

        closeSidePane();

        navigatorAdapter.setCurrentQuestion(currentSection, QuestionIdUtils.getQuestionId(questions,
                getGlobalQuestionIndex(questionIndexPerSection[currentSection], currentSection)));
    }

    /**
     * The test definition has arrived. A test without sections falls back to the instructions
     * screen. Otherwise it sets the languages, calculator and title, marks the test loaded, and
     * builds the UI when every part is in or after a two-language switch. On the first load it
     * also logs the start events.
     */
    public void onEventMainThread(EventGsonTestResponse response) {

        if (loadingHelper != null) {
            loadingHelper.endLoading();
        }

        if (response.success && response.data != null) {

            if (response.data.sections == null) {
                hasNoSections = true;
                findViewById(com.dornerio.tbapp.test.R.id.test_progress).setVisibility(View.GONE);
                findViewById(com.dornerio.tbapp.test.R.id.test_pause).setVisibility(View.GONE);
                setSupportActionBar(toolbar);
                loadInstructions();
                return;
            }

            testToTake = response.data;

            if (testToTake.languages != null) {
                languages = testToTake.languages;
                hasMultipleLanguages = true;
                // When the selected language is not offered, the first offered one is taken and
                // the test is fetched again in it.
                if (!(languages.contains(selectedLanguage))) {
                    selectedLanguage = response.data.languages.get(0);
                    if (!sectionTabsLoadState.testLoaded) {
                        testDataManager.loadTest(this, selectedLanguage, this.getLessonId(), LoadingInterface.DUMMY);
                    }
                }
                enableLanguageMenu();
            }

            if (testToTake.containsBothLanguages() && (languages == null || languages.size() <= 2)) {
                this.language = testToTake.lang;
                if (!TextUtils.isEmpty(this.language) && !shouldShowInstructions()) {
                    isEnglish = false;
                }

                updateLanguageMenuIcon();
            }

            applyCalculatorFlags(response);

            if (testToTake.containsBothLanguages()) {
                enableLanguageMenu();
            }

            if (actionBar != null) {
                actionBar.setTitle(testToTake.title);

                if (toolbarSubtitle != null) {
                    toolbarSubtitle.setText(testToTake.title);
                }

                testTitle = testToTake.title;
            }

            sectionTabsLoadState.testLoaded = true;
            if (sectionTabsLoadState.isLoaded()) {
                setupUi("test");
            }

            if (isLanguageChanged && (languages == null || languages.size() <= 2)) {
                setupUi("test");
            }

            // shouldLogStart is set only when instructions were shown, and is cleared here so the
            // start events are sent once.
            if (shouldLogStart) {

                shouldLogStart = false;
                if (testToTake.target != null && testToTake.target.length > 0)
                    test.target = testToTake.target;

                if (testToTake.targetSuperGroup != null && testToTake.targetSuperGroup.length > 0)
                    test.targetSuperGroup = testToTake.targetSuperGroup;

                if (testToTake.targetGroup != null && testToTake.targetGroup.length > 0)
                    test.targetGroup = testToTake.targetGroup;
                if (null != courseName && !courseName.isEmpty()) {
                    if (isFromPremiumCourse) {
                        test.setParentProductCategory("SelectCourse");
                    } else {
                        test.setParentProductCategory("LearnCourse");
                    }
                } else {
                    test.setParentProductCategory("TestSeries");
                }
                test.category = category;
                test.servesOn = testToTake.servesOn;
                test.isFree = isFree;
                test.courseId = testToTake.courseId;
                test.courseName = testToTake.courseName;
                test.isScholarship = isScholarship;
                test.isSectionalTest = isSectionalTest;

                if (test == null) {
                    test = new Test();
                    test.title = testTitle;
                    test.id = testId;
                    test.isFree = isFree;
                    test.specificExams = null;

                    test.liveIs = isLive;
                } else
                    test.liveIs = isLive;

                String previousScreen = Analytics.getPreviousScreen();
                if (isFromPremiumCourse) {
                    SelectTestStartedAttributes attributes = new SelectTestStartedAttributes();
                    if (null != courseId && courseId.length() > 0)
                        attributes.setCourseId(courseId);
                    attributes.setTestId(testToTake._id);
                    attributes.setTestName(testToTake.title);
                    attributes.setCourseName(testToTake.courseName);

                    if (isDemo)
                        attributes.setProductType("Demo");
                    else if (isFree)
                        attributes.setProductType("Free");
                    else
                        attributes.setProductType("Paid");
                    if (testToTake.target != null && testToTake.target.length > 0)
                        attributes.setTargetName(testToTake.target[0].getTitle());
                    attributes.setEntityName("Test :" + testToTake.title);
                    attributes.setAction("click_tag_test_attempt");


                    Analytics.logEvent(new SelectTestStartedEvent(attributes), getBaseContext());

                } else {
                    if (null != courseId && courseId.length() > 0) {


                        CourseTestStartedEventAttributes attributes = new CourseTestStartedEventAttributes();
                        attributes.setTestName(testToTake.title);
                        attributes.setCourseName(testToTake.courseName);

                        if (isDemo)
                            attributes.setProductType("Demo");
                        else if (isFree)
                            attributes.setProductType("Free");
                        else
                            attributes.setProductType("Paid");

                        if (testToTake.target != null && testToTake.target.length > 0)
                            attributes.setTargetName(testToTake.target[0].getTitle());
                        else
                            attributes.setTargetName("");

                        attributes.setTestId(testToTake._id);
                        if (null != courseId && courseId.length() > 0)
                            attributes.setCourseId(courseId);

                        attributes.setEntityName("Test :" + testToTake.title);
                        attributes.setAction("click_tag_test_attempt");

                        Analytics.logEvent(new CourseTestStartedEvent(attributes), getBaseContext());
                    }
                }

                String label = getIntent().getExtras().getString("label", "");
                Analytics.logEvent(new TestStartEvent(test, selectedLanguage, previousScreen, Boolean.TRUE, masterClassSource("masterclass_test_started"), isPdfAvailable, "PYP", isFromPyp, label), getBaseContext());

            }
        } else {
            MessageHelper.showError(this, response.message);
            showErrorView();
            if (loadingHelper != null) {
                loadingHelper.endLoading();
            }
        }
    }

    /**
     * No state, or an inactive one, means the test is over: the analysis opens, and lesson tests
     * also report completion. An active state sets remainingTime from the server and may complete
     * the load.
     */
    public void onEventMainThread(EventGsonTestStateResponse response) {
        if (response.success) {
            if (response.data == null) {
                if (from != null && from.equals("Live Courses")) {
                    TestAnalysis2Activity.Companion.startForIxbeVex(this, testId);
                } else {
                    TestAnalysis2Activity.Companion.start(this, testId);
                }
                finish();
                return;
            }

            if (!response.data.isActive) {
                if (from != null && from.equals("Live Courses")) {
                    TestAnalysis2Activity.Companion.startForIxbeVex(this, testId);
                } else {

                    if(this.isFromLessons()) {
                        ModuleAlreadyAttemptedParams params = new ModuleAlreadyAttemptedParams(this.testId);
                        EventBus.getDefault().post(params);

                        reportTestComplete();

                    }

                    TestAnalysis2Activity.Companion.start(this, testId);
                }
                finish();
                return;
            }

            setRemainingTime(response.data.remainingTimeInSec);
            testState = response.data;

            sectionTabsLoadState.stateLoaded = true;
            if (sectionTabsLoadState.isLoaded()) {
                setupUi("test_state");
            }

        } else {
            // When the message equals the test_looks_like_you_are_in_hurry text, the promotion
            // route opens with a date remainingTimeInSec seconds from now.
            if (response.message.equals(getString(com.dornerio.tbapp.resource_module.R.string.test_looks_like_you_are_in_hurry))) {
                Date date = DateUtils.INSTANCE.addTime(new Date(), response.data.remainingTimeInSec, TimeUnit.SECONDS);
                TestPromotionBundle bundle = isScholarship
                        ? new TestPromotionBundle(testId, -1, false, date, "TEST", "", testToTake.title, true, true, scholarshipId, true, true)
                        : new TestPromotionBundle(testId, -1, false, date, "TEST", "", testToTake.title, true, false, "", true, true);
                TestRouter.INSTANCE.navigate(new Pair<>(this, bundle));
                finish();
            } else {
                MessageHelper.showError(this, response.message);
                showErrorView();
            }
        }
    }

    /**
     * The bookmark ids are not stored here. A successful response only rebuilds the UI once
     * everything is loaded.
     */
    public void onEventMainThread(EventGsonBookmarkQids response) {
        if (response.success) {

            response.getBookmarkQidsList();
            if (sectionTabsLoadState.isLoaded())
                setupUi("bookmark_q_ids");

        } else {
            MessageHelper.showError(this, response.message);
            showErrorView();
        }
    }

    /**
     * Replaces the response map; the adapters created in setupUi share it.
     */
    public void onEventMainThread(EventGsonTestResponsesResponse response) {
        if (response.success) {
            responses = response.data;

            sectionTabsLoadState.responsesLoaded = true;
            if (sectionTabsLoadState.isLoaded()) {
                setupUi("test_responses");
            }

        } else {
            MessageHelper.showError(this, response.message);
            showErrorView();
        }
    }

    /**
     * Loaded answers can stand in for a loaded state in isLoaded.
     */
    public void onEventMainThread(EventGsonTestAnswersResponse response) {
        if (response.success) {
            sectionTabsLoadState.answersLoaded = true;
            if (sectionTabsLoadState.isLoaded()) {
                setupUi("test_answer_response");
            }
        } else {
            showErrorView();
            MessageHelper.showError(this, response.message);
        }
    }

    /**
     * A language picked in the chooser or in the instructions. Outside the instructions, the test
     * is fetched again in that language.
     */
    public void onEventMainThread(ActivityIntent<String, String> mClass) {
        selectedLanguage = mClass.getLanguage();
        if (isTestLoadRequested)
            viewModel.updateLanguage(selectedLanguage, testId);

        if (!mClass.getSource().equals("Instruction")) {
            ToastUtils.showToast(getBaseContext(), "Language changed to " + selectedLanguage);
            testDataManager.loadTest(this, selectedLanguage, this.getLessonId(), LoadingInterface.DUMMY);
        }
    }

    /**
     * Pausing from the questions-left dialog counts as a user pause and syncs the visit.
     */
    public void onEventMainThread(TestPausedFromQuestionsLeftDialog event) {
        isPausedByUser = true;
        updateVisit("", true);
    }

    private void onModuleUpdateResult(RequestResult<Object> error) {

    }

    // tracks which parts of the test data have been loaded
    private class SectionLoadState {
        boolean testLoaded;
        boolean responsesLoaded;
        boolean stateLoaded;
        boolean answersLoaded;
        boolean instructionsSkipped;

        /**
         * Only instructionsSkipped is set here; every load flag starts false.
         */
        SectionLoadState(boolean instructionsSkipped) {
            this.instructionsSkipped = instructionsSkipped;
        }

        /**
         * Ready when test and responses are loaded plus either state or answers; for example,
         * test, responses and state without answers is ready.
         */
        boolean isLoaded() {
            return (testLoaded && responsesLoaded)
                    && (answersLoaded || stateLoaded);
        }
    }

}
