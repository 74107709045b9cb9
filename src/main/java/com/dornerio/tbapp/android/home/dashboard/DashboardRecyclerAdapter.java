/*
 * Feeds the home dashboard's RecyclerView from many separate section lists. Each setter replaces
 * one section list and calls refreshItems, which rebuilds the single items list the RecyclerView
 * reads. That list holds the header items, an optional Peltedor row, and then the section lists in
 * the order the remote-config component sequence gives for the user's tier. getItemViewType maps
 * each item's class to a view-type number, onCreateViewHolder builds the holder for that number,
 * and onBindViewHolder casts the holder by the same item class and binds it, so those three must
 * change together. Some bound holders are kept in fields so later target, lesson and badge events
 * can refresh them without a full rebuild.
 */
package com.dornerio.tbapp.android.home.dashboard;

import targets.ChapterCardMapper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagingData;

import butterknife.BindView;
import butterknife.ButterKnife;

import doubtfeed.DoubtViewHolder;
import events.PostCommentEvent;

import dashboard.DashboardViewModel;

import storage.LocalBlogStore;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dornerio.tbapp.R;
import com.dornerio.tbapp.analytics.Analytics;
import com.dornerio.tbapp.analytics.RemoteConfigManager;
import com.dornerio.tbapp.analytics.analytics_events.ShareInviteEvent;
import com.dornerio.tbapp.android.DashboardActivity;
import com.dornerio.tbapp.android.blog.BlogActivity;
import com.dornerio.tbapp.android.blog.BlogPostActivity;
import com.dornerio.tbapp.android.carousel.LoopingBannerViewHolder;
import com.dornerio.tbapp.android.current_affairs.CurrentAffairsActivity;
import com.dornerio.tbapp.android.current_affairs.CurrentAffairsStartBundleWrapper;
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity;
import com.dornerio.tbapp.android.dailyquiz.list.DailyQuizGeneralViewHolder;
import com.dornerio.tbapp.android.dailyquiz.list.DailyQuizListActivity;
import com.dornerio.tbapp.android.dailyquiz.list.DailyQuizViewHolder;
import com.dornerio.tbapp.android.downloads.DownloadCourseActivity;
import com.dornerio.tbapp.android.navdrawer.vault.VaultActivity;
import com.dornerio.tbapp.android.practise.PracticeChapterViewHolder;
import com.dornerio.tbapp.android.selvoLia.SelvoLiaActivity;
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity;
import com.dornerio.tbapp.android.ui.activities.dashboard.practice.PracticeGlobalActivity;
import com.dornerio.tbapp.android.ui.activities.nordarel.NordaRelActivity;
import com.dornerio.tbapp.android.ui.activities.livePanel.LivePanelActivity;
import com.dornerio.tbapp.android.ui.activities.quizzes.QuizzesActivity;
import com.dornerio.tbapp.android.ui.activities.testSeries.PririRiaActivity;
import com.dornerio.tbapp.android.ui.activities.testSeries.WelnoLorActivity;
import com.dornerio.tbapp.android.ui.activities.testpromotion.TestPromotionActivity;
import com.dornerio.tbapp.base_question.BaseCountDownTimer;
import com.dornerio.tbapp.customviews.BadgeDrawable;
import com.dornerio.tbapp.customviews.SmallWheelIndicatorView;
import com.dornerio.tbapp.customviews.WheelStyle;
import com.dornerio.tbapp.doubt.doubt.DoubtsActivity;
import com.dornerio.tbapp.general.Common;
import com.dornerio.tbapp.libs.DateFormatter;
import com.dornerio.tbapp.libs.DateUtils;
import com.dornerio.tbapp.masterclass.ui.allSeries.AllMasterclassSeriesActivity;
import com.dornerio.tbapp.models.SelvoLiaBundle;
import com.dornerio.tbapp.models.bundles.activities.DoubtsBundle;
import com.dornerio.tbapp.models.common.Target;
import targetevents.TargetAddedEvent;
import targetevents.TargetRemovedEvent;
import com.dornerio.tbapp.models.course.allCourses.EnrolledClassData;
import com.dornerio.tbapp.models.courses.AllPopularClasses;
import com.dornerio.tbapp.models.courses.allcourses.LiveVideo;
import com.dornerio.tbapp.models.courses.mycourses.progress.CourseProgress;
import com.dornerio.tbapp.models.coursesCategory.Course;
import com.dornerio.tbapp.models.dailyQuiz.DailyQuizQuizItem;
import com.dornerio.tbapp.models.dashboard.CANewsLaunchCard;
import com.dornerio.tbapp.models.dashboard.QuizzesData;
import com.dornerio.tbapp.models.dashboard.firebaseComponentSequence.Component;
import com.dornerio.tbapp.models.dashboard.firebaseComponentSequence.DashboardComponent;
import com.dornerio.tbapp.models.doubts.DoubtsOnAnalysisResultInformation;
import com.dornerio.tbapp.models.exam.examScreen.EventBusTargetModel;
import com.dornerio.tbapp.models.masterclassmodule.GenericModel;
import com.dornerio.tbapp.models.masterclassmodule.HeadingModel;
import com.dornerio.tbapp.models.masterclassmodule.ViewMoreModel;
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup;
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.MasterclassSeries;
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson;
import com.dornerio.tbapp.models.misc.AppBannerData;
import com.dornerio.tbapp.models.misc.BlogPost;
import com.dornerio.tbapp.models.misc.Chapter;
import com.dornerio.tbapp.models.dnd.tag.DoubtTag;
import com.dornerio.tbapp.models.misc.Test;
import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem;
import com.dornerio.tbapp.models.scholarshipTest.ScholarshipTest;
import com.dornerio.tbapp.models.scholarshipTest.TbSelectScholarshipTestHeading;
import com.dornerio.tbapp.models.peltedor.PeltedorData;
import com.dornerio.tbapp.models.students.StudentTarget;
import com.dornerio.tbapp.models.students.StudentTargetsResponse;
import com.dornerio.tbapp.models.testSeries.enrolledTest.PririRia;
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries;
import com.dornerio.tbapp.models.tbSelect.LiveCoaching.LiveCoachingCardData;
import com.dornerio.tbapp.models.tbSelect.professionalSkills.TBSelectProfessionalSkillsData;
import com.dornerio.tbapp.models.testpromotion.TestPromoStartParams;
import com.dornerio.tbapp.models.updateprofile.UpdateProfileItemData;
import com.dornerio.tbapp.models.viewType.DoubtItemViewType;
import com.dornerio.tbapp.models.viewType.ExploreProfessionalSkillsCTA;
import com.dornerio.tbapp.models.viewType.LiveSectionTitleView;
import com.dornerio.tbapp.models.viewType.TbSelectProfessionalSkillsHeading;
import com.dornerio.tbapp.models.viewType.ViewAllSuggestedCourses;
import com.dornerio.tbapp.prefs.MySharedPreferences;
import com.dornerio.tbapp.pyp_submodule.PreviousYearPaperActivity;
import com.dornerio.tbapp.repo.repositories.DoubtRepository;
import com.dornerio.tbapp.volley.BlogSaveRequest;

import app.course.holders.LiveClassViewHolder;
import app.deeplink2.UriViewModel;
import app.masterclass.SectionLabelName;
import app.select.holders.LiveCoachingViewHolder2;
import app.select.holders.LiveTitleSectionHolder;
import app.select.holders.ProfessionalSkillsCtaHolder;
import app.select.holders.ProfessionalSkillsHeadingHolder;
import app.select.holders.ProfessionalSkillsParentHolder;
import app.select.holders.ScholarshipHeadingViewHolder;
import app.select.holders.ScholarshipTestParentViewHolder;
import app.select.holders.SuggestedCourseViewHolder;

import de.greenrobot.event.EventBus;

import doubts.DoubtsFragment;
import doubts.DoubtsSectionItem;
import doubts.DoubtsViewHolder;

import enrolled.view.PririRiaListViewHolder;

import lessons.HeadingViewHolder;
import lessons.HorizontalListViewHolder;
import lessons.LiveViewAllViewHolder;
import lessons.OngoingSeriesViewHolder;
import lessons.ViewMoreViewHolder;

import kotlin.Unit;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dashboarditems.BlogItem;
import dashboarditems.CountItem;
import dashboarditems.ExamDetailItem;
import dashboarditems.FeedBlogItem;
import dashboarditems.NavIconItem;
import dashboarditems.OverallProgressItem;
import dashboarditems.PracticeChapterItem;
import dashboarditems.PracticeStartItem;
import dashboarditems.QuickBarModel;
import dashboarditems.ReadMoreItem;
import dashboarditems.SectionHeaderItem;
import dashboarditems.TestPatternItem;
import dashboarditems.ViewMoreExamsItem;

import dashboardviews.TestPatternAdapter;
import dashboardviews.ViewMoreExamsViewHolder;

import bindings.TestPassNoticeItemBinding;

import config.LinkConfig;
import features.FeatureFlags;
import progress.OverallProgressViewHolder;
import canews.CANewsViewHolder;
import examdetails.ExamDetailViewHolder;
import profile.UpdateProfileViewHolder;
import testpassnotice.TestPassNoticeViewHolder;
import app.testseries.adapters.PopularTestSeriesViewHolder;
import popularcourses.ButtonItem;
import popularcourses.PopularCoursesAdapter;
import app.select.holders.PeltedorViewHolder;
import app.select.holders.ViewAllSuggestedCoursesViewHolder;
import freepass.FreePassCardViewHolder;
import rewards.PopUpEvent;
import rewards.StarStatsEvent;

/**
 * Extends the untyped RecyclerView.Adapter because one list mixes many unrelated item classes; the
 * class of each item, not a shared base type, decides its layout and its binding code.
 */
public class DashboardRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by several setters just before their rebuild and read in onBindViewHolder. Test-pattern
     * and exam-detail rows clear it after animating. Blog and practice-start rows animate without
     * clearing it, so the flag stays on until one of the first two kinds is bound.
     */
    public boolean animateNext = false;
    /**
     * Section titles filled once by initTitles in a fixed order. Setters read them by index: 0
     * continue practice, 1 practice, 3 reading, 4 quizzes, 6 my courses, 8 suggested test series,
     * 9 enrolled test series. Reordering the array changes which header each section shows.
     */
    public String[] titles;
    public boolean needsRefresh, scrollTracked;
    private AppBannerData bannerData;
    /**
     * The list the RecyclerView actually shows. refreshItems replaces it with a new list on every
     * rebuild, so a reference to it or a position in it kept across any setter call points at
     * stale data.
     */
    public ArrayList<Object> items;
    private DoubtRepository doubtRepository = null;
    /**
     * Starts false and changes only through setSelectUser. refreshItems unboxes it, so it must
     * hold true or false whenever a rebuild runs.
     */
    private Boolean isSelectUser = false;
    private Context context;
    /**
     * Rows kept at the top of items ahead of every section and the Peltedor row. setTestPassNotice
     * and removeTestPassNotice are the methods that change it, and they keep at most one test pass
     * notice here.
     */
    private ArrayList<Object> headerItems;
    private ArrayList<Object> pausedTests;
    private ArrayList<Object> practiceItems;
    private ArrayList<Object> blogItems;
    private ArrayList<Object> countItems;
    private ArrayList<Object> caNewsItems;
    /**
     * Local bookmark store queried in bindBlog to decide whether each post shows as saved;
     * bindBlog recreates it if it is ever null.
     */
    private LocalBlogStore blogStore;
    private ArrayList<Object> quizItems;
    private ArrayList<Object> pendingItems;
    private ArrayList<Object> enrolledTestItems;
    private List<Object> masterclassItems;
    private List<Object> masterclassLessons;
    private ArrayList<Object> liveCoachingItems;
    private ArrayList<Object> targetItems;
    private ArrayList<Object> popularTestItems;
    private ArrayList<Object> practiceProgressItems;
    /**
     * Wrapper around the suggested exam list. It is null until setSuggestedTargets runs.
     * buildSections and setSuggestedEnrolled check for null, but updateSuggestedTarget reads it
     * directly, so that method needs setSuggestedTargets to have run first.
     */
    private SuggestedTargets suggestedTargets;
    private List<Object> myCoursesItems;
    private ArrayList<Object> doubtItems;
    private ArrayList<Object> liveCoachingCards;
    private ArrayList<Object> scholarshipItems;
    private ArrayList<Object> profileItems;
    private ArrayList<Object> professionalSkillItems;
    private ArrayList<Object> masterclassExtraItems;
    /**
     * Last holders bound to a GenericModel row and to a PagingData row. masterclassHolder is where
     * updateLesson forwards lesson changes, and it stays null until a paging row has been bound.
     */
    HorizontalListViewHolder genericHolder, masterclassHolder;
    /**
     * The quick-bar holder from the latest bind, handed to the activity by refreshNavIcons.
     */
    private NavIconsViewHolder navIconsHolder;
    /**
     * Holder of the suggested exams row. It is set both when the holder is created for view type
     * 31 and when it is bound, and notifyAdapter refreshes it after a target change.
     */
    private ChapterCardMapper suggestedHolder;
    /**
     * Holder of the your-exams row, set only when that row is bound. notifyAdapter skips it while
     * it is still null.
     */
    ChapterCardMapper targetsHolder;
    private FragmentManager fragmentManager;
    /**
     * Quick-access icon model built by buildNavIcons. The quick bar section and updateNavIcon both
     * need it to exist, so buildNavIcons has to run first.
     */
    private QuickBarModel quickBar;
    /**
     * Passed into the holders that take a lifecycle, namely the update-profile, looping banner and
     * horizontal list holders.
     */
    private Lifecycle lifecycle;

    DashboardViewModel viewModel;
    UriViewModel uriViewModel;

    /**
     * Masterclass group used by openMasterclass and handed to each HorizontalListViewHolder as it
     * is created. A later setSuperGroup therefore reaches only holders created afterwards.
     */
    MCSuperGroup superGroup = null;

    /**
     * Creates every section list up front so setters and buildSections can call clear, add and
     * addAll without null checks. It loads the titles from the context, which must already be able
     * to resolve string resources here. It keeps the view models, fragment manager and lifecycle
     * that onCreateViewHolder passes into several holders. Select status is set later through
     * setSelectUser and not from the isSelectUser argument.
     */
    public DashboardRecyclerAdapter(Context _context, DashboardViewModel viewModel, UriViewModel uriViewModel, FragmentManager fragmentManager, Lifecycle lifecycle, Boolean isSelectUser) {
        new ViewMoreExamsItem();
        this.context = _context;
        items = new ArrayList<>();
        headerItems = new ArrayList<>();
        pausedTests = new ArrayList<>();
        practiceItems = new ArrayList<>();
        blogItems = new ArrayList<>();
        countItems = new ArrayList<>();
        caNewsItems = new ArrayList<>();
        blogStore = new LocalBlogStore(context);
        quizItems = new ArrayList<>();
        pendingItems = new ArrayList<>();
        enrolledTestItems = new ArrayList<>();
        masterclassItems = new ArrayList<>();
        masterclassLessons = new ArrayList<>();
        liveCoachingItems = new ArrayList<>();
        targetItems = new ArrayList<>();
        popularTestItems = new ArrayList<>();
        practiceProgressItems = new ArrayList<>();
        new ArrayList<>();
        myCoursesItems = new ArrayList<>();
        doubtItems = new ArrayList<>();
        liveCoachingCards = new ArrayList<>();
        scholarshipItems = new ArrayList<>();
        profileItems = new ArrayList<>();
        professionalSkillItems = new ArrayList<>();
        masterclassExtraItems = new ArrayList<>();

        this.viewModel = viewModel;
        this.uriViewModel = uriViewModel;
        this.fragmentManager = fragmentManager;
        this.lifecycle = lifecycle;

        initTitles();
    }


    /**
     * The Peltedor row sits right after the header items and before every section, and only while
     * remote config enables it.
     */
    private void addPeltedorData() {
        if (getShowPeltedor()) {
            items.add(new PeltedorData());
        }
    }

    /**
     * Applies one target event to a target list. Type 1 prepends the converted StudentTarget
     * unless findTargetIndex already finds its id, which keeps the list free of duplicates. Any
     * other type removes the entry found at its index. An empty list is left unchanged, even for
     * an add. Both the your-exams and the suggested holders are refreshed afterwards. Example:
     * removing id "x" from [A, x, B] finds index 1 and leaves [A, B].
     */
    private void updateTarget(ArrayList<Object> items, int type, int position, Object eventTarget) {
        if (!items.isEmpty()) {
            StudentTarget studentTarget = EventBusTargetModel.Companion.convertToStudentTarget(eventTarget);

            // (-1, null) means not found, and it stays that way when the conversion gives null.
            androidx.core.util.Pair<Integer, Object> pair = new androidx.core.util.Pair<>(-1, null);
            if (studentTarget != null) {
                pair = findTargetIndex(items, studentTarget.getId());
            }

            if (type == 1) {
                if (pair.second == null) {
                    items.add(0, studentTarget);
                }
            } else if (pair.first != -1) {
                // Cast to int so that List.remove(int) removes by position, instead of
                // remove(Object) searching for an equal Integer.
                items.remove((int) pair.first);
            }
            notifyAdapter(items, targetsHolder);
            notifyAdapter(items, suggestedHolder);
        }
    }

    /**
     * Adds the add-new-exams header with a view-all link, then the SuggestedTargets wrapper
     * itself, which renders as a single row of view type 31.
     */
    private void addSuggestedHeader() {
        items.add(new SectionHeaderItem(context.getString(R.string.add_new_exams), context.getString(R.string.view_all), view -> openAddNewExams(view)));
        items.add(suggestedTargets);
    }

    /**
     * Fills one blog row and wires its three clicks: open the article, save or unbookmark it, and
     * share it. readMore 0 hides the bottom margin and any other value shows it. The bookmark
     * state is read from blogStore on every bind and written back into blogPost.saved, so the icon
     * follows the store even when the post object said otherwise.
     */
    private void bindBlog(BlogPost blogPost, BlogViewHolder holder, Object item, int readMore) {

        if (readMore == 0) holder.marginView.setVisibility(View.GONE);
        else holder.marginView.setVisibility(View.VISIBLE);

        // Analytics source used when a bookmark is removed: "Feed" or "Recent Activities", chosen
        // by item class. If an item matched both checks, the later assignment would win. Any other
        // item sends an empty string.
        String source = "";
        if (item instanceof FeedBlogItem) {
            source = "Feed";
        }

        if (item instanceof BlogItem) {
            source = "Recent Activities";
        }

        holder.blogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header title for the article screen comes from the link config, keyed by the
                // post's ttid. A missing or empty entry falls back to the post title.
                String headerTitle = LinkConfig.INSTANCE.getTitlesByTtid().get(blogPost.ttid);
                if (TextUtils.isEmpty(headerTitle)) {
                    headerTitle = blogPost.title;
                }

                // Word count and date are turned into strings by concatenating them with an empty
                // string; "3" is passed through as it stands.
                BlogPostActivity.Companion.open(context, blogPost.id, blogPost.title, blogPost.getCategoryId(), blogPost.content, blogPost.word_count + "", blogPost.date + "", "3", blogPost.ttid, headerTitle, blogPost.slug);

                Analytics.trackEvent(new ShareInviteEvent("Home", "", "Article Opened", blogPost.title), context);
            }
        });

        String title = blogPost.title;
        // A null title shows the generic blog title string instead.
        if (title == null) title = context.getString(R.string.blog_title);

        holder.title.setText(Html.fromHtml(Common.cleanHtml(title)));

        // Line breaks are stripped so the preview flows as one paragraph. Null content is reported
        // to Crashlytics with the post id and shown as empty text, so the bind still completes.
        String content = Common.cleanHtml(blogPost.content);
        if (content != null)
            content = content.replace("\r", "").replace("\n", "");
        else {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Null content for blog post: " + blogPost.id));
            content = "";
        }
        holder.content.setText(Html.fromHtml(content));
        String date = Common.formatDate(blogPost.date);
        holder.date.setText(date);
        double wordCount = Math.ceil((double) blogPost.word_count / 500.0);

        // Hides the save spinner on every bind. This is what ends the spinner that a save click
        // shows, once the row is bound again.
        holder.progress.setVisibility(View.GONE);

        if (blogPost.saved)
            holder.saveImage.setImageResource(R.drawable.ic_blog_bookmarked);

        String id = blogPost.id;
        if (blogStore == null) {
            blogStore = new LocalBlogStore(context);
        }
        // The store's answer replaces the post's own flag, so the icon set from blogPost.saved
        // just above is overwritten here by the store's state.
        blogPost.saved = blogStore.bookmark(id);
        if (blogPost.saved)
            holder.saveImage.setImageResource(R.drawable.ic_blog_bookmarked);
        else
            holder.saveImage.setImageResource(R.drawable.ic_blog_bookmark);

        holder.saveImage.setVisibility(View.VISIBLE);

        String finalSource = source;
        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved posts are unbookmarked through Common. Unsaved posts are saved offline,
                // announced on the EventBus as "blogPostAdded", confirmed with a toast and
                // tracked. During a save the spinner replaces the icon until the row is rebound.
                if (blogPost.saved) {
                    Common.removeBookmark(context, "Home", blogPost, blogStore, holder.saveImage, finalSource);
                } else {
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.saveImage.setVisibility(View.INVISIBLE);
                    new BlogSaveRequest().saveOffline(context, blogPost, MySharedPreferences.getUserId(), true, false);
                    EventBus.getDefault().post("blogPostAdded");
                    Common.showToast(context, context.getString(R.string.article_saved));
                    Analytics.trackEvent(new ShareInviteEvent("Home", "", "Article Save Offline", blogPost.title), context);
                }
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.shareBlog(context, blogPost, holder.shareProgress, holder.shareImage);
            }
        });
    }

    /**
     * Creates the repository on first use and reuses that one instance for every doubt row bound
     * afterwards.
     */
    private DoubtRepository getDoubtRepository() {
        if (doubtRepository == null) {
            doubtRepository = new DoubtRepository();
        }
        return doubtRepository;
    }

    /**
     * Translates the label only when the context is a DashboardActivity; in any other context the
     * label reaches analytics unchanged.
     */
    private String translateTitle(String title) {
        if (context instanceof DashboardActivity)
            title = ((DashboardActivity) context).helper.translate(title);
        return title;
    }

    private void initTitles() {
        titles = new String[]{
                context.getString(R.string.continue_practice),
                context.getString(R.string.practice),
                context.getString(R.string.recent_activity),
                context.getString(R.string.read_dash), context.getString(R.string.latest_quizess),
                context.getString(R.string.paused_test),
                context.getString(R.string.my_courses), context.getString(R.string.popular_courses_title),
                context.getString(R.string.suggested_test_series), context.getString(R.string.enrolled_test_series),
                context.getString(R.string.select_masterclass)};
    }

    /**
     * True only at position headerItems + pausedTests + pendingItems + 1. It is computed from list
     * sizes, not from where those sections actually sit in items. Example: 2 headers with no
     * paused or pending tests gives position 3.
     */
    private boolean isFirstBlockEnd(int position) {
        return position == headerItems.size() + pausedTests.size() + pendingItems.size() + 1;
    }

    /**
     * True at the last position covered by headers plus pending items. Example: 2 headers and 3
     * pending items give position 4.
     */
    private boolean isPendingEnd(int position) {
        return position == (headerItems.size() + pendingItems.size()) - 1;
    }

    /**
     * True at the last position covered by headers, pending tests, paused tests and quizzes.
     * Example: 2 headers, no pending or paused tests and 4 quiz entries give position 5.
     */
    private boolean isLastBlockEnd(int position) {
        return position == (headerItems.size() + pendingItems.size() + pausedTests.size() + quizItems.size()) - 1;
    }

    /**
     * Linear scan that returns the first (index, item) whose id equals targetId. StudentTarget
     * entries are matched by getId and Target entries by get_id, and every other class is skipped.
     * (-1, null) means no match.
     */
    private androidx.core.util.Pair<Integer, Object> findTargetIndex(ArrayList<Object> items, String targetId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof StudentTarget) {
                StudentTarget target = (StudentTarget) items.get(i);
                if (target.getId().equals(targetId))
                    return new androidx.core.util.Pair<>(i, target);
            }

            if (items.get(i) instanceof Target) {
                Target target = (Target) items.get(i);
                if (target.get_id().equals(targetId))
                    return new androidx.core.util.Pair<>(i, target);
            }
        }

        return new androidx.core.util.Pair<>(-1, null);
    }

    private void openBlogs(View view) {
        // Opens the blog list with the "For You" label that the read-more row also uses.
        BlogActivity.Companion.start(context, "For You");
    }

    /**
     * Static because it only posts an EventBus event; whatever subscribes to PostCommentEvent
     * handles the "open_doubts" request.
     */
    private static void openDoubts(View view) {
        EventBus.getDefault().post(new PostCommentEvent("open_doubts"));
    }

    private void openPririRia(View view) {
        PririRiaActivity.Companion.start(context);
    }

    private void openMasterclass(View view) {
        // An empty group id opens all series without a group, the same as a missing group.
        // Otherwise the group's id is passed on.
        if (superGroup != null && superGroup.getId().equals("")) {
            AllMasterclassSeriesActivity.Companion.start(context, null, false);
        } else {
            AllMasterclassSeriesActivity.Companion.start(context, superGroup != null ? superGroup.getId() : null, false);
        }
    }

    /**
     * Casts the given context to DashboardActivity, so the call works only when that context is
     * the dashboard activity.
     */
    private static void openMyCourses(Context context, View view) {
        ((DashboardActivity) context).switchToTab(2, null);
    }

    private void openWelnoLor(View view) {
        WelnoLorActivity.Companion.start(context);
    }

    private void openNordaRel(View view) {
        NordaRelActivity.Companion.start(context);
    }

    /**
     * Opens the same screen as openNordaRel; the two methods differ only in name.
     */
    private void openAddNewExams(View view) {
        NordaRelActivity.Companion.start(context);
    }

    /**
     * Called by the banner holder when the looping pager moves, and forwards the banner data, item
     * and position to the view model. It returns null to fit the Kotlin Unit return type.
     */
    private Unit updateBanner(Object data, Integer item, Integer position) {
        viewModel.setLoopingPagerPosition((AppBannerData) data, item, position);
        return null;
    }

    /**
     * Rebuilds items from scratch: header items, then the Peltedor row, then the sections for one
     * user tier. The tier priority is select, then active pass, then expired pass, then default.
     * The whole list is re-bound afterwards, so any position held from before the call is stale.
     */
    void refreshItems() {
        // Starts from a copy of headerItems, so the adds below never change the header list
        // itself.
        items = new ArrayList<>(headerItems);

        boolean isTbPassActive = MySharedPreferences.hasActiveTbPass();
        boolean isTbPassExpired = MySharedPreferences.hasExpiredTbPass();

        addPeltedorData();

        // Exactly one tier's sections are appended, and the first true branch wins. A select user
        // with an active pass still gets the select layout.
        if (isSelectUser) {
            buildSections("testbook_pass_and_select");
        } else if (isTbPassActive && !isSelectUser) {
            buildSections("testbook_pass");
        } else if (isTbPassExpired) {
            buildSections("testbook_pass_expired");
        } else {
            buildSections("default");
        }
        // Uses a full rebind rather than fine-grained notifications, because the rebuilt list can
        // differ from the old one at any position.
        notifyDataSetChanged();

    }

    /**
     * Refreshes a captured holder after its target list has changed, and skips a holder that was
     * never bound. When the list has become empty, the whole adapter is rebound as well.
     */
    private void notifyAdapter(ArrayList<Object> items, ChapterCardMapper holder) {
        if (holder != null) {
            holder.refresh();
            if (items.size() == 0) {
                items.clear();
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Appends section lists to items in the order the remote-config components give them, for
     * every config entry whose type matches. Unknown component names are skipped. A tier with no
     * matching entry shows only the headers and Peltedor.
     */
    private void buildSections(String type) {

        ArrayList<DashboardComponent> sections = RemoteConfigManager.getInstance().getDashboardComponentSequence();
        if (sections != null) {
            for (DashboardComponent section : sections) {
                if (type.equals(section.getType())) {
                    ArrayList<Component> components = section.getComponents();
                    if (components != null) {
                        for (Component component : components) {
                            // Each component name must match exactly, including case and spaces;
                            // unknown names fall through to the empty default.
                            switch (component.getComponent()) {
                                case "quick bar":
                                    // quickBar is null until buildNavIcons runs, and until then
                                    // this component adds nothing.
                                    if (quickBar != null) {
                                        items.add(quickBar);
                                    }
                                    break;
                                case "ca news cards":
                                    items.addAll(caNewsItems);
                                    break;
                                case "continue practice or practice":
                                    items.addAll(practiceItems);
                                    break;
                                case "latest quizzes":
                                    items.addAll(quizItems);
                                    break;
                                case "practice progress items":
                                    items.addAll(practiceProgressItems);
                                    break;
                                case "paused tests":
                                    items.addAll(pausedTests);
                                    break;
                                case "suggested test series":
                                    items.addAll(popularTestItems);
                                    break;
                                case "enrolled test series":
                                    items.addAll(enrolledTestItems);
                                    break;
                                case "doubts":
                                    items.addAll(doubtItems);
                                    break;
                                case "masterclass lessons":
                                    // The masterclass paging row and the extra rows appear only
                                    // together with the lessons block. Without lessons, the whole
                                    // masterclass group is left out.
                                    if (masterclassLessons != null && !masterclassLessons.isEmpty()) {
                                        items.addAll(masterclassLessons);
                                        if (masterclassItems != null && !masterclassItems.isEmpty()) {
                                            items.addAll(masterclassItems);
                                        }
                                        if (masterclassExtraItems != null && !masterclassExtraItems.isEmpty()) {
                                            items.addAll(masterclassExtraItems);
                                        }
                                    }
                                    break;
                                case "my courses":
                                    items.addAll(myCoursesItems);
                                    break;
                                case "your exams":
                                    if (!targetItems.isEmpty()) {
                                        items.addAll(targetItems);
                                    }
                                    break;
                                case "scholarship tests":
                                    if (scholarshipItems != null && !scholarshipItems.isEmpty()) {
                                        // The heading row is added here instead of being stored in
                                        // scholarshipItems, so it appears exactly when there are
                                        // tests to show.
                                        items.add(new TbSelectScholarshipTestHeading());
                                        items.addAll(scholarshipItems);
                                    }
                                    break;
                                case "your live coaching":
                                    items.addAll(liveCoachingItems);
                                    break;
                                case "banner":
                                    // A banner whose data list is empty is skipped, so no empty
                                    // pager row appears.
                                    if (bannerData != null && bannerData.getData().size() > 0) {
                                        items.add(bannerData);
                                    }
                                    break;
                                case "complete your profile":
                                    if (profileItems != null && !profileItems.isEmpty()) {
                                        items.addAll(profileItems);
                                    }
                                    break;
                                case "are you preparing for exams below":
                                    // The suggested header and row are added only when the wrapped
                                    // list has entries.
                                    if (suggestedTargets != null && suggestedTargets.getSuggestedItemLists().size() > 0) {
                                        addSuggestedHeader();
                                    }
                                    break;
                                case "upcoming live coaching":
                                    if (liveCoachingCards != null && !liveCoachingCards.isEmpty()) {
                                        items.addAll(liveCoachingCards);
                                    }
                                    break;
                                case "professional skills":
                                    if (professionalSkillItems != null && !professionalSkillItems.isEmpty()) {
                                        items.addAll(professionalSkillItems);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    private Boolean getShowPypTag() {
        return RemoteConfigManager.getInstance().shouldShowPypTag();
    }

    private Boolean getShowPeltedor() {
        return RemoteConfigManager.getInstance().shouldShowPeltedor();
    }

    /**
     * Applies a target event to the list inside the first StudentTargetsResponse of the your-exams
     * section; the position argument is not used. Through updateTarget, type 1 adds and any other
     * value removes.
     */
    public void updateStudentTarget(int position, int type, Object eventTarget) {
        for (int i = 0; i < targetItems.size(); i++) {
            if (targetItems.get(i) instanceof StudentTargetsResponse) {
                StudentTargetsResponse currentTarget = (StudentTargetsResponse) targetItems.get(i);
                updateTarget((ArrayList<Object>) currentTarget.getItems(), type, position, eventTarget);
                break;
            }
        }
    }

    /** Another screen added this target: its suggested card shows it as enrolled. */
    public void onTargetAdded(TargetAddedEvent event) {
        setSuggestedEnrolled(event.getTargetId(), true);
    }

    /** Another screen removed this target: its suggested card shows it as not enrolled. */
    public void onTargetRemoved(TargetRemovedEvent event) {
        setSuggestedEnrolled(event.getTargetId(), false);
    }

    /**
     * Only a Target match changes state. A StudentTarget found under the same id is left alone and
     * no rebind happens. When a Target is found, it gets the flag and the whole adapter rebinds.
     */
    private void setSuggestedEnrolled(String targetId, boolean enrolled) {
        if (suggestedTargets == null) return;
        Object target = findTargetIndex(suggestedTargets.getSuggestedItemLists(), targetId).second;
        if (target instanceof Target) {
            ((Target) target).setEnrolled(enrolled);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the enrolled flag of the matching suggested target from the event type, where 1 means
     * enrolled, and writes it back at its index. It needs setSuggestedTargets to have run. It
     * sends no notification, so the change shows at the next bind.
     */
    public void updateSuggestedTarget(int position, int type, Object eventTarget) {
        ArrayList<Object> suggestedTargetArrayList = suggestedTargets.getSuggestedItemLists();
        StudentTarget studentTarget = EventBusTargetModel.Companion.convertToStudentTarget(eventTarget);
        androidx.core.util.Pair<Integer, Object> pair = new androidx.core.util.Pair<>(-1, null);
        if (studentTarget != null) {
            pair = findTargetIndex(suggestedTargetArrayList, studentTarget.getId());
        }

        Target target = (Target) pair.second;
        if (target != null) {
            target.setEnrolled(type == 1);
            suggestedTargets.getSuggestedItemLists().set(pair.first, target);
        }
    }

    /**
     * Replaces the popular test series section: a view-all header when the list has entries, then
     * the series rows. animateNext is set so the next qualifying bind animates.
     */
    public void setPopularTests(ArrayList<PopularTestSeries> item) {
        animateNext = true;
        popularTestItems.clear();
        if (!item.isEmpty()) {
            popularTestItems.add(new SectionHeaderItem(titles[8], context.getString(R.string.view_all), view -> openWelnoLor(view)));
        }
        popularTestItems.addAll(item);
        refreshItems();
    }

    /**
     * When the incoming list is non-empty the adapter keeps that list object itself, so a later
     * clear() in this method empties the caller's list too. A null or empty argument leaves the
     * section empty.
     */
    public void setProfessionalSkills(ArrayList<Object> item) {
        professionalSkillItems.clear();
        if (item != null && !item.isEmpty()) {
            professionalSkillItems = item;
        }
        refreshItems();
    }

    /**
     * Builds the quick-bar model with its icons in display order, each keyed by its view id. The
     * offline courses icon is added only while its feature flag is on. This must run before the
     * quick bar section can appear and before updateNavIcon.
     */
    void buildNavIcons() {
        quickBar = new QuickBarModel();

        NavIconItem navMasterClass = new NavIconItem(R.id.navigation_masterclass_iv);
        quickBar.navIcons.add(navMasterClass);

        NavIconItem navQuizzes = new NavIconItem(R.id.navigation_quiz);
        quickBar.navIcons.add(navQuizzes);

        NavIconItem navPractice = new NavIconItem(R.id.navigation_practice_ll);
        quickBar.navIcons.add(navPractice);

        NavIconItem navSavedTests = new NavIconItem(R.id.navigation_saved_test_ll);
        quickBar.navIcons.add(navSavedTests);

        NavIconItem navPyp = new NavIconItem(R.id.navigation_pyp);
        quickBar.navIcons.add(navPyp);

        NavIconItem navLiveTest = new NavIconItem(R.id.live_test_icon);
        quickBar.navIcons.add(navLiveTest);

        NavIconItem navGkAndCa = new NavIconItem(R.id.navigation_gk_and_ca);
        quickBar.navIcons.add(navGkAndCa);

        NavIconItem navExams = new NavIconItem(R.id.navigation_exams_ll);
        quickBar.navIcons.add(navExams);

        NavIconItem navBlogs = new NavIconItem(R.id.navigation_blog_ll);
        quickBar.navIcons.add(navBlogs);

        if (FeatureFlags.offlineCourses.isEnabled()) {
            NavIconItem navOfflineCourse = new NavIconItem(R.id.navigation_offline_courses);
            quickBar.navIcons.add(navOfflineCourse);
        }
    }

    /**
     * Clears the quizzes first. When the data says not to show them, the section is emptied but
     * not rebuilt until another setter refreshes. Otherwise it holds a view-all header plus the
     * quiz rows, or, with no quizzes, an untitled header plus the QuizzesData itself as the
     * empty-state row of view type 13.
     */
    public void setQuizzes(QuizzesData item) {
        quizItems.clear();
        if (!item.shouldShow()) return;

        DailyQuizQuizItem[] quizArr = item.getQuizItems(3);
        if (quizArr != null && quizArr.length > 0) {
            quizItems.add(new SectionHeaderItem(titles[4], context.getString(R.string.view_all), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackEvent(new ShareInviteEvent("Home", "", "View All", "Today's Quiz"), context);
                    DailyQuizListActivity.launch(v.getContext(), MySharedPreferences.getSelectedExam());
                }
            }));
            quizItems.addAll(Arrays.asList(quizArr));
        } else {
            // show placeholder for empty state
            quizItems.add(new SectionHeaderItem(""));
            quizItems.add(item);
        }
        refreshItems();
    }

    /**
     * Never clears the section. A null chapter appends the practice header. The first chapter on
     * an empty section adds the continue-practice header and then the chapter. Later chapters go
     * in at index 1, right after the header, so the newest comes first: adding A, B, C in turn
     * gives [header, C, B, A].
     */
    public void setPracticeChapter(PracticeChapterItem item) {
        if (item.chapter == null) {
            practiceItems.add(new SectionHeaderItem(titles[1]));
        } else {
            if (practiceItems.size() == 0) {
                practiceItems.add(new SectionHeaderItem(titles[0]));
                practiceItems.add(item);
            } else {
                practiceItems.add(1, item);
            }
        }
        refreshItems();
    }

    /**
     * Same ownership rule as professional skills: a non-empty argument becomes the section list
     * itself, and an empty or null one leaves the section empty.
     */
    public void setScholarship(ArrayList<Object> tests) {
        scholarshipItems.clear();
        if (tests != null && !tests.isEmpty()) {
            scholarshipItems = tests;
        }
        refreshItems();
    }

    /**
     * Keeps the caller's list as the upcoming live coaching section when it is non-empty;
     * otherwise the section stays empty.
     */
    public void setLiveCoaching(final ArrayList<Object> liveCoaching) {
        liveCoachingCards.clear();
        if (liveCoaching != null && !liveCoaching.isEmpty()) {
            liveCoachingCards = liveCoaching;
        }
        refreshItems();
    }

    /**
     * When the response has no items, the section is cleared but items is not rebuilt here.
     * Otherwise a header and the whole response are added as two rows, and the response renders as
     * a single your-exams row.
     */
    public void setYourExams(final StudentTargetsResponse targets) {
        targetItems.clear();
        if (targets.getItems().size() > 0) {
            targetItems.add(new SectionHeaderItem(context.getString(R.string.your_exams), context.getString(R.string.view_all), view -> openNordaRel(view)));
            targetItems.add(targets);
            refreshItems();
        }
    }

    /**
     * Wraps the given list in SuggestedTargets and rebuilds. The suggested row then appears only
     * if the wrapped list is non-empty.
     */
    public void setSuggestedTargets(ArrayList<Object> targetArrayList) {
        suggestedTargets = new SuggestedTargets(targetArrayList);
        refreshItems();
    }

    /**
     * Keeps at most one test pass notice in the headers. It drops the first existing notice, then
     * appends the first TestPassNoticeItem from the given list, if any, at the end of the headers.
     */
    public void setTestPassNotice(ArrayList<Object> items) {
        // remove existing tp card
        for (int i = 0; i < headerItems.size(); i++) {
            Object item = headerItems.get(i);
            if (item instanceof TestPassNoticeItem) {
                headerItems.remove(i);
                break;
            }
        }

        for (Object item : items) {
            if (item instanceof TestPassNoticeItem) {
                headerItems.add(item);
                break;
            }
        }

        refreshItems();
    }

    /**
     * Shows the given card under a your-courses header and also empties the pending items;
     * animateNext is set for the next bind.
     */
    public void setLiveCoachingCard(LiveCoachingCardData item) {
        animateNext = true;
        pendingItems.clear();
        liveCoachingItems.clear();
        liveCoachingItems.add(new SectionHeaderItem(context.getString(R.string.your_courses)));
        liveCoachingItems.add(item);
        refreshItems();
    }

    /**
     * The whole PagingData goes in as one row of view type 37, bound to a horizontal list.
     * buildSections shows it only while masterclass lessons exist.
     */
    public void setMasterclassItem(PagingData<Object> item) {
        masterclassItems.clear();
        if (item != null) {
            masterclassItems.add(item);
        }
        refreshItems();
    }

    /**
     * A non-empty argument becomes the profile section itself; null or empty leaves no profile
     * card.
     */
    public void setProfileItems(ArrayList<Object> item) {
        profileItems.clear();
        if (item != null && !item.isEmpty()) {
            profileItems = item;
        }
        refreshItems();
    }

    /**
     * Takes effect only at the next refreshItems.
     */
    public void setSelectUser(Boolean user) {
        this.isSelectUser = user;
    }

    /**
     * Maps an item's class to a view type using the first instanceof that matches, so a subclass
     * has to be tested before its parent class. Small integers and layout resource ids share one
     * value space, and app resource ids are large values, so the two ranges don't collide. Any
     * class not listed gets 0, which is the section header view type.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof OverallProgressItem) {
            return 2;
        } else if (item instanceof TestPatternItem) {
            return 5;
        } else if (item instanceof BlogItem) {
            return 4;
        } else if (item instanceof SectionHeaderItem) {
            return 0;
        } else if (item instanceof PracticeChapterItem) {
            return 6;
        } else if (item instanceof FeedBlogItem) {
            return 7;
        } else if (item instanceof ReadMoreItem) {
            return 8;
        } else if (item instanceof PracticeStartItem) {
            return 9;
        } else if (item instanceof UpdateProfileItemData) {
            return 11;
        } else if (item instanceof QuizzesData) {
            return 13;
        } else if (item instanceof DailyQuizQuizItem) {
            return 12;
        } else if (item instanceof ExamDetailItem) {
            return 14;
        } else if (item instanceof ViewMoreExamsItem) {
            return 26;
        } else if (item instanceof TestPassNoticeItem) {
            // The layout id doubles as the view type, and onCreateViewHolder has a case for the
            // same constant.
            return R.layout.test_pass_notice_item;
        } else if (item instanceof QuickBarModel) {
            return 19;
        } else if (item instanceof com.dornerio.tbapp.models.courses.allcourses.Class) {
            return 22;
        } else if (item instanceof AllPopularClasses) {
            return 23;
        } else if (item instanceof AppBannerData) {
            return 25;
        } else if (item instanceof PririRia) {
            return 27;
        } else if (item instanceof PopularTestSeries) {
            return 28;
        } else if (item instanceof LiveCoachingCardData) {
            return R.layout.item_my_courses_tb_select;
        } else if (item instanceof EnrolledClassData) {
            return 30;
        } else if (item instanceof SuggestedTargets) {
            return 31;
        } else if (item instanceof StudentTargetsResponse) {
            return R.layout.dashboard_item_your_targets;
        } else if (item instanceof DoubtItemViewType) {
            return 32;
        } else if (item instanceof DoubtsSectionItem) {
            return 33;
        } else if (item instanceof Course) {
            return 35;
        } else if (item instanceof LiveSectionTitleView) {
            return 34;
        } else if (item instanceof CANewsLaunchCard) {
            return 36;
        } else if (item instanceof GenericModel) {
            return 38;
        } else if (item instanceof PagingData) {
            return 37;
        } else if (item instanceof MasterclassSeries) {
            return 45;
        } else if (item instanceof HeadingModel) {
            return 46;
        } else if (item instanceof ViewMoreModel) {
            return 47;
        } else if (item instanceof SectionLabelName) {
            return 39;
        } else if (item instanceof ScholarshipTest) {
            return 41;
        } else if (item instanceof TbSelectScholarshipTestHeading) {
            return 40;
        } else if (item instanceof TbSelectProfessionalSkillsHeading) {
            return 42;
        } else if (item instanceof TBSelectProfessionalSkillsData) {
            return 43;
        } else if (item instanceof ExploreProfessionalSkillsCTA) {
            return 48;
        } else if (item instanceof ViewAllSuggestedCourses) {
            return 44;
        } else if (item instanceof PeltedorData) {
            return 112;
        }
        return 0;
    }

    /**
     * Removes count items from the current items only, without any notify call. The next
     * refreshItems rebuilds items from the section lists.
     */
    public void removeCountItems() {
        items.removeAll(countItems);
    }

    /** Drops the profile card, so a refresh that finds nothing missing leaves none on screen. */
    public void resetItems() {
        profileItems.clear();
        refreshItems();
    }

    /**
     * Each code empties one section: 100 blogs, 101 test-pattern rows, 102 pending, 103 paused
     * tests, 104 quizzes, 105 practice chapters, 107 practice progress, 111 upcoming live
     * coaching. Codes not listed are ignored. A single rebuild runs at the end, however many codes
     * are given.
     */
    public void clearSections(ArrayList<Integer> sections) {
        if (sections.contains(100)) {
            blogItems.clear();
        }
        if (sections.contains(101)) {
            if (practiceItems.size() > 0) {
                // The index steps back after each removal so the element that shifted into
                // position i is checked too.
                for (int i = 0; i < practiceItems.size(); i++) {
                    if (practiceItems.get(i) instanceof TestPatternItem) {
                        practiceItems.remove(i);
                        i--;
                    }
                }
                // If only one entry is left, it is treated as the section header and removed, so
                // no header shows on its own. Example: [header, pattern] becomes [header] and then
                // [].
                if (practiceItems.size() == 1) {
                    practiceItems.remove(0);
                }
            }
        }
        if (sections.contains(102)) {
            pendingItems = new ArrayList<>();
        }
        if (sections.contains(103)) {
            pausedTests = new ArrayList<>();
        }
        if (sections.contains(104)) {
            quizItems = new ArrayList<>();
        }
        if (sections.contains(105)) {
            if (practiceItems.size() > 0) {
                for (int i = 0; i < practiceItems.size(); i++) {
                    if (practiceItems.get(i) instanceof PracticeChapterItem) {
                        practiceItems.remove(i);
                        i--;
                    }
                }
                if (practiceItems.size() == 1) {
                    practiceItems.remove(0);
                }
            }
        }
        if (sections.contains(107)) {
            practiceProgressItems = new ArrayList<>();
        }
        if (sections.contains(111)) {
            liveCoachingCards = new ArrayList<>();
        }
        refreshItems();
    }

    /**
     * Removes every displayed row whose id matches and notifies each removal by its index. Only
     * items changes; doubtItems still holds the row, so the next refreshItems shows it again.
     */
    public void removeDoubtItem(String id) {
        for (Object doubtItem : doubtItems) {
            if (doubtItem instanceof DoubtItemViewType && TextUtils.equals(((DoubtItemViewType) doubtItem).getId(), id)) {
                int index = items.indexOf(doubtItem);
                items.remove(doubtItem);
                notifyItemRemoved(index);
            }
        }
    }

    public void updatePopUp(final PopUpEvent popUpEvent) {
    }

    public void updateStarStats(final StarStatsEvent starStatsForAll) {
    }

    /**
     * Dispatches on the item's class, matching getItemViewType, and casts the holder to the type
     * that onCreateViewHolder built for that view type. If the three methods disagree, the cast
     * throws a ClassCastException here.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Object dataItem = items.get(position);
        if (dataItem instanceof SectionHeaderItem) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.bind((SectionHeaderItem) dataItem);
        } else if (dataItem instanceof OverallProgressItem) {
            OverallProgressViewHolder item = (OverallProgressViewHolder) holder;
            item.bind((OverallProgressItem) dataItem);
        } else if (dataItem instanceof BlogItem) {
            BlogViewHolder viewHolder = (BlogViewHolder) holder;
            BlogPost blogPost = ((BlogItem) dataItem).blogPost;
            if (blogPost == null) return;
            int readMore = 0;
            // With three or more practice entries, readMore becomes 5 and the margin under the
            // blog shows; otherwise it stays 0 and the margin is hidden.
            if (practiceItems.size() >= 3) readMore = 5;
            bindBlog(blogPost, viewHolder, dataItem, readMore);
        } else if (dataItem instanceof TestPatternItem) {
            TestPatternViewHolder patternViewHolder = (TestPatternViewHolder) holder;
            // Only the first pattern row bound after a setter requested animation plays it,
            // because the flag is cleared here.
            if (animateNext) {
                animateView(patternViewHolder.recyclerView);
                animateNext = false;
            }
            // A new horizontal layout manager and adapter are created on every bind, so a recycled
            // holder shows only the current item's patterns.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            patternViewHolder.recyclerView.setLayoutManager(layoutManager);

            TestPatternAdapter patternDashAdapter = new TestPatternAdapter(context, ((TestPatternItem) dataItem).patterns);
            patternViewHolder.recyclerView.setAdapter(patternDashAdapter);
            patternViewHolder.testType.setVisibility(View.GONE);

            // No top padding when the row sits at headers + 1, and medium padding otherwise.
            // Example: with 2 header items, the row at position 3 gets 0. The height grows by the
            // same amount so the cards keep their size.
            int top = position == headerItems.size() + 1 ? 0 : context.getResources().getDimensionPixelSize(R.dimen.padding_medium);
            patternViewHolder.recyclerView.setPadding(0, top, 0, 0);

            ViewGroup.LayoutParams testPatternParams = patternViewHolder.recyclerView.getLayoutParams();
            testPatternParams.height = context.getResources().getDimensionPixelSize(R.dimen.height_card_my_test) + top;
            patternViewHolder.recyclerView.setLayoutParams(testPatternParams);

        } else if (dataItem instanceof QuizzesData) {
            DailyQuizGeneralViewHolder item = (DailyQuizGeneralViewHolder) holder;
            QuizzesData data = (QuizzesData) dataItem;
            item.bind(data.getAttemptedQuizzes(), data.getTotalQuizzes(), new DailyQuizGeneralViewHolder.OnQuizClickListener() {
                @Override
                public void onClick(View v) {
                    DailyQuizListActivity.launch(v.getContext(), MySharedPreferences.getSelectedExam());
                }
            });

        } else if (dataItem instanceof DailyQuizQuizItem) {
            DailyQuizViewHolder item = (DailyQuizViewHolder) holder;
            item.bind((DailyQuizQuizItem) dataItem, new DailyQuizViewHolder.OnQuizAttemptListener() {
                @Override
                public void onQuizSelected(Test test) {
                    Analytics.trackEvent(new ShareInviteEvent(Analytics.getCurrentScreen(), "", "Quiz Started", test.title), context);
                    // A quiz without those details opens the attempt screen directly; one with
                    // them goes through the promotion screen first. The slide transition applies
                    // only when the context is an Activity.
                    if (test.calveVioDetails == null) {
                        DailyQuizAttemptActivity.start(context, MySharedPreferences.getSelectedExam(), test, "Home");
                        if (context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else {
                        TestPromoStartParams testPromoStartParams = new TestPromoStartParams(test.id, -1, true, new Date(), "QUIZ",
                                MySharedPreferences.getSelectedExam(), "Quiz", false, false, true, false, "", false);
                        TestPromotionActivity.Companion.start(context, testPromoStartParams);
                        if (context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                }
            }, isLastBlockEnd(position), isFirstBlockEnd(position));

        } else if (dataItem instanceof PracticeChapterItem) {
            PracticeChapterViewHolder chapterViewHolder = (PracticeChapterViewHolder) holder;
            Chapter chapter = ((PracticeChapterItem) dataItem).chapter;
            if (chapter == null) return;

            chapterViewHolder.bind(chapter, true, true, true);
            chapterViewHolder.setProgress(((PracticeChapterItem) dataItem).progress);
        } else if (dataItem instanceof FeedBlogItem) {
            BlogViewHolder viewHolder = (BlogViewHolder) holder;
            // animateNext is not cleared here, so every blog row bound while the flag is set
            // animates.
            if (animateNext) {
                animateView(viewHolder.blogLayout);
            }
            BlogPost blogPost = ((FeedBlogItem) dataItem).blogPost;
            if (blogPost == null) return;
            int readMore = ((FeedBlogItem) dataItem).readMore;
            bindBlog(blogPost, viewHolder, dataItem, readMore);
        } else if (dataItem instanceof CANewsLaunchCard) {
            CANewsViewHolder caNewsViewHolder = (CANewsViewHolder) holder;
            caNewsViewHolder.bind((CANewsLaunchCard) dataItem);
        } else if (dataItem instanceof ReadMoreItem) {
            GoToBlogsViewHolder viewHolder = (GoToBlogsViewHolder) holder;
            viewHolder.bind((ReadMoreItem) dataItem);
        } else if (dataItem instanceof PracticeStartItem) {
            PracticeStartViewHolder viewHolder = (PracticeStartViewHolder) holder;
            boolean isLocked = ((PracticeStartItem) dataItem).isLocked;
            viewHolder.cta.setText(((PracticeStartItem) dataItem).ctaText);
            viewHolder.title.setText(((PracticeStartItem) dataItem).title);
            viewHolder.title.setSelected(true);
            viewHolder.progressWheel.setStyle(new WheelStyle(0.3f, ContextCompat.getColor(context, R.color.tb_blue)));
            viewHolder.progressWheel.setFilledPercent(0.0f);
            // Locked rows show the top divider and ignore the CTA click. Unlocked rows may animate
            // and show the bottom divider instead.
            if (isLocked) {
                viewHolder.division.setVisibility(View.VISIBLE);
                viewHolder.divisionBottom.setVisibility(View.GONE);
            } else {
                if (animateNext) {
                    animateView(viewHolder.fullContainer);
                }

                viewHolder.division.setVisibility(View.GONE);
                viewHolder.divisionBottom.setVisibility(View.VISIBLE);
            }

            viewHolder.cta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the context to DashboardActivity, so this click needs that activity as
                    // context.
                    if (!isLocked)
                        ((DashboardActivity) context).selectTab(1);
                }
            });
        } else if (dataItem instanceof UpdateProfileItemData && holder instanceof UpdateProfileViewHolder) {
            ((UpdateProfileViewHolder) holder).bind((UpdateProfileItemData) dataItem);
        } else if (dataItem instanceof ExamDetailItem) {
            ExamDetailViewHolder viewHolder = (ExamDetailViewHolder) holder;
            // Only the row at the end of the pending block animates, and doing so clears the flag.
            if (animateNext && isPendingEnd(position)) {
                animateView(viewHolder.container);
                animateNext = false;
            }
            viewHolder.bind((ExamDetailItem) dataItem, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The exam id is read from the clicked view's tag.
                    String id = v.getTag().toString();
                    Bundle params = new Bundle();
                    params.putString("id", id);
                    Analytics.trackEvent(new ShareInviteEvent("Home", "", "View More Exams", ((ExamDetailItem) dataItem).name), context);
                    ((DashboardActivity) context).openTitledFragment(id);
                }
            }, isPendingEnd(position));
        } else if (holder instanceof TestPassNoticeViewHolder) {
            // Chosen by holder type instead of item class, and reached only when the item matched
            // none of the branches above.
            TestPassNoticeViewHolder vh = (TestPassNoticeViewHolder) holder;
            vh.bind(viewModel, (TestPassNoticeItem) dataItem);
        } else if (dataItem instanceof QuickBarModel) {
            NavIconsViewHolder viewHolder = (NavIconsViewHolder) holder;
            viewHolder.bindIcons((QuickBarModel) dataItem);

            // Kept so refreshNavIcons can hand this holder to the activity.
            navIconsHolder = viewHolder;

            if (context instanceof DashboardActivity) {
                DashboardActivity activity = (DashboardActivity) context;
            }

            viewHolder.navMasterClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackEvent(new ShareInviteEvent("Home", "", "Quick Access", translateTitle("Masterclass")), context);
                    AllMasterclassSeriesActivity.Companion.start(context, null, false);
                }
            });

            viewHolder.navLiveTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackEvent(new ShareInviteEvent("Home", "", "Quick Access", translateTitle("Live Tests")), context);
                    LivePanelActivity.Companion.start(v.getContext());
                }
            });

            viewHolder.navPractice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PracticeGlobalActivity.Companion.start(v.getContext());
                }
            });

            viewHolder.navSavedTests.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VaultActivity.Companion.start(v.getContext());
                }
            });

            // The offline course slot gets a listener even when its feature flag hides it.
            viewHolder.navOfflineCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadCourseActivity.Launcher.launch(v.getContext());
                }
            });

            viewHolder.navGkAndCa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackEvent(new ShareInviteEvent("Home", "", "Quick Access", "GK and CA"), context);
                    CurrentAffairsStartBundleWrapper currentAffairsStartBundleWrapper = new CurrentAffairsStartBundleWrapper();
                    CurrentAffairsActivity.start(v.getContext(), currentAffairsStartBundleWrapper);
                }
            });

            // The blogs slot opens the global doubts list with empty tags and is tracked under the
            // "Doubts" label.
            viewHolder.navBlogs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackEvent(new ShareInviteEvent("Home", "", "Quick Access", translateTitle("Doubts")), context);
                    DoubtsBundle doubtsBundle = DoubtsFragment.Companion.allDoubtsBundle("", "global");
                    DoubtTag doubtTag = new DoubtTag("", "", "");
                    DoubtsOnAnalysisResultInformation doubtsOnAnalysisResultInformation = new DoubtsOnAnalysisResultInformation(doubtTag, "");
                    DoubtsActivity.Companion.start(v.getContext(), doubtsBundle, doubtsOnAnalysisResultInformation, true);
                }
            });

            viewHolder.navExams.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NordaRelActivity.Companion.start(context);
                }
            });

            viewHolder.navQuizzes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackEvent(new ShareInviteEvent("Home", "", "Quick Access", translateTitle("Quizzes")), context);
                    QuizzesActivity.Companion.start(v.getContext());
                }
            });

            viewHolder.navPyp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreviousYearPaperActivity.LAUNCHER.start(v.getContext());
                }
            });

            // Re-evaluates the "new" badge on every bind, so it follows the sign-up date and the
            // remote flag.
            viewHolder.updateNewBadge();

        } else if (dataItem instanceof com.dornerio.tbapp.models.courses.allcourses.Class) {
            MyCoursesViewHolder viewHolder = (MyCoursesViewHolder) holder;
            viewHolder.bind((com.dornerio.tbapp.models.courses.allcourses.Class) dataItem);
        } else if (dataItem instanceof AllPopularClasses) {
            PopularCoursesViewHolder viewHolder = (PopularCoursesViewHolder) holder;
            AllPopularClasses allPopularClasses = (AllPopularClasses) dataItem;
            if (allPopularClasses.getCourse() != null) {
                // Copied so that appending the trailing ButtonItem doesn't change the course list
                // held by the data item.
                List itemArrayList = new ArrayList<>(allPopularClasses.getCourse());
                // trailing button card after the courses
                itemArrayList.add(new ButtonItem("Button"));

                PopularCoursesAdapter adapter = new PopularCoursesAdapter(itemArrayList, context);
                viewHolder.bind(adapter);
                viewHolder.bind(adapter);
            }
        } else if (dataItem instanceof AppBannerData) {
            LoopingBannerViewHolder viewHolder = (LoopingBannerViewHolder) holder;
            // Banner page changes report back through updateBanner to the view model.
            viewHolder.bind((AppBannerData) dataItem, (item, itemPosition) -> updateBanner(dataItem, item, itemPosition));
        } else if (dataItem instanceof PririRia) {
            PririRiaListViewHolder viewHolder = (PririRiaListViewHolder) holder;
            viewHolder.bind((PririRia) dataItem);
        } else if (dataItem instanceof PopularTestSeries) {
            PopularTestSeriesViewHolder viewHolder = (PopularTestSeriesViewHolder) holder;
            viewHolder.bindData((PopularTestSeries) dataItem);
        } else if (dataItem instanceof EnrolledClassData) {
            LiveClassViewHolder viewHolder = (LiveClassViewHolder) holder;
            viewHolder.bind(context, viewModel, (EnrolledClassData) dataItem);
        } else if (dataItem instanceof SuggestedTargets) {
            ChapterCardMapper viewHolder = (ChapterCardMapper) holder;
            // Captured so notifyAdapter can refresh this row after a target event.
            suggestedHolder = viewHolder;
            viewHolder.bind((SuggestedTargets) dataItem);
        } else if (dataItem instanceof StudentTargetsResponse) {
            ChapterCardMapper viewHolder = (ChapterCardMapper) holder;
            // Captured on bind, which is the only place this field is set, so target events can
            // refresh the your-exams row.
            targetsHolder = viewHolder;
            viewHolder.bindTargets((StudentTargetsResponse) dataItem);
        } else if (dataItem instanceof LiveCoachingCardData) {
            LiveCoachingViewHolder2 viewHolder = (LiveCoachingViewHolder2) holder;
            viewHolder.bind((LiveCoachingCardData) dataItem);
        } else if (dataItem instanceof DoubtItemViewType) {
            DoubtViewHolder viewHolder = (DoubtViewHolder) holder;
            // Every doubt row shares the one repository that is created lazily.
            viewHolder.bind((DoubtItemViewType) dataItem, getDoubtRepository());
        } else if (dataItem instanceof DoubtsSectionItem) {
            DoubtsViewHolder viewHolder = (DoubtsViewHolder) holder;
            viewHolder.bind();
        } else if (dataItem instanceof Course) {
            SuggestedCourseViewHolder viewHolder = (SuggestedCourseViewHolder) holder;
            viewHolder.bind((Course) dataItem);
        } else if (dataItem instanceof LiveSectionTitleView) {
            LiveTitleSectionHolder viewHolder = (LiveTitleSectionHolder) holder;
            viewHolder.bind((LiveSectionTitleView) dataItem, "Dashboard");
        } else if (dataItem instanceof GenericModel) {
            // Each GenericModel bind overwrites this field with the latest holder.
            genericHolder = (HorizontalListViewHolder) holder;
            genericHolder.bindItem(dataItem, false, false);
        } else if (dataItem instanceof HeadingModel) {
            HeadingViewHolder viewHolder = (HeadingViewHolder) holder;
            viewHolder.bind((HeadingModel) dataItem);
        } else if (dataItem instanceof MasterclassSeries) {
            OngoingSeriesViewHolder viewHolder = (OngoingSeriesViewHolder) holder;
            viewHolder.bind((MasterclassSeries) dataItem);
        } else if (dataItem instanceof ViewMoreModel) {
            ViewMoreViewHolder viewHolder = (ViewMoreViewHolder) holder;
            viewHolder.bind((ViewMoreModel) dataItem);
        } else if (dataItem instanceof PagingData) {
            // This paging holder is the one updateLesson reaches. The true flag marks paging data,
            // and the GenericModel branch passes false.
            masterclassHolder = (HorizontalListViewHolder) holder;
            masterclassHolder.bindItem(dataItem, true, false);
        } else if (dataItem instanceof SectionLabelName) {
            LiveViewAllViewHolder viewHolder = (LiveViewAllViewHolder) holder;
            viewHolder.bind((SectionLabelName) dataItem);
        } else if (dataItem instanceof ScholarshipTest) {
            ScholarshipTestParentViewHolder viewHolder = (ScholarshipTestParentViewHolder) holder;
            viewHolder.bindTests((ScholarshipTest) dataItem);
        } else if (dataItem instanceof TbSelectScholarshipTestHeading) {
            ScholarshipHeadingViewHolder vh = (ScholarshipHeadingViewHolder) holder;
            vh.bind((TbSelectScholarshipTestHeading) dataItem);
        } else if (dataItem instanceof TBSelectProfessionalSkillsData) {
            ProfessionalSkillsParentHolder viewHolder = (ProfessionalSkillsParentHolder) holder;
            viewHolder.bind((TBSelectProfessionalSkillsData) dataItem);
        } else if (dataItem instanceof ExploreProfessionalSkillsCTA) {
            ProfessionalSkillsCtaHolder viewHolder = (ProfessionalSkillsCtaHolder) holder;
            viewHolder.bind();
        } else if (dataItem instanceof ViewAllSuggestedCourses) {
            ViewAllSuggestedCoursesViewHolder viewHolder = (ViewAllSuggestedCoursesViewHolder) holder;
            viewHolder.bind();
        } else if (dataItem instanceof PeltedorData) {
            PeltedorViewHolder viewHolder = (PeltedorViewHolder) holder;
            // Binds the Peltedor row to the deep-link view model.
            viewHolder.bindPeltedorView(uriViewModel, false);
        }
    }

    /**
     * Builds the holder for each view type that getItemViewType produces. Layouts are inflated
     * against the parent without attaching, as RecyclerView expects. A type with no case returns
     * null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {

            case R.layout.test_pass_notice_item:
                TestPassNoticeItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.test_pass_notice_item,
                        parent, false);
                viewHolder = new TestPassNoticeViewHolder(context, binding, fragmentManager);
                break;

            case 0:
                itemView = inflater.inflate(R.layout.dashboard_section_item, parent, false);
                viewHolder = new SectionViewHolder(itemView);
                break;

            case 4:
                itemView = inflater.inflate(R.layout.list_item_blog, parent, false);
                viewHolder = new BlogViewHolder(itemView);
                break;

            case 5:
                itemView = inflater.inflate(R.layout.list_item_test_pattern, parent, false);
                viewHolder = new TestPatternViewHolder(itemView);
                break;

            case 6:
                itemView = inflater.inflate(R.layout.list_item_practice_chapter, parent, false);
                viewHolder = new PracticeChapterViewHolder(context, itemView);
                break;

            case 7:
                itemView = inflater.inflate(R.layout.list_item_blog, parent, false);
                viewHolder = new BlogViewHolder(itemView);
                break;

            case 8:
                itemView = inflater.inflate(R.layout.dashboard_item_got_to_blogs, parent, false);
                viewHolder = new GoToBlogsViewHolder(itemView);
                break;

            case 9:
                itemView = inflater.inflate(R.layout.row_practice_start, parent, false);
                viewHolder = new PracticeStartViewHolder(itemView);
                break;

            case 11:
                viewHolder = UpdateProfileViewHolder.Companion.create(inflater, parent, lifecycle);
                break;

            case 12:
                itemView = inflater.inflate(R.layout.list_item_daily_quiz, parent, false);
                viewHolder = new DailyQuizViewHolder(itemView);
                break;
            case 13:
                itemView = inflater.inflate(R.layout.list_item_daily_quiz_general, parent, false);
                viewHolder = new DailyQuizGeneralViewHolder(itemView);
                break;
            case 14:
                itemView = inflater.inflate(R.layout.list_item_exam_detail, parent, false);
                viewHolder = new ExamDetailViewHolder(itemView);
                break;

            case 19:
                itemView = inflater.inflate(R.layout.navigation_icons_layout, parent, false);
                viewHolder = new NavIconsViewHolder(itemView);
                break;

            case 22:
                itemView = inflater.inflate(R.layout.my_course_dashboard_item, parent, false);
                viewHolder = new MyCoursesViewHolder(itemView);
                break;

            case 23:
                itemView = inflater.inflate(R.layout.item_dashboard_popular_courses, parent, false);
                viewHolder = new PopularCoursesViewHolder(itemView);
                break;

            case 24:
                itemView = inflater.inflate(R.layout.item_free_pass_pass_card, parent, false);
                viewHolder = new FreePassCardViewHolder(context, itemView);
                break;

            case 25:
                viewHolder = LoopingBannerViewHolder.Companion.create(inflater, parent, lifecycle);
                break;

            case 26:
                itemView = inflater.inflate(R.layout.list_item_view_more_exams, parent, false);
                viewHolder = new ViewMoreExamsViewHolder(context, itemView);
                break;

            case 27:
                viewHolder = PririRiaListViewHolder.Companion.create(inflater, parent);
                break;

            case 28:
                viewHolder = PopularTestSeriesViewHolder.Companion.create(inflater, parent);
                break;
            case 30:
                viewHolder = LiveClassViewHolder.Companion.create(inflater, parent);
                break;

            case 31:
                ChapterCardMapper item = ChapterCardMapper.Companion.create(context, inflater, parent);
                viewHolder = item;
                // The suggested holder is captured at creation as well, so notifyAdapter can reach
                // it before its first bind.
                suggestedHolder = item;
                break;

            case R.layout.dashboard_item_your_targets:
                viewHolder = ChapterCardMapper.Companion.create(context, inflater, parent);
                break;

            case 33:
                viewHolder = DoubtsViewHolder.Companion.create(inflater, parent, fragmentManager);
                break;

            case 32:
                viewHolder = DoubtViewHolder.Companion.create(inflater, parent, fragmentManager, false, true, false);
                break;

            case R.layout.item_my_courses_tb_select:
                viewHolder = LiveCoachingViewHolder2.Companion.create(inflater, parent, viewModel);
                break;

            case 2:
                itemView = inflater.inflate(R.layout.overall_progress_item_2, parent, false);
                viewHolder = new OverallProgressViewHolder(itemView);
                break;

            case 34:
                viewHolder = LiveTitleSectionHolder.Factory.create(inflater, parent);
                break;

            case 35:
                viewHolder = SuggestedCourseViewHolder.Companion.create(inflater, parent, fragmentManager, "Dashboard");
                break;

            case 36:
                viewHolder = CANewsViewHolder.Companion.create(inflater, parent);
                break;

            case 37:
            case 38:
                // Paging and GenericModel rows share this holder type, and each one receives the
                // superGroup that is current when it is created.
                viewHolder = HorizontalListViewHolder.Companion.create(context, inflater, parent, viewModel, superGroup, lifecycle);
                break;

            case 45:
                viewHolder = OngoingSeriesViewHolder.Companion.create(context, inflater, parent);
                break;

            case 46:
                viewHolder = HeadingViewHolder.Companion.create(context, inflater, parent);
                break;

            case 47:
                viewHolder = ViewMoreViewHolder.Companion.create(context, inflater, parent);
                break;

            case 39:
                viewHolder = LiveViewAllViewHolder.Companion.create(context, inflater, parent);
                break;

            case 40:
                viewHolder = ScholarshipHeadingViewHolder.Factory.create(inflater, parent);
                break;
            case 41:
                viewHolder = ScholarshipTestParentViewHolder.Companion.create(inflater, parent);
                break;

            case 42:
                viewHolder = ProfessionalSkillsHeadingHolder.Factory.create(inflater, parent);
                break;

            case 43:
                viewHolder = ProfessionalSkillsParentHolder.Factory.create(inflater, parent, fragmentManager, "Dashboard");
                break;

            case 48:
                viewHolder = ProfessionalSkillsCtaHolder.Factory.create(inflater, parent);
                break;

            case 44:
                viewHolder = ViewAllSuggestedCoursesViewHolder.Companion.create(inflater, parent);
                break;

            case 112:
                viewHolder = PeltedorViewHolder.Companion.create(inflater, parent);
                break;
        }
        return viewHolder;
    }

    /**
     * A null or empty list returns early and keeps the previous blogs. Otherwise the section gets
     * a header, the posts, and a read-more row that opens the articles screen.
     */
    public void setBlogs(ArrayList<? extends FeedBlogItem> blogs) {
        if (blogs == null || blogs.size() == 0) return;
        blogItems.clear();
        blogItems.add(new SectionHeaderItem(titles[3], context.getString(R.string.view_all), view -> openBlogs(view)));
        blogItems.addAll(blogs);
        blogItems.add(new ReadMoreItem(context.getString(R.string.read_more_articles), "goto_articles"));
        refreshItems();
    }

    public void removePopularTests(ArrayList<PopularTestSeries> item) {
        // Empties the popular tests section and rebuilds, with animateNext on for the next bind.
        animateNext = true;
        popularTestItems.clear();
        popularTestItems.removeAll(item);
        refreshItems();
    }

    /**
     * The banner shows only when its data list is non-empty, and a null banner shows none.
     */
    public void setBanner(final AppBannerData bannerData) {
        this.bannerData = bannerData;
        refreshItems();
    }

    public void removeTestPassNotice() {
        // remove test pass notice item
        for (int i = 0; i < headerItems.size(); i++) {
            Object item = headerItems.get(i);
            if (item instanceof TestPassNoticeItem) {
                headerItems.remove(i);
                break;
            }
        }
        refreshItems();
    }

    /**
     * A single launch card, replacing any earlier one.
     */
    public void setCaNews() {
        caNewsItems.clear();
        caNewsItems.add(new CANewsLaunchCard());
        refreshItems();
    }

    public void showProfileItems() {
        // The profile section is emptied before the rebuild. refreshItems then builds a new items
        // list, so nothing added to the old list is carried over.
        profileItems.clear();
        items.add(profileItems);
        refreshItems();
    }

    /**
     * Keeps a single CountItem holding the new count.
     */
    public void setCountItem(int count) {
        countItems.clear();
        countItems.add(new CountItem(count));
        refreshItems();
    }

    /**
     * Sets the count and highlight on the first icon whose view id matches, then rebuilds so the
     * quick bar is rebound with the new badges. buildNavIcons must have run first. An unknown id
     * changes nothing but still triggers the rebuild.
     */
    void updateNavIcon(int navIconId, int count, boolean badgeHighlighted) {
        for (NavIconItem navIconItem : quickBar.navIcons) {
            if (navIconId == navIconItem.getViewId()) {
                navIconItem.setCount(count);
                navIconItem.setHighlighted(badgeHighlighted);
                break;
            }
        }

        refreshItems();
    }

    /** The tip over the banners: they can be swiped. */
    public void showTip() {
        Common.showToast(context, context.getString(R.string.home_banner_tip));
    }

    public void refreshNavIcons() {
        if (context instanceof DashboardActivity)
            ((DashboardActivity) context).highlightNavIcon(navIconsHolder);
    }

    /**
     * Sets the slide-in animation rather than starting it, so it plays when the view is next
     * drawn.
     */
    public void animateView(View view) {
        view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_to_bottom));
    }

    /**
     * Section rows in order: a header with view-all, the doubts section row, each doubt, then a
     * view-more row that posts the open-doubts event.
     */
    public void setDoubts(ArrayList<DoubtItemViewType> doubts) {
        doubtItems.clear();
        doubtItems.add(new SectionHeaderItem(context.getString(R.string.doubts_title), context.getString(R.string.view_all), view -> openDoubts(view)));
        doubtItems.add(new DoubtsSectionItem());
        doubtItems.addAll(doubts);
        doubtItems.add(new ReadMoreItem(context.getString(R.string.view_more_doubts), "goto_doubts"));
        items.size();
        refreshItems();
    }

    public void setPririRia(ArrayList<PririRia> tests) {
        // Also empties the pending items. The header is added only when there are tests.
        animateNext = true;
        pendingItems.clear();
        enrolledTestItems.clear();
        if (tests.size() > 0) {
            enrolledTestItems.add(new SectionHeaderItem(titles[9], context.getString(R.string.view_all), view -> openPririRia(view)));
        }
        enrolledTestItems.addAll(tests);
        refreshItems();
    }

    /**
     * The label and the lessons model are added only when the model's list has entries. An empty
     * list clears the section, and buildSections then also drops the masterclass paging and extra
     * rows.
     */
    public void setMasterclassLessons(GenericModel model) {
        animateNext = true;
        masterclassLessons.clear();
        if (model.getMutableList() != null && model.getMutableList().size() > 0) {
            masterclassLessons.add(new SectionLabelName(R.string.free_live, R.string.select_masterclass, R.string.view_all, false, view -> openMasterclass(view)));
            masterclassLessons.add(model);
        }
        refreshItems();
    }

    /**
     * Doesn't rebuild; it only affects openMasterclass and holders created after this call.
     */
    public void setSuperGroup(MCSuperGroup superGroup) {
        this.superGroup = superGroup;
    }

    /**
     * The header's view-all link uses the passed context, which must be a DashboardActivity, while
     * the strings come from the adapter's own context. The length check guards the titles[6] read.
     */
    public void setMyCourses(List<EnrolledClassData> enrolledClassData, Context context) {
        myCoursesItems.clear();
        if (enrolledClassData.size() > 0 && titles.length > 6) {
            myCoursesItems.add(new SectionHeaderItem(titles[6], this.context.getString(R.string.view_all), view -> openMyCourses(context, view)));
        }
        myCoursesItems.addAll(enrolledClassData);
        refreshItems();
    }

    /**
     * Does nothing if no paging row has been bound yet.
     */
    public void updateLesson(Lesson lesson) {
        animateNext = true;
        if (masterclassHolder != null) masterclassHolder.updateLesson(lesson);
    }

    /**
     * Copies the given rows into the adapter's own list instead of keeping the caller's list.
     */
    public void setMasterclassExtras(List<Object> data) {
        masterclassExtraItems.clear();
        if (data != null && !data.isEmpty()) {
            masterclassExtraItems.addAll(data);
        }
        refreshItems();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Row holding a horizontal list of popular courses; it uses the adapter's context, not the
     * parent's.
     */
    public class PopularCoursesViewHolder extends RecyclerView.ViewHolder {

        Context holderContext;
        View view;
        RecyclerView recyclerView;


        public PopularCoursesViewHolder(View view) {

            super(view);

            this.view = view;
            this.holderContext = context;
            recyclerView = view.findViewById(R.id.popular_courses_rv);
        }

        /**
         * Sets a new horizontal layout manager and the given adapter each time, so a recycled row
         * drops its previous list.
         */
        public void bind(PopularCoursesAdapter adapter) {

            recyclerView.setLayoutManager(new LinearLayoutManager(holderContext, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Enrolled course row showing the title, a progress bar, an optional live tag, and a subtitle
     * that reads either as live now, as a countdown, or as the next class time. It holds at most
     * one countdown timer, which bind cancels before the row is reused.
     */
    class MyCoursesViewHolder extends RecyclerView.ViewHolder {
        BaseCountDownTimer countDownTimer;
        TextView courseTitle;
        TextView moduleTag;
        TextView subtitle;
        LinearLayout subtitleLayout;
        LottieAnimationView liveAnimation;
        ProgressBar progressBar;
        TextView progressText;

        public MyCoursesViewHolder(View itemView) {
            super(itemView);
            courseTitle = itemView.findViewById(R.id.course_title);
            moduleTag = itemView.findViewById(R.id.module_tag);
            subtitle = itemView.findViewById(R.id.subtitle);
            subtitleLayout = itemView.findViewById(R.id.subtitle_layout);
            liveAnimation = itemView.findViewById(R.id.animation_bullet);
            progressBar = itemView.findViewById(R.id.pb_profile_completed);
            progressText = itemView.findViewById(R.id.courseProgressTV);
        }

        /**
         * Example: a class 600 seconds away starts a 600000 ms countdown, while one 3600 seconds
         * away shows the "next class at" text with the formatted start time in blue.
         */
        private void showNextClassTime(TextView textView, LottieAnimationView animationView, String startTime) {
            animationView.setVisibility(View.GONE);
            try {
                // Common.parseDate gives null for an unparseable time, which counts as 0 seconds
                // away; a failure in the countdown or formatting hides the line instead.
                int seconds = Common.getSecondsDifference(Common.parseDate(startTime), new Date());
                // start a countdown when the next class begins within 15 minutes
                if (seconds < 900) {
                    startCountDown(seconds, textView, animationView);
                } else {
                    animationView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(String.format("%s%s", context.getString(R.string.next_class_at_space),
                            DateFormatter.INSTANCE.formatTime(startTime)));
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tb_blue));
                }
            } catch (Exception e) {
                e.printStackTrace();
                textView.setVisibility(View.GONE);
            }
        }

        /**
         * Divides count by total as a float, multiplies by 100 and rounds. Example: 3 of 8 gives
         * 37.5, which rounds to 38. Null progress shows 0%, and a count and total of 0 give NaN,
         * which Math.round turns into 0.
         */
        private int getProgressPercent(CourseProgress courseProgress) {
            if (courseProgress != null) {
                return Math.round((float) courseProgress.getCount().intValue() / courseProgress.getTotalCount().intValue() * 100.0F);
            }
            return 0;
        }

        /**
         * Counts down in one-second ticks. The null check keeps a second call from starting
         * another timer while one already exists.
         */
        private void startCountDown(int seconds, TextView textView, LottieAnimationView animationView) {
            // bind cancels and clears any earlier timer, so each bind that needs a countdown
            // starts a fresh one with its own duration.
            if (countDownTimer == null) {
                // The duration is converted from seconds to milliseconds; the upper bound of 900
                // seconds set in showNextClassTime keeps this small.
                countDownTimer = new BaseCountDownTimer(seconds * 1000, 1000L) {
                    @Override
                    public void onFinish(String text) {
                        animationView.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(context.getString(R.string.live_class_in_progress));
                        textView.setTextColor(ContextCompat.getColor(context, R.color.test_red));
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        animationView.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                        textView.setTextColor(ContextCompat.getColor(context, R.color.tb_blue));
                        String text = context.getString(R.string.next_class_in);
                        Object[] args = new Object[2];
                        TimeUnit unit = TimeUnit.MILLISECONDS;
                        // Computes minutes within the hour and seconds within the minute. Example:
                        // 754000 ms gives 12 and 34, shown as "12 m 34 s" in place of {time}.
                        args[0] = unit.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(unit.toHours(millisUntilFinished));
                        args[1] = unit.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(millisUntilFinished));
                        textView.setText(text.replace("{time}", String.format("%02d m %02d s", args)));
                    }
                };
                countDownTimer.start();
            }
        }

        /**
         * Live means a start time and a nonzero duration are present, sinceStart is positive and
         * sinceEnd is negative. The end time is availableFrom plus the duration, with the duration
         * read in nanoseconds. A null video or missing fields count as not live.
         */
        private boolean isLive(LiveVideo video) {
            if (video != null && !TextUtils.isEmpty(video.getStartTime()) && video.getDuration() != 0L) {
                int sinceStart = Common.getSecondsDifference(new Date(), Common.parseDate(video.getStartTime()));
                Date endDate = DateFormatter.INSTANCE.addDuration(Common.parseDate(video.getAvailableFrom()), video.getDuration(),
                        TimeUnit.NANOSECONDS);
                int sinceEnd = Common.getSecondsDifference(new Date(), endDate);
                if (sinceStart > 0 && sinceEnd < 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Live courses open the video player on their live video; all others open the course
         * screen with the course id and titles.
         */
        private void setClickListener(View view, com.dornerio.tbapp.models.courses.allcourses.Class course) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = course.getId();
                    course.getTitles();
                    Analytics.trackEvent(new ShareInviteEvent("Home", "", "My Course Card ", course.getTitle()), context);
                    if (isLive(course.getLiveVideo())) {
                        CourseVideoActivity.Companion.startCourseVideo(view.getContext(), course.getId(), course.getLiveVideo().getId(), false, null,
                                null, null, null, null, false, false);
                    } else {
                        SelvoLiaBundle bundle = new SelvoLiaBundle(id, course.getTitles());
                        SelvoLiaActivity.Companion.launch(context, bundle);
                    }
                }
            });
        }

        /**
         * Shows the same rounded percentage on the bar and as text with a percent sign.
         */
        private void bindProgress(com.dornerio.tbapp.models.courses.allcourses.Class course) {
            int percent = getProgressPercent(course.getCourseProgress());
            progressBar.setProgress(percent);
            progressText.setText(percent + "%");
        }

        private void bindLiveVideo(com.dornerio.tbapp.models.courses.allcourses.Class course) {
            // The subtitle area shows only for a live video with a non-empty id. A live one shows
            // red in-progress text; otherwise showNextClassTime decides between a countdown and
            // the start time.
            if (course.getLiveVideo() != null && !TextUtils.isEmpty(course.getLiveVideo().getId())) {
                subtitleLayout.setVisibility(View.VISIBLE);
                course.getLiveVideo().getId();
                if (isLive(course.getLiveVideo())) {
                    liveAnimation.setVisibility(View.VISIBLE);
                    subtitle.setVisibility(View.VISIBLE);
                    subtitle.setText(context.getString(R.string.live_class_in_progress));
                    subtitle.setTextColor(ContextCompat.getColor(context, R.color.test_red));
                } else {
                    showNextClassTime(subtitle, liveAnimation, course.getLiveVideo().getStartTime());
                }
            } else {
                subtitleLayout.setVisibility(View.GONE);
            }
        }

        /**
         * The tag shows only for class type "Live Class" (case ignored) with the tag flag on; any
         * missing part hides it.
         */
        private void bindModuleTag(com.dornerio.tbapp.models.courses.allcourses.Class course) {
            if (course.getClassProperties() != null && course.getClassProperties().getClassType() != null
                    && course.getClassProperties().getClassType().getType().equalsIgnoreCase("Live Class")
                    && course.getClassProperties().getShowIxbeVexTag()) {
                moduleTag.setVisibility(View.VISIBLE);
                moduleTag.setText(context.getString(R.string.title_activity_courses_purchased_state));
            } else {
                moduleTag.setVisibility(View.GONE);
            }
        }

        /**
         * The timer is cancelled first, so a recycled row never keeps counting for a previous
         * course. Then the title (empty when null), progress, tag, subtitle and click are set in
         * that order.
         */
        public void bind(com.dornerio.tbapp.models.courses.allcourses.Class course) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (course.getTitles() != null) {
                courseTitle.setText(course.getTitles());
            } else {
                courseTitle.setText("");
            }
            bindProgress(course);
            bindModuleTag(course);
            bindLiveVideo(course);
            setClickListener(itemView, course);
        }
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView sectionName, detailsView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionName = itemView.findViewById(R.id.dashSectionName);
            ViewGroup layout = itemView.findViewById(R.id.section_holder);
            detailsView = itemView.findViewById(R.id.details_view);
        }

        /**
         * Title and action text each hide when empty. The listener is set even when the action is
         * hidden, and it may be null.
         */
        public void bind(SectionHeaderItem dataItem) {
            sectionName.setText(dataItem.title);
            sectionName.setVisibility(TextUtils.isEmpty(dataItem.title) ? View.GONE : View.VISIBLE);
            detailsView.setOnClickListener(dataItem.clickListener);
            detailsView.setText(dataItem.actionText);
            detailsView.setVisibility(!TextUtils.isEmpty(dataItem.actionText) ? View.VISIBLE : View.GONE);
        }
    }

    class TestPatternViewHolder extends RecyclerView.ViewHolder {
        TextView testType;
        RecyclerView recyclerView;

        public TestPatternViewHolder(View itemView) {
            super(itemView);
            testType = itemView.findViewById(R.id.test_purchase_test_type);
            recyclerView = itemView.findViewById(R.id.test_pattern_recycler_view);
        }
    }

    class GoToBlogsViewHolder extends RecyclerView.ViewHolder {
        View container;
        TextView readMore;

        public GoToBlogsViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.go_to_blogs);
            readMore = itemView.findViewById(R.id.read_more);
        }

        /**
         * The item's action string picks the target: "goto_articles" opens blogs and tracks it,
         * "goto_doubts" posts the open-doubts event, and anything else does nothing.
         */
        public void bind(ReadMoreItem item) {
            readMore.setText(item.text);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("goto_articles".equals(item.action)) {
                        Analytics.trackEvent(new ShareInviteEvent("Home", "", "Read More Articles", ""), context);
                        BlogActivity.Companion.start(v.getContext(), "For You");
                    } else if ("goto_doubts".equals(item.action)) {
                        EventBus.getDefault().post(new PostCommentEvent("open_doubts"));
                    }
                }
            });

        }
    }

    /**
     * Views of one blog row, filled by bindBlog; this holder serves both BlogItem and FeedBlogItem
     * view types.
     */
    class BlogViewHolder extends RecyclerView.ViewHolder {

        TextView title, content, date;
        ProgressBar progress, shareProgress;
        ImageView saveImage, shareImage;
        View shareButton, saveButton;
        RelativeLayout blogLayout;
        View marginView;

        public BlogViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.blog_title);
            content = v.findViewById(R.id.blog_content);
            date = v.findViewById(R.id.blog_date);
            progress = v.findViewById(R.id.progress);
            shareProgress = v.findViewById(R.id.share_progress);
            saveImage = v.findViewById(R.id.blog_save_image);
            shareImage = v.findViewById(R.id.blog_share_image);
            shareButton = v.findViewById(R.id.blog_share_button);
            saveButton = v.findViewById(R.id.blog_save_button);
            ViewGroup outerLayout = v.findViewById(R.id.blog_outer_layout);
            blogLayout = v.findViewById(R.id.blog_layout);
            marginView = v.findViewById(R.id.margin_view);
        }
    }

    /**
     * Views of the practice-start row, filled directly in onBindViewHolder.
     */
    class PracticeStartViewHolder extends RecyclerView.ViewHolder {

        TextView title, cta;
        SmallWheelIndicatorView progressWheel;
        View divisionBottom, division, fullContainer;

        public PracticeStartViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            cta = v.findViewById(R.id.cta);
            progressWheel = v.findViewById(R.id.progress);
            divisionBottom = v.findViewById(R.id.division_bottom);
            division = v.findViewById(R.id.division);
            fullContainer = v.findViewById(R.id.full_container);
        }
    }

    /**
     * Quick-access bar. ButterKnife binds the annotated views in the constructor, so they can be
     * used only after it has run.
     */
    public class NavIconsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.nav_practice)
        public LinearLayout navPractice;
        @BindView(R.id.nav_saved_tests)
        public LinearLayout navSavedTests;
        @BindView(R.id.nav_gk_and_ca)
        public LinearLayout navGkAndCa;
        @BindView(R.id.nav_exams)
        public LinearLayout navExams;
        @BindView(R.id.nav_blogs)
        public LinearLayout navBlogs;
        @BindView(R.id.nav_live_test)
        public LinearLayout navLiveTest;
        @BindView(R.id.nav_quizzes)
        public LinearLayout navQuizzes;
        @BindView(R.id.nav_master_class)
        public LinearLayout navMasterClass;
        @BindView(R.id.nav_offline_course)
        public LinearLayout navOfflineCourse;
        @BindView(R.id.navigation_offline_courses)
        public ImageView navOfflineCoursesIV;
        @BindView(R.id.new_badge_tv)
        public TextView newBadgeTV;
        @BindView(R.id.nav_pyp)
        public ConstraintLayout navPyp;
        @BindView(R.id.navigation_pyp)
        public ImageView pypIv;

        View rootView;

        NavIconsViewHolder(View v) {
            super(v);
            rootView = v;
            ButterKnife.bind(this, v);

            // The offline course slot is hidden when its flag is off, in line with buildNavIcons,
            // which then adds no icon for it.
            if (!FeatureFlags.offlineCourses.isEnabled()) {
                navOfflineCourse.setVisibility(View.GONE);
            }
        }

        /**
         * An empty, unparseable or epoch-zero date maps to Integer.MIN_VALUE and counts as not
         * recent. Otherwise a positive day difference between that date and now counts as recent.
         */
        private boolean isRecent(String date) {
            Date startDate = null;
            if (!TextUtils.isEmpty(date)) {
                startDate = DateUtils.parseDate(date);
            }

            int diff = (startDate == null || startDate.getTime() == 0) ? Integer.MIN_VALUE : DateFormatter.INSTANCE.getDayDifference(startDate, new Date());
            return diff > 0;
        }

        /**
         * The "new" badge needs both a recent sign-up and the remote flag; failing either hides
         * it.
         */
        private void updateNewBadge() {
            if (isRecent(MySharedPreferences.getSignUpDate())) {
                if (getShowPypTag()) {
                    newBadgeTV.setVisibility(View.VISIBLE);
                } else {
                    newBadgeTV.setVisibility(View.GONE);
                }
            } else {
                newBadgeTV.setVisibility(View.GONE);
            }
        }

        /**
         * Draws a count badge on each icon that has a view id and a positive count. The badge is
         * red when highlighted and grey otherwise, and it replaces the ic_badge layer of the
         * icon's LayerDrawable. Icons with a count of 0 are skipped. Each icon has its own try
         * block, so a failed lookup or cast is logged and the remaining icons still bind.
         */
        void bindIcons(QuickBarModel item) {
            for (NavIconItem navIcon : item.navIcons) {
                try {
                    if (navIcon != null && navIcon.getViewId() != 0 && navIcon.getCount() > 0) {
                        ImageView view = itemView.findViewById(navIcon.getViewId());
                        LayerDrawable draw = (LayerDrawable) view.getDrawable();
                        BadgeDrawable badgeDrawable;
                        boolean highlighted = navIcon.isHighlighted();
                        int number = navIcon.getCount();
                        if (highlighted) {
                            badgeDrawable = new BadgeDrawable(context, ContextCompat.getColor(context, R.color.red));
                        } else {
                            badgeDrawable = new BadgeDrawable(context, ContextCompat.getColor(context, (R.color.button_grey)));
                        }
                        badgeDrawable.setTextSize(context.getResources().getDimension(R.dimen.text_size_30));

                        badgeDrawable.setCount(number);
                        // Position and offset place the count near the icon's corner; these values
                        // are passed straight to BadgeDrawable.
                        badgeDrawable.setPosition(15, -15);
                        badgeDrawable.setOffset(-3);
                        // The layer swap runs only above API 23, that is from 24 on, so older
                        // devices show no badge.
                        if (Build.VERSION.SDK_INT > 23) {
                            draw.setDrawableByLayerId(R.id.ic_badge, badgeDrawable);
                        }
                    }

                } catch (Exception e) {
                    Log.e("DAshboardRecyclerAD", e.toString());
                }
            }
        }

    }

}
