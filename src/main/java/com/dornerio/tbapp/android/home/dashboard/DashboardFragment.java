/*
 * Drives the home dashboard: a RecyclerView whose DashboardRecyclerAdapter is filled section by
 * section from DashboardViewModel LiveData, from greenrobot EventBus events and from values kept
 * in MySharedPreferences. init, run from onViewCreated, creates the view models, binds every
 * observer to the view lifecycle and starts the loads. onStart and onResume refresh passes,
 * targets, live counts and profile cards, and onStop unregisters the event bus and drops pending
 * handler work. The notification menu badge follows the unseen count that the view model reports.
 * The same screen runs the Play in-app update flow (check, dialog, install listener, snackbars,
 * onActivityResult) and a gated in-app review or rating popup flow.
 */
package com.dornerio.tbapp.android.home.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagingData;

import dashboard.DashboardViewModel;
import dashboard.DashboardViewModelFactory;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowOrientationRules;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;
import com.dornerio.testapp.mobileverification.BaseMobileVerificationFragment;
import com.dornerio.tbapp.R;
import com.dornerio.tbapp.TBApplication;
import com.dornerio.tbapp.analytics.Analytics;
import com.dornerio.tbapp.analytics.RemoteConfigManager;
import com.dornerio.tbapp.analytics.analytics_events.BannerClickEvent;
import com.dornerio.tbapp.analytics.analytics_events.ReviewFlowCompletedEvent;
import com.dornerio.tbapp.analytics.analytics_events.NotificationReceivedEvent;
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent;
import com.dornerio.tbapp.android.DashboardActivity;
import com.dornerio.tbapp.android.downloads.DownloadCourseActivity;
import com.dornerio.tbapp.android.selvoLia.SelvoLiaActivity;
import com.dornerio.tbapp.android.ui.activities.notification.NotificationActivity;
import com.dornerio.tbapp.android.ui.activities.search.SearchActivity;
import com.dornerio.tbapp.base.SmoothScrollLayoutManager;
import com.dornerio.tbapp.customviews.BadgeDrawable;
import com.dornerio.tbapp.general.Common;
import com.dornerio.tbapp.libs.DateUtils;
import com.dornerio.tbapp.masterclass.ui.allSeries.AllMasterclassSeriesActivity;
import com.dornerio.tbapp.models.SelvoLiaBundle;
import com.dornerio.tbapp.models.bundles.TBPassBottomSheetBundle;
import com.dornerio.tbapp.models.course.allCourses.EnrolledClassData;
import com.dornerio.tbapp.models.dashboard.LoopingPagerPosition;
import com.dornerio.tbapp.models.dashboard.QuizzesData;
import com.dornerio.tbapp.models.dashboard.SearchFragNumEvent;
import com.dornerio.tbapp.models.events.EventExamChange;
import com.dornerio.tbapp.models.events.EventGsonBlogPosts;
import com.dornerio.tbapp.models.events.EventGsonTBPass;
import com.dornerio.tbapp.models.exam.examScreen.EventBusTargetModel;
import com.dornerio.tbapp.models.masterclassmodule.GenericModel;
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup;
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson;
import com.dornerio.tbapp.models.misc.AppBanner;
import com.dornerio.tbapp.models.misc.AppBannerData;
import com.dornerio.tbapp.models.misc.Banner;
import com.dornerio.tbapp.models.misc.Chapter;
import com.dornerio.tbapp.models.misc.LiveEntityCount;
import com.dornerio.tbapp.models.misc.TargetInfo;
import com.dornerio.tbapp.models.misc.TargetInfo.Title;
import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem;
import com.dornerio.tbapp.models.notification.DataX;
import com.dornerio.tbapp.models.notification.NotificationCountResponse;
import com.dornerio.tbapp.models.students.StudentTargetsResponse;
import com.dornerio.tbapp.models.testSeries.enrolledTest.PririRia;
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries;
import com.dornerio.tbapp.models.tbSelect.LiveCoaching.LiveCoachingCardData;
import com.dornerio.tbapp.models.updateprofile.UpdateProfileItemData;
import com.dornerio.tbapp.network.NetworkUtils;
import com.dornerio.tbapp.network.RequestResult;
import com.dornerio.tbapp.prefs.MySharedPreferences;
import com.dornerio.tbapp.repo.repositories.CoursesRepository;
import com.dornerio.tbapp.repo.repositories.PassRepo;
import com.dornerio.tbapp.repo.repositories.ServiceBackedRepo;
import com.dornerio.tbapp.volley.ProfileApi;
import com.dornerio.tbapp.volley.TestsFetcher;

import de.greenrobot.event.EventBus;

import ratingdialog.RatingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import utils.DialogUtils;
import app.common.ViewUtils;

import app.payment.AnalyticsEventBuilder;
import app.payment.NotificationReceivedEventAttributes;
import app.payment.ReviewUserAttributes;

import dashboarditems.BlogPostItem;
import dashboarditems.ChapterItem;

import app.dashboard.QuickLinkItemDecoration;
import spacing.SpacingItemDecoration;

import app.pass.PassBottomSheetFragment;

import app.deeplink2.UriViewModel;
import deeplinkfactory.UriViewModelFactory;

import lorbefen.LorbeFenEvent;

import chapters.ChapterHelper;
import offlinedownloads.DownloadsConfig;
import app.review.ReviewGate;
import apicallback.ApiCallback;
import logging.LogEvent;
import masterclassevents.OpenMasterclassEvent;
import targetevents.TargetAddedEvent;
import targetevents.TargetRemovedEvent;
import toast.ToastHelper;

public class DashboardFragment
        extends BaseMobileVerificationFragment {

    /**
     * Shared remote config instance; the update checks read the update mode, the prompt
     * frequencies and the dialog text from it.
     */
    RemoteConfigManager remoteConfig = RemoteConfigManager.getInstance();

    //region Variables declaration
    private DashboardViewModel viewModel;
    private UriViewModel uriViewModel;
    /**
     * Set when app banner data arrives and passed to a newly built adapter; the layout manager's
     * onLayoutCompleted clears it after showing the banner tip, so the tip appears once per banner
     * load.
     */
    public Boolean bannerLoaded = false;
    /**
     * Kept so that onPause can dismiss a pass sheet opened by showPassSheet.
     */
    PassBottomSheetFragment passSheet;
    DashboardRecyclerAdapter adapter;
    TextView bannerTitle;
    LinearLayout bannerLayout;
    private ConstraintLayout downloadBanner;
    private TextView downloadCountView;
    private Button viewDownloadButton;
    private ProgressBar progressBar, searchProgress;
    private Menu menu;
    private ChapterHelper chapterHelper;
    private String selectedExam;
    private ProfileApi profileApi;
    /**
     * Number of test series in the first enrolled PririRia entry; onPopularTestSeriesLoaded
     * compares it with 6 to choose between setting and removing popular tests.
     */
    int enrolledTestCount = 0;
    /**
     * Set 500 ms after a scroll while the list is short, and cleared on each resume and each
     * successful doubts load; once set, scrolling takes the branch that can reload global doubts.
     */
    private Boolean isLoading = false;
    private Spinner toolbarSpinner;
    private boolean inAppReviewEnabled = false;
    /**
     * Main-thread handler for the delayed loading flag; onStop removes every pending callback on
     * it.
     */
    private Handler handler;
    RecyclerView recyclerView;
    private SmoothScrollLayoutManager layoutManager;
    private CoursesRepository coursesRepository = new CoursesRepository();
    private ArrayList<Object> storageCards = new ArrayList<>();
    private ReviewInfo reviewInfo;
    private ReviewManager reviewManager;
    private Balloon onboardingBalloon;
    Activity activity;
    private AppUpdateManager appUpdateManager;
    /**
     * True unless remote config enables immediate updates; it chooses between the flexible and
     * immediate paths in onUpdateAvailability and onAppUpdateInfo.
     */
    private boolean flexibleUpdate = true;
    /**
     * Result of the last decision in checkForAppUpdate: forced to true on a retry, otherwise taken
     * from shouldPromptUpdate.
     */
    private Boolean shouldCheckUpdate = false;
    private InstallStateUpdatedListener installStateListener;

    /**
     * Request codes passed to startUpdateFlowForResult and matched in onActivityResult to tell the
     * two update types apart.
     */
    private static final int REQUEST_CODE_FLEXIBLE_UPDATE = 123;
    private static final int REQUEST_CODE_IMMEDIATE_UPDATE = 124;
    /**
     * Id of the chosen masterclass supergroup, empty for the For You group; reused when an
     * OpenMasterclassEvent opens the full series list.
     */
    String selectedGroupId = "";

    /**
     * Unseen notification count from the last notification result; read by onPrepareOptionsMenu
     * for the badge text and by the analytics event.
     */
    int unseenCount;

    // endregion

    //region Fragment Callbacks

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 110 with RESULT_OK re-emits the current supergroup selection; this runs
        // before the attachment check below, unlike the update results.
        if(requestCode == 110 && resultCode == Activity.RESULT_OK){
            refreshSupergroupSelection();
        }

        // Update results show toasts and snackbars, which need an attached fragment and a context.
        if (getActivity() == null || !isAdded() || getContext() == null) {
            return;
        }

        if (requestCode == REQUEST_CODE_FLEXIBLE_UPDATE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(requireContext(), "Update Cancelled", Toast.LENGTH_SHORT).show();
                // A cancelled flexible update stops the install state callbacks by removing the
                // listener.
                unregisterInstallListener();
            } else if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(requireContext(), "Update Failed!", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == REQUEST_CODE_IMMEDIATE_UPDATE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(requireContext(), "Update Cancelled", Toast.LENGTH_SHORT).show();
            } else if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(requireContext(), "Update Failed!", Toast.LENGTH_SHORT).show();
                showUpdateFailedSnackbar();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for setupDashboardList, the adapter and the toolbar lookups in onDestroyView and
        // onExamChanged.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, which runs on the main thread, so posted callbacks run on the main
        // looper.
        handler = new Handler();
        // The cached exam lets onExamChanged skip events for the exam already shown, and picks the
        // chapters and quizzes in setupDashboardList.
        selectedExam = MySharedPreferences.getSelectedExam();
        TestsFetcher testsFetcher = new TestsFetcher();

        profileApi = new ProfileApi();
        appUpdateManager = AppUpdateManagerFactory.create(requireActivity());
        // A method reference gives a new object on each evaluation, so it is stored once here and
        // unregisterListener receives the same instance that registerListener got.
        installStateListener = this::onInstallStateChanged;

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        inflater.inflate(R.menu.dashboard_menu_item, menu);

        MenuItem menuItem = menu.findItem(R.id.action_notifications);

        if (menuItem != null && getActivity() != null) {
            LayerDrawable icon = (LayerDrawable) menuItem.getIcon();
            // Sets the layered icon's badge to the current unseen count; updateBadge reuses an
            // existing badge layer when there is one.
            updateBadge(getActivity(), icon, unseenCount, true);
        }

        // The item uses a custom action view, so its clicks do not reach onOptionsItemSelected;
        // this listener opens notifications directly.
        ConstraintLayout constraintLayout = (ConstraintLayout) menuItem.getActionView();
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationActivity.Companion.start(requireContext());
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_dashboard, container, false);
        setHasOptionsMenu(true);
        bindViews(view, inflater);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removes the exam spinner that onExamChanged looked up in the activity toolbar, because
        // the toolbar belongs to the activity and outlives this fragment's view.
        Toolbar toolbar = activity.findViewById(com.dornerio.tbapp.login.R.id.toolbar_actionbar);
        toolbar.removeView(toolbarSpinner);

        super.onDestroyView();
    }

    /**
     * Forwards messages posted on the event bus into the Crashlytics log.
     */
    public void onEvent(LogEvent event) {
        FirebaseCrashlytics.getInstance().log(event.message);
    }

    /**
     * Delivered on the main thread, so onExamChanged can touch views and the adapter directly.
     */
    public void onEventMainThread(EventExamChange event) {
        onExamChanged(event.currentExam);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_notifications) {
            return super.onOptionsItemSelected(item);
        }
        NotificationActivity.Companion.start(requireContext());
        return true;
    }

    @Override
    public void onPause() {
        // Closes overlays before the screen leaves: the pass sheet, the activity tooltip and the
        // onboarding balloon, then the search progress and the loading dialog.
        if (passSheet != null && passSheet.isVisible()) {
            passSheet.dismiss();
        }
        if (getActivity() instanceof DashboardActivity) {
            ((DashboardActivity) getActivity()).helper.hideTooltip();
            if (onboardingBalloon != null) {
                onboardingBalloon.dismiss();
            }
        }
        hideProgressBar();
        hideLoadingDialog();

        super.onPause();
    }

    public void onPaymentSuccess() {
        // Skipped when detached; otherwise the pass notice leaves the list and pass info is
        // fetched again.
        if (isAdded()) {
            adapter.removeTestPassNotice();
            fetchUserPass();
        }
    }

    /**
     * Runs after invalidateOptionsMenu in handleNotificationCount; the count text in the custom
     * action view shows only for a positive count, so 3 shows "3" and 0 hides it.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_notifications);
        View actionView = item.getActionView();
        TextView countTextView = actionView.findViewById(com.dornerio.tbapp.ui.R.id.count_tv);

        if (unseenCount > 0) {
            countTextView.setVisibility(View.VISIBLE);
            countTextView.setText("" + unseenCount);
        } else {
            countTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads targets, live counts, live coaching and premium status, rebuilds the
        // profile cards and clears the target notice, so the list reflects changes made on other
        // screens.
        loadStudentTargets();
        initPasses();
        observeLiveEntities();
        loadUpcomingLiveCoaching();
        loadStudentPremiumStatus();
        refreshAll();
        isLoading = false;
        viewModel.clearTargetNotice();

        if (MySharedPreferences.isRatingPopupShown()) {
            RatingDialog.show(getContext(), getActivity().getSupportFragmentManager(), true, null);
        }

        // Checked on every resume; onAppUpdateInfo reports an update that is downloading or
        // downloaded and can resume an immediate update the app had started.
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(this::onAppUpdateInfo);

        Analytics.trackScreenView(
                new ScreenViewEvent("Home"),
                getActivity()
        );
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registers only when not yet registered, since onStart can run again after onStop; onStop
        // unregisters, so the onEvent handlers fire only while the fragment is started.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        MySharedPreferences.getSelectedExam();
        profileApi.refresh(getActivity());
        fetchUserPass();
        // Passes false so the adapter built earlier keeps its items.
        setupDashboardList(false);
    }

    @Override
    public void onStop() {

        EventBus.getDefault().unregister(this);
        // Removing every callback stops a pending markLoading from running after the fragment
        // stops.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        unregisterInstallListener();

        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setHasOptionsMenu(true);
        // init needs the created view, for the toolbar, the balloon lifecycle owner and the
        // download banner.
        init();
    }

    //endregion

    //generates the profile update card only if one ore more detail is missing
    private ArrayList<Object> buildProfileUpdateList() {
        ArrayList<Object> list = new ArrayList<>();
        List<String> missingFields = new ArrayList<>();

        // A present but unverified mobile adds mobile_verified and a missing one adds mobile, so
        // at most one of the two keys appears.
        if (MySharedPreferences.getMobile() != null && !MySharedPreferences.getMobile().isEmpty()) {
            if (MySharedPreferences.getVerifiedMobile() == null || MySharedPreferences.getVerifiedMobile().isEmpty()) {
                missingFields.add("mobile_verified");
            }
        } else {
            missingFields.add("mobile");
        }

        if (MySharedPreferences.getDegrees() == null || MySharedPreferences.getDegrees().isEmpty()) {
            missingFields.add("degrees");
        }
        if (MySharedPreferences.getCategory() == null || MySharedPreferences.getCategory().isEmpty()) {
            missingFields.add("category");
        }
        if (MySharedPreferences.getDob() == null || MySharedPreferences.getDob().isEmpty()) {
            missingFields.add("dob");
        }
        if (MySharedPreferences.getPin() == null || MySharedPreferences.getPin().isEmpty()) {
            missingFields.add("pincode");
        }
        if (isDefaultProfileImage(MySharedPreferences.getProfileImageUrl())) {
            missingFields.add("profile_image");
        }

        // One card carries every missing key: with only the pin code missing it holds [pincode];
        // with nothing missing the list stays empty and callers add no card.
        UpdateProfileItemData itemData = new UpdateProfileItemData(true, missingFields);
        if (!missingFields.isEmpty()) {
            list.add(itemData);
        }
        return list;
    }

    //region Observables Callback
    private void onProfileUpdateItems(List list) {
        // The professional skills LiveData is routed here and rendered as profile items through
        // addFeatureCards, which ignores an empty list.
        addFeatureCards((ArrayList<Object>) list);
    }

    /**
     * Dispatches the doubts request state: Loading shows the progress bar, Success fills the
     * doubts section, Error only hides the bar.
     */
    private void onRequestResult(RequestResult<Object> requestResult) {
        if (requestResult instanceof RequestResult.Loading) {
            onRequestLoading(requestResult);
        } else if (requestResult instanceof RequestResult.Success) {
            onRequestSuccess((RequestResult.Success) requestResult);
        } else if (requestResult instanceof RequestResult.Error) {
            onRequestError(requestResult);
        }
    }

    private void onRequestLoading(RequestResult<Object> request) {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void onRequestSuccess(RequestResult.Success<Object> success) {
        // Clearing isLoading lets the scroll listener's short-list branch schedule the flag again.
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        hideProgressBar();

        // The success payload is used as an ArrayList; a null payload leaves the current doubts
        // untouched.
        ArrayList<Object> items = (ArrayList<Object>) success.getData();
        if (items != null) {
            adapter.setDoubts((ArrayList) items);
        }
    }

    private void onRequestError(RequestResult<Object> request) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Course cards fill the live coaching section; a null or empty result leaves it as it is.
     */
    private void onCourseCardsResult(List cards) {
        if (cards != null && cards.size() > 0) {
            addCourseCards(cards);
        }
    }

    private void onUpcomingResult(PagingData item) {
        onUpcomingLoaded("upcoming", item);
    }

    private void onPririRiaResult(List list) {
        onPririRiaLoaded((ArrayList<PririRia>) list);
    }

    /**
     * Scholarship test results are routed to addPopularCards, which copies them into the
     * scholarship section.
     */
    private void onEnrolledClassResult(List list) {
        addPopularCards((ArrayList<Object>) list);
    }

    private void onSupergroupResult(List list) {
        addSupergroupItems((ArrayList<Object>) list);
    }

    private void onPopularTestsResult(List list) {
        onPopularTestSeriesLoaded((ArrayList<PopularTestSeries>) list);
    }

    /**
     * Loading states are ignored. On success the adapter's lesson row is replaced, a join toast
     * appears when the reminder flag is set, the update is tracked and the view model's lesson
     * result is reset to null; an error shows a server error toast.
     */
    private void onLessonResult(RequestResult<Lesson> lessonRequestResult) {
        if (!(lessonRequestResult instanceof RequestResult.Loading)) {
            if (lessonRequestResult instanceof RequestResult.Success) {
                Lesson lessonUpdate = (Lesson) ((RequestResult.Success) lessonRequestResult).getData();
                adapter.updateLesson(lessonUpdate);
                if (lessonUpdate.getReminderFlag()) {
                    ToastHelper helper = new ToastHelper();
                    helper.show(
                            requireContext(),
                            requireContext().getString(R.string.masterclass_join_toast_msg),
                            null);
                }
                viewModel.trackLessonUpdate(requireContext(), lessonUpdate);
                viewModel.getLessonResult().setValue(null);
            } else if (lessonRequestResult instanceof RequestResult.Error) {
                Toast.makeText(requireContext(), requireContext().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A non-empty supergroup list is wrapped in a GenericModel tagged category for the masterclass
     * lessons section.
     */
    private void onCategoriesResult(List list) {
        if (list != null && list.size() > 0) {
            onCategoriesLoaded("category", list);
        }
    }

    /**
     * The premium status value becomes the adapter's select-user flag.
     */
    private void onRefreshResult(Boolean isEmptyState) {
        adapter.setSelectUser(isEmptyState);
    }

    private void onAppBannerResult(Object response) {
        if (response instanceof AppBannerData) {
            showAppBanner((AppBannerData) response);
        }
    }


    //endregion

    //region Observables Callback for returning Pojo
    private void onPririRiaLoaded(ArrayList<PririRia> pririRia) {
        adapter.setPririRia(pririRia);
        // Only the first entry's test series are counted; an empty list leaves enrolledTestCount
        // at its previous value.
        if (pririRia.size() > 0) {
            enrolledTestCount = pririRia.get(0).getTestSeries().size();
        }
    }

    private void onPopularTestSeriesLoaded(ArrayList<PopularTestSeries> items) {
        // Depends on onPririRiaLoaded having run first. Until then enrolledTestCount is 0 and
        // the setPopularTests branch is taken.
        if (enrolledTestCount < 6) {
            adapter.setPopularTests(items);
        } else if (enrolledTestCount >= 6) {
            adapter.removePopularTests(items);
        }
    }

    private void onEnrolledClassesLoaded(ArrayList<Object> items) {
        showEnrolledClasses(items);
    }

    public void showEnrolledClasses(ArrayList<Object> items) {
        // At most TOTAL_CLASSES classes are passed on: with six EnrolledClassData items and one
        // other object, the first four classes are shown and the other object is skipped.
        final int TOTAL_CLASSES = 4;
        ArrayList<EnrolledClassData> popularCardList = new ArrayList<>();

        int itemsNum = items != null ? items.size() : 0;
        // The study tab offers its courses page when the student has classes.
        MySharedPreferences.setTotalEnrolledClasses(itemsNum);
        int classCount = 0;
        for (Object item : items) {
            if (item instanceof EnrolledClassData) {
                if (classCount < TOTAL_CLASSES) {
                    popularCardList.add((EnrolledClassData) item);
                    classCount++;
                }
            }
        }
        adapter.setMyCourses(popularCardList, getActivity());
    }

    /**
     * The category string is not read; the paging data goes straight to the masterclass section.
     */
    private void onUpcomingLoaded(String category, PagingData item) {
        adapter.setMasterclassItem(item);
    }

    private void onCategoriesLoaded(String category, List<MCSuperGroup> list) {
        GenericModel categories = new GenericModel(category, list);
        adapter.setMasterclassLessons(categories);
    }

    /**
     * Runs for each selection value, including the re-emission from refreshSupergroupSelection,
     * and ignores null. The For You group, matched by name ignoring case, sends an empty id with
     * the forYou flag to the ongoing series request.
     */
    private void onSuperGroupSelected(MCSuperGroup group) {
        if (group != null) {
            adapter.setSuperGroup(group);
            boolean forYou = false;
            if (group.getName().equalsIgnoreCase("For You")) {
                forYou = true;
                selectedGroupId = "";
            } else {
                selectedGroupId = group.getId();
            }

            viewModel.getOnGoingMasterSeriesList(selectedGroupId, forYou);
        }
    }

    private void addSupergroupItems(ArrayList<Object> items) {
        if (items != null && !items.isEmpty()) {
            adapter.setMasterclassExtras(items);
        }
    }

    private void addPopularCards(ArrayList<Object> items) {

        if (items != null && !items.isEmpty()) {
            ArrayList<Object> popularCardList = new ArrayList<>(items);
            adapter.setScholarship(popularCardList);
        }
    }

    private void addCourseCards(List<Object> items) {

        if (items != null && !items.isEmpty()) {
            adapter.setLiveCoaching(new ArrayList<>(items));
        }
    }

    private void addFeatureCards(ArrayList<Object> items) {

        if (items != null && !items.isEmpty()) {
            adapter.setProfileItems(items);
        }

    }

    /**
     * The masterclass tab badge shows videos and the live test icon shows tests plus quizzes, so 2
     * tests and 3 quizzes give 5.
     */
    private void updateLiveCounts(LiveEntityCount liveEntityCount) {
        updateTabBadge(R.id.navigation_masterclass_iv, liveEntityCount.getVideosCount(), true);
        updateTabBadge(R.id.live_test_icon, liveEntityCount.getTestsCount() + liveEntityCount.getQuizzesCount(), true);
    }

    /**
     * Returns until the adapter exists and an activity is attached, because the nav icons are held
     * by the adapter.
     */
    private void updateTabBadge(int menuItemId, int count, boolean showBadge) {
        if (adapter == null || getActivity() == null) return;
        adapter.updateNavIcon(menuItemId, count, showBadge);
    }

    /**
     * Picks plural or singular text: 3 gives "3" followed by the plural string, 1 the singular
     * one, and 0 hides the download banner. The views stay null unless setupDownloadBanner bound
     * them.
     */
    private void updateDownloadCount(Integer value) {
        if (value >= 2 && downloadCountView != null) {
            downloadCountView.setText(value + getString(R.string.courses_downloaded));
        } else if (value == 1 && downloadCountView != null) {
            downloadCountView.setText(value + getString(R.string.course_downloaded));
        } else if (downloadBanner != null) {
            downloadBanner.setVisibility(View.GONE);
        }
    }

    /**
     * The stored flag records whether live coaching exists; data without live coaching leaves the
     * adapter's current card as it is.
     */
    private void onLiveCoachingResult(LiveCoachingCardData liveCoachingCardData) {
        if (liveCoachingCardData.getLiveCoaching() != null) {
            adapter.setLiveCoachingCard(liveCoachingCardData);
            MySharedPreferences.setLiveCoachingAvailable(true);
        } else {
            MySharedPreferences.setLiveCoachingAvailable(false);
        }

    }

    /**
     * Only a Success holding a StudentTargetsResponse changes the screen; loading and error states
     * do nothing.
     */
    private void handleStudentTargets(RequestResult<Object> result) {
        if (result instanceof RequestResult.Loading) {
            onStudentTargetsLoading(result);
        } else if (result instanceof RequestResult.Success) {
            onStudentTargetsSuccess((RequestResult.Success) result);
        } else if (result instanceof RequestResult.Error) {
            onStudentTargetsError(result);
        }
    }

    private void onStudentTargetsLoading(RequestResult<Object> result) {
    }

    private void onStudentTargetsSuccess(RequestResult.Success<Object> result) {
        Object data = result.getData();

        if (data instanceof StudentTargetsResponse) {
            adapter.setYourExams((StudentTargetsResponse) data);
        }
    }

    private void onStudentTargetsError(RequestResult<Object> result) {

    }

    /**
     * Results from the view model's targets LiveData are handled as student targets.
     */
    private void onDownloadCountResult(RequestResult<Object> requestResult) {
        handleStudentTargets(requestResult);
    }

    private void onReviewInfo(Task<ReviewInfo> task) {
        // The review flow is launched only when the task succeeded. Otherwise nothing is shown.
        if (task.isSuccessful()) {
            reviewInfo = task.getResult();
            requestReviewFlow();
        }
    }

    private void onNotificationCountResult(RequestResult<Object> requestResult) {
        handleNotificationCount(requestResult);
    }

    /**
     * Only a Success carrying a NotificationCountResponse with data is used. The unseen count is
     * stored first, analytics fire only for a positive count, and the options menu is invalidated
     * so onPrepareOptionsMenu redraws the badge; an exception there, such as from a missing
     * activity, is swallowed.
     */
    private void handleNotificationCount(RequestResult<Object> requestResult) {
        if (!(requestResult instanceof RequestResult.Loading) && requestResult instanceof RequestResult.Success) {
            Object data = ((RequestResult.Success) requestResult).getData();
            if (data instanceof NotificationCountResponse) {
                DataX countData = ((NotificationCountResponse) data).getData();
                if (countData != null) {
                    if ((unseenCount = countData.getUnseen()) > 0) {
                        trackNotificationCount();
                    }
                    try {
                        getActivity().invalidateOptionsMenu();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private void trackNotificationCount() {
        NotificationReceivedEventAttributes attributes = new NotificationReceivedEventAttributes();
        attributes.setScreen("Home");
        attributes.setUnseenCount(String.valueOf(unseenCount));
        Analytics.trackEvent(new NotificationReceivedEvent(attributes), getContext());
    }

    /**
     * When launching the Play review flow fails, the app's own rating dialog is shown instead.
     */
    private void onTokenFailure(Exception exception) {
        showRatingPopup();
    }

    /**
     * Registered as the completion listener of the review flow: it counts the review, marks the
     * Play review as shown, tracks completion with user attributes and turns off the rating popup
     * flag.
     */
    private void onNotificationTokenSuccess(Task<Void> voidTask) {
        MySharedPreferences.incrementInAppReviewCounter();
        MySharedPreferences.markPlaystoreReviewShown();
        ReviewUserAttributes profileEvent = buildUserProfileEvent();
        Analytics.trackEvent(
                new ReviewFlowCompletedEvent(profileEvent),
                getActivity());

        MySharedPreferences.setShouldShowRatingPopup(false);
    }

    private void onUserCallback(RequestResult<Object> result) {

    }

    //endregion

    //region Custom functions
    private void init() {
        configureToolbar();
        showPypOnboarding();
        initViewModel();
        observeViewModel();

        initBanners();
        loadSupergroupList();
        refreshDashboardList();

        loadProfessionalSkillCourses();
        loadProfileSelection();
        loadEnrolledTestSeries();
        loadMasterclassCategory();
        loadSuggestedTargets();
        loadMyTbSelectClasses();
        refreshCards();
        setupDownloadBanner(getView());
        loadInAppReviewFlag();
        checkInAppReviewFlow();
        loadScholarshipTest();
        loadDashboardCards();
        checkForAppUpdate(false);
    }

    /**
     * Returns until recyclerView is bound. On each call the adapter is created only if missing and
     * then reused, scroll listeners are replaced, a new layout manager is set, and the activity's
     * boolMap is created on first use and read for the selected exam.
     */
    private void setupDashboardList(boolean reset) {
        if(recyclerView==null) return;

        chapterHelper = new ChapterHelper(activity);
        if (((DashboardActivity)getActivity()).boolMap == null) {
            ((DashboardActivity)getActivity()).boolMap = new HashMap<>();
        }

        // reset clears the list through ViewUtils before rebinding; onStart passes false, while
        // init and onExamChanged pass true.
        if (reset)
            ViewUtils.resetList(recyclerView);

        // Clearing first keeps repeated calls from stacking scroll listeners.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll turns off the next animation and marks the adapter for refresh and
                // scroll tracking.
                if (adapter != null) {
                    adapter.animateNext = false;
                    adapter.needsRefresh = true;
                    adapter.scrollTracked = true;
                    if (layoutManager != null) {
                        // With 6 or fewer items and no load in progress, isLoading is set after
                        // 500 ms. Otherwise global doubts are reloaded whenever the last visible position
                        // exceeds 10.
                        if (!isLoading && adapter.getItemCount() <= 6) {
                            if (handler != null) {
                                handler.postDelayed(() -> markLoading(), 500);
                            }
                        } else {
                            if (layoutManager.findLastVisibleItemPosition() > 10) {
                                viewModel.getGlobalDoubts();
                            }
                        }
                    }
                }
            }

            private void markLoading() {
                isLoading = true;
            }

        });

        if (adapter == null) {
            adapter = new DashboardRecyclerAdapter(activity, viewModel, uriViewModel,
                    getActivity().getSupportFragmentManager(),
                    getActivity().getLifecycle(), bannerLoaded);
        }

        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new SpacingItemDecoration());

        recyclerView.setAdapter(adapter);


        // After each completed layout the banner tip shows when the preference allows it and a
        // banner has loaded; clearing bannerLoaded stops it from showing again until new banner
        // data arrives.
        layoutManager = new SmoothScrollLayoutManager(activity) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);

                if(MySharedPreferences.shouldShowBannerTip() && bannerLoaded){
                    adapter.showTip();
                    bannerLoaded = false;
                }
            }
        };

        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // view types of the dashboard sections to show
        ArrayList<Integer> restoredPositions = new ArrayList<>();

        // Adds 101 when boolMap has no entry for the exam or holds false for it; 101 is added
        // again below in every case.
        if (((DashboardActivity)getActivity()).boolMap.get(selectedExam) == null || (((DashboardActivity)getActivity()).boolMap.get(selectedExam) != null &&
                !((DashboardActivity)getActivity()).boolMap.get(selectedExam))){
            restoredPositions.add(101);
        }

        restoredPositions.add(101);
        restoredPositions.add(104);
        restoredPositions.add(105);
        restoredPositions.add(107);
        restoredPositions.add(108);
        restoredPositions.add(111);


        adapter.buildNavIcons();

        // Cached quizzes are put back before the chapter card; restoreQuizzes applies them only
        // for the current exam.
        restoreQuizzes();
        // At most the first chapter becomes the practice card, because the loop runs only for j =
        // 0 and breaks at once on an empty array. Without chapters an empty ChapterItem is set,
        // and only for a valid selected exam.
        Chapter[] chapters = chapterHelper.getChapters(selectedExam);
        if (chapters != null) {
            restoredPositions.add(105);
            for (int j = 0; j < 1; j++) {
                if (j >= chapters.length) {
                    break;
                }
                final Chapter chapter = chapters[j];
                adapter.setPracticeChapter(new ChapterItem(chapter, j, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Common.openChapter(v.getContext(), chapter, selectedExam);
                    }

                }));
            }
        } else {
            restoredPositions.add(105);
            if (Common.isValidExam(MySharedPreferences.getSelectedExam())) {
                adapter.setPracticeChapter(new ChapterItem());
            }
        }

        // Counts filled profile fields out of seven; here fields are checked for null only, so a
        // stored empty value counts as filled, while buildProfileUpdateList treats empty as
        // missing.
        int fillCount = 0;
        if (MySharedPreferences.getName() != null) {
            fillCount++;
        }
        if (MySharedPreferences.getGender() != null) {
            fillCount++;
        }

        if (MySharedPreferences.getDegrees() != null) {
            fillCount++;
        }
        if (MySharedPreferences.getMobile() != null && MySharedPreferences.isMobileVerified()) {
            fillCount++;
        }

        if (MySharedPreferences.getCategory() != null) {
            fillCount++;
        }
        if (MySharedPreferences.getDob() != null) {
            fillCount++;
        }
        if (MySharedPreferences.getPin() != null) {
            fillCount++;
        }

        SharedPreferences.Editor editor = TBApplication.getInstance().getApplicationContext().getSharedPreferences("local_shared_preference", Context.MODE_PRIVATE).edit();

        // Without the mobile point the other six fields give at most 6, so 6 here means mobile is
        // the only gap: name, gender, degrees, category, dob and pin set with an unverified mobile
        // stores true.
        if (fillCount == 6 && (MySharedPreferences.getMobile() == null || !MySharedPreferences.isMobileVerified())) {
            editor.putBoolean("only_mobile_missing", true);
        } else {
            editor.putBoolean("only_mobile_missing", false);
        }

        // commit writes synchronously on this thread, unlike apply.
        editor.commit();

        adapter.refreshNavIcons();
        // The count item is set only once the app_opened flag is true in the same preference file;
        // otherwise the nav icons are refreshed again.
        if (TBApplication.getInstance().getApplicationContext().getSharedPreferences("local_shared_preference", Context.MODE_PRIVATE).getBoolean("app_opened", false)) {
            adapter.setCountItem(fillCount);
        } else {
            adapter.refreshNavIcons();
        }

        adapter.clearSections(restoredPositions);
    }

    private void refreshDashboardList() {
        setupDashboardList(true);
    }

    private void loadSuggestedTargets() {
        viewModel.getSuggestedTargets();
    }

    private void loadMasterclassCategory() {
        viewModel.getMasterclassCategory();
    }

    private void loadProfessionalSkillCourses() {
        viewModel.getProfessionalSkillCoursesData();
    }

    private void loadEnrolledTestSeries() {
        viewModel.getEnrolledTestSeries();
    }

    private void loadSupergroupList() {
        viewModel.loadMyClasses();
    }

    private void loadProfileSelection() {
        viewModel.loadProfileSelection();
    }

    private void loadStudentTargets() {
        viewModel.getStudentTargetsResponse();
    }

    private void loadUpcomingLiveCoaching() {
        viewModel.getUpcomingLiveCoaching();
    }

    private void loadStudentPremiumStatus() {
        viewModel.getStudentPremiumStatus();
    }

    private void loadBannerData() {
        viewModel.loadAppBanner();
    }

    private void loadMyTbSelectClasses() {
        viewModel.getMyTbSelectClasses();
    }

    private void loadScholarshipTest() {
        viewModel.getScholarshipTest();
    }

    private void loadDashboardCards() {
        viewModel.getPopularWelnoLor();
    }

    private void loadInAppReviewFlag() {
        inAppReviewEnabled = RemoteConfigManager.getInstance().shouldShowInAppReview();
    }

    /**
     * Called on every resume with the fragment as owner, so older observers are removed first;
     * without that each resume would add another lambda and updateLiveCounts would run once per
     * observer for every value.
     */
    private void observeLiveEntities() {
        viewModel.loadLiveCount();
        viewModel.getLiveEntityCount().removeObservers(this);
        viewModel.getLiveEntityCount().observe(this, liveEntityCount -> updateLiveCounts(liveEntityCount));
    }

    /**
     * Setting null and then the same group makes observers fire again even when the group is
     * unchanged; onSuperGroupSelected ignores the null, so only the second value reloads the
     * series.
     */
    public void refreshSupergroupSelection() {
        if (viewModel != null) {
            MCSuperGroup selectedGroup = viewModel.getMcSelectedCategory().getValue();
            viewModel.getMcSelectedCategory().setValue(null);
            viewModel.getMcSelectedCategory().setValue(selectedGroup);
        }
    }

    private void observeViewModel() {
        viewModel.getPremiumStatus().observe(getViewLifecycleOwner(), this::onRefreshResult);
        viewModel.getBannerData().observe(getViewLifecycleOwner(), this::onAppBannerResult);
        viewModel.getLiveCoachingCard().observe(getViewLifecycleOwner(), this::onLiveCoachingResult);

        viewModel.getSuggestedList().observe(getViewLifecycleOwner(), new Observer<ArrayList<Object>>() {
            @Override
            public void onChanged(ArrayList<Object> items) {
                if (items != null && items.size() > 0) {
                    adapter.setSuggestedTargets(items);
                }
            }
        });
        // Both pass notice LiveData values open the pass sheet, each with its own analytics title
        // and button text; the emitted item itself is not read.
        viewModel.getTestPassNotice().observe(getViewLifecycleOwner(), new Observer<TestPassNoticeItem>() {
            @Override
            public void onChanged(TestPassNoticeItem testPassTestNoticeItem) {
                showPassSheet("TestPassNoticeAddMoreDays - Dashboard", "Add More Days", false);
            }
        });
        viewModel.getTestPassNoticeSelected().observe(getViewLifecycleOwner(), new Observer<TestPassNoticeItem>() {
            @Override
            public void onChanged(TestPassNoticeItem testPassTestNoticeItem) {
                showPassSheet("TestPassNoticeRenewPass - Dashboard", "Renew Pass", false);
            }
        });
        viewModel.getIntCount().observe(getViewLifecycleOwner(), this::updateDownloadCount);

        viewModel.getEnrolledTestSeriesData().observe(getViewLifecycleOwner(), this::onPririRiaResult);

        viewModel.getSupergroupLiveData().observe(getViewLifecycleOwner(), this::onCategoriesResult);
        viewModel.getMcSelectedCategory().observe(getViewLifecycleOwner(), this::onSuperGroupSelected);
        viewModel.getCoursesResultLiveData().observe(getViewLifecycleOwner(), this::onCourseCardsResult);
        viewModel.getLessonLiveData().observe(getViewLifecycleOwner(), this::onLessonResult);
        viewModel.getSelectedSupergroupList().observe(getViewLifecycleOwner(), this::onUpcomingResult);
        viewModel.getPopularTestSeries().observe(getViewLifecycleOwner(), this::onPopularTestsResult);
        viewModel.getScholarshipTests().observe(getViewLifecycleOwner(), this::onEnrolledClassResult);
        viewModel.getPendingLessons().observe(getViewLifecycleOwner(), this::onSupergroupResult);
        viewModel.getProfessionalSkills().observe(getViewLifecycleOwner(), this::onProfileUpdateItems);
        viewModel.getTbSelectClasses().observe(getViewLifecycleOwner(), this::onEnrolledClassesLoaded);
        viewModel.getEnrolledClassLiveEvent().observe(getViewLifecycleOwner(), this::openSelvoLia);

        // Feedback items reach the adapter as the test pass notice section through onCoursesLoaded
        // and addDashboardItems.
        viewModel.getFeedbackItems().observe(getViewLifecycleOwner(), this::onCoursesLoaded);
        viewModel.getCoursesResult().observe(getViewLifecycleOwner(), this::onUserCallback);
        viewModel.getTargetsResults().observe(getViewLifecycleOwner(), this::onDownloadCountResult);
        viewModel.getNotificationResult().observe(getViewLifecycleOwner(), this::onNotificationCountResult);
        viewModel.getDoubtsResult().observe(getViewLifecycleOwner(), this::onRequestResult);
        viewModel.getLoopingPagerPosition().observe(getViewLifecycleOwner(), this::onBannerPageChanged);
        viewModel.getModuleClickTag().observe(getViewLifecycleOwner(), stringEvent -> onModuleClicked(stringEvent));
        viewModel.getFlagThree().observe(getViewLifecycleOwner(), this::onRefreshFlag);
        viewModel.getFlagFour().observe(getViewLifecycleOwner(), this::onHamburgerFlag);
    }

    /**
     * A true flag reloads the hamburger data; false does nothing.
     */
    private void onHamburgerFlag(Boolean isAnyUpdated) {
        if(isAnyUpdated){
            viewModel.getDashboardHamburgerData();
        }
    }
    /**
     * A true flag reruns refreshAll, which resets adapter items and rebuilds the profile card.
     */
    private void onRefreshFlag(Boolean update) {
        if (update) {
            refreshAll();
        }
    }

    /**
     * A click that comes from course cards first opens SelvoLiaActivity with the course id and
     * name; every click is then routed with the module id and the view model's SelvoLia data.
     */
    private void onModuleClicked(String moduleId) {
        String courseId = viewModel.getSelvoLiaLiveData().getCourseId();
        String courseName = viewModel.getSelvoLiaLiveData().getCourseName();
        viewModel.getSelvoLiaLiveData().getModuleId();
        viewModel.getSelvoLiaLiveData().getModuleName();

        if (viewModel.getSelvoLiaLiveData().isFromCourseCards()) {
            SelvoLiaBundle bundle = new SelvoLiaBundle(courseId, courseName);
            SelvoLiaActivity.Companion.launch(requireContext(), bundle);
        }
        SelvoLiaRouter.Router.route(requireContext(), moduleId, viewModel.getSelvoLiaLiveData());
    }

    public void initPasses() {
        ServiceBackedRepo passRepo = new ServiceBackedRepo();
    }

    private void setupDownloadBanner(View v) {
        // The banner is meant for offline use: it is bound only when there is no network and
        // downloads are enabled. Its count comes back through getIntCount into
        // updateDownloadCount.
        if (NetworkUtils.isNetworkAvailable(requireContext()) || !DownloadsConfig.INSTANCE.isDownloadsEnabled()) {
            return;
        }

        downloadBanner = v.findViewById(R.id.download_banner_cl);
        viewDownloadButton = v.findViewById(R.id.view_download_bt);
        downloadCountView = v.findViewById(R.id.download_count_tv);
        downloadBanner.setOnClickListener(v1 -> onDownloadBannerClick(v1));
        viewDownloadButton.setOnClickListener(v1 -> onViewDownloadsClick(v1));
        downloadBanner.setVisibility(View.VISIBLE);

        viewModel.fetchIntCount();
    }

    private void onViewDownloadsClick(View v) {
        DownloadCourseActivity.Launcher.launch(requireContext());
    }

    private void onDownloadBannerClick(View v) {
        DownloadCourseActivity.Launcher.launch(requireContext());
    }

    /**
     * Masterclass categories load with a PassRepo built from resources, then the app banner, whose
     * result reaches showAppBanner.
     */
    private void initBanners() {
        viewModel.loadMasterclassCategories(new PassRepo(requireContext().getResources()));
        loadBannerData();
    }

    /**
     * A cached course id that matches the selected exam, ignoring case, sets the quizzes; a
     * mismatch, an empty id, no cached data or no selected exam leaves the section as it is.
     */
    private void restoreQuizzes() {
        QuizzesData quizzesData = MySharedPreferences.getQuizzesData();
        String currentExam = MySharedPreferences.getSelectedExam();

        if (quizzesData != null &&
                !TextUtils.isEmpty(currentExam)) {
            String examId = quizzesData.getCourseId();
            if (!TextUtils.isEmpty(examId)) {
                if (examId.equalsIgnoreCase(currentExam)) {
                    adapter.setQuizzes(quizzesData);
                }
            }
        }
    }

    private void refreshCards() {
        adapter.refreshItems();
    }

    /**
     * The dashboard view model comes from the factory instance with the activity; UriViewModel is
     * scoped to the activity, so other fragments of the same activity get the same instance.
     */
    private void initViewModel() {
        DashboardViewModelFactory dashboardViewModelFactory = DashboardViewModelFactory.instance;
        viewModel = dashboardViewModelFactory.create(getActivity(), TBApplication.getInstance());
        uriViewModel = ViewModelProviders.of(requireActivity(), new UriViewModelFactory(TBApplication.getInstance())).get(UriViewModel.class);
    }

    /**
     * Opens all masterclass series for the supergroup chosen last, or For You when selectedGroupId
     * is empty.
     */
    public void onEventMainThread(OpenMasterclassEvent event) {
        if (event.isEnabled() && getContext() != null) {
            AllMasterclassSeriesActivity.Companion.start(getContext(), selectedGroupId, false);
        }
    }

    /**
     * bannerLoaded is set before the data check so the layout manager can show the banner tip;
     * only non-empty banner data reaches the adapter, which is created here if setupDashboardList
     * has not built it yet.
     */
    private void showAppBanner(AppBannerData data) {
        bannerLoaded = true;
        if (data != null && data.getData().size() > 0) {
            if (adapter != null) {
                adapter.setBanner(data);
            } else {
                adapter = new DashboardRecyclerAdapter(activity, viewModel, uriViewModel,
                        getActivity().getSupportFragmentManager(),
                        getActivity().getLifecycle(), bannerLoaded);
                adapter.setBanner(data);
            }
        }
    }

    private void showPypOnboarding(){
        // Outside touches and taps on the balloon body do not close it; onPause also dismisses it,
        // and its lifecycle follows the fragment view.
        Balloon.Builder builder = new Balloon.Builder(requireContext())
                .setLayout(R.layout.item_pyp_onboarding_screen)
                .setArrowSize(10)
                .setDismissWhenTouchOutside(false)
                .setArrowOrientation(ArrowOrientation.BOTTOM)
                .setArrowOrientationRules(ArrowOrientationRules.ALIGN_ANCHOR)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setMarginLeft(15)
                .setMarginRight(15)
                .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.indigo))
                .setArrowColorResource(R.color.indigo)
                .setWidth(150)
                .setCornerRadius(6f)
                .setBalloonAnimation(BalloonAnimation.OVERSHOOT)
                .setDismissWhenClicked(false)
                .setLifecycleOwner(getViewLifecycleOwner());

        // The balloon is built here but not shown. The "got it" button closes it through dismiss().
        onboardingBalloon = builder.build();

        View v = onboardingBalloon.getContentView();
        CardView gotItBtn = v.findViewById(R.id.gotItBtn);
        gotItBtn.setOnClickListener(this::onGotItClick);
    }

    private void onGotItClick(View view) {
        onboardingBalloon.dismiss();
    }

    public void onEventMainThread(TargetAddedEvent event) {
        adapter.onTargetAdded(event);
    }

    public void onEventMainThread(TargetRemovedEvent event) {
        adapter.onTargetRemoved(event);
    }

    /**
     * A target toggle from the event bus updates enrollment in the view model and the same inner
     * position in both the suggested and the student target sections.
     */
    public void onEventMainThread(EventBusTargetModel event) {
        viewModel.toggleTargetEnrollment(event.getTargetId(), event.getAddOrRemoveExam());
        adapter.updateSuggestedTarget(event.getInnerPosition(), event.getAddOrRemoveExam(), event.getAnyTarget());
        adapter.updateStudentTarget(event.getInnerPosition(), event.getAddOrRemoveExam(), event.getAnyTarget());
    }

    /**
     * Failed, null or empty blog results are ignored; otherwise each post becomes a BlogPostItem
     * carrying its index, so three posts give items 0 to 2.
     */
    public void onEventMainThread(EventGsonBlogPosts event) {
        if (event.success) {
            if (event.data == null) {
                return;
            }
            if (event.data.length == 0) {
                return;
            }

            if (adapter != null) {
                ArrayList<BlogPostItem> blogPosts = new ArrayList<>();
                for (int i = 0; i < event.data.length; i++) {
                    BlogPostItem blogPostItem = new BlogPostItem(event.data[i], i);
                    blogPosts.add(blogPostItem);
                }

                adapter.setBlogs(blogPosts);
            }
        }
    }

    /**
     * A reported doubt is removed when it carries an id; a blocked user removes the doubt and
     * reloads the global doubts.
     */
    public void onEventMainThread(LorbeFenEvent event) {
        if ("doubt_reported".equals(event.getKey())) {
            if (event.getBundle() != null && event.getBundle().getDoubtId() != null) {
                adapter.removeDoubtItem(event.getBundle().getDoubtId());
            }
        } else if ("doubt_user_blocked".equals(event.getKey())) {
            if (event.getBundle() != null) {
                adapter.removeDoubtItem(event.getBundle().getDoubtId());
                viewModel.getGlobalDoubts();
            }
        }
    }

    public void onEventMainThread(EventGsonTBPass event) {
        // The current pass is saved whenever data is present, even when that pass is null.
        if(event.data!=null) {
            MySharedPreferences.saveGlobalPass(event.data.getCurrentPass());
        }
        // removeTestPassNotice runs only for a current pass that is still within validity and not
        // yet marked activated in preferences.
        if (event.data!=null && event.data.getCurrentPass() != null && !MySharedPreferences.isPaidUser() && event.data.getCurrentPass().isUnderValidity()) {
            adapter.removeTestPassNotice();
        }
    }

    /**
     * Any string event other than blogPostAdded redraws the whole list with the animation and
     * refresh flags cleared.
     */
    public void onEventMainThread(String event) {
        if (!event.equals("blogPostAdded")) {
            if (adapter != null) {
                adapter.animateNext = false;
                adapter.needsRefresh = false;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The banner layout is hidden when the data or its course ids are missing or empty, or when
     * the ids include the selected exam; the hide branch returns only when activity is set.
     * Otherwise the title text is shown.
     */
    public void onEventMainThread(Banner bannerData) {
        if (bannerData == null || bannerData.title == null || bannerData.title.courseIds == null || bannerData.title.courseIds.length == 0 || Arrays.asList(bannerData.title.courseIds).contains(selectedExam)) {
            if (activity != null) {
                bannerLayout.setVisibility(View.GONE);
                return;
            }
        }

        bannerTitle.setText(bannerData.title.text);
    }

    public void onEventMainThread(SearchFragNumEvent event) {
        // Only fragment number 0 opens global search, with a fade transition.
        if (event.getFragNum() == 0) {
            navigateToSearch();
        }
    }

    private void navigateToSearch() {
        if (requireContext() != null) {
            SearchActivity.Companion.start(requireContext(), "global_page");
            ((AppCompatActivity) requireContext()).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Sets the app title on DashboardActivity and clears the click listener on the toolbar text
     * group, so tapping the title does nothing on this screen.
     */
    private void configureToolbar() {
        Activity activity = getActivity();
        if (activity instanceof DashboardActivity) {
            String title = getString(R.string.tb);
            ((DashboardActivity)activity).setToolBarTitle(title, "");

            LinearLayout linearLayout = activity.findViewById(com.dornerio.tbapp.test.R.id.toolbar_texts);
            if (linearLayout != null) {
                linearLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * Empty or unchanged exams are ignored. On a change the exam is stored, the spinner is kept
     * for removal in onDestroyView, the profile refreshes, the listed view types are cleared, the
     * list is rebuilt with reset and the activity updates the profile.
     */
    private void onExamChanged(String newExam) {
        if (!TextUtils.isEmpty(newExam) && !newExam.equals(selectedExam)) {
            selectedExam = newExam;

            Toolbar toolbar = activity.findViewById(com.dornerio.tbapp.login.R.id.toolbar_actionbar);
            toolbarSpinner = (Spinner) toolbar.findViewById(R.id.action_bar_spinner);

            profileApi.refresh(getActivity());

            // view types of the dashboard sections to show
            ArrayList<Integer> restoredPositions = new ArrayList<>();
            restoredPositions.add(100);
            restoredPositions.add(101);
            restoredPositions.add(102);
            restoredPositions.add(103);
            restoredPositions.add(104);
            restoredPositions.add(105);
            restoredPositions.add(108);
            restoredPositions.add(111);

            adapter.clearSections(restoredPositions);

            setupDashboardList(true);
            ((DashboardActivity) activity).updateUserProfile(newExam);
        }
    }

    void trackBannerClick(AppBanner item, int position) {

        // Null fields become empty strings, or false for the timer flag. The image name is the
        // part after the last slash: img/top.png gives top.png, and a name without a slash is kept
        // whole because lastIndexOf returns -1.
        AnalyticsEventBuilder eventBuilder = new AnalyticsEventBuilder();
        eventBuilder.setKey(item.getKey() != null ? item.getKey() : "");
        eventBuilder.setPosition(String.valueOf(position));
        eventBuilder.setCurrentScreen(Analytics.getCurrentScreen());
        eventBuilder.setImageName(item.getImage_url() != null ? item.getImage_url().substring(item.getImage_url().lastIndexOf("/") + 1) : "");
        eventBuilder.setTitle(item.getTitle() != null ? item.getTitle() : "");
        eventBuilder.setId(item.getId() != null ? item.getId() : "");
        eventBuilder.setProductId(item.getProduct_id() != null ? item.getProduct_id() : "");
        eventBuilder.setProductName(item.getProduct_name() != null ? item.getProduct_name() : "");
        eventBuilder.setDeeplink(item.getDeeplink() != null ? item.getDeeplink() : "");
        eventBuilder.setShowFrom(item.getShow_from() != null ? item.getShow_from() : "");
        eventBuilder.setShowTill(item.getShow_till() != null ? item.getShow_till() : "");
        eventBuilder.setEnableTimer(item.getEnable_timer() != null ? item.getEnable_timer() : false);
        eventBuilder.setTimerStartTime(item.getTimer_starttime() != null ? item.getTimer_starttime() : "");
        eventBuilder.setTimerEndTime(item.getTimer_endtime() != null ? item.getTimer_endtime() : "");
        eventBuilder.setTimerText(item.getTimer_text() != null ? item.getTimer_text() : "");

        Analytics.trackEvent(new BannerClickEvent(eventBuilder), getActivity());
    }

    /**
     * Joins every non-empty title value from all stored targets through Common.joinStrings; with
     * no stored target list the result is an empty string.
     */
    public String buildTargetsString() {
        List<TargetInfo> targetsList = MySharedPreferences.getTargetInfo();
        if (targetsList != null) {
            ArrayList<String> nameList = new ArrayList<>();
            for (TargetInfo targetInfo : targetsList) {
                if (targetInfo.getTitle() != null) {
                    for (Title title : targetInfo.getTitle()) {
                        if (!title.getValue().isEmpty()) {
                            nameList.add(title.getValue());
                        }
                    }
                }
            }

            String[] targetArray = new String[nameList.size()];
            for (int i = 0; i < nameList.size(); i++) {
                targetArray[i] = nameList.get(i);
            }
            return Common.joinStrings(targetArray);
        }

        return "";
    }

    /**
     * User id, joined targets and the five-star rated test name form the attributes of the review
     * completed event.
     */
    private ReviewUserAttributes buildUserProfileEvent() {
        ReviewUserAttributes userProfileEvent = new ReviewUserAttributes();
        userProfileEvent.setUserId(MySharedPreferences.getUserId());
        userProfileEvent.setTargets(buildTargetsString());
        userProfileEvent.setFiveStarRatedTest(MySharedPreferences.getFiveStarRatedTestName());
        return userProfileEvent;
    }

    /**
     * Opens SelvoLiaActivity with the class id and titles when the enrolled class LiveData emits.
     */
    private void openSelvoLia(EnrolledClassData data) {

        SelvoLiaBundle bundle = new SelvoLiaBundle(data.getClasses().get_id(), data.getClasses().getTitles());
        SelvoLiaActivity.Companion.launch(requireActivity(), bundle);
    }

    /**
     * Resets adapter items, then adds the profile card again when a field is missing; called on
     * resume and when the refresh flag is true.
     */
    private void refreshAll() {
        adapter.resetItems();
        refreshProfileItems();
    }

    private void refreshProfileItems() {
        ArrayList<Object> list = buildProfileUpdateList();
        if (list != null && !list.isEmpty()) {
            adapter.setProfileItems(list);
        }
    }

    private void onCoursesLoaded(ArrayList<Object> items) {
        addDashboardItems(items);
    }

    /**
     * Runs in onCreateView so init in onViewCreated and setupDashboardList find the list and
     * progress views.
     */
    private void bindViews(View view, LayoutInflater inflater) {
        setupRecyclerView(view);
        progressBar = view.findViewById(R.id.dash_progress_bar);
        searchProgress = view.findViewById(R.id.search_progress);
    }

    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.dashRecyclerView);
        recyclerView.addItemDecoration(new QuickLinkItemDecoration());
    }

    private void addDashboardItems(ArrayList<Object> items) {
        adapter.setTestPassNotice(items);
    }

    private void hideLoadingDialog() {
        if (getActivity() != null)
            DialogUtils.hideLoading(getActivity());
    }

    private void hideProgressBar() {
        if (searchProgress != null) {
            searchProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Indefinite, so it stays until acted on; its Install action calls completeUpdate for the
     * downloaded flexible update. Skipped when there is no view.
     */
    private void showUpdateDownloadedSnackbar() {
        if (getView() != null) {
            Snackbar snackbar =
                    Snackbar.make(requireView(), "Studyapp has downloaded an update", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Install", this::onUpdateNowClick)
                            .setActionTextColor(getResources().getColor(R.color.green_65D166));
            snackbar.show();
        }
    }

    private void onUpdateNowClick(View v) {
        if (appUpdateManager != null) {
            appUpdateManager.completeUpdate();
        }
    }

    /**
     * The Retry action reruns checkForAppUpdate with the retry flag, which bypasses the prompt
     * frequency check.
     */
    private void showUpdateFailedSnackbar() {
        Snackbar snackbar =
                Snackbar.make(requireView(), "Unable to download update.", Snackbar.LENGTH_LONG)
                        .setAction("Retry", this::onRetryUpdateClick)
                        .setActionTextColor(getResources().getColor(R.color.green_65D166));
        snackbar.show();
    }

    private void onRetryUpdateClick(View view) {
        checkForAppUpdate(true);
    }

    /**
     * Gates in order: the remote config flag, eligibility in preferences, ReviewGate availability
     * (prepared, then tried again on a later call) and the gate's block. Once past all of them, a
     * preference picks the Play review or the app's rating dialog.
     */
    private void checkInAppReviewFlow() {
        if (!inAppReviewEnabled) {
            return;
        }

        if (!MySharedPreferences.isEligibleForInAppReview()) {
            return;
        }

        ReviewGate instance = ReviewGate.INSTANCE;
        if (!instance.isAvailable()) {
            instance.prepare();
            return;
        }

        if(instance.isBlocked()){
            return;
        }

        if (MySharedPreferences.shouldShowPlaystoreReview()) {
            requestInAppReview();
        } else {
            showRatingPopup();
        }
    }

    private void unregisterInstallListener() {
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
    }

    /**
     * Asks Play for review info asynchronously; onReviewInfo goes on to requestReviewFlow. An
     * exception is printed and no review is shown.
     */
    private void requestInAppReview() {
        if (getActivity() == null) return;

        try {
            reviewManager = ReviewManagerFactory.create(getActivity());
            Task<ReviewInfo> inAppReviewRequest = reviewManager.requestReviewFlow();
            inAppReviewRequest.addOnCompleteListener(this::onReviewInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the info stored by onReviewInfo and the manager created in requestInAppReview; the
     * completion listener records the review and the failure listener falls back to the rating
     * dialog.
     */
    private void requestReviewFlow() {
        if (reviewInfo == null || getActivity() == null)
            return;

        try {
            Task<Void> flow = reviewManager.launchReviewFlow(getActivity(), reviewInfo);
            flow.addOnCompleteListener(this::onNotificationTokenSuccess);
            flow.addOnFailureListener(this::onTokenFailure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The counter and the shown mark are stored before the dialog opens, so later eligibility
     * checks see this prompt.
     */
    private void showRatingPopup() {
        MySharedPreferences.incrementInAppReviewCounter();
        MySharedPreferences.markTbRatingShown();
        RatingDialog.show(
                getContext(),
                getParentFragmentManager(),
                true,
                null
        );
    }

    /**
     * Install states from the flexible update: downloaded offers the install snackbar, installed
     * removes the listener, failed offers retry and downloading shows a toast. Ignored when
     * detached.
     */
    private void onInstallStateChanged(InstallState state) {
        if (getContext() == null)
            return;

        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateDownloadedSnackbar();
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            unregisterInstallListener();
        } else if (state.installStatus() == InstallStatus.FAILED) {
            showUpdateFailedSnackbar();
        } else if (state.installStatus() == InstallStatus.DOWNLOADING) {
            Toast.makeText(requireContext(), "Downloading Update..", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Runs on each resume. Reports an update already downloaded or downloading, and in immediate
     * mode restarts the flow for a developer-triggered update in progress, reporting back with
     * REQUEST_CODE_IMMEDIATE_UPDATE.
     */
    private void onAppUpdateInfo(AppUpdateInfo info) {
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateDownloadedSnackbar();
        } else if (info.installStatus() == InstallStatus.DOWNLOADING) {
            Toast.makeText(requireContext(), "Downloading Update..", Toast.LENGTH_LONG)
                    .show();
        }

        try {
            if (!flexibleUpdate && info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, requireActivity(), REQUEST_CODE_IMMEDIATE_UPDATE);
            }
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            Log.e("FailedUpdate", "Faliled to request flow");
        }
    }

    /**
     * flexibleUpdate is read from remote config first. onUpdateAvailability handles the result
     * only when a retry forces the check or shouldPromptUpdate allows it.
     */
    private void checkForAppUpdate(boolean fromUpdateError) {
        flexibleUpdate = !remoteConfig.isImmediateUpdateEnabled();
        if (fromUpdateError) {
            shouldCheckUpdate = true;
        } else {
            shouldCheckUpdate = shouldPromptUpdate();
        }

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        if(shouldCheckUpdate){
            appUpdateInfoTask.addOnSuccessListener(this::onUpdateAvailability);
        }
    }

    /**
     * Prompts when no earlier prompt date is stored. Otherwise the day gap since the last prompt
     * is compared with the remote config frequency for pass holders, select users or free users,
     * checked in that order: a pass holder prompted 2 days ago with a frequency of 3 is not
     * prompted.
     */
    private boolean shouldPromptUpdate() {
        Date lastUpdatePromptDate = MySharedPreferences.getLastUpdatePromptDate();
        Date todaysDate = new Date();

        boolean shouldPrompt = true;
        if (lastUpdatePromptDate != null) {
            int difference = DateUtils.getDayDifference(todaysDate, lastUpdatePromptDate);
            MySharedPreferences.getUpdatePromptTimes();

            if (MySharedPreferences.hasActiveTbPass()) {
                if (difference < remoteConfig.getUpdateFrequencyPass()) {
                    shouldPrompt = false;
                }
            }else if (MySharedPreferences.isSelectUser()) {
                if (difference < remoteConfig.getUpdateFrequencySelect()) {
                    shouldPrompt = false;
                }
            }else if (difference < remoteConfig.getFreeUpdateFrequency()) {
                shouldPrompt = false;
            }
        }
        return shouldPrompt;
    }

    /**
     * Closing the dialog also removes the install listener registered for the flexible path.
     */
    private void onUpdateLaterClick(Dialog dialog, View v) {
        dialog.dismiss();
        unregisterInstallListener();
    }

    /**
     * Hides the dialog, starts the Play update flow for the chosen type, then dismisses the
     * dialog.
     */
    private void onUpdateDialogClick(Dialog dialog, AppUpdateInfo info,
                                     int installType, View v) {
        dialog.hide();
        startUpdateFlow(info, installType);
        dialog.dismiss();
    }

    /**
     * Needs an available update whose version passes isVersionOutdated. Flexible mode registers
     * the install listener before the dialog so download states reach onInstallStateChanged;
     * immediate mode shows the same dialog without it. With no eligible update, an already
     * downloaded one gets the install snackbar.
     */
    private void onUpdateAvailability(AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                isVersionOutdated(info.availableVersionCode())
        ) {

            if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                    && flexibleUpdate) {
                appUpdateManager.registerListener(installStateListener);
                showFlexibleUpdateDialog(info, AppUpdateType.FLEXIBLE);
            } else if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                    && !flexibleUpdate) {
                showFlexibleUpdateDialog(info, AppUpdateType.IMMEDIATE);
            }
        } else if (info.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateDownloadedSnackbar();
        }
    }

    /**
     * Integer division drops the last two digits before comparing: 60612 gives 606 and counts as
     * outdated, while 60599 gives 605 and does not.
     */
    private boolean isVersionOutdated(int currentVersion) {
        return (currentVersion / 100) > 605;
    }

    /**
     * Each update type gets its own request code so onActivityResult can tell them apart; a send
     * failure or illegal state is logged and no flow starts. Nothing happens when the fragment is
     * detached.
     */
    private void startUpdateFlow(AppUpdateInfo info, int upgradeType) {
        try {

            if (getActivity() != null && isAdded()) {
                if (upgradeType == AppUpdateType.IMMEDIATE) {
                    appUpdateManager.startUpdateFlowForResult(info, upgradeType, requireActivity(), REQUEST_CODE_IMMEDIATE_UPDATE);
                } else {
                    appUpdateManager.startUpdateFlowForResult(info, upgradeType, requireActivity(), REQUEST_CODE_FLEXIBLE_UPDATE);
                }
            }

        } catch (IntentSender.SendIntentException | IllegalStateException e) {
            e.printStackTrace();
            Log.e("FailedUpdate", "Faliled to request flow");
        }
    }

    /**
     * Returns when the activity is gone or finishing. The body text comes from remote config, the
     * close icon dismisses the dialog and update now starts the flow. The prompt time is stored
     * before showing so shouldPromptUpdate can space out later prompts.
     */
    public void showFlexibleUpdateDialog(AppUpdateInfo info, int type) {
        Activity activity = getActivity();

        if (activity == null || activity.isDestroyed() || activity.isFinishing())
            return;

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_inapp_update);
        TextView subtitle = dialog.findViewById(R.id.update_subtitle_tv);
        ImageView closeButton = dialog.findViewById(R.id.update_close_iv);
        ConstraintLayout updateNowButton = dialog.findViewById(R.id.update_now_cl);

        subtitle.setText(remoteConfig.getInAppUpdateText());

        closeButton.setOnClickListener(v -> onUpdateLaterClick(dialog, v));

        updateNowButton.setOnClickListener(v -> onUpdateDialogClick(dialog, info, type, v));
        Date updatePromptDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        MySharedPreferences.setLastUpdatePromptDate(sdf.format(updatePromptDate));

        dialog.show();
    }

    /**
     * The sheet is kept in passSheet for onPause; the bundle marks it as a test pass sheet opened
     * from the dashboard.
     */
    public void showPassSheet(String title, String ctaText, boolean dismisslable) {
        TBPassBottomSheetBundle bundle = new TBPassBottomSheetBundle(title, ctaText, dismisslable, "testPass", "dashboard", "");

        Bundle settingsBundle = new Bundle();
        settingsBundle.putParcelable(PassBottomSheetFragment.Factory.getBundleKey(), bundle);

        passSheet = PassBottomSheetFragment.Factory.newInstance(settingsBundle);
        passSheet.show(getFragmentManager(), PassBottomSheetFragment.Factory.getTagName());
    }

    void onBannerPageChanged(LoopingPagerPosition position) {
        // Tracks only when the first visible row is the top one and the pager counter exceeds the number
        // of banners.
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            // With 3 banners, a counter of 4 tracks the banner at the current position, while a
            // counter of 3 tracks nothing.
            if (position.getPositionCounter() > position.getAppBannerData().getData().size())
                trackBannerClick(position.getAppBannerData().getData().get(position.getBannerPosition()), position.getBannerPosition());
        }
    }
    //endregion

    private boolean isDefaultProfileImage(String profileImageUrl) {
        // Null counts as not default. The http: prefix is removed so the stored URL compares with
        // the scheme-relative constants; an empty value or any of the three constants counts as
        // the default image.
        if (profileImageUrl != null) {
            profileImageUrl = profileImageUrl.replace("http:", "");
            if (profileImageUrl.isEmpty() ||
                    profileImageUrl.equals("//www.app.example/img/mobile_default_pic.png") ||
                    profileImageUrl.equals("//cdn.app.example/static/assets/assets/img/utility/default-avatar.svg") ||
                    profileImageUrl.equals("//storage.googleapis.com/appbucket/static/dp/587b91ce995a2d1749f0b3ef_app")) {
                return true;
            }
        }
        return false;
    }

    private void fetchUserPass() {
        // Requests pass info through ProfileApi; the callback only logs on success and ignores
        // errors.
        if (profileApi != null) {
            profileApi.fetchPassInfo(getActivity(), new ApiCallback<EventGsonTBPass>() {
                @Override
                public void onSuccess(EventGsonTBPass object) {
                    Log.d("StatusFragment", "");
                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }
            });
        }
    }

    /**
     * Reuses the icon's BadgeDrawable layer when present, otherwise creates one in red for primary
     * or grey otherwise. mutate keeps the change from reaching other users of the same drawable
     * state before the badge is put into the ic_badge layer.
     */
    public static void updateBadge(Context context, LayerDrawable icon, int count, boolean isPrimary) {
        BadgeDrawable badge;

        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            if (isPrimary) {
                badge = new BadgeDrawable(context, ContextCompat.getColor(context, R.color.red));
            } else {
                badge = new BadgeDrawable(context, ContextCompat.getColor(context, R.color.button_grey));
            }
        }

        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }
}
