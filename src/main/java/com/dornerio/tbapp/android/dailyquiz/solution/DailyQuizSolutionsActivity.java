/*
 * Shows the solutions of a finished quiz in a tabbed pager, one page and tab per question, with
 * language switching, bookmarking, likes and a feedback prompt on leaving. Static launchers pack
 * extras into the Intent, and the private getters read them back with defaults. onCreate builds a
 * presenter from a QuizSolutionsRequest, and the presenter drives this view through callbacks such
 * as setLoading, onLanguagesLoaded, onQuestionsLoaded and updateToolbarTitle. Those callbacks, the
 * menu and the event handlers share selectedLanguage, languages, questions and currentPosition.
 * EventBus is registered only between onStart and onStop, while onBackPressed chooses between a
 * feedback dialog, a module screen, a lesson screen and the default back.
 */
package com.dornerio.tbapp.android.dailyquiz.solution;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.skydoves.balloon.Balloon;
import com.dornerio.tbapp.R;
import com.dornerio.tbapp.analytics.Analytics;
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent;
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity;
import com.dornerio.tbapp.android.practise.QuestionPagerAdapter;
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity;
import com.dornerio.tbapp.android.ui.activities.testpromotion.TestPromotionActivity;
import com.dornerio.tbapp.base.BaseUiModule;
import com.dornerio.tbapp.base.LiveEventBus;
import com.dornerio.tbapp.base.ui.activities.BaseActivity;
import com.dornerio.tbapp.customviews.CustomDurationViewPager;
import com.dornerio.tbapp.customviews.RecyclableTabs;
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackExtras;
import com.dornerio.tbapp.general.Common;
import com.dornerio.tbapp.models.commonFeedback.Feedbacks;
import com.dornerio.tbapp.models.events.EventAskAFriend;
import com.dornerio.tbapp.models.events.EventGeneral;
import com.dornerio.tbapp.models.events.EventGsonLikeDislikePostResponse;
import com.dornerio.tbapp.models.events.EventQuestionBookmarked;
import com.dornerio.tbapp.models.events.EventQuestionReported;
import com.dornerio.tbapp.models.feedback.FeedbackRequestParams;
import com.dornerio.tbapp.models.misc.Questions;
import com.dornerio.tbapp.models.testpromotion.TestPromoStartParams;
import com.dornerio.tbapp.network.RequestResult;
import com.dornerio.tbapp.prefs.MySharedPreferences;
import com.dornerio.tbapp.test.QuestionTypeConstants;
import com.dornerio.tbapp.volley.VolleyRequestHelper;
import com.dornerio.testapp.mobileverification.MobileVerificationUtil;

import de.greenrobot.event.EventBus;

import feedback.FeedbackDialog;

import zoomcontent.ZoomTestContentDialog;

import ratingdialog.RatingDialog;

import common.ActivityIntent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import app.common.ViewHelper;
import app.common.ThemeUtils;
import app.common.ToastUtils;

import student.StudentUtils;

import chooselanguage.ChooseLanguageBottomSheet;

import app.norrario.NorraRioViewModel;

public class DailyQuizSolutionsActivity extends BaseActivity
        implements EventLiveData, View.OnClickListener, QuestionPagerAdapter.SolutionListener,
        QuestionPagerAdapter.ActionListener {

    @BindView(R.id.tabs)
    RecyclableTabs tabs;
    @BindView(R.id.pager)
    CustomDurationViewPager pager;
    @BindView(R.id.loadingView)
    View progressBarView;
    @BindView(R.id.serverErrorView)
    View serverErrorView;
    @BindView(R.id.networkErrorView)
    View networkErrorView;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarSubTitle)
    TextView toolbarSubTitle;
    /**
     * Built when the activity is constructed, using the token stored at that moment; here it is
     * used only to open solution comments.
     */
    private VolleyRequestHelper requestManager = new VolleyRequestHelper(MySharedPreferences.getToken());
    private Toolbar toolbar;
    private NorraRioViewModel quizViewModel;
    private QuestionPagerAdapter pagerAdapter;

    private MenuItem languageMenuItem;
    private MenuItem analysisMenuItem;

    private DailyQuizSolutionViewModel solutionsViewModel;

    /**
     * Languages offered by the switch. onLanguagesLoaded replaces the list, and updateLanguageMenu
     * rebuilds it per question when the quiz does not report more than one language.
     */
    ArrayList<String> languages = new ArrayList<>();

    /**
     * Empty until initLanguage runs in onCreate. It is then changed by language switches and
     * passed to the adapter, comments, question saving and the zoom dialog.
     */
    String selectedLanguage = "";
    String quizId = "", courseId = "";
    /**
     * Index of the visible page, kept current by onPageSelected. It restores the page when the
     * adapter is first built and is matched against reported-question events.
     */
    int currentPosition = 0;
    /**
     * Set by updateLanguageMenu; while true, tapping the language action shows a toast instead of
     * switching.
     */
    Boolean isLanguageSwitchDisabled = false;
    /**
     * Read from the "currentQuestion" extra, where the default 0 means the first page.
     * EventAskAFriend also overwrites it.
     */
    private int initialQuestionIndex = 0;
    private String targetId = "";
    private String targetName = "";
    ArrayList<Questions.Question> questions = new ArrayList<>();
    /**
     * hasMultipleLanguages is true when the loaded list has more than one entry. languageChanged
     * becomes true on the first switch and makes onQuestionsLoaded ignore initialQuestionIndex.
     */
    Boolean hasMultipleLanguages = false, languageChanged = false;
    private Balloon balloon;
    /**
     * Copied from the should_show_feedback extra and cleared once the dialog has been shown, so
     * the next back press navigates.
     */
    private boolean shouldShowFeedbackFlag = false;

    private ZalsaTixSharedViewModel presenter;

    /**
     * Starts true, so no feedback dialog appears until onFeedbacksLoaded receives a Feedbacks
     * whose data is null.
     */
    private Boolean feedbackAvailable = true;

    /**
     * Filled only by setSourceScreen and passed as the test id to test promotion, question saving
     * and feedback extras.
     */
    private String testId = "";

    /**
     * Sets no should_show_feedback extra, so shouldShowFeedback returns false and back navigation
     * never prompts for feedback.
     */
    public static void launchQuiz(Context context, String courseId, String quizId, int flags, String fromScreen) {
        Intent intent = new Intent(context, DailyQuizSolutionsActivity.class);
        intent.putExtra("quizId", quizId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("fromScreen", fromScreen);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    public String getFromScreen() {
        if (getIntent() == null) {
            return null;
        } else {
            return getIntent().getStringExtra("fromScreen");
        }
    }

    /**
     * Sets no flags and no fromScreen, so onStart tracks the screen as "Quiz Solutions".
     */
    public static void launchWithFeedback(Context context, String courseId, String quizId, Boolean shouldShowFeedback, Boolean isLive) {
        Intent intent = new Intent(context, DailyQuizSolutionsActivity.class);
        intent.putExtra("quizId", quizId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("should_show_feedback", shouldShowFeedback);
        intent.putExtra("is_live", isLive);
        context.startActivity(intent);
    }

    /**
     * Always requests feedback and marks the launch as from a lesson, which hides the analysis
     * menu item.
     */
    public static void launchFromLesson(Context context, String courseId, String quizId, int flags, String fromScreen) {
        Intent intent = new Intent(context, DailyQuizSolutionsActivity.class);
        intent.putExtra("quizId", quizId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("fromScreen", fromScreen);
        intent.putExtra("isFromLesson", true);
        intent.putExtra("should_show_feedback", true);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    /**
     * Sets both lesson flags, so a back press first opens LessonsExploreActivity with the given
     * lesson id and course id.
     */
    public static void launchFromLessonSubmission(Context context, String courseId, String quizId, int flags, String fromScreen, String lessonId) {
        Intent intent = new Intent(context, DailyQuizSolutionsActivity.class);
        intent.putExtra("quizId", quizId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("fromScreen", fromScreen);
        intent.putExtra("isFromLesson", true);
        intent.putExtra("is_from_lesson_subm", true);
        intent.putExtra("lesson_id", lessonId);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    /**
     * Puts no courseId extra; the course id travels as parent_id, so getCourseId returns null and
     * the request gets the parent id and parent type instead.
     */
    public static void launchFromMasterclass(Context context, String quizId, String lessonId, String courseId, String parentType, int flags, String fromScreen) {
        Intent intent = new Intent(context, DailyQuizSolutionsActivity.class);
        intent.putExtra("quizId", quizId);
        intent.putExtra("fromScreen", fromScreen);
        intent.putExtra("isFromLesson", true);
        intent.putExtra("is_from_masterclass", true);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("parent_id", courseId);
        intent.putExtra("parent_type", parentType);
        intent.putExtra("should_show_feedback", true);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    /**
     * Sets shouldShowNextActivity, so a back press opens ModuleStateHandlingActivity when section
     * name, section id and course name are all present.
     */
    public static void launchNextActivity(Context context, String courseId, String quizId, String sectionName, String sectionId, String courseName, int flags, String tempCourseId, String instanceFrom, Boolean shouldShowFeedback, Boolean isLive) {
        Intent intent = new Intent(context, DailyQuizSolutionsActivity.class);
        intent.putExtra("quizId", quizId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("shouldShowNextActivity", true);
        intent.setFlags(flags);
        intent.putExtra("courseName", courseName);
        intent.putExtra("sectionName", sectionName);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("tempCourseId", tempCourseId);
        intent.putExtra("instanceFrom", instanceFrom);
        intent.putExtra("should_show_feedback", shouldShowFeedback);
        intent.putExtra("is_live", isLive);
        context.startActivity(intent);
    }


    /**
     * Decides whether showFeedbackDialog uses the "liveQuizzes" or the "quizzes" type.
     */
    private Boolean isLive() {
        if (getIntent().hasExtra("is_live")) {
            return getIntent().getBooleanExtra("is_live", false);
        } else {
            return false;
        }
    }

    private String getQuizId() {
        if (getIntent() == null) {
            return null;
        } else {
            return getIntent().getStringExtra("quizId");
        }
    }

    /**
     * Returns null when the extra is absent. onBackPressed needs this, getSectionName and
     * getCourseName to be non-null before it opens the module screen.
     */
    private String getSectionId() {
        if (getIntent().hasExtra("sectionId")) {
            return getIntent().getStringExtra("sectionId");
        } else {
            return null;
        }

    }

    private String getSectionName() {
        if (getIntent().hasExtra("sectionName")) {
            return getIntent().getStringExtra("sectionName");
        } else {
            return null;
        }
    }

    private String getCourseName() {
        if (getIntent().hasExtra("courseName")) {
            return getIntent().getStringExtra("courseName");
        } else {
            return null;
        }
    }

    private String getTempCourseId() {
        if (getIntent().hasExtra("tempCourseId")) {
            return getIntent().getStringExtra("tempCourseId");
        } else {
            return null;
        }
    }

    private String getCourseId() {
        if (getIntent() == null) {
            return null;
        } else {
            return getIntent().getStringExtra("courseId");
        }
    }

    private String getLessonId() {
        if (getIntent() == null) {
            return null;
        } else if (getIntent().hasExtra("lesson_id")) {
            return getIntent().getStringExtra("lesson_id");
        } else {
            return null;
        }
    }

    private String getParentId() {
        if (getIntent() == null) {
            return null;
        } else if (getIntent().hasExtra("parent_id")) {
            return getIntent().getStringExtra("parent_id");
        } else {
            return null;
        }
    }

    /**
     * Defaults to "class" when the extra is missing, so the request gets a parent type for every
     * launch except the masterclass one, which sets its own.
     */
    private String getParentType() {
        if (getIntent() == null) {
            return null;
        } else if (getIntent().hasExtra("parent_type")) {
            return getIntent().getStringExtra("parent_type");
        } else {
            return "class";
        }
    }

    /**
     * Defaults to an empty string, not null, so it can go straight into the promotion and module
     * screens.
     */
    private String getInstanceFrom() {
        if (getIntent().hasExtra("instanceFrom")) {
            return getIntent().getStringExtra("instanceFrom");
        } else {
            return "";
        }
    }

    private String getTargetId() {
        if (getIntent() == null) {
            return null;
        } else {
            return getIntent().getStringExtra("targetId");
        }
    }

    /**
     * Display name built from the stored name; showFeedbackDialog takes its first name for the
     * dialog title.
     */
    private String getUserIdentifier() {
        return StudentUtils.INSTANCE.getDisplayName(MySharedPreferences.getName());
    }

    private String getTargetName() {
        if (getIntent() == null) {
            return null;
        } else {
            return getIntent().getStringExtra("targetName");
        }
    }

    private boolean isFromLesson() {
        if (getIntent() == null) {
            return false;
        } else if (getIntent().hasExtra("isFromLesson")) {
            return getIntent().getBooleanExtra("isFromLesson", false);
        } else {
            return false;
        }
    }

    private boolean isFromLessonSubmission() {
        if (getIntent() == null) {
            return false;
        } else if (getIntent().hasExtra("is_from_lesson_subm")) {
            return getIntent().getBooleanExtra("is_from_lesson_subm", false);
        } else {
            return false;
        }
    }

    private Boolean shouldShowFeedback() {
        if (getIntent().hasExtra("should_show_feedback")) {
            return getIntent().getBooleanExtra("should_show_feedback", false);
        } else {
            return false;
        }
    }

    private boolean shouldShowNextActivity() {
        if (getIntent().hasExtra("shouldShowNextActivity")) {
            return getIntent().getBooleanExtra("shouldShowNextActivity", false);
        } else {
            return false;
        }
    }

    public void readCurrentQuestionFromIntent() {

        if (getIntent() == null) {
            return;
        }
        initialQuestionIndex = getIntent().getIntExtra("currentQuestion", 0);
    }


    /**
     * A null or empty preference falls back to "English". This must run before the
     * QuizSolutionsRequest is built in onCreate, which receives selectedLanguage.
     */
    public void initLanguage() {
        String defaultLanguage = MySharedPreferences.getPrefLanguage();
        selectedLanguage = defaultLanguage;
        if (selectedLanguage == null || selectedLanguage.isEmpty()) {
            selectedLanguage = "English";
        }
    }

    @Override
    public void setPresenter(ZalsaTixSharedViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLanguageMenuVisible(boolean visible) {
        if (languageMenuItem != null) {
            languageMenuItem.setVisible(visible);
        }
    }

    /**
     * Hides both error views whether loading starts or ends, so a retry clears an error screen.
     */
    @Override
    public void setLoading(boolean loading) {
        progressBarView.setVisibility(loading ? View.VISIBLE : View.GONE);
        serverErrorView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showServerError() {
        progressBarView.setVisibility(View.GONE);
        serverErrorView.setVisibility(View.VISIBLE);
        networkErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError() {
        progressBarView.setVisibility(View.GONE);
        serverErrorView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the selected language only if the quiz offers it. For example, if "English" is
     * selected and the list is [Hindi, Marathi], Hindi (index 0) becomes selected and the
     * presenter reloads in it. The same check is made for "Hindi"; any other selection is kept
     * unchecked. A null list clears hasMultipleLanguages and keeps the old list.
     */
    @Override
    public void onLanguagesLoaded(ArrayList<String> languages) {
        if (languages == null) {
            hasMultipleLanguages = false;
        } else {
            hasMultipleLanguages = languages.size() > 1;
            this.languages = languages;
            if (selectedLanguage.equals("English")) {
                if (!languages.contains("English")) {
                    selectedLanguage = languages.get(0);
                    presenter.changeLanguage(selectedLanguage);
                }
            } else if (selectedLanguage.equals("Hindi")) {
                if (!languages.contains("Hindi")) {
                    selectedLanguage = languages.get(0);
                    presenter.changeLanguage(selectedLanguage);
                }
            }
        }
    }


    /**
     * Does nothing until onCreateOptionsMenu has created the language item. Without multiple
     * languages, it rebuilds the list from the question at position: "English" if
     * question.en.value is non-empty, "Hindi" if question.hn.value is non-empty. The switch is
     * enabled only when both are present. With multiple languages, the switch is enabled only when
     * the question has no subjectLang. The icon alpha of 255 against 130 shows which case applies.
     */
    public void updateLanguageMenu(int position) {
        if (languageMenuItem != null) {
            if (!hasMultipleLanguages) {
                if (pagerAdapter != null) {
                    languages = new ArrayList<>();
                    Questions.Question question = questions.get(position);
                    if (question.en != null && question.en.value != null && question.en.value.length() > 0) {
                        languages.add("English");
                    }
                    if (question.hn != null && question.hn.value != null && question.hn.value.length() > 0) {
                        languages.add("Hindi");
                    }
                    if (languages.size() > 1) {
                        isLanguageSwitchDisabled = false;
                        languageMenuItem.getIcon().setAlpha(255);
                    } else {
                        isLanguageSwitchDisabled = true;
                        languageMenuItem.getIcon().setAlpha(130);
                    }
                }
            } else {
                if (languages != null && languages.size() > 1 &&
                        (questions == null || (questions.get(position).subjectLang == null ||
                                questions.get(position).subjectLang.length() <= 0))) {
                    isLanguageSwitchDisabled = false;
                    languageMenuItem.getIcon().setAlpha(255);
                } else {
                    isLanguageSwitchDisabled = true;
                    languageMenuItem.getIcon().setAlpha(130);
                }
            }
        }
    }

    /**
     * Only the first call builds the adapter, binds the tabs and passes topics and questions to
     * it. Later calls, such as after a language change, only set the adapter's language and notify
     * it. Each call stores the new list in this.questions, which updateLanguageMenu,
     * onImageClicked and onQuestionBookmarked index by page.
     */
    @Override
    public void onQuestionsLoaded(ArrayList<String> topics, ArrayList<Questions.Question> questions) {

        this.questions = questions;

        if (pagerAdapter != null) {
            pagerAdapter.setLanguage(selectedLanguage);
            pagerAdapter.notifyDataSetChanged();

        } else {
            pagerAdapter = new QuestionPagerAdapter(this, new ArrayList<>(), "", "", true,
                    QuestionTypeConstants.FROM.DAILY_QUIZ, this, this, selectedLanguage, null);
            pagerAdapter.setEditable(false);
            pagerAdapter.setLanguage(selectedLanguage);
            pager.setAdapter(pagerAdapter);
            tabs.setViewPager(pager);

            pagerAdapter.setTopics(topics);
            pagerAdapter.setQuestions(questions);

            // The launch page applies only when the user has not switched language. For example,
            // currentQuestion=4 opens the fifth page; otherwise currentPosition restores the last
            // viewed page.
            if (initialQuestionIndex != 0 && !languageChanged) {
                pager.setCurrentItem(initialQuestionIndex);
                updateLanguageMenu(initialQuestionIndex);
            } else {
                pager.setCurrentItem(currentPosition);
                updateLanguageMenu(currentPosition);
            }

            pagerAdapter.notifyDataSetChanged();
        }

        // Page changes record currentPosition and refresh the language switch for the newly shown
        // question.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateLanguageMenu(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void openSolutionComments(String quizId, String userQuestionId) {
        requestManager.openComments(getBaseContext(), quizId, userQuestionId, selectedLanguage);
    }

    @Override
    public void openLink(String link) {
        Common.openUrl(this, link);
    }

    /**
     * Opens test promotion with the current testId, then finishes this screen with a
     * slide-in-from-right transition.
     */
    @Override
    public void onTestPromotionRequested(String instanceFrom, String courseId) {
        if (!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(targetName)) {
            openTestPromotion(courseId, instanceFrom, testId);
        } else {
            if (getFromScreen() != null && getFromScreen().equals("Live Courses")) {
                openTestPromotion(courseId, instanceFrom, testId);
            } else {
                openTestPromotion(courseId, instanceFrom, testId);
            }
        }
        finish();
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The third parameter receives testId from the caller. The params carry the current date, type
     * "QUIZ" and a -1 count, and the section and course extras from the launch Intent are
     * forwarded.
     */
    private void openTestPromotion(String courseId, String instanceFrom, String quizId) {
        Date preDate = new Date();
        TestPromoStartParams testPromoStartParams = new TestPromoStartParams(courseId, -1, true, preDate, "QUIZ", instanceFrom, quizId, false, false, false, false, "", false);
        TestPromotionActivity.Companion.start(this, testPromoStartParams, getSectionId(), getSectionName(), getInstanceFrom(), getCourseName(), getTempCourseId());
    }

    /**
     * Both error views share one retry button id, so either retry makes the presenter load again.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry) {
            presenter.retry();
        }

        if (v.getId() == R.id.gotItBtn3) {
            balloon.dismiss();
        }
    }

    /**
     * Scoped to this activity through ViewModelProvider. This must run before observeViewModels
     * and requestFeedbackParams, which dereference both view models.
     */
    private void initViewModel() {
        quizViewModel = new ViewModelProvider(this).get(NorraRioViewModel.class);
        solutionsViewModel = new ViewModelProvider(this).get(DailyQuizSolutionViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_quiz_solutions);
        ButterKnife.bind(this);

        // quizId, courseId and selectedLanguage must be set before the request below is built,
        // because it takes their current values.
        quizId = getQuizId();
        courseId = getCourseId();
        readCurrentQuestionFromIntent();
        initLanguage();
        initViewModel();
        observeViewModels();
        targetId = getTargetId();
        targetName = getTargetName();

        serverErrorView.findViewById(R.id.retry).setOnClickListener(this);
        networkErrorView.findViewById(R.id.retry).setOnClickListener(this);

        // The instance is not kept in a local variable; this.presenter is filled only through
        // setPresenter.
        new QuizSolutionsPresenterImpl(
                this,
                new QuizSolutionsRequest(this, quizId, courseId, selectedLanguage, getLessonId(), getParentId(), getParentType())
        );

        // Each tab shows its page title on a circle drawable chosen by the question's state.
        // Unseen questions use the theme's secondary text colour. The other states keep -1, which
        // as an Android colour int is 0xFFFFFFFF, opaque white.
        tabs.setCustomLayout(new RecyclableTabs.TabConfigurator() {

            @Override
            public int getLayoutId() {
                return R.layout.tabs_custom_layout;
            }

            @Override
            public boolean bindTab(View customLayout, int position) {
                TextView textTab = customLayout.findViewById(R.id.textTabs);
                textTab.setText(pagerAdapter.getPageTitle(position));
                int textColor = -1;
                Drawable drawable;
                switch (pagerAdapter.getQuestionState(position)) {
                    case CORRECT:
                        drawable = ContextCompat.getDrawable(DailyQuizSolutionsActivity.this, R.drawable.circle_correct_drawable);
                        break;
                    case PARTIAL:
                        drawable = ContextCompat.getDrawable(DailyQuizSolutionsActivity.this, R.drawable.circle_partial_drawable);
                        break;
                    case WRONG:
                        drawable = ContextCompat.getDrawable(DailyQuizSolutionsActivity.this, R.drawable.circle_wrong_drawable);
                        break;
                    case SKIPPED:
                        drawable = ContextCompat.getDrawable(DailyQuizSolutionsActivity.this, ThemeUtils.getAttrResourceId(DailyQuizSolutionsActivity.this, R.attr.circle_skip_drawable));
                        break;
                    default:
                        textColor = ThemeUtils.getAttrColor(DailyQuizSolutionsActivity.this, R.attr.color_textSecondary);
                        drawable = ContextCompat.getDrawable(DailyQuizSolutionsActivity.this, ThemeUtils.getAttrResourceId(DailyQuizSolutionsActivity.this, R.attr.circle_unseen_drawable));
                }
                textTab.setBackground(drawable);
                textTab.setTextColor(textColor);
                return true;
            }
        });

        setupToolbar();
        registerEventListeners();
        initFeedbackState();
    }

    /**
     * The view returned by configureToolbar acts as the back button, and the toolbar text block is
     * made visible for the title and subtitle.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        View toolbar1 = ViewHelper.configureToolbar(toolbar, getString(R.string.quiz), "");
        toolbar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.findViewById(com.dornerio.tbapp.test.R.id.toolbar_texts).setVisibility(View.VISIBLE);
    }

    /**
     * Requests existing feedback for this quiz; the answer in onFeedbacksLoaded decides whether
     * the dialog may show on leaving.
     */
    private void initFeedbackState() {
        requestFeedbackParams();
        shouldShowFeedbackFlag = shouldShowFeedback();
    }

    /**
     * Observers are tied to this activity and removed in onDestroy. A bookmark event saves or
     * removes the current page's question.
     */
    private void registerEventListeners() {
        LiveEventBus.INSTANCE.observe("bookmark_question_event", this, this::onQuestionBookmarked);
        LiveEventBus.INSTANCE.observe("report_question_event", this, DailyQuizSolutionsActivity::onQuestionReported);
    }

    /**
     * Asks for feedback on document quizId, of type "quizzes", in collection "tests", with no
     * inner type.
     */
    private void requestFeedbackParams() {
        FeedbackRequestParams params = new FeedbackRequestParams();
        params.setDocId(quizId);
        params.setType("quizzes");
        params.setCollection("tests");
        params.setInnerType("");
        solutionsViewModel.requestFeedbacks(params);
    }

    /**
     * Observers use this activity as lifecycle owner, so they stop delivering once it is
     * destroyed.
     */
    private void observeViewModels() {
        quizViewModel.getPostedQid().observe(this, this::onQuestionSaved);
        quizViewModel.getPostRemovedQuestionResult().observe(this, this::onQuestionRemoved);
        solutionsViewModel.getFeedbackLiveData().observe(this, this::onFeedbacksLoaded);
    }

    /**
     * Lesson launches hide the analysis item. The presenter is told only after the language item
     * exists, so setLanguageMenuVisible and updateLanguageMenu can reach it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu quizSolutionMenu) {
        getMenuInflater().inflate(R.menu.view_quiz, quizSolutionMenu);
        languageMenuItem = quizSolutionMenu.findItem(R.id.action_change_language);
        languageMenuItem.setIcon(R.drawable.ic_universal_lang);
        if (isFromLesson()) {
            analysisMenuItem = quizSolutionMenu.findItem(R.id.action_analysis);
            analysisMenuItem.setVisible(false);
        }
        presenter.onOptionsMenuCreated();
        return super.onCreateOptionsMenu(quizSolutionMenu);
    }

    /**
     * Unregisters LiveEventBus observers and releases the adapter's page views when the adapter
     * was built.
     */
    @Override
    protected void onDestroy() {
        LiveEventBus.INSTANCE.unregister(this);
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroy();
    }

    /**
     * Acts only when the report is for the page on screen; other positions are ignored.
     */
    public void onEventMainThread(EventQuestionReported event) {
        if (currentPosition == event.position) {
            pagerAdapter.reportQuestion(event.position, pager, quizId, "Quiz");
        }
    }

    /**
     * Analytics names the screen "Quiz Solutions - Course" only when fromScreen is "Live Courses".
     * EventBus registration here pairs with unregistration in onStop, so events posted while
     * stopped are not delivered.
     */
    @Override
    protected void onStart() {
        super.onStart();


        if (getFromScreen() != null && getFromScreen().equals("Live Courses")) {
            Analytics.track(new ScreenViewEvent("Quiz Solutions - Course"), this);
        } else {
            Analytics.track(new ScreenViewEvent("Quiz Solutions"), this);
        }

        EventBus.getDefault().register(this);
        presenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        presenter.stop();
    }

    /**
     * A non-negative index selects row index, column 1 of the parsed options table, so index 2
     * shows options[2][1]. A negative index shows the comprehension, or an empty string when there
     * is none, followed by the question HTML. The result opens in a zoom dialog.
     */
    @Override
    public void onImageClicked(int index) {
        int position = pager.getCurrentItem();
        Questions.Question question = this.questions.get(position);
        String html;
        if (index >= 0) {
            String[][] options = Questions.stringToArray(question.getOptionsColumn(selectedLanguage));
            html = options[index][1];
        } else {
            String comprehention = question.getComprehension(selectedLanguage);
            html = (comprehention != null && !comprehention.isEmpty() ? comprehention : "") + question.getHTMLValue(selectedLanguage);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZoomTestContentDialog.Companion.newInstance(html, false)
                        .show(getSupportFragmentManager(), "ZoomTestContentDialogFragment");
            }
        });
    }

    /**
     * Resets the toolbar with the quizzes title and the topic as subtitle, then attaches the back
     * click to the new view again.
     */
    @Override
    public void updateToolbarTitle(String topic) {
        View toolbar = ViewHelper.configureToolbar(this.toolbar, getString(R.string.quizzes), topic);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * With two languages it toggles: from [English, Hindi] with English selected it picks Hindi,
     * and any selection other than the first entry picks the first. With more than two, it opens a
     * bottom sheet listing them, and the choice returns through the ActivityIntent event.
     * languageChanged is set even when no switch follows.
     */
    @Override
    public void onChangeLanguageClicked() {
        if (isLanguageSwitchDisabled) {
            ToastUtils.showToast(getBaseContext(), getString(R.string.subject_lang));
        } else {
            languageChanged = true;
            if (languages != null && languages.size() > 1) {
                if (languages.size() == 2) {
                    if (languages.get(0).equals(selectedLanguage)) {
                        selectedLanguage = languages.get(1);
                    } else {
                        selectedLanguage = languages.get(0);
                    }
                    ToastUtils.showToast(getBaseContext(), "Language changed to " + selectedLanguage);
                    presenter.changeLanguage(selectedLanguage);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("LanguageInfo", languages);
                    bundle.putString("ScreenName", "DailyQuizSolutionActivity");
                    if (selectedLanguage.length() > 0) {
                        bundle.putString("SelectedLanguage", selectedLanguage);
                    }
                    ChooseLanguageBottomSheet.Companion.newInstance(bundle)
                            .show(getSupportFragmentManager(), "ChooseLanguage");
                }
            }
        }

    }

    /**
     * Stores the event's position as initialQuestionIndex before the adapter handles ask-a-friend
     * for that page.
     */
    public void onEventMainThread(EventAskAFriend event) {
        initialQuestionIndex = event.position;
        pagerAdapter.askAFriend(initialQuestionIndex, pager);
    }

    /**
     * The state is parsed as an int, so a non-numeric value throws NumberFormatException. Only the
     * page on screen is updated: 1 shows a like, -1 a dislike, and any other value resets both.
     * The script runs through post on the WebView's own queue.
     */
    public void onEventMainThread(EventGsonLikeDislikePostResponse event) {
        final int likeState = Integer.parseInt(event.state);
        int currentItem = pager.getCurrentItem();
        Set<Integer> keys = pagerAdapter.getViews().keySet();
        for (Integer key : keys) {
            View childView = pagerAdapter.getViews().get(key);
            if (key == currentItem) {
                final WebView webView = childView.findViewById(R.id.complete_webview);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (likeState == 1) {
                            webView.loadUrl("javascript:showLikeOnSolution()");
                            ToastUtils.showToast(getBaseContext(), "Liked this Solution");
                        } else if (likeState == -1) {
                            webView.loadUrl("javascript:showDislikeOnSolution()");
                            ToastUtils.showToast(getBaseContext(), "Disliked this Solution");
                        } else {
                            webView.loadUrl("javascript:showInactiveLikeDislikeOnSolution()");
                        }
                    }
                });
                pagerAdapter.updateLikeDislikeState(pager, key, likeState);
            }
        }
    }

    private void onQuestionRemoved(RequestResult result) {
        ToastUtils.showToast(getBaseContext(), "Question Removed");
    }

    private void onQuestionSaved(String questionId) {
        ToastUtils.showToast(getBaseContext(), "Question Saved");
    }

    /**
     * Events that are not Feedbacks are ignored. Non-null data means feedback already exists, and
     * that suppresses the dialog on leaving.
     */
    private void onFeedbacksLoaded(Object event) {
        if (event instanceof Feedbacks) {
            feedbackAvailable = ((Feedbacks) event).data != null;
        }
    }

    private static void onQuestionReported(Object event) throws Exception {
    }

    /**
     * Posts a filter refresh first, then saves or removes the question on the current page
     * according to the event's bookmarked flag. Mobile verification is offered afterwards.
     */
    private void onQuestionBookmarked(Object item) throws Exception {
        EventBus.getDefault().post(new EventGeneral(EventGeneral.Type.UPDATE_FILTERS));

        Questions.Question question = questions.get(pager.getCurrentItem());
        if (((EventQuestionBookmarked) item).bookmarked) {
            quizViewModel.saveQuestion(question._id, true, selectedLanguage, "Quiz", testId, quizId);
        } else {
            quizViewModel.postRemovedQuestionId(question._id);
        }
        checkMobileVerification();
    }

    /**
     * Offered only when no mobile number is stored.
     */
    private void checkMobileVerification() {
        if (TextUtils.isEmpty(MySharedPreferences.getMobileNumber())) {
            MobileVerificationUtil.INSTANCE.showIfRequired(this, getLifecycle(), getClass().getSimpleName());
        }
    }

    /**
     * Carries the language picked in the bottom sheet; the presenter then reloads questions in
     * that language.
     */
    public void onEventMainThread(ActivityIntent<String, String> event) {
        selectedLanguage = event.getLanguage();
        ToastUtils.showToast(getBaseContext(), "Language changed to " + selectedLanguage);
        presenter.changeLanguage(selectedLanguage);
    }

    public void showInfoDialog() {
        RatingDialog.Companion.show(this, getSupportFragmentManager(), null);

    }

    /**
     * Menu actions go to the presenter rather than straight to onChangeLanguageClicked, so the
     * presenter decides how each one is handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_change_language:
                presenter.onChangeLanguageSelected();
                break;
            case R.id.action_analysis:
                presenter.onAnalysisSelected();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every "{student}" in the title template is replaced by the user's first name. The extras
     * pair quizId with testId, and the type is "liveQuizzes" only for live launches.
     */
    private void showFeedbackDialog() {
        String userName = StudentUtils.INSTANCE.getFirstName(getUserIdentifier());
        String type = isLive() ? "liveQuizzes" : "quizzes";
        String title = getString(R.string.rate_quiz_quality);
        title = title.replace("{student}", userName);
        CommonFeedbackExtras commonFeedbackExtras = new CommonFeedbackExtras(
                quizId, "tests", type, "", testId, title, "Solution & Analysis - Analysis", false, ""
        );
        FeedbackDialog.INSTANCE.show(this, getSupportFragmentManager(), commonFeedbackExtras);
    }

    /**
     * The received value is stored as testId, which later identifies the test for promotion,
     * saving and feedback.
     */
    @Override
    public void setSourceScreen(String screen) {
        testId = screen;
    }

    /**
     * When feedback is requested and none exists, the first back press only shows the dialog and
     * clears the flag, so the next press leaves. In next-activity mode, the screen finishes and
     * opens the module screen with a reverse slide, falling back to the default back if section or
     * course data is missing. Otherwise a lesson-submission launch opens the lesson screen before
     * the default back.
     */
    @Override
    public void onBackPressed() {
        if (shouldShowFeedbackFlag && !feedbackAvailable) {
            showFeedbackDialog();
            shouldShowFeedbackFlag = false;
        } else {
            if (shouldShowNextActivity()) {
                if (getSectionName() != null && getSectionId() != null && getCourseName() != null) {
                    finish();
                    ModuleStateHandlingActivity.Companion.start(
                            this,
                            "Quiz",
                            quizId,
                            getTempCourseId(),
                            getInstanceFrom(),
                            getSectionName(),
                            getSectionId(),
                            getCourseName()
                    );
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    super.onBackPressed();
                }
            } else {
                if (isFromLesson() && isFromLessonSubmission()) {
                    LessonsExploreActivity.Companion.startCourseLesson(this, getCourseId(), getLessonId(), false);
                }
                super.onBackPressed();
            }
        }
    }
}
