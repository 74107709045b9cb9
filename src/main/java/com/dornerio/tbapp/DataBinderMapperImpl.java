/*
 * Turns a layout resource id and an inflated root view into the matching data-binding object for
 * this module, and lists the mappers of the modules it depends on. A resource id is first
 * translated by INTERNAL_LAYOUT_ID_LOOKUP into a dense local id from 1 to 269. getDataBinder then
 * picks one of six createBindingForIds methods by groups of 50, and that method checks the root
 * view's tag against the expected "layout/<name>_0" string before it builds the binding.
 * getLayoutId runs the other way, from a tag string to a resource id, through InnerLayoutIdLookup.
 * Both tables are static: they are filled once and then only read.
 */
package com.dornerio.tbapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import bindings.ActivityCourseSearchBindingImpl;
import bindings.ActivityDiscussBindingImpl;
import bindings.ActivityPdfViewerBindingImpl;
import bindings.ActivitySavedVideosBindingImpl;
import bindings.AllCoursesCouponItemBindingImpl;
import bindings.CardVideoHorizontalBindingImpl;
import bindings.ClassProgressRepo;
import bindings.CourseAnnouncementsBindingImpl;
import bindings.CourseApiClient;
import bindings.CourseItemBindingImpl;
import bindings.CourseListViewHolder;
import bindings.CourseNameItemBindingImpl;
import bindings.CourseNotStartedBinding;
import bindings.CoursePracticeAnalysisItemHeaderBindingImpl;
import bindings.CoursePracticeAnalysisItemQuestionStatsBindingImpl;
import bindings.CoursePracticeAnalysisItemQuestionsGridBindingImpl;
import bindings.CoursePracticeDrawerQuestionItemBindingImpl;
import bindings.CoursePracticeRepository;
import bindings.CoursePracticeSharedViewModel;
import bindings.CoursePracticeViewModelProvider;
import bindings.CourseProgressItemBindingImpl;
import bindings.CourseRepository2;
import bindings.CourseSearchViewModel;
import bindings.CourseSubjectTagBindingImpl;
import bindings.CourseVideoViewModel;
import bindings.CoursesTitleItemBindingImpl;
import bindings.CustomStudentsImgsLayoutBindingImpl;
import bindings.DailyScheduleApiClient;
import bindings.DashboardContentBindingImpl;
import bindings.DashboardDrawerBindingImpl;
import bindings.DashboardItemNewYourTargetsBindingImpl;
import bindings.DashboardItemYourTargetsBindingImpl;
import bindings.DescriptionItemBindingImpl;
import bindings.DialogInappUpdateBindingImpl;
import bindings.DialogLessonEntitiesSkippedForMasterclassBindingImpl;
import bindings.DialogShareLiveTestBindingImpl;
import bindings.DismissEvent;
import bindings.ExamActivityBindingImpl;
import bindings.ExamAttemptedTestSeries2BindingImpl;
import bindings.ExamAttemptedTestSeriesBindingImpl;
import bindings.ExamCategoryFilterItemBindingImpl;
import bindings.ExamFragmentBindingImpl;
import bindings.ExamItemPracticeChapterBindingImpl;
import bindings.ExamItemTestSeries2BindingImpl;
import bindings.ExamItemTestSeriesBindingImpl;
import bindings.ExamNewFragmentBindingImpl;
import bindings.ExamPassTitleItemBindingImpl;
import bindings.ExamPassVideoTestItemBindingImpl;
import bindings.ExamPreparationActivityBindingImpl;
import bindings.ExamQuickAccessBindingImpl;
import bindings.ExamQuickBarAccessItemBindingImpl;
import bindings.ExamScreenActivityBindingImpl;
import bindings.ExamVideoCategoryItemBindingImpl;
import bindings.ExamVideosListFragmentBindingImpl;
import bindings.ExploreExamsFragmentBindingImpl;
import bindings.FeedbackViewModel;
import bindings.FragmentAboutTheCourseBindingImpl;
import bindings.FragmentAllVideoBindingImpl;
import bindings.FragmentCourseResourceBindingImpl;
import bindings.FragmentCourseSearchBindingImpl;
import bindings.FragmentCourseSearchSectionBindingImpl;
import bindings.FragmentEnrollTestTargetsBindingImpl;
import bindings.FragmentNewVaultBindingImpl;
import bindings.FragmentPracticeAttemptDialogBindingImpl;
import bindings.FragmentPracticeReattemptDialogBindingImpl;
import bindings.FragmentPreparationExamBindingImpl;
import bindings.FragmentPurchasedCourseSelectDashboardBindingImpl;
import bindings.FragmentReattemptPracticeBindingImpl;
import bindings.FragmentSavedVideoListBindingImpl;
import bindings.FragmentVideoSelectFromStudyTabBindingImpl;
import bindings.FreeCourseContentItemBindingImpl;
import bindings.FreeCourseFeatureItemBindingImpl;
import bindings.GetPassBottomSheetBindingImpl;
import bindings.HorizontalRvBindingImpl;
import bindings.IncludeBuyPassHatItemBindingImpl;
import bindings.IncludeCoursePassCardBindingImpl;
import bindings.IncludeIHaveACouponItemBindingImpl;
import bindings.IncludeItemSelectDashboardGraphViewBindingImpl;
import bindings.IncludePassBuyLayoutBindingImpl;
import bindings.IncludeTestPassCardBindingImpl;
import bindings.IncludeTestPassIHaveACouponItemBindingImpl;
import bindings.IncludeToolbarNewExamBindingImpl;
import bindings.ItemCourseExamListBindingImpl;
import bindings.ItemCourseInstructorBindingImpl;
import bindings.ItemCourseOverviewTitleSelfPacedBindingImpl;
import bindings.ItemCourseProductPitchLayoutBindingImpl;
import bindings.ItemCourseWhatWillYouGetBindingImpl;
import bindings.ItemCoursesWhatWillYouGetBindingImpl;
import bindings.ItemDashboardPopularCourseBindingImpl;
import bindings.ItemEnrollNewTestSeriesTitleBindingImpl;
import bindings.ItemEnrollTargertsBindingImpl;
import bindings.ItemEnrolledCoursesExamScreenBindingImpl;
import bindings.ItemEnrolledExamsBindingImpl;
import bindings.ItemEnrolledExamsTitleBindingImpl;
import bindings.ItemEnrolledTestsBindingImpl;
import bindings.ItemEnrolledTestsLayoutBindingImpl;
import bindings.ItemExamCategoryBindingImpl;
import bindings.ItemExamsCategoryRvBindingImpl;
import bindings.ItemExamsCoveredListBindingImpl;
import bindings.ItemFilterCardBindingImpl;
import bindings.ItemFilterGroupBindingImpl;
import bindings.ItemGridHeaderExamScreenBindingImpl;
import bindings.ItemImgTitleViewAllBindingImpl;
import bindings.ItemImproveYourScoreWithBindingImpl;
import bindings.ItemImproveYourScoreWithListsBindingImpl;
import bindings.ItemLiveTestCardBindingImpl;
import bindings.ItemLiveTestListLayoutBindingImpl;
import bindings.ItemLiveTestSectionHeadingBindingImpl;
import bindings.ItemMiniAnalysisBindingImpl;
import bindings.ItemMockTestsWhatWillYouGetBindingImpl;
import bindings.ItemMonthViewBindingImpl;
import bindings.ItemNotificationBindingImpl;
import bindings.ItemOurHappyStudentsBindingImpl;
import bindings.ItemPassCourseOverviewBindingImpl;
import bindings.ItemPassCourseOverviewFeaturesBindingImpl;
import bindings.ItemPassCourseOverviewSubjectsBindingImpl;
import bindings.ItemPassCourseOverviewTitleBindingImpl;
import bindings.ItemPassOnlyBindingImpl;
import bindings.ItemPassPageHeadingBindingImpl;
import bindings.ItemPdfNotesDownloadBindingImpl;
import bindings.ItemPracticeDrawerFilterBindingImpl;
import bindings.ItemPrepReadExamScreenBindingImpl;
import bindings.ItemPrepStrategyExamScreenBindingImpl;
import bindings.ItemReattemptScoreCardBindingImpl;
import bindings.ItemReportVideoItemBindingImpl;
import bindings.ItemSectionTitleBindingImpl;
import bindings.ItemSelectDashboardAttemptedAndAccuracyBindingImpl;
import bindings.ItemSelectDashboardClassProgressBindingImpl;
import bindings.ItemSelectDashboardCourseNotStartedBindingImpl;
import bindings.ItemSelectDashboardCourseResourcesBindingImpl;
import bindings.ItemSelectDashboardGraphItemBindingImpl;
import bindings.ItemSelectDashboardLeaderboardLayoutBindingImpl;
import bindings.ItemSelectDashboardLeaderboardRvBindingImpl;
import bindings.ItemSelectDashboardLearningNotStartedBindingImpl;
import bindings.ItemSelectDashboardStudyStatsRankScoreBindingImpl;
import bindings.ItemStudyNotesExternalModuleBindingImpl;
import bindings.ItemStudyNotesModulePdfDownloadBindingImpl;
import bindings.ItemStudyNotesRatingBindingImpl;
import bindings.ItemSubheadingLayoutBindingImpl;
import bindings.ItemSuggestedExamBindingImpl;
import bindings.ItemTestSeriesSectionTitleBindingImpl;
import bindings.ItemTodayLiveClassesBindingImpl;
import bindings.ItemTodayLiveClassesRvBindingImpl;
import bindings.ItemTrendingExamsBindingImpl;
import bindings.ItemTrendingExamsRvBindingImpl;
import bindings.ItemUniqueFeatureBindingImpl;
import bindings.ItemUniqueFeatureListLayoutBindingImpl;
import bindings.ItemVaultGridParentBindingImpl;
import bindings.ItemVaultItemChildBindingImpl;
import bindings.ItemViewAllFullWidthBindingImpl;
import bindings.ItemViewMoreBindingImpl;
import bindings.ItemWhatsIncludeSubContentBindingImpl;
import bindings.ItemYourExamsBindingImpl;
import bindings.ItemYourExamsTitleBindingImpl;
import bindings.ItemYourTargetsFullWidthBindingImpl;
import bindings.LayoutCourseResourceNoDataBindingImpl;
import bindings.LayoutEmptyEnrolledTestsBindingImpl;
import bindings.LayoutExamScreenEmptyViewBindingImpl;
import bindings.LayoutHeaderNewExamFragmentBindingImpl;
import bindings.LayoutMockTestWhatWillYouGetContentBindingImpl;
import bindings.LayoutSearchToolbarBindingImpl;
import bindings.LayoutUnstableConnectionStreamBreakBindingImpl;
import bindings.LearnFragmentBindingImpl;
import bindings.LessonsApiClient;
import bindings.ListItemBlogBindingImpl;
import bindings.ListItemDailyQuizSubjectBindingImpl;
import bindings.ListItemTestpassTestSeriesBindingImpl;
import bindings.ListItemTitleHeaderBindingImpl;
import bindings.LiveCourseNotesSharedViewModel;
import bindings.LivePollInteractionEvent;
import bindings.LoopingBannerItemBindingImpl;
import bindings.MoreCategoriesItemBindingImpl;
import bindings.MoreExamsItemBindingImpl;
import bindings.MyCoursesItemCategoryBindingImpl;
import bindings.NavDrawerItemLayoutBindingImpl;
import bindings.NavDrawerItemQuicklinkBindingImpl;
import bindings.NavDrawerItemThemeBindingImpl;
import bindings.NavDrawerQuicklinkBindingImpl;
import bindings.NewPassCenterHeadingLayoutBindingImpl;
import bindings.NewPassHeadingComboBindingImpl;
import bindings.NewPassHeadingLayoutBindingImpl;
import bindings.NewTestseriesItemBindingImpl;
import bindings.NoSearchTermsLayoutBindingImpl;
import bindings.OnModuleClickListener;
import bindings.OurHappyFacesListLayoutBindingImpl;
import bindings.OverviewProfileBindingImpl;
import bindings.PassAdvanceExperienceWithBindingImpl;
import bindings.PassContainingVideoSectionBindingImpl;
import bindings.PassMustHaveLayoutBindingImpl;
import bindings.PassesCouponItemBindingImpl;
import bindings.PassesGroupPassItemBindingImpl;
import bindings.PassesHeadingBindingImpl;
import bindings.PassesHowItWorksItemsBindingImpl;
import bindings.PassesTitleBindingImpl;
import bindings.PassesWhatsIncludedTestPassBindingImpl;
import bindings.PassesWhatsIncludedTitleItemBindingImpl;
import bindings.PdfNotesDialogFragmentBindingImpl;
import bindings.PermissionHelper;
import bindings.PracticeItemBindingImpl;
import bindings.PracticeItemHeaderBindingImpl;
import bindings.PracticeRevampDrawerFragmentBindingImpl;
import bindings.PracticeRevampDrawerQuestionItemBindingImpl;
import bindings.PremiumFeatureFreeCourseBindingImpl;
import bindings.ProfileCardWithButtonsBindingImpl;
import bindings.ProfileCardWithEditTextBindingImpl;
import bindings.PurchasedCourseItemAnnouncementBindingImpl;
import bindings.PurchasedCourseItemAnnouncementHeaderBindingImpl;
import bindings.PurchasedCourseItemLearningPassBindingImpl;
import bindings.PurchasedCourseNewRecyclerviewItemBindingImpl;
import bindings.PurchasedCourseScheduleActiveItemBindingImpl;
import bindings.PurchasedCourseSchedulePostnoteItemBindingImpl;
import bindings.PurchasedCoursesTitleItemBindingImpl;
import bindings.QuestionDiffCallback;
import bindings.QuestionNavigatorAdapter;
import bindings.QuestionPagerAdapter;
import bindings.QuizzesAllQuizzesItemBindingImpl;
import bindings.ReattemptQuestionItemBindingImpl;
import bindings.SavedItemSearchTabFragmentBindingImpl;
import bindings.SavedLessonsSharedViewModel;
import bindings.ScholarshipCoursePromotionCardPassBindingImpl;
import bindings.ScholarshipCoursePromotionCardSelectBindingImpl;
import bindings.ScholarshipCoursePromotionTextKindBindingImpl;
import bindings.ScholarshipCoursePromotionTextNotwonBindingImpl;
import bindings.ScholarshipCoursePromotionTextPassBindingImpl;
import bindings.ScholarshipLeaderboardItemBindingImpl;
import bindings.ScholarshipLeaderboardRvBindingImpl;
import bindings.ScholarshipOutlierCardItemBindingImpl;
import bindings.ScreenshotSavedLayoutBindingImpl;
import bindings.SearchBlogItemBindingImpl;
import bindings.SearchTargetItemBindingImpl;
import bindings.SearchTermItemBindingImpl;
import bindings.SearchVideoItemBindingImpl;
import bindings.SearchesCategoryTestFragmentBindingImpl;
import bindings.SelectedExamCategoryItemBindingImpl;
import bindings.SheetCourseResourceFilterBindingImpl;
import bindings.ShimmerVaultFragmentBindingImpl;
import bindings.SkillCourseBannerItemBindingImpl;
import bindings.SkillCoursesProgressItemBindingImpl;
import bindings.StudentTargetItemMoreExamsBindingImpl;
import bindings.StudyModuleNotesFragmentBindingImpl;
import bindings.StudyplanSubjectwiseItemBindingImpl;
import bindings.SubjectwiseSubjectfilterItemBindingImpl;
import bindings.TestFragmentBindingImpl;
import bindings.TestPassCouponItemBindingImpl;
import bindings.TestPassHeaderItemBindingImpl;
import bindings.TestPassItemBindingImpl;
import bindings.TestPassNoticeItemBindingImpl;
import bindings.TestPromotionResultBindingImpl;
import bindings.TestSeriesItemSectionTitleBindingImpl;
import bindings.TestSeriesSectionItemSubsectionBindingImpl;
import bindings.TestSeriesSectionItemSubsectionsBindingImpl;
import bindings.TestSeriesSectionItemTestBindingImpl;
import bindings.ToolbarCourseSearchBindingImpl;
import bindings.ToolbarDefaultBindingImpl;
import bindings.ToolbarSearchviewMenuBindingImpl;
import bindings.UnenrolledCourseItemBindingImpl;
import bindings.UnselectedExamCategoryItemBindingImpl;
import bindings.UpdateCardsDashboardLayoutBindingImpl;
import bindings.UserLibrarySearchFragmentBindingImpl;
import bindings.VideoDownloadViewModel;
import bindings.VideoNotesAddNotesItemBindingImpl;
import bindings.VideoNotesDownloadItemBindingImpl;
import bindings.VideoNotesDownloadNotesItemBindingImpl;
import bindings.VideoNotesFragmentBindingImpl;
import bindings.VideoNotesFragmentBindingLandImpl;
import bindings.VideoNotesItemBindingImpl;
import bindings.VideoNotesScreenshotItemBindingImpl;
import bindings.VideoNotesScreenshotItemBindingLandImpl;
import bindings.VideoSelectCourseFragmentBindingImpl;
import bindings.VideoSelectCourseFragmentBindingLandImpl;
import bindings.VideoSelectCourseItemBindingImpl;
import bindings.VideoSelectCourseItemBindingLandImpl;
import bindings.WhatExamItemBindingImpl;

/**
 * Holds no instance fields, only static tables and constants, so every instance answers each call
 * the same way. Three paths meet here. getDataBinder goes from a resource id to a binding object,
 * getLayoutId goes from a tag string to a resource id, and collectDependencies goes from this
 * mapper to the mappers of other modules. All three depend on the constants below staying
 * consistent with both static tables and with the switch statements in the creation methods.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 and never use 0, because SparseIntArray.get returns 0 for a key it does
   * not hold. getDataBinder relies on that: a lookup result of 0 means the resource id is not a
   * layout of this module, and a result of 1 or more means it is. A constant with value 0 would
   * make its layout unreachable, since the positive-value guard would reject it before any switch
   * runs.
   */
  private static final int LAYOUT_ACTIVEUSERPASSLAYOUT = 1;

  /**
   * The values run one after another in declaration order, and each must stay unique. The static
   * block stores them as SparseIntArray values, and the creation methods use them as case labels.
   * If two constants shared a value, two case labels in the same switch would collide and the
   * class would not compile. If a value were skipped, nothing would break, but that local id would
   * simply never be produced by the lookup.
   */
  private static final int LAYOUT_ACTIVITYCOURSERESOURCE = 2;

  private static final int LAYOUT_ACTIVITYCOURSESEARCH = 3;

  private static final int LAYOUT_ACTIVITYDISCUSS = 4;

  private static final int LAYOUT_ACTIVITYNEWDASHBOARD = 5;

  private static final int LAYOUT_ACTIVITYPDFVIEWER = 6;

  private static final int LAYOUT_ACTIVITYSAVEDVIDEOS = 7;

  /**
   * Value 8 falls in the first group: (8 - 1) / 50 = 0. Its case in createBindingForIds1To50
   * builds AllCoursesCouponItemBindingImpl only when the root tag is exactly
   * "layout/all_courses_coupon_item_0". A tag from any other layout throws before anything is
   * constructed.
   */
  private static final int LAYOUT_ALLCOURSESCOUPONITEM = 8;

  /**
   * Value 9 maps all_courses_course_pass_item. Its case builds a LiveCourseNotesSharedViewModel,
   * which the creation method returns as a ViewDataBinding. To trace what this layout binds to,
   * read the case body rather than deriving a class name from the constant.
   */
  private static final int LAYOUT_ALLCOURSESCOURSEPASSITEM = 9;

  private static final int LAYOUT_ALLTESTQUIZZESITEM = 10;

  private static final int LAYOUT_ANNOUNCEMENTSCARDITEM = 11;

  private static final int LAYOUT_CARDVIDEOHORIZONTAL = 12;

  private static final int LAYOUT_CHANGELANGUAGEITEM = 13;

  private static final int LAYOUT_CLASSRATINGITEM = 14;

  private static final int LAYOUT_CONTENTEXAMNEWFRAGMENT = 15;

  private static final int LAYOUT_COURSEANNOUNCEMENTS = 16;

  private static final int LAYOUT_COURSECATEGORYPASSHEADERITEM = 17;

  private static final int LAYOUT_COURSEDASHBOARDSCHEDULEITEM = 18;

  private static final int LAYOUT_COURSEITEM = 19;

  private static final int LAYOUT_COURSENAMEITEM = 20;

  private static final int LAYOUT_COURSEPRACTICEANALYSISITEMHEADER = 21;

  private static final int LAYOUT_COURSEPRACTICEANALYSISITEMQUESTIONSTATS = 22;

  private static final int LAYOUT_COURSEPRACTICEANALYSISITEMQUESTIONSGRID = 23;

  private static final int LAYOUT_COURSEPRACTICEANALYSISITEMYOURANSWERS = 24;

  private static final int LAYOUT_COURSEPRACTICEDRAWERQUESTIONITEM = 25;

  private static final int LAYOUT_COURSEPROGRESSITEM = 26;

  private static final int LAYOUT_COURSESCREENANIMATIONFRAGMENT = 27;

  private static final int LAYOUT_COURSESUBJECTTAG = 28;

  private static final int LAYOUT_COURSESSUBTITLEITEM = 29;

  private static final int LAYOUT_COURSESTITLEITEM = 30;

  private static final int LAYOUT_COURSESVIEWMOREITEM = 31;

  private static final int LAYOUT_CUSTOMSTUDENTSIMGSLAYOUT = 32;

  private static final int LAYOUT_DASHBOARDCONTENT = 33;

  private static final int LAYOUT_DASHBOARDDRAWER = 34;

  private static final int LAYOUT_DASHBOARDITEMNEWYOURTARGETS = 35;

  private static final int LAYOUT_DASHBOARDITEMYOURTARGETS = 36;

  private static final int LAYOUT_DASHBOARDSUGGESTEDTARGETS = 37;

  private static final int LAYOUT_DASHBOARDTARGETSITEMTARGET = 38;

  private static final int LAYOUT_DESCRIPTIONITEM = 39;

  private static final int LAYOUT_DIALOGINAPPUPDATE = 40;

  private static final int LAYOUT_DIALOGLESSONENTITIESSKIPPEDFORMASTERCLASS = 41;

  private static final int LAYOUT_DIALOGSHARELIVETEST = 42;

  private static final int LAYOUT_DIALOGVIDEORATING = 43;

  private static final int LAYOUT_DOWNLOADCOURSEITEM = 44;

  private static final int LAYOUT_EXAMACTIVITY = 45;

  private static final int LAYOUT_EXAMATTEMPTEDTESTSERIES = 46;

  private static final int LAYOUT_EXAMATTEMPTEDTESTSERIES2 = 47;

  /**
   * Value 48 maps exam_category_filter_item. It sits near the top of the first group, (48 - 1) /
   * 50 = 0, so renumbering the constants above it by three or more would move its case into the
   * next creation method.
   */
  private static final int LAYOUT_EXAMCATEGORYFILTERITEM = 48;

  private static final int LAYOUT_EXAMFRAGMENT = 49;

  /**
   * Value 50 is the last local id handled by createBindingForIds1To50, because (50 - 1) / 50 = 0.
   * The case for any constant must sit in the method chosen by its value, so moving this layout to
   * 51 would require moving its case block into createBindingForIds51To100 as well.
   */
  private static final int LAYOUT_EXAMITEMPRACTICECHAPTER = 50;

  /**
   * Value 51 opens the second group: (51 - 1) / 50 = 1, so getDataBinder sends it to
   * createBindingForIds51To100. That method holds cases only for this group, and a value that
   * lands in a method without a matching case silently returns null instead of building a binding.
   */
  private static final int LAYOUT_EXAMITEMTESTSERIES = 51;

  private static final int LAYOUT_EXAMITEMTESTSERIES2 = 52;

  private static final int LAYOUT_EXAMNEWFRAGMENT = 53;

  private static final int LAYOUT_EXAMPASSTITLEITEM = 54;

  private static final int LAYOUT_EXAMPASSVIDEOTESTITEM = 55;

  private static final int LAYOUT_EXAMPREPARATIONACTIVITY = 56;

  /**
   * Maps exam_quick_access, as its put call in the static block and its case in
   * createBindingForIds51To100 show; the constant's name is not derived from that file name. Value
   * 57 gives (57 - 1) / 50 = 1. When tracing this layout, search for exam_quick_access or for the
   * constant itself, not for a name built from the file.
   */
  private static final int LAYOUT_TORNETIX = 57;

  private static final int LAYOUT_EXAMQUICKBARACCESSITEM = 58;

  private static final int LAYOUT_EXAMSCREENACTIVITY = 59;

  private static final int LAYOUT_EXAMVIDEOCATEGORYITEM = 60;

  private static final int LAYOUT_EXAMVIDEOSLISTFRAGMENT = 61;

  private static final int LAYOUT_EXPLOREEXAMSFRAGMENT = 62;

  private static final int LAYOUT_FRAGMENTABOUTTHECOURSE = 63;

  private static final int LAYOUT_FRAGMENTALLVIDEO = 64;

  private static final int LAYOUT_FRAGMENTCOURSERESOURCE = 65;

  /**
   * Value 66 maps fragment_course_resource_common, and its case builds a PermissionHelper. It
   * shares the second group with the plain fragment_course_resource layout (value 65). The two
   * tags differ only in the "_common" suffix, so each case accepts exactly one of them.
   */
  private static final int LAYOUT_FRAGMENTCOURSERESOURCECOMMON = 66;

  private static final int LAYOUT_FRAGMENTCOURSESEARCH = 67;

  private static final int LAYOUT_FRAGMENTCOURSESEARCHSECTION = 68;

  private static final int LAYOUT_FRAGMENTENROLLTESTTARGETS = 69;

  private static final int LAYOUT_FRAGMENTNEWVAULT = 70;

  private static final int LAYOUT_FRAGMENTPRACTICEATTEMPTDIALOG = 71;

  private static final int LAYOUT_FRAGMENTPRACTICEREATTEMPTDIALOG = 72;

  private static final int LAYOUT_FRAGMENTPREPARATIONEXAM = 73;

  private static final int LAYOUT_FRAGMENTPURCHASEDCOURSESELECTDASHBOARD = 74;

  private static final int LAYOUT_FRAGMENTREATTEMPTPRACTICE = 75;

  private static final int LAYOUT_FRAGMENTSAVEDVIDEOLIST = 76;

  /**
   * Value 77 maps fragment_saved_video_subjects, whose case builds a CourseVideoViewModel. The
   * value places it in the second group, (77 - 1) / 50 = 1, next to fragment_saved_video_list at
   * 76.
   */
  private static final int LAYOUT_FRAGMENTSAVEDVIDEOSUBJECTS = 77;

  private static final int LAYOUT_FRAGMENTVIDEOSELECTFROMSTUDYTAB = 78;

  private static final int LAYOUT_FREECOURSECONTENTITEM = 79;

  private static final int LAYOUT_FREECOURSEFEATUREITEM = 80;

  /**
   * This constant's name differs from its resource: it maps layout get_tb_pass_bottom_sheet.
   * The tag string and the error message below use the resource file name, so search by file name,
   * not by constant name.
   */
  private static final int LAYOUT_GETPASSBOTTOMSHEET = 81;

  private static final int LAYOUT_HORIZONTALRV = 82;

  private static final int LAYOUT_INCLUDEBUYPASSHATITEM = 83;

  private static final int LAYOUT_INCLUDECOURSEPASSCARD = 84;

  private static final int LAYOUT_INCLUDEIHAVEACOUPONITEM = 85;

  private static final int LAYOUT_INCLUDEITEMSELECTDASHBOARDGRAPHVIEW = 86;

  private static final int LAYOUT_INCLUDEPASSBUYLAYOUT = 87;

  private static final int LAYOUT_INCLUDETESTPASSCARD = 88;

  private static final int LAYOUT_INCLUDETESTPASSIHAVEACOUPONITEM = 89;

  /**
   * Value 90 maps include_toolbar__new_exam, whose file name has two underscores in a row. The tag
   * literal in its case keeps both, so a tag with a single underscore fails the check and throws
   * IllegalArgumentException.
   */
  private static final int LAYOUT_INCLUDETOOLBARNEWEXAM = 90;

  private static final int LAYOUT_ITEMCOURSEEXAMLIST = 91;

  private static final int LAYOUT_ITEMCOURSEINSTRUCTOR = 92;

  private static final int LAYOUT_ITEMCOURSEOVERVIEWTITLESELFPACED = 93;

  /**
   * Value 94 maps item_course_product_pitch_card, whose case builds a DailyScheduleApiClient. Its
   * neighbour at 95, item_course_product_pitch_layout, builds
   * ItemCourseProductPitchLayoutBindingImpl. The tags differ only in the last word before "_0", so
   * the two cases never accept each other's views.
   */
  private static final int LAYOUT_ITEMCOURSEPRODUCTPITCHCARD = 94;

  private static final int LAYOUT_ITEMCOURSEPRODUCTPITCHLAYOUT = 95;

  private static final int LAYOUT_ITEMCOURSEWHATWILLYOUGET = 96;

  private static final int LAYOUT_ITEMCOURSESWHATWILLYOUGET = 97;

  private static final int LAYOUT_ITEMDASHBOARDPOPULARCOURSE = 98;

  private static final int LAYOUT_ITEMENROLLNEWTESTSERIESTITLE = 99;

  /**
   * Value 100 is the last id of the second group, (100 - 1) / 50 = 1. It maps
   * item_enroll_targerts, and the tag literal in its case keeps that exact spelling. Renaming the
   * resource without changing the literal and the sKeys entry would make every view of this layout
   * fail the tag check.
   */
  private static final int LAYOUT_ITEMENROLLTARGERTS = 100;

  /**
   * Value 101 starts the third group: (101 - 1) / 50 = 2, which routes it to
   * createBindingForIds101To150. Its first case is item_enrolled_courses_exam_screen.
   */
  private static final int LAYOUT_ITEMENROLLEDCOURSESEXAMSCREEN = 101;

  private static final int LAYOUT_ITEMENROLLEDEXAMS = 102;

  private static final int LAYOUT_ITEMENROLLEDEXAMSTITLE = 103;

  private static final int LAYOUT_ITEMENROLLEDTESTS = 104;

  private static final int LAYOUT_ITEMENROLLEDTESTSLAYOUT = 105;

  private static final int LAYOUT_ITEMEXAMCATEGORY = 106;

  private static final int LAYOUT_ITEMEXAMSCATEGORYRV = 107;

  private static final int LAYOUT_ITEMEXAMSCOVEREDLIST = 108;

  private static final int LAYOUT_ITEMFILTERCARD = 109;

  private static final int LAYOUT_ITEMFILTERGROUP = 110;

  /**
   * Value 111 maps item_filter_title, whose case builds a CourseRepository2. Its neighbours
   * item_filter_card (109) and item_filter_group (110) build their ...BindingImpl classes in the
   * same method.
   */
  private static final int LAYOUT_ITEMFILTERTITLE = 111;

  private static final int LAYOUT_ITEMGRIDHEADEREXAMSCREEN = 112;

  private static final int LAYOUT_ITEMIMGTITLEVIEWALL = 113;

  private static final int LAYOUT_ITEMIMPROVEYOURSCOREWITH = 114;

  private static final int LAYOUT_ITEMIMPROVEYOURSCOREWITHLISTS = 115;

  private static final int LAYOUT_ITEMLIVETESTCARD = 116;

  private static final int LAYOUT_ITEMLIVETESTLISTLAYOUT = 117;

  private static final int LAYOUT_ITEMLIVETESTSECTIONHEADING = 118;

  private static final int LAYOUT_ITEMMINIANALYSIS = 119;

  private static final int LAYOUT_ITEMMOCKTESTSWHATWILLYOUGET = 120;

  private static final int LAYOUT_ITEMMONTHVIEW = 121;

  private static final int LAYOUT_ITEMNOTIFICATION = 122;

  private static final int LAYOUT_ITEMOURHAPPYSTUDENTS = 123;

  private static final int LAYOUT_ITEMPASSCOURSEOVERVIEW = 124;

  private static final int LAYOUT_ITEMPASSCOURSEOVERVIEWFEATURES = 125;

  private static final int LAYOUT_ITEMPASSCOURSEOVERVIEWSUBJECTS = 126;

  private static final int LAYOUT_ITEMPASSCOURSEOVERVIEWTITLE = 127;

  private static final int LAYOUT_ITEMPASSONLY = 128;

  private static final int LAYOUT_ITEMPASSPAGEHEADING = 129;

  private static final int LAYOUT_ITEMPDFNOTESDOWNLOAD = 130;

  private static final int LAYOUT_ITEMPRACTICEDRAWERFILTER = 131;

  private static final int LAYOUT_ITEMPREPREADEXAMSCREEN = 132;

  private static final int LAYOUT_ITEMPREPSTRATEGYEXAMSCREEN = 133;

  private static final int LAYOUT_ITEMREATTEMPTSCORECARD = 134;

  private static final int LAYOUT_ITEMREPORTVIDEOITEM = 135;

  private static final int LAYOUT_ITEMSECTIONTITLE = 136;

  private static final int LAYOUT_ITEMSELECTDASHBOARDATTEMPTEDANDACCURACY = 137;

  private static final int LAYOUT_ITEMSELECTDASHBOARDCLASSPROGRESS = 138;

  private static final int LAYOUT_ITEMSELECTDASHBOARDCOURSENOTSTARTED = 139;

  private static final int LAYOUT_ITEMSELECTDASHBOARDCOURSERESOURCES = 140;

  private static final int LAYOUT_ITEMSELECTDASHBOARDGRAPHITEM = 141;

  private static final int LAYOUT_ITEMSELECTDASHBOARDLEADERBOARDLAYOUT = 142;

  private static final int LAYOUT_ITEMSELECTDASHBOARDLEADERBOARDRV = 143;

  private static final int LAYOUT_ITEMSELECTDASHBOARDLEARNINGNOTSTARTED = 144;

  private static final int LAYOUT_ITEMSELECTDASHBOARDSTUDYSTATSRANKSCORE = 145;

  private static final int LAYOUT_ITEMSTUDYNOTESEXTERNALMODULE = 146;

  private static final int LAYOUT_ITEMSTUDYNOTESMODULEPDFDOWNLOAD = 147;

  private static final int LAYOUT_ITEMSTUDYNOTESRATING = 148;

  private static final int LAYOUT_ITEMSUBHEADINGLAYOUT = 149;

  /**
   * Value 150 is the last id of the third group, (150 - 1) / 50 = 2, and it maps
   * item_suggested_exam. A new layout numbered 151 would land in the fourth group, not here.
   */
  private static final int LAYOUT_ITEMSUGGESTEDEXAM = 150;

  /**
   * Value 151 begins the fourth group: (151 - 1) / 50 = 3, which sends it to
   * createBindingForIds151To200.
   */
  private static final int LAYOUT_ITEMTESTSERIESSECTIONTITLE = 151;

  private static final int LAYOUT_ITEMTODAYLIVECLASSES = 152;

  private static final int LAYOUT_ITEMTODAYLIVECLASSESRV = 153;

  private static final int LAYOUT_ITEMTRENDINGEXAMS = 154;

  private static final int LAYOUT_ITEMTRENDINGEXAMSRV = 155;

  private static final int LAYOUT_ITEMUNIQUEFEATURE = 156;

  private static final int LAYOUT_ITEMUNIQUEFEATURELISTLAYOUT = 157;

  private static final int LAYOUT_ITEMVAULTGRIDPARENT = 158;

  private static final int LAYOUT_ITEMVAULTITEMCHILD = 159;

  private static final int LAYOUT_ITEMVIEWALLFULLWIDTH = 160;

  private static final int LAYOUT_ITEMVIEWMORE = 161;

  private static final int LAYOUT_ITEMWHATSINCLUDESUBCONTENT = 162;

  private static final int LAYOUT_ITEMYOUREXAMS = 163;

  private static final int LAYOUT_ITEMYOUREXAMSTITLE = 164;

  private static final int LAYOUT_ITEMYOURTARGETSFULLWIDTH = 165;

  private static final int LAYOUT_LAYOUTCOURSERESOURCENODATA = 166;

  private static final int LAYOUT_LAYOUTEMPTYENROLLEDTESTS = 167;

  private static final int LAYOUT_LAYOUTEXAMSCREENEMPTYVIEW = 168;

  private static final int LAYOUT_LAYOUTHEADERNEWEXAMFRAGMENT = 169;

  private static final int LAYOUT_LAYOUTMOCKTESTWHATWILLYOUGETCONTENT = 170;

  private static final int LAYOUT_LAYOUTSEARCHTOOLBAR = 171;

  private static final int LAYOUT_LAYOUTUNSTABLECONNECTIONSTREAMBREAK = 172;

  private static final int LAYOUT_LEARNFRAGMENT = 173;

  private static final int LAYOUT_LISTITEMBLOG = 174;

  private static final int LAYOUT_LISTITEMDAILYQUIZSUBJECT = 175;

  private static final int LAYOUT_LISTITEMTESTPASSTESTSERIES = 176;

  private static final int LAYOUT_LISTITEMTITLEHEADER = 177;

  private static final int LAYOUT_LOOPINGBANNERITEM = 178;

  private static final int LAYOUT_MORECATEGORIESITEM = 179;

  private static final int LAYOUT_MOREEXAMSITEM = 180;

  private static final int LAYOUT_MYCOURSESITEMCATEGORY = 181;

  private static final int LAYOUT_NAVDRAWERITEMLAYOUT = 182;

  private static final int LAYOUT_NAVDRAWERITEMQUICKLINK = 183;

  private static final int LAYOUT_NAVDRAWERITEMTHEME = 184;

  private static final int LAYOUT_NAVDRAWERQUICKLINK = 185;

  /**
   * Maps the pass center heading layout, whose file name differs from this constant's name. The
   * tag literal and the error message in its case in createBindingForIds151To200 both use the file
   * name, so search by that name when tracing a tag mismatch.
   */
  private static final int LAYOUT_NEWPASSCENTERHEADINGLAYOUT = 186;

  /**
   * Maps resource new_tb_pass_heading_combo.
   */
  private static final int LAYOUT_NEWPASSHEADINGCOMBO = 187;

  /**
   * Maps resource new_tb_pass_heading_layout.
   */
  private static final int LAYOUT_NEWPASSHEADINGLAYOUT = 188;

  private static final int LAYOUT_NEWTESTSERIESITEM = 189;

  private static final int LAYOUT_NOSEARCHTERMSLAYOUT = 190;

  private static final int LAYOUT_OURHAPPYFACESLISTLAYOUT = 191;

  private static final int LAYOUT_OVERVIEWPROFILE = 192;

  private static final int LAYOUT_PASSADVANCEEXPERIENCEWITH = 193;

  private static final int LAYOUT_PASSESCOUPONITEM = 194;

  private static final int LAYOUT_PASSESGROUPPASSITEM = 195;

  private static final int LAYOUT_PASSESHEADING = 196;

  private static final int LAYOUT_PASSESHOWITWORKSITEMS = 197;

  private static final int LAYOUT_PASSESTITLE = 198;

  private static final int LAYOUT_PASSESWHATSINCLUDEDTESTPASS = 199;

  /**
   * Value 200 closes the fourth group, since (200 - 1) / 50 = 3. Its case for
   * passes_whats_included_title_item is the last one in createBindingForIds151To200.
   */
  private static final int LAYOUT_PASSESWHATSINCLUDEDTITLEITEM = 200;

  /**
   * Value 201 opens the fifth group: (201 - 1) / 50 = 4, so pdf_notes_dialog_fragment is handled
   * first in createBindingForIds201To250.
   */
  private static final int LAYOUT_PDFNOTESDIALOGFRAGMENT = 201;

  private static final int LAYOUT_PRACTICEITEM = 202;

  private static final int LAYOUT_PRACTICEITEMHEADER = 203;

  private static final int LAYOUT_PRACTICEREVAMPDRAWERFRAGMENT = 204;

  private static final int LAYOUT_PRACTICEREVAMPDRAWERQUESTIONITEM = 205;

  private static final int LAYOUT_PREMIUMFEATUREFREECOURSE = 206;

  private static final int LAYOUT_PROFILECARDWITHBUTTONS = 207;

  private static final int LAYOUT_PROFILECARDWITHEDITTEXT = 208;

  private static final int LAYOUT_PURCHASEDCOURSEITEMANNOUNCEMENT = 209;

  private static final int LAYOUT_PURCHASEDCOURSEITEMANNOUNCEMENTHEADER = 210;

  private static final int LAYOUT_PURCHASEDCOURSEITEMLEARNINGPASS = 211;

  private static final int LAYOUT_PURCHASEDCOURSENEWRECYCLERVIEWITEM = 212;

  private static final int LAYOUT_PURCHASEDCOURSESCHEDULEACTIVEITEM = 213;

  private static final int LAYOUT_PURCHASEDCOURSESCHEDULEPOSTNOTEITEM = 214;

  private static final int LAYOUT_PURCHASEDCOURSESTITLEITEM = 215;

  private static final int LAYOUT_QUIZZESALLQUIZZESITEM = 216;

  private static final int LAYOUT_REATTEMPTQUESTIONITEM = 217;

  private static final int LAYOUT_SAVEDITEMSEARCHTABFRAGMENT = 218;

  private static final int LAYOUT_SCHOLARSHIPCOURSEPROMOTIONCARDPASS = 219;

  private static final int LAYOUT_SCHOLARSHIPCOURSEPROMOTIONCARDSELECT = 220;

  private static final int LAYOUT_SCHOLARSHIPCOURSEPROMOTIONTEXTKIND = 221;

  private static final int LAYOUT_SCHOLARSHIPCOURSEPROMOTIONTEXTNOTWON = 222;

  private static final int LAYOUT_SCHOLARSHIPCOURSEPROMOTIONTEXTPASS = 223;

  private static final int LAYOUT_SCHOLARSHIPLEADERBOARDITEM = 224;

  private static final int LAYOUT_SCHOLARSHIPLEADERBOARDRV = 225;

  private static final int LAYOUT_SCHOLARSHIPOUTLIERCARDITEM = 226;

  private static final int LAYOUT_SCREENSHOTSAVEDLAYOUT = 227;

  private static final int LAYOUT_SEARCHBLOGITEM = 228;

  private static final int LAYOUT_SEARCHTARGETITEM = 229;

  private static final int LAYOUT_SEARCHTERMITEM = 230;

  private static final int LAYOUT_SEARCHVIDEOITEM = 231;

  private static final int LAYOUT_SEARCHESCATEGORYTESTFRAGMENT = 232;

  private static final int LAYOUT_SELECTEDEXAMCATEGORYITEM = 233;

  private static final int LAYOUT_SHEETCOURSERESOURCEFILTER = 234;

  private static final int LAYOUT_SHIMMERVAULTFRAGMENT = 235;

  private static final int LAYOUT_SKILLCOURSEBANNERITEM = 236;

  private static final int LAYOUT_SKILLCOURSESPROGRESSITEM = 237;

  private static final int LAYOUT_STUDENTTARGETITEMMOREEXAMS = 238;

  private static final int LAYOUT_STUDYMODULENOTESFRAGMENT = 239;

  private static final int LAYOUT_STUDYPLANSUBJECTWISEITEM = 240;

  private static final int LAYOUT_SUBJECTWISESUBJECTFILTERITEM = 241;

  private static final int LAYOUT_TESTFRAGMENT = 242;

  private static final int LAYOUT_TESTPASSCOUPONITEM = 243;

  private static final int LAYOUT_TESTPASSHEADERITEM = 244;

  private static final int LAYOUT_TESTPASSITEM = 245;

  private static final int LAYOUT_TESTPASSNOTICEITEM = 246;

  private static final int LAYOUT_TESTPROMOTIONRESULT = 247;

  private static final int LAYOUT_TESTSERIESITEMSECTIONTITLE = 248;

  private static final int LAYOUT_TESTSERIESSECTIONITEMSUBSECTION = 249;

  /**
   * Value 250 is the last id of the fifth group, (250 - 1) / 50 = 4. It maps
   * test_series_section_item_subsections (plural). That tag differs from
   * test_series_section_item_subsection (249) by one letter, and the two cases compare whole
   * strings, so each accepts only its own tag.
   */
  private static final int LAYOUT_TESTSERIESSECTIONITEMSUBSECTIONS = 250;

  /**
   * Value 251 begins the sixth and last group: (251 - 1) / 50 = 5. It is the only test series
   * layout whose case lives in createBindingForIds251To269, while its neighbours at 249 and 250
   * stay in createBindingForIds201To250.
   */
  private static final int LAYOUT_TESTSERIESSECTIONITEMTEST = 251;

  /**
   * Maps resource tb_pass_containing_video_section. Its value, 252, places its case in
   * createBindingForIds251To269, between the test series and toolbar cases, even though its name
   * sorts elsewhere. The constant's value decides which creation method holds a case, not its
   * name.
   */
  private static final int LAYOUT_PASSCONTAININGVIDEOSECTION = 252;

  /**
   * Maps resource tb_pass_must_have_layout. Its value, 253, puts it in the 251 to 269 group.
   */
  private static final int LAYOUT_PASSMUSTHAVELAYOUT = 253;

  private static final int LAYOUT_TOOLBARCOURSESEARCH = 254;

  private static final int LAYOUT_TOOLBARDEFAULT = 255;

  private static final int LAYOUT_TOOLBARSEARCHVIEWMENU = 256;

  private static final int LAYOUT_UNENROLLEDCOURSEITEM = 257;

  private static final int LAYOUT_UNSELECTEDEXAMCATEGORYITEM = 258;

  private static final int LAYOUT_UPDATECARDSDASHBOARDLAYOUT = 259;

  private static final int LAYOUT_USERLIBRARYSEARCHFRAGMENT = 260;

  private static final int LAYOUT_VIDEONOTESADDNOTESITEM = 261;

  private static final int LAYOUT_VIDEONOTESDOWNLOADITEM = 262;

  private static final int LAYOUT_VIDEONOTESDOWNLOADNOTESITEM = 263;

  private static final int LAYOUT_VIDEONOTESFRAGMENT = 264;

  private static final int LAYOUT_VIDEONOTESITEM = 265;

  private static final int LAYOUT_VIDEONOTESSCREENSHOTITEM = 266;

  private static final int LAYOUT_VIDEOSELECTCOURSEFRAGMENT = 267;

  private static final int LAYOUT_VIDEOSELECTCOURSEITEM = 268;

  /**
   * Value 269 is the highest local id and equals the initial capacity of
   * INTERNAL_LAYOUT_ID_LOOKUP. It falls in group (269 - 1) / 50 = 5. Values 270 to 300 would still
   * divide to 5 and reach createBindingForIds251To269. Value 301 would give 300 / 50 = 6, which
   * has no case in getDataBinder's switch, so it would return null until a seventh group were
   * added.
   */
  private static final int LAYOUT_WHATEXAMITEM = 269;

  /**
   * Resource ids are not small consecutive integers, so they cannot index an array directly. This
   * table compresses them into the local ids 1 to 269 that the switch statements use.
   * SparseIntArray keeps its keys sorted and finds them by binary search, with no boxing of keys
   * or values. The capacity of 269 matches the number of put calls below, so filling it never
   * grows the backing arrays.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(269);

  static {
    // Runs once when the class is initialised, before any method can read the table. Each layout
    // gets exactly one entry, keyed by its R.layout id. Landscape variants share their portrait
    // layout's resource id, so they add no entries. The choice between orientations is made later
    // by comparing tag strings.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.active_user_pass_layout, LAYOUT_ACTIVEUSERPASSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_resource, LAYOUT_ACTIVITYCOURSERESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_search, LAYOUT_ACTIVITYCOURSESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_discuss, LAYOUT_ACTIVITYDISCUSS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_dashboard, LAYOUT_ACTIVITYNEWDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf_viewer, LAYOUT_ACTIVITYPDFVIEWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_saved_videos, LAYOUT_ACTIVITYSAVEDVIDEOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.all_courses_coupon_item, LAYOUT_ALLCOURSESCOUPONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.all_courses_course_pass_item, LAYOUT_ALLCOURSESCOURSEPASSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.all_test_quizzes_item, LAYOUT_ALLTESTQUIZZESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.announcements_card_item, LAYOUT_ANNOUNCEMENTSCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_video_horizontal, LAYOUT_CARDVIDEOHORIZONTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_language_item, LAYOUT_CHANGELANGUAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.class_rating_item, LAYOUT_CLASSRATINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_exam_new_fragment, LAYOUT_CONTENTEXAMNEWFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_announcements, LAYOUT_COURSEANNOUNCEMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_category_pass_header_item, LAYOUT_COURSECATEGORYPASSHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_dashboard_schedule_item, LAYOUT_COURSEDASHBOARDSCHEDULEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_item, LAYOUT_COURSEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_name_item, LAYOUT_COURSENAMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_practice_analysis_item_header, LAYOUT_COURSEPRACTICEANALYSISITEMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_practice_analysis_item_question_stats, LAYOUT_COURSEPRACTICEANALYSISITEMQUESTIONSTATS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_practice_analysis_item_questions_grid, LAYOUT_COURSEPRACTICEANALYSISITEMQUESTIONSGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_practice_analysis_item_your_answers, LAYOUT_COURSEPRACTICEANALYSISITEMYOURANSWERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_practice_drawer_question_item, LAYOUT_COURSEPRACTICEDRAWERQUESTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_progress_item, LAYOUT_COURSEPROGRESSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_screen_animation_fragment, LAYOUT_COURSESCREENANIMATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_subject_tag, LAYOUT_COURSESUBJECTTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.courses_subtitle_item, LAYOUT_COURSESSUBTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.courses_title_item, LAYOUT_COURSESTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.courses_view_more_item, LAYOUT_COURSESVIEWMOREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_students_imgs_layout, LAYOUT_CUSTOMSTUDENTSIMGSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_content, LAYOUT_DASHBOARDCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_drawer, LAYOUT_DASHBOARDDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_item_new_your_targets, LAYOUT_DASHBOARDITEMNEWYOURTARGETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_item_your_targets, LAYOUT_DASHBOARDITEMYOURTARGETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_suggested_targets, LAYOUT_DASHBOARDSUGGESTEDTARGETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_targets_item_target, LAYOUT_DASHBOARDTARGETSITEMTARGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.description_item, LAYOUT_DESCRIPTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_inapp_update, LAYOUT_DIALOGINAPPUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_lesson_entities_skipped_for_masterclass, LAYOUT_DIALOGLESSONENTITIESSKIPPEDFORMASTERCLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_share_live_test, LAYOUT_DIALOGSHARELIVETEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_video_rating, LAYOUT_DIALOGVIDEORATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_course_item, LAYOUT_DOWNLOADCOURSEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_activity, LAYOUT_EXAMACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_attempted_test_series, LAYOUT_EXAMATTEMPTEDTESTSERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_attempted_test_series_2, LAYOUT_EXAMATTEMPTEDTESTSERIES2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_category_filter_item, LAYOUT_EXAMCATEGORYFILTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_fragment, LAYOUT_EXAMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_item_practice_chapter, LAYOUT_EXAMITEMPRACTICECHAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_item_test_series, LAYOUT_EXAMITEMTESTSERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_item_test_series_2, LAYOUT_EXAMITEMTESTSERIES2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_new_fragment, LAYOUT_EXAMNEWFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_pass_title_item, LAYOUT_EXAMPASSTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_pass_video_test_item, LAYOUT_EXAMPASSVIDEOTESTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_preparation_activity, LAYOUT_EXAMPREPARATIONACTIVITY);
    // Stores exam_quick_access under LAYOUT_TORNETIX (57). The constant's name and the file name
    // differ, so this line is where the two are tied together.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_quick_access, LAYOUT_TORNETIX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_quick_bar_access_item, LAYOUT_EXAMQUICKBARACCESSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_screen_activity, LAYOUT_EXAMSCREENACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_video_category_item, LAYOUT_EXAMVIDEOCATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_videos_list_fragment, LAYOUT_EXAMVIDEOSLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.explore_exams_fragment, LAYOUT_EXPLOREEXAMSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about_the_course, LAYOUT_FRAGMENTABOUTTHECOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all_video, LAYOUT_FRAGMENTALLVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_resource, LAYOUT_FRAGMENTCOURSERESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_resource_common, LAYOUT_FRAGMENTCOURSERESOURCECOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_search, LAYOUT_FRAGMENTCOURSESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_search_section, LAYOUT_FRAGMENTCOURSESEARCHSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enroll_test_targets, LAYOUT_FRAGMENTENROLLTESTTARGETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_vault, LAYOUT_FRAGMENTNEWVAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_practice_attempt_dialog, LAYOUT_FRAGMENTPRACTICEATTEMPTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_practice_reattempt_dialog, LAYOUT_FRAGMENTPRACTICEREATTEMPTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preparation_exam, LAYOUT_FRAGMENTPREPARATIONEXAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_purchased_course_select_dashboard, LAYOUT_FRAGMENTPURCHASEDCOURSESELECTDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reattempt_practice, LAYOUT_FRAGMENTREATTEMPTPRACTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_saved_video_list, LAYOUT_FRAGMENTSAVEDVIDEOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_saved_video_subjects, LAYOUT_FRAGMENTSAVEDVIDEOSUBJECTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_select_from_study_tab, LAYOUT_FRAGMENTVIDEOSELECTFROMSTUDYTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.free_course_content_item, LAYOUT_FREECOURSECONTENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.free_course_feature_item, LAYOUT_FREECOURSEFEATUREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.get_tb_pass_bottom_sheet, LAYOUT_GETPASSBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horizontal_rv, LAYOUT_HORIZONTALRV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_buy_pass_hat_item, LAYOUT_INCLUDEBUYPASSHATITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_course_pass_card, LAYOUT_INCLUDECOURSEPASSCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_i_have_a_coupon_item, LAYOUT_INCLUDEIHAVEACOUPONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_item_select_dashboard_graph_view, LAYOUT_INCLUDEITEMSELECTDASHBOARDGRAPHVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_pass_buy_layout, LAYOUT_INCLUDEPASSBUYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_test_pass_card, LAYOUT_INCLUDETESTPASSCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_test_pass_i_have_a_coupon_item, LAYOUT_INCLUDETESTPASSIHAVEACOUPONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_toolbar__new_exam, LAYOUT_INCLUDETOOLBARNEWEXAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_exam_list, LAYOUT_ITEMCOURSEEXAMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_instructor, LAYOUT_ITEMCOURSEINSTRUCTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_overview_title_self_paced, LAYOUT_ITEMCOURSEOVERVIEWTITLESELFPACED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_product_pitch_card, LAYOUT_ITEMCOURSEPRODUCTPITCHCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_product_pitch_layout, LAYOUT_ITEMCOURSEPRODUCTPITCHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_what_will_you_get, LAYOUT_ITEMCOURSEWHATWILLYOUGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_courses_what_will_you_get, LAYOUT_ITEMCOURSESWHATWILLYOUGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dashboard_popular_course, LAYOUT_ITEMDASHBOARDPOPULARCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_enroll_new_test_series_title, LAYOUT_ITEMENROLLNEWTESTSERIESTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_enroll_targerts, LAYOUT_ITEMENROLLTARGERTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_enrolled_courses_exam_screen, LAYOUT_ITEMENROLLEDCOURSESEXAMSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_enrolled_exams, LAYOUT_ITEMENROLLEDEXAMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_enrolled_exams_title, LAYOUT_ITEMENROLLEDEXAMSTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_enrolled_tests, LAYOUT_ITEMENROLLEDTESTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_enrolled_tests_layout, LAYOUT_ITEMENROLLEDTESTSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_exam_category, LAYOUT_ITEMEXAMCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_exams_category_rv, LAYOUT_ITEMEXAMSCATEGORYRV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_exams_covered_list, LAYOUT_ITEMEXAMSCOVEREDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_card, LAYOUT_ITEMFILTERCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_group, LAYOUT_ITEMFILTERGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_title, LAYOUT_ITEMFILTERTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_grid_header_exam_screen, LAYOUT_ITEMGRIDHEADEREXAMSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_img_title_view_all, LAYOUT_ITEMIMGTITLEVIEWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_improve_your_score_with, LAYOUT_ITEMIMPROVEYOURSCOREWITH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_improve_your_score_with_lists, LAYOUT_ITEMIMPROVEYOURSCOREWITHLISTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_test_card, LAYOUT_ITEMLIVETESTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_test_list_layout, LAYOUT_ITEMLIVETESTLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_test_section_heading, LAYOUT_ITEMLIVETESTSECTIONHEADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mini_analysis, LAYOUT_ITEMMINIANALYSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mock_tests_what_will_you_get, LAYOUT_ITEMMOCKTESTSWHATWILLYOUGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_month_view, LAYOUT_ITEMMONTHVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notification, LAYOUT_ITEMNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_our_happy_students, LAYOUT_ITEMOURHAPPYSTUDENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pass_course_overview, LAYOUT_ITEMPASSCOURSEOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pass_course_overview_features, LAYOUT_ITEMPASSCOURSEOVERVIEWFEATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pass_course_overview_subjects, LAYOUT_ITEMPASSCOURSEOVERVIEWSUBJECTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pass_course_overview_title, LAYOUT_ITEMPASSCOURSEOVERVIEWTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pass_only, LAYOUT_ITEMPASSONLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pass_page_heading, LAYOUT_ITEMPASSPAGEHEADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pdf_notes_download, LAYOUT_ITEMPDFNOTESDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_practice_drawer_filter, LAYOUT_ITEMPRACTICEDRAWERFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_prep_read_exam_screen, LAYOUT_ITEMPREPREADEXAMSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_prep_strategy_exam_screen, LAYOUT_ITEMPREPSTRATEGYEXAMSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_reattempt_score_card, LAYOUT_ITEMREATTEMPTSCORECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_report_video_item, LAYOUT_ITEMREPORTVIDEOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_section_title, LAYOUT_ITEMSECTIONTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_dashboard_attempted_and_accuracy, LAYOUT_ITEMSELECTDASHBOARDATTEMPTEDANDACCURACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_dashboard_class_progress, LAYOUT_ITEMSELECTDASHBOARDCLASSPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_dashboard_course_not_started, LAYOUT_ITEMSELECTDASHBOARDCOURSENOTSTARTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_dashboard_course_resources, LAYOUT_ITEMSELECTDASHBOARDCOURSERESOURCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_dashboard_graph_item, LAYOUT_ITEMSELECTDASHBOARDGRAPHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_dashboard_leaderboard_layout, LAYOUT_ITEMSELECTDASHBOARDLEADERBOARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_dashboard_leaderboard_rv, LAYOUT_ITEMSELECTDASHBOARDLEADERBOARDRV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_dashboard_learning_not_started, LAYOUT_ITEMSELECTDASHBOARDLEARNINGNOTSTARTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_dashboard_study_stats_rank_score, LAYOUT_ITEMSELECTDASHBOARDSTUDYSTATSRANKSCORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_study_notes_external_module, LAYOUT_ITEMSTUDYNOTESEXTERNALMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_study_notes_module_pdf_download, LAYOUT_ITEMSTUDYNOTESMODULEPDFDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_study_notes_rating, LAYOUT_ITEMSTUDYNOTESRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subheading_layout, LAYOUT_ITEMSUBHEADINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_suggested_exam, LAYOUT_ITEMSUGGESTEDEXAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_series_section_title, LAYOUT_ITEMTESTSERIESSECTIONTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_today_live_classes, LAYOUT_ITEMTODAYLIVECLASSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_today_live_classes_rv, LAYOUT_ITEMTODAYLIVECLASSESRV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_trending_exams, LAYOUT_ITEMTRENDINGEXAMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_trending_exams_rv, LAYOUT_ITEMTRENDINGEXAMSRV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_unique_feature, LAYOUT_ITEMUNIQUEFEATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_unique_feature_list_layout, LAYOUT_ITEMUNIQUEFEATURELISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vault_grid_parent, LAYOUT_ITEMVAULTGRIDPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vault_item_child, LAYOUT_ITEMVAULTITEMCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_all_full_width, LAYOUT_ITEMVIEWALLFULLWIDTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_more, LAYOUT_ITEMVIEWMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_whats_include_sub_content, LAYOUT_ITEMWHATSINCLUDESUBCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_your_exams, LAYOUT_ITEMYOUREXAMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_your_exams_title, LAYOUT_ITEMYOUREXAMSTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_your_targets_full_width, LAYOUT_ITEMYOURTARGETSFULLWIDTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_course_resource_no_data, LAYOUT_LAYOUTCOURSERESOURCENODATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_empty_enrolled_tests, LAYOUT_LAYOUTEMPTYENROLLEDTESTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_exam_screen_empty_view, LAYOUT_LAYOUTEXAMSCREENEMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_header_new_exam_fragment, LAYOUT_LAYOUTHEADERNEWEXAMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_mock_test_what_will_you_get_content, LAYOUT_LAYOUTMOCKTESTWHATWILLYOUGETCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_toolbar, LAYOUT_LAYOUTSEARCHTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_unstable_connection_stream_break, LAYOUT_LAYOUTUNSTABLECONNECTIONSTREAMBREAK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.learn_fragment, LAYOUT_LEARNFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_blog, LAYOUT_LISTITEMBLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_daily_quiz_subject, LAYOUT_LISTITEMDAILYQUIZSUBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_testpass_test_series, LAYOUT_LISTITEMTESTPASSTESTSERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_title_header, LAYOUT_LISTITEMTITLEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.looping_banner_item, LAYOUT_LOOPINGBANNERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.more_categories_item, LAYOUT_MORECATEGORIESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.more_exams_item, LAYOUT_MOREEXAMSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_courses_item_category, LAYOUT_MYCOURSESITEMCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_drawer_item_layout, LAYOUT_NAVDRAWERITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_drawer_item_quicklink, LAYOUT_NAVDRAWERITEMQUICKLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_drawer_item_theme, LAYOUT_NAVDRAWERITEMTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_drawer_quicklink, LAYOUT_NAVDRAWERQUICKLINK);
    // Stores the pass center heading layout under LAYOUT_NEWPASSCENTERHEADINGLAYOUT (186). The
    // file name and the constant name differ, so this line is where the two are linked.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_testbbook_pass_center_heading_layout, LAYOUT_NEWPASSCENTERHEADINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_tb_pass_heading_combo, LAYOUT_NEWPASSHEADINGCOMBO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_tb_pass_heading_layout, LAYOUT_NEWPASSHEADINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_testseries_item, LAYOUT_NEWTESTSERIESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.no_search_terms_layout, LAYOUT_NOSEARCHTERMSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.our_happy_faces_list_layout, LAYOUT_OURHAPPYFACESLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overview_profile, LAYOUT_OVERVIEWPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pass_advance_experience_with, LAYOUT_PASSADVANCEEXPERIENCEWITH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.passes_coupon_item, LAYOUT_PASSESCOUPONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.passes_group_pass_item, LAYOUT_PASSESGROUPPASSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.passes_heading, LAYOUT_PASSESHEADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.passes_how_it_works_items, LAYOUT_PASSESHOWITWORKSITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.passes_title, LAYOUT_PASSESTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.passes_whats_included_test_pass, LAYOUT_PASSESWHATSINCLUDEDTESTPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.passes_whats_included_title_item, LAYOUT_PASSESWHATSINCLUDEDTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_notes_dialog_fragment, LAYOUT_PDFNOTESDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.practice_item, LAYOUT_PRACTICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.practice_item_header, LAYOUT_PRACTICEITEMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.practice_revamp_drawer_fragment, LAYOUT_PRACTICEREVAMPDRAWERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.practice_revamp_drawer_question_item, LAYOUT_PRACTICEREVAMPDRAWERQUESTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.premium_feature_free_course, LAYOUT_PREMIUMFEATUREFREECOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_card_with_buttons, LAYOUT_PROFILECARDWITHBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_card_with_edit_text, LAYOUT_PROFILECARDWITHEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchased_course_item_announcement, LAYOUT_PURCHASEDCOURSEITEMANNOUNCEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchased_course_item_announcement_header, LAYOUT_PURCHASEDCOURSEITEMANNOUNCEMENTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchased_course_item_learning_pass, LAYOUT_PURCHASEDCOURSEITEMLEARNINGPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchased_course_new_recyclerview_item, LAYOUT_PURCHASEDCOURSENEWRECYCLERVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchased_course_schedule_active_item, LAYOUT_PURCHASEDCOURSESCHEDULEACTIVEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchased_course_schedule_postnote_item, LAYOUT_PURCHASEDCOURSESCHEDULEPOSTNOTEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchased_courses_title_item, LAYOUT_PURCHASEDCOURSESTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.quizzes_all_quizzes_item, LAYOUT_QUIZZESALLQUIZZESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reattempt_question_item, LAYOUT_REATTEMPTQUESTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.saved_item_search_tab_fragment, LAYOUT_SAVEDITEMSEARCHTABFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_course_promotion_card_pass, LAYOUT_SCHOLARSHIPCOURSEPROMOTIONCARDPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_course_promotion_card_select, LAYOUT_SCHOLARSHIPCOURSEPROMOTIONCARDSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_course_promotion_text_kind, LAYOUT_SCHOLARSHIPCOURSEPROMOTIONTEXTKIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_course_promotion_text_notwon, LAYOUT_SCHOLARSHIPCOURSEPROMOTIONTEXTNOTWON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_course_promotion_text_pass, LAYOUT_SCHOLARSHIPCOURSEPROMOTIONTEXTPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_leaderboard_item, LAYOUT_SCHOLARSHIPLEADERBOARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_leaderboard_rv, LAYOUT_SCHOLARSHIPLEADERBOARDRV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_outlier_card_item, LAYOUT_SCHOLARSHIPOUTLIERCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screenshot_saved_layout, LAYOUT_SCREENSHOTSAVEDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_blog_item, LAYOUT_SEARCHBLOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_target_item, LAYOUT_SEARCHTARGETITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_term_item, LAYOUT_SEARCHTERMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_video_item, LAYOUT_SEARCHVIDEOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.searches_category_test_fragment, LAYOUT_SEARCHESCATEGORYTESTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.selected_exam_category_item, LAYOUT_SELECTEDEXAMCATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sheet_course_resource_filter, LAYOUT_SHEETCOURSERESOURCEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shimmer_vault_fragment, LAYOUT_SHIMMERVAULTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.skill_course_banner_item, LAYOUT_SKILLCOURSEBANNERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.skill_courses_progress_item, LAYOUT_SKILLCOURSESPROGRESSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.student_target_item_more_exams, LAYOUT_STUDENTTARGETITEMMOREEXAMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.study_module_notes_fragment, LAYOUT_STUDYMODULENOTESFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.studyplan_subjectwise_item, LAYOUT_STUDYPLANSUBJECTWISEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subjectwise_subjectfilter_item, LAYOUT_SUBJECTWISESUBJECTFILTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_fragment, LAYOUT_TESTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_pass_coupon_item, LAYOUT_TESTPASSCOUPONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_pass_header_item, LAYOUT_TESTPASSHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_pass_item, LAYOUT_TESTPASSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_pass_notice_item, LAYOUT_TESTPASSNOTICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_promotion_result, LAYOUT_TESTPROMOTIONRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_series_item_section_title, LAYOUT_TESTSERIESITEMSECTIONTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_series_section_item_subsection, LAYOUT_TESTSERIESSECTIONITEMSUBSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_series_section_item_subsections, LAYOUT_TESTSERIESSECTIONITEMSUBSECTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_series_section_item_test, LAYOUT_TESTSERIESSECTIONITEMTEST);
    // These two entries come after the test series layouts and before the toolbar layouts because
    // their values, 252 and 253, follow 251, and the puts are listed in value order. Their
    // position here does not affect lookups: SparseIntArray sorts by key, so put order only
    // matters for readability.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tb_pass_containing_video_section, LAYOUT_PASSCONTAININGVIDEOSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tb_pass_must_have_layout, LAYOUT_PASSMUSTHAVELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_course_search, LAYOUT_TOOLBARCOURSESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_default, LAYOUT_TOOLBARDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_searchview_menu, LAYOUT_TOOLBARSEARCHVIEWMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unenrolled_course_item, LAYOUT_UNENROLLEDCOURSEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unselected_exam_category_item, LAYOUT_UNSELECTEDEXAMCATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.update_cards_dashboard_layout, LAYOUT_UPDATECARDSDASHBOARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_library_search_fragment, LAYOUT_USERLIBRARYSEARCHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_notes_add_notes_item, LAYOUT_VIDEONOTESADDNOTESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_notes_download_item, LAYOUT_VIDEONOTESDOWNLOADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_notes_download_notes_item, LAYOUT_VIDEONOTESDOWNLOADNOTESITEM);
    // Only one entry exists for video_notes_fragment, although two binding classes exist for it.
    // The resource id is the same in both orientations, so the lookup always yields 264. The case
    // in createBindingForIds251To269 then reads the tag to choose between the portrait and
    // landscape class.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_notes_fragment, LAYOUT_VIDEONOTESFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_notes_item, LAYOUT_VIDEONOTESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_notes_screenshot_item, LAYOUT_VIDEONOTESSCREENSHOTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_select_course_fragment, LAYOUT_VIDEOSELECTCOURSEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_select_course_item, LAYOUT_VIDEOSELECTCOURSEITEM);
    // This is the last of 269 puts, matching the table's initial capacity. A new layout needs a
    // put here, a new constant, a case in the creation method its value selects, and a key in
    // InnerLayoutIdLookup. Missing any one of these makes the layout fail either at binding time
    // or at tag lookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.what_exam_item, LAYOUT_WHATEXAMITEM);
  }

  /**
   * Returns one mapper per module or library whose layouts are bound outside this class. This lets
   * the data-binding runtime resolve layout ids that INTERNAL_LAYOUT_ID_LOOKUP does not hold,
   * since getDataBinder returns null for those.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 23 equals the number of add calls that follow, so building the list never
    // resizes it. Adding or removing a dependency should keep the two counts equal, although a
    // mismatch only costs a resize, not correctness.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(23);
    // The androidx base adapters mapper is listed first. Every entry is a fresh instance built at
    // this call, and none is stored in a field of this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.example.filter_dialog.DataBinderMapperImpl());
    result.add(new com.jaltetia.liveclasspolling.DataBinderMapperImpl());
    result.add(new com.dornerio.study_module.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.base_course.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.base_doubt.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.ca_module.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.database.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.doubt.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.feedback.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.livechat_module.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.login.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.masterclass.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.onboarding.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.payment.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.referral.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.repo.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.saved_module.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.select.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.test.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.ui.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.userprofile.DataBinderMapperImpl());
    // This is the last of the 23 dependencies. The order of the list is the order in which the
    // entries were added; nothing here sorts or removes duplicates, so adding the same mapper
    // twice would put it in the list twice.
    result.add(new com.dornerio.video_module.DataBinderMapperImpl());
    // A new list with new mapper instances is built on each call. Callers that keep the result
    // hold their own copy, and nothing is cached in this class.
    return result;
  }

  /**
   * Binds a single root view. It translates layoutId to a local id, requires the view to carry a
   * tag, then hands off to the creation method for the id's group of 50. It returns null when
   * layoutId does not belong to this module, throws RuntimeException when the root view has no
   * tag, and throws IllegalArgumentException from the creation method when the tag does not match
   * the layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.exam_quick_access yields 57, and any resource id that was never put
    // into the table yields 0, which SparseIntArray returns for a missing key.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Any positive result is a layout of this module. Zero skips straight to the final return null
    // without reading the view's tag, so views of other modules' layouts are never rejected here.
    if(localizedLayoutId > 0) {
      // The tag stored on the root view is the string that identifies which layout file, and which
      // orientation folder, the view came from. It has the form "layout/<name>_0" or
      // "layout-land/<name>_0".
      final Object tag = view.getTag();
      // This null check happens once here, before any creation method runs. That is why each case
      // can compare a string literal against the tag and treat every mismatch, including a tag of
      // another type, as an invalid tag rather than a missing one.
      if(tag == null) {
        // A layout of this module whose root carries no tag stops here with RuntimeException. No
        // binding is attempted and no group dispatch happens.
        throw new RuntimeException("view must have a tag");
      }
      // Binding creation is split into groups of 50 local ids per method.
      switch((localizedLayoutId - 1) / 50) {
        // Local ids 1 to 50 give a quotient of 0. For example, 1 gives (1 - 1) / 50 = 0 and 50
        // gives 49 / 50 = 0, so active_user_pass_layout and exam_item_practice_chapter both go to
        // the first creation method.
        case 0: {
          return createBindingForIds1To50(component, view, localizedLayoutId, tag);
        }
        // Local ids 51 to 100 give a quotient of 1. For example, exam_quick_access has local id
        // 57, and (57 - 1) / 50 = 1, so it is built in createBindingForIds51To100.
        case 1: {
          return createBindingForIds51To100(component, view, localizedLayoutId, tag);
        }
        // Local ids 101 to 150 give a quotient of 2. For example, item_suggested_exam has local id
        // 150, and (150 - 1) / 50 = 2, so it is the last case of createBindingForIds101To150.
        case 2: {
          return createBindingForIds101To150(component, view, localizedLayoutId, tag);
        }
        // Local ids 151 to 200 give a quotient of 3. For example, new_tb_pass_heading_combo has
        // local id 187, and (187 - 1) / 50 = 3.
        case 3: {
          return createBindingForIds151To200(component, view, localizedLayoutId, tag);
        }
        // Local ids 201 to 250 give a quotient of 4. For example, test_fragment has local id 242,
        // and (242 - 1) / 50 = 4.
        case 4: {
          return createBindingForIds201To250(component, view, localizedLayoutId, tag);
        }
        // The arithmetic covers 251 to 300, but only 251 to 269 are assigned. For example,
        // what_exam_item has local id 269, and 268 / 50 = 5, and tb_pass_containing_video_section
        // has local id 252, and 251 / 50 = 5.
        case 5: {
          return createBindingForIds251To269(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached when the lookup gave 0, or when a creation method found no case for the id. With
    // local ids limited to 1 to 269, the switch always matches one of its six cases, so for a
    // known layout this line is reached only through a creation method's own null.
    return null;
  }

  /**
   * Handles a layout that is given as several root views. It rejects a null or empty array, looks
   * up the local id, and requires a tag on the first view for a layout of this module. Every path
   * that does not throw then ends in the same return null, so this module builds no binding
   * through this overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning here before views[0] is read prevents an ArrayIndexOutOfBoundsException for an
    // empty array and a NullPointerException for a null one.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same translation as the single-view overload. Unknown resource ids give 0 and
    // skip the tag check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. The other views in the array are not inspected at all,
      // so a missing tag on them goes unnoticed here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A known layout whose first view has no tag throws RuntimeException, with the same
        // message as the single-view overload.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for unknown ids, and also for known ids whose first view carries a tag. Callers
    // always receive null from this overload unless it throws first.
    return null;
  }

  /**
   * Returns null for every localId. No table mapping BR ids to names is kept in this class.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Maps a tag string to the layout resource id it stands for, and returns 0 for null or unknown
   * tags. The first call with a non-null tag initialises InnerLayoutIdLookup, so building that map
   * is deferred until getLayoutId is actually used.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, without touching InnerLayoutIdLookup, so that nested class is
    // not initialised by null calls.
    if (tag == null) {
      return 0;
    }
    // The HashMap lookup is an exact, case-sensitive string match. "layout/exam_fragment_0"
    // matches, while "layout/exam_fragment" without the "_0" suffix returns null and leads to 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come before unboxing. Unboxing a null Integer would throw
    // NullPointerException, so an unknown tag yields 0 instead. For example,
    // "layout-land/video_notes_fragment_0" and "layout/video_notes_fragment_0" both return
    // R.layout.video_notes_fragment.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Builds bindings for local ids 1 to 50. Each case compares the tag against one exact literal,
   * returns a new binding built from component and view on a match, and throws
   * IllegalArgumentException naming the layout and the received tag otherwise. A case never falls
   * through to another case, because each branch either returns or throws.
   */
  private ViewDataBinding createBindingForIds1To50(DataBindingComponent component, View view,
      int modLocalizedLayoutId, Object tag){
    // The switch is on the local id, not the resource id. The labels are the constants declared
    // above, so they are compile-time values from 1 to 50 in this method.
    switch(modLocalizedLayoutId) {
      // Local id 1 is the lowest. Its case builds a QuestionDiffCallback, which the method returns
      // as a ViewDataBinding, as its return type requires.
      case  LAYOUT_ACTIVEUSERPASSLAYOUT: {
        // The literal is the receiver of equals, so the call is a String comparison even though
        // tag is typed Object. A non-String tag simply compares unequal and reaches the throw
        // below, without any ClassCastException.
        if ("layout/active_user_pass_layout_0".equals(tag)) {
          return new QuestionDiffCallback(component, view);
        }
        // The message appends the received tag, so a wrong layout shows up as its own tag string.
        // For example, passing a view inflated from activity_discuss here would report
        // "layout/activity_discuss_0".
        throw new IllegalArgumentException("The tag for active_user_pass_layout is invalid. Received: " + tag);
      }
      // Local id 2, activity_course_resource, builds a LessonsApiClient from the component and the
      // view.
      case  LAYOUT_ACTIVITYCOURSERESOURCE: {
        if ("layout/activity_course_resource_0".equals(tag)) {
          return new LessonsApiClient(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_resource is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOURSESEARCH: {
        if ("layout/activity_course_search_0".equals(tag)) {
          return new ActivityCourseSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDISCUSS: {
        if ("layout/activity_discuss_0".equals(tag)) {
          return new ActivityDiscussBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_discuss is invalid. Received: " + tag);
      }
      // Local id 5, activity_new_dashboard, builds a SavedLessonsSharedViewModel. The class
      // constructed for a layout is whatever its case names.
      case  LAYOUT_ACTIVITYNEWDASHBOARD: {
        if ("layout/activity_new_dashboard_0".equals(tag)) {
          return new SavedLessonsSharedViewModel(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_dashboard is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPDFVIEWER: {
        if ("layout/activity_pdf_viewer_0".equals(tag)) {
          return new ActivityPdfViewerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pdf_viewer is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSAVEDVIDEOS: {
        if ("layout/activity_saved_videos_0".equals(tag)) {
          return new ActivitySavedVideosBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_saved_videos is invalid. Received: " + tag);
      }
      case  LAYOUT_ALLCOURSESCOUPONITEM: {
        if ("layout/all_courses_coupon_item_0".equals(tag)) {
          return new AllCoursesCouponItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for all_courses_coupon_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ALLCOURSESCOURSEPASSITEM: {
        if ("layout/all_courses_course_pass_item_0".equals(tag)) {
          return new LiveCourseNotesSharedViewModel(component, view);
        }
        throw new IllegalArgumentException("The tag for all_courses_course_pass_item is invalid. Received: " + tag);
      }
      // Local id 10, all_test_quizzes_item, builds a CoursePracticeSharedViewModel. Both arguments
      // pass straight through: component may be whatever the caller supplied, and nothing in this
      // method reads it.
      case  LAYOUT_ALLTESTQUIZZESITEM: {
        if ("layout/all_test_quizzes_item_0".equals(tag)) {
          return new CoursePracticeSharedViewModel(component, view);
        }
        throw new IllegalArgumentException("The tag for all_test_quizzes_item is invalid. Received: " + tag);
      }
      // Local id 11, announcements_card_item, builds a CoursePracticeViewModelProvider when the
      // tag matches exactly.
      case  LAYOUT_ANNOUNCEMENTSCARDITEM: {
        if ("layout/announcements_card_item_0".equals(tag)) {
          return new CoursePracticeViewModelProvider(component, view);
        }
        throw new IllegalArgumentException("The tag for announcements_card_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CARDVIDEOHORIZONTAL: {
        if ("layout/card_video_horizontal_0".equals(tag)) {
          return new CardVideoHorizontalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for card_video_horizontal is invalid. Received: " + tag);
      }
      // Local id 13, change_language_item, builds a QuestionPagerAdapter.
      case  LAYOUT_CHANGELANGUAGEITEM: {
        if ("layout/change_language_item_0".equals(tag)) {
          return new QuestionPagerAdapter(component, view);
        }
        throw new IllegalArgumentException("The tag for change_language_item is invalid. Received: " + tag);
      }
      // Local id 14, class_rating_item, builds a FeedbackViewModel.
      case  LAYOUT_CLASSRATINGITEM: {
        if ("layout/class_rating_item_0".equals(tag)) {
          return new FeedbackViewModel(component, view);
        }
        throw new IllegalArgumentException("The tag for class_rating_item is invalid. Received: " + tag);
      }
      // Local id 15, content_exam_new_fragment, builds a DismissEvent. The tag for
      // exam_new_fragment (local id 53) is a different string and is handled in the second group,
      // so the two layouts cannot be confused here.
      case  LAYOUT_CONTENTEXAMNEWFRAGMENT: {
        if ("layout/content_exam_new_fragment_0".equals(tag)) {
          return new DismissEvent(component, view);
        }
        throw new IllegalArgumentException("The tag for content_exam_new_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSEANNOUNCEMENTS: {
        if ("layout/course_announcements_0".equals(tag)) {
          return new CourseAnnouncementsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_announcements is invalid. Received: " + tag);
      }
      // Local id 17, course_category_pass_header_item, builds a CourseListViewHolder.
      case  LAYOUT_COURSECATEGORYPASSHEADERITEM: {
        if ("layout/course_category_pass_header_item_0".equals(tag)) {
          return new CourseListViewHolder(component, view);
        }
        throw new IllegalArgumentException("The tag for course_category_pass_header_item is invalid. Received: " + tag);
      }
      // Local id 18, course_dashboard_schedule_item, builds a CourseSearchViewModel.
      case  LAYOUT_COURSEDASHBOARDSCHEDULEITEM: {
        if ("layout/course_dashboard_schedule_item_0".equals(tag)) {
          return new CourseSearchViewModel(component, view);
        }
        throw new IllegalArgumentException("The tag for course_dashboard_schedule_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSEITEM: {
        if ("layout/course_item_0".equals(tag)) {
          return new CourseItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSENAMEITEM: {
        if ("layout/course_name_item_0".equals(tag)) {
          return new CourseNameItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_name_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSEPRACTICEANALYSISITEMHEADER: {
        if ("layout/course_practice_analysis_item_header_0".equals(tag)) {
          return new CoursePracticeAnalysisItemHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_practice_analysis_item_header is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSEPRACTICEANALYSISITEMQUESTIONSTATS: {
        if ("layout/course_practice_analysis_item_question_stats_0".equals(tag)) {
          return new CoursePracticeAnalysisItemQuestionStatsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_practice_analysis_item_question_stats is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSEPRACTICEANALYSISITEMQUESTIONSGRID: {
        if ("layout/course_practice_analysis_item_questions_grid_0".equals(tag)) {
          return new CoursePracticeAnalysisItemQuestionsGridBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_practice_analysis_item_questions_grid is invalid. Received: " + tag);
      }
      // Local id 24, course_practice_analysis_item_your_answers, builds an OnModuleClickListener.
      // The three analysis items before it (21 to 23) build their ...BindingImpl classes.
      case  LAYOUT_COURSEPRACTICEANALYSISITEMYOURANSWERS: {
        if ("layout/course_practice_analysis_item_your_answers_0".equals(tag)) {
          return new OnModuleClickListener(component, view);
        }
        throw new IllegalArgumentException("The tag for course_practice_analysis_item_your_answers is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSEPRACTICEDRAWERQUESTIONITEM: {
        if ("layout/course_practice_drawer_question_item_0".equals(tag)) {
          return new CoursePracticeDrawerQuestionItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_practice_drawer_question_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSEPROGRESSITEM: {
        if ("layout/course_progress_item_0".equals(tag)) {
          return new CourseProgressItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_progress_item is invalid. Received: " + tag);
      }
      // Local id 27, course_screen_animation_fragment, builds a CourseNotStartedBinding.
      case  LAYOUT_COURSESCREENANIMATIONFRAGMENT: {
        if ("layout/course_screen_animation_fragment_0".equals(tag)) {
          return new CourseNotStartedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for course_screen_animation_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSESUBJECTTAG: {
        if ("layout/course_subject_tag_0".equals(tag)) {
          return new CourseSubjectTagBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_subject_tag is invalid. Received: " + tag);
      }
      // Local id 29, courses_subtitle_item, builds a QuestionNavigatorAdapter, while
      // courses_title_item at 30 builds CoursesTitleItemBindingImpl. The tags differ in one word,
      // and each case accepts only its own.
      case  LAYOUT_COURSESSUBTITLEITEM: {
        if ("layout/courses_subtitle_item_0".equals(tag)) {
          return new QuestionNavigatorAdapter(component, view);
        }
        throw new IllegalArgumentException("The tag for courses_subtitle_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSESTITLEITEM: {
        if ("layout/courses_title_item_0".equals(tag)) {
          return new CoursesTitleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for courses_title_item is invalid. Received: " + tag);
      }
      // Local id 31, courses_view_more_item, builds a ClassProgressRepo.
      case  LAYOUT_COURSESVIEWMOREITEM: {
        if ("layout/courses_view_more_item_0".equals(tag)) {
          return new ClassProgressRepo(component, view);
        }
        throw new IllegalArgumentException("The tag for courses_view_more_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMSTUDENTSIMGSLAYOUT: {
        if ("layout/custom_students_imgs_layout_0".equals(tag)) {
          return new CustomStudentsImgsLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_students_imgs_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DASHBOARDCONTENT: {
        if ("layout/dashboard_content_0".equals(tag)) {
          return new DashboardContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dashboard_content is invalid. Received: " + tag);
      }
      case  LAYOUT_DASHBOARDDRAWER: {
        if ("layout/dashboard_drawer_0".equals(tag)) {
          return new DashboardDrawerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dashboard_drawer is invalid. Received: " + tag);
      }
      case  LAYOUT_DASHBOARDITEMNEWYOURTARGETS: {
        if ("layout/dashboard_item_new_your_targets_0".equals(tag)) {
          return new DashboardItemNewYourTargetsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dashboard_item_new_your_targets is invalid. Received: " + tag);
      }
      case  LAYOUT_DASHBOARDITEMYOURTARGETS: {
        if ("layout/dashboard_item_your_targets_0".equals(tag)) {
          return new DashboardItemYourTargetsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dashboard_item_your_targets is invalid. Received: " + tag);
      }
      // Local id 37, dashboard_suggested_targets, builds a VideoDownloadViewModel.
      case  LAYOUT_DASHBOARDSUGGESTEDTARGETS: {
        if ("layout/dashboard_suggested_targets_0".equals(tag)) {
          return new VideoDownloadViewModel(component, view);
        }
        throw new IllegalArgumentException("The tag for dashboard_suggested_targets is invalid. Received: " + tag);
      }
      // Local id 38, dashboard_targets_item_target, builds a CoursePracticeRepository.
      case  LAYOUT_DASHBOARDTARGETSITEMTARGET: {
        if ("layout/dashboard_targets_item_target_0".equals(tag)) {
          return new CoursePracticeRepository(component, view);
        }
        throw new IllegalArgumentException("The tag for dashboard_targets_item_target is invalid. Received: " + tag);
      }
      case  LAYOUT_DESCRIPTIONITEM: {
        if ("layout/description_item_0".equals(tag)) {
          return new DescriptionItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for description_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINAPPUPDATE: {
        if ("layout/dialog_inapp_update_0".equals(tag)) {
          return new DialogInappUpdateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_inapp_update is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLESSONENTITIESSKIPPEDFORMASTERCLASS: {
        if ("layout/dialog_lesson_entities_skipped_for_masterclass_0".equals(tag)) {
          return new DialogLessonEntitiesSkippedForMasterclassBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_lesson_entities_skipped_for_masterclass is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSHARELIVETEST: {
        if ("layout/dialog_share_live_test_0".equals(tag)) {
          return new DialogShareLiveTestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share_live_test is invalid. Received: " + tag);
      }
      // Local id 43, dialog_video_rating, builds a CourseApiClient.
      case  LAYOUT_DIALOGVIDEORATING: {
        if ("layout/dialog_video_rating_0".equals(tag)) {
          return new CourseApiClient(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_video_rating is invalid. Received: " + tag);
      }
      // Local id 44, download_course_item, builds a LivePollInteractionEvent.
      case  LAYOUT_DOWNLOADCOURSEITEM: {
        if ("layout/download_course_item_0".equals(tag)) {
          return new LivePollInteractionEvent(component, view);
        }
        throw new IllegalArgumentException("The tag for download_course_item is invalid. Received: " + tag);
      }
      case  LAYOUT_EXAMACTIVITY: {
        if ("layout/exam_activity_0".equals(tag)) {
          return new ExamActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exam_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_EXAMATTEMPTEDTESTSERIES: {
        if ("layout/exam_attempted_test_series_0".equals(tag)) {
          return new ExamAttemptedTestSeriesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exam_attempted_test_series is invalid. Received: " + tag);
      }
      // The literal ends in "_2_0": "_2" belongs to the file name and "_0" is the tag suffix. A
      // view from exam_attempted_test_series (local id 46) carries
      // "layout/exam_attempted_test_series_0" and would therefore be rejected here with an
      // exception, not bound as the wrong class.
      case  LAYOUT_EXAMATTEMPTEDTESTSERIES2: {
        if ("layout/exam_attempted_test_series_2_0".equals(tag)) {
          return new ExamAttemptedTestSeries2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exam_attempted_test_series_2 is invalid. Received: " + tag);
      }
      case  LAYOUT_EXAMCATEGORYFILTERITEM: {
        if ("layout/exam_category_filter_item_0".equals(tag)) {
          return new ExamCategoryFilterItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exam_category_filter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_EXAMFRAGMENT: {
        if ("layout/exam_fragment_0".equals(tag)) {
          return new ExamFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exam_fragment is invalid. Received: " + tag);
      }
      // Local id 50 is the last case in this method. The next id, 51, is handled by
      // createBindingForIds51To100.
      case  LAYOUT_EXAMITEMPRACTICECHAPTER: {
        if ("layout/exam_item_practice_chapter_0".equals(tag)) {
          return new ExamItemPracticeChapterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exam_item_practice_chapter is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case in this switch. getDataBinder sends only ids 1 to 50
    // here, so for those ids every path returns a binding or throws before this line.
    return null;
  }

  /**
   * Builds bindings for local ids 51 to 100, chosen by getDataBinder when (id - 1) / 50 = 1. The
   * pattern is the same as in the first group: an exact tag match returns a new binding, and any
   * other tag throws IllegalArgumentException naming the layout.
   */
  private ViewDataBinding createBindingForIds51To100(DataBindingComponent component, View view,
      int modLocalizedLayoutId, Object tag){
    switch(modLocalizedLayoutId) {
      // Local id 51 is the first case here. exam_item_test_series and its "_2" variant at 52 need
      // distinct tags, "layout/exam_item_test_series_0" and "layout/exam_item_test_series_2_0".
      case  LAYOUT_EXAMITEMTESTSERIES: {
        if ("layout/exam_item_test_series_0".equals(tag)) {
          return new ExamItemTestSeriesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exam_item_test_series is invalid. Received: " + tag);
      }
      case  LAYOUT_EXAMITEMTESTSERIES2: {
        if ("layout/exam_item_test_series_2_0".equals(tag)) {
          return new ExamItemTestSeries2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exam_item_test_series_2 is invalid. Received: " + tag);
      }
      case  LAYOUT_EXAMNEWFRAGMENT: {
        if ("layout/exam_new_fragment_0".equals(tag)) {
          return new ExamNewFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exam_new_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_EXAMPASSTITLEITEM: {
        if ("layout/exam_pass_title_item_0".equals(tag)) {
          return new ExamPassTitleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exam_pass_title_item is invalid. Received: " + tag);
      }
      case  LAYOUT_EXAMPASSVIDEOTESTITEM: {
        if ("layout/exam_pass_video_test_item_0".equals(tag)) {
          return new ExamPassVideoTestItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exam_pass_video_test_item is invalid. Received: " + tag);
      }
      case  LAYOUT_EXAMPREPARATIONACTIVITY: {
        if ("layout/exam_preparation_activity_0".equals(tag)) {
          return new ExamPreparationActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exam_preparation_activity is invalid. Received: " + tag);
      }
      // Local id 57. The constant name and the file name exam_quick_access differ, and both the
      // tag literal and the message use the file name. A view from exam_quick_bar_access_item (58)
      // fails this case's check.
      case  LAYOUT_TORNETIX: {
        if ("layout/exam_quick_access_0".equals(tag)) {
          return new ExamQuickAccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exam_quick_access is invalid. Received: " + tag);
      }
      case  LAYOUT_EXAMQUICKBARACCESSITEM: {
        if ("layout/exam_quick_bar_access_item_0".equals(tag)) {
          return new ExamQuickBarAccessItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exam_quick_bar_access_item is invalid. Received: " + tag);
      }
      case  LAYOUT_EXAMSCREENACTIVITY: {
        if ("layout/exam_screen_activity_0".equals(tag)) {
          return new ExamScreenActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exam_screen_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_EXAMVIDEOCATEGORYITEM: {
        if ("layout/exam_video_category_item_0".equals(tag)) {
          return new ExamVideoCategoryItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exam_video_category_item is invalid. Received: " + tag);
      }
      case  LAYOUT_EXAMVIDEOSLISTFRAGMENT: {
        if ("layout/exam_videos_list_fragment_0".equals(tag)) {
          return new ExamVideosListFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exam_videos_list_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_EXPLOREEXAMSFRAGMENT: {
        if ("layout/explore_exams_fragment_0".equals(tag)) {
          return new ExploreExamsFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for explore_exams_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTABOUTTHECOURSE: {
        if ("layout/fragment_about_the_course_0".equals(tag)) {
          return new FragmentAboutTheCourseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_about_the_course is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTALLVIDEO: {
        if ("layout/fragment_all_video_0".equals(tag)) {
          return new FragmentAllVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_all_video is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOURSERESOURCE: {
        if ("layout/fragment_course_resource_0".equals(tag)) {
          return new FragmentCourseResourceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course_resource is invalid. Received: " + tag);
      }
      // Local id 66, fragment_course_resource_common, builds a PermissionHelper.
      case  LAYOUT_FRAGMENTCOURSERESOURCECOMMON: {
        if ("layout/fragment_course_resource_common_0".equals(tag)) {
          return new PermissionHelper(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course_resource_common is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOURSESEARCH: {
        if ("layout/fragment_course_search_0".equals(tag)) {
          return new FragmentCourseSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course_search is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOURSESEARCHSECTION: {
        if ("layout/fragment_course_search_section_0".equals(tag)) {
          return new FragmentCourseSearchSectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course_search_section is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTENROLLTESTTARGETS: {
        if ("layout/fragment_enroll_test_targets_0".equals(tag)) {
          return new FragmentEnrollTestTargetsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_enroll_test_targets is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWVAULT: {
        if ("layout/fragment_new_vault_0".equals(tag)) {
          return new FragmentNewVaultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_vault is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRACTICEATTEMPTDIALOG: {
        if ("layout/fragment_practice_attempt_dialog_0".equals(tag)) {
          return new FragmentPracticeAttemptDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_practice_attempt_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRACTICEREATTEMPTDIALOG: {
        if ("layout/fragment_practice_reattempt_dialog_0".equals(tag)) {
          return new FragmentPracticeReattemptDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_practice_reattempt_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPREPARATIONEXAM: {
        if ("layout/fragment_preparation_exam_0".equals(tag)) {
          return new FragmentPreparationExamBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_preparation_exam is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPURCHASEDCOURSESELECTDASHBOARD: {
        if ("layout/fragment_purchased_course_select_dashboard_0".equals(tag)) {
          return new FragmentPurchasedCourseSelectDashboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_purchased_course_select_dashboard is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREATTEMPTPRACTICE: {
        if ("layout/fragment_reattempt_practice_0".equals(tag)) {
          return new FragmentReattemptPracticeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reattempt_practice is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSAVEDVIDEOLIST: {
        if ("layout/fragment_saved_video_list_0".equals(tag)) {
          return new FragmentSavedVideoListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_saved_video_list is invalid. Received: " + tag);
      }
      // Local id 77, fragment_saved_video_subjects, builds a CourseVideoViewModel.
      case  LAYOUT_FRAGMENTSAVEDVIDEOSUBJECTS: {
        if ("layout/fragment_saved_video_subjects_0".equals(tag)) {
          return new CourseVideoViewModel(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_saved_video_subjects is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVIDEOSELECTFROMSTUDYTAB: {
        if ("layout/fragment_video_select_from_study_tab_0".equals(tag)) {
          return new FragmentVideoSelectFromStudyTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_select_from_study_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_FREECOURSECONTENTITEM: {
        if ("layout/free_course_content_item_0".equals(tag)) {
          return new FreeCourseContentItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for free_course_content_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FREECOURSEFEATUREITEM: {
        if ("layout/free_course_feature_item_0".equals(tag)) {
          return new FreeCourseFeatureItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for free_course_feature_item is invalid. Received: " + tag);
      }
      case  LAYOUT_GETPASSBOTTOMSHEET: {
        if ("layout/get_tb_pass_bottom_sheet_0".equals(tag)) {
          return new GetPassBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for get_tb_pass_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_HORIZONTALRV: {
        if ("layout/horizontal_rv_0".equals(tag)) {
          return new HorizontalRvBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horizontal_rv is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEBUYPASSHATITEM: {
        if ("layout/include_buy_pass_hat_item_0".equals(tag)) {
          return new IncludeBuyPassHatItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_buy_pass_hat_item is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDECOURSEPASSCARD: {
        if ("layout/include_course_pass_card_0".equals(tag)) {
          return new IncludeCoursePassCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_course_pass_card is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEIHAVEACOUPONITEM: {
        if ("layout/include_i_have_a_coupon_item_0".equals(tag)) {
          return new IncludeIHaveACouponItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_i_have_a_coupon_item is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEITEMSELECTDASHBOARDGRAPHVIEW: {
        if ("layout/include_item_select_dashboard_graph_view_0".equals(tag)) {
          return new IncludeItemSelectDashboardGraphViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_item_select_dashboard_graph_view is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEPASSBUYLAYOUT: {
        if ("layout/include_pass_buy_layout_0".equals(tag)) {
          return new IncludePassBuyLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_pass_buy_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDETESTPASSCARD: {
        if ("layout/include_test_pass_card_0".equals(tag)) {
          return new IncludeTestPassCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_test_pass_card is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDETESTPASSIHAVEACOUPONITEM: {
        if ("layout/include_test_pass_i_have_a_coupon_item_0".equals(tag)) {
          return new IncludeTestPassIHaveACouponItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_test_pass_i_have_a_coupon_item is invalid. Received: " + tag);
      }
      // The tag literal keeps the double underscore of include_toolbar__new_exam. Comparing it
      // with any normalised spelling would fail and throw, so the literal, the sKeys entry and the
      // resource name must change together.
      case  LAYOUT_INCLUDETOOLBARNEWEXAM: {
        if ("layout/include_toolbar__new_exam_0".equals(tag)) {
          return new IncludeToolbarNewExamBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_toolbar__new_exam is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOURSEEXAMLIST: {
        if ("layout/item_course_exam_list_0".equals(tag)) {
          return new ItemCourseExamListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_course_exam_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOURSEINSTRUCTOR: {
        if ("layout/item_course_instructor_0".equals(tag)) {
          return new ItemCourseInstructorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_course_instructor is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOURSEOVERVIEWTITLESELFPACED: {
        if ("layout/item_course_overview_title_self_paced_0".equals(tag)) {
          return new ItemCourseOverviewTitleSelfPacedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_course_overview_title_self_paced is invalid. Received: " + tag);
      }
      // Local id 94, item_course_product_pitch_card, builds a DailyScheduleApiClient.
      case  LAYOUT_ITEMCOURSEPRODUCTPITCHCARD: {
        if ("layout/item_course_product_pitch_card_0".equals(tag)) {
          return new DailyScheduleApiClient(component, view);
        }
        throw new IllegalArgumentException("The tag for item_course_product_pitch_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOURSEPRODUCTPITCHLAYOUT: {
        if ("layout/item_course_product_pitch_layout_0".equals(tag)) {
          return new ItemCourseProductPitchLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_course_product_pitch_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOURSEWHATWILLYOUGET: {
        if ("layout/item_course_what_will_you_get_0".equals(tag)) {
          return new ItemCourseWhatWillYouGetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_course_what_will_you_get is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOURSESWHATWILLYOUGET: {
        if ("layout/item_courses_what_will_you_get_0".equals(tag)) {
          return new ItemCoursesWhatWillYouGetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_courses_what_will_you_get is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDASHBOARDPOPULARCOURSE: {
        if ("layout/item_dashboard_popular_course_0".equals(tag)) {
          return new ItemDashboardPopularCourseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_dashboard_popular_course is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMENROLLNEWTESTSERIESTITLE: {
        if ("layout/item_enroll_new_test_series_title_0".equals(tag)) {
          return new ItemEnrollNewTestSeriesTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_enroll_new_test_series_title is invalid. Received: " + tag);
      }
      // Local id 100 is the last case here. The tag literal keeps the resource's spelling
      // item_enroll_targerts, and the message uses the same spelling.
      case  LAYOUT_ITEMENROLLTARGERTS: {
        if ("layout/item_enroll_targerts_0".equals(tag)) {
          return new ItemEnrollTargertsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_enroll_targerts is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case in this method. Ids 51 to 100, the only ones
    // getDataBinder routes here, each have a case that returns or throws before this line.
    return null;
  }

  /**
   * Builds bindings for local ids 101 to 150, the group where (id - 1) / 50 = 2. Every case has
   * the same shape as in the other groups: one exact tag comparison, construction on a match, and
   * IllegalArgumentException naming the layout otherwise.
   */
  private ViewDataBinding createBindingForIds101To150(DataBindingComponent component, View view,
      int modLocalizedLayoutId, Object tag){
    switch(modLocalizedLayoutId) {
      // Local id 101 opens this group. The enrolled exams and tests layouts that follow (102 to
      // 105) differ by suffixes such as "_title" and "_layout". Each case compares the complete
      // tag, so a prefix match never counts.
      case  LAYOUT_ITEMENROLLEDCOURSESEXAMSCREEN: {
        if ("layout/item_enrolled_courses_exam_screen_0".equals(tag)) {
          return new ItemEnrolledCoursesExamScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_enrolled_courses_exam_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMENROLLEDEXAMS: {
        if ("layout/item_enrolled_exams_0".equals(tag)) {
          return new ItemEnrolledExamsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_enrolled_exams is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMENROLLEDEXAMSTITLE: {
        if ("layout/item_enrolled_exams_title_0".equals(tag)) {
          return new ItemEnrolledExamsTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_enrolled_exams_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMENROLLEDTESTS: {
        if ("layout/item_enrolled_tests_0".equals(tag)) {
          return new ItemEnrolledTestsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_enrolled_tests is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMENROLLEDTESTSLAYOUT: {
        if ("layout/item_enrolled_tests_layout_0".equals(tag)) {
          return new ItemEnrolledTestsLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_enrolled_tests_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEXAMCATEGORY: {
        if ("layout/item_exam_category_0".equals(tag)) {
          return new ItemExamCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_exam_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEXAMSCATEGORYRV: {
        if ("layout/item_exams_category_rv_0".equals(tag)) {
          return new ItemExamsCategoryRvBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_exams_category_rv is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEXAMSCOVEREDLIST: {
        if ("layout/item_exams_covered_list_0".equals(tag)) {
          return new ItemExamsCoveredListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_exams_covered_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFILTERCARD: {
        if ("layout/item_filter_card_0".equals(tag)) {
          return new ItemFilterCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_filter_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFILTERGROUP: {
        if ("layout/item_filter_group_0".equals(tag)) {
          return new ItemFilterGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_filter_group is invalid. Received: " + tag);
      }
      // Local id 111, item_filter_title, builds a CourseRepository2. It is the only filter layout
      // in this group whose binding class is not a ...BindingImpl.
      case  LAYOUT_ITEMFILTERTITLE: {
        if ("layout/item_filter_title_0".equals(tag)) {
          return new CourseRepository2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_filter_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGRIDHEADEREXAMSCREEN: {
        if ("layout/item_grid_header_exam_screen_0".equals(tag)) {
          return new ItemGridHeaderExamScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_grid_header_exam_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMIMGTITLEVIEWALL: {
        if ("layout/item_img_title_view_all_0".equals(tag)) {
          return new ItemImgTitleViewAllBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_img_title_view_all is invalid. Received: " + tag);
      }
      // Local ids 114 and 115 differ only by "_lists". Each tag literal carries the full name plus
      // "_0", so "layout/item_improve_your_score_with_0" never matches the lists case.
      case  LAYOUT_ITEMIMPROVEYOURSCOREWITH: {
        if ("layout/item_improve_your_score_with_0".equals(tag)) {
          return new ItemImproveYourScoreWithBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_improve_your_score_with is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMIMPROVEYOURSCOREWITHLISTS: {
        if ("layout/item_improve_your_score_with_lists_0".equals(tag)) {
          return new ItemImproveYourScoreWithListsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_improve_your_score_with_lists is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLIVETESTCARD: {
        if ("layout/item_live_test_card_0".equals(tag)) {
          return new ItemLiveTestCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_live_test_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLIVETESTLISTLAYOUT: {
        if ("layout/item_live_test_list_layout_0".equals(tag)) {
          return new ItemLiveTestListLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_live_test_list_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLIVETESTSECTIONHEADING: {
        if ("layout/item_live_test_section_heading_0".equals(tag)) {
          return new ItemLiveTestSectionHeadingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_live_test_section_heading is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMINIANALYSIS: {
        if ("layout/item_mini_analysis_0".equals(tag)) {
          return new ItemMiniAnalysisBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mini_analysis is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMOCKTESTSWHATWILLYOUGET: {
        if ("layout/item_mock_tests_what_will_you_get_0".equals(tag)) {
          return new ItemMockTestsWhatWillYouGetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mock_tests_what_will_you_get is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMONTHVIEW: {
        if ("layout/item_month_view_0".equals(tag)) {
          return new ItemMonthViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_month_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNOTIFICATION: {
        if ("layout/item_notification_0".equals(tag)) {
          return new ItemNotificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOURHAPPYSTUDENTS: {
        if ("layout/item_our_happy_students_0".equals(tag)) {
          return new ItemOurHappyStudentsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_our_happy_students is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPASSCOURSEOVERVIEW: {
        if ("layout/item_pass_course_overview_0".equals(tag)) {
          return new ItemPassCourseOverviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_pass_course_overview is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPASSCOURSEOVERVIEWFEATURES: {
        if ("layout/item_pass_course_overview_features_0".equals(tag)) {
          return new ItemPassCourseOverviewFeaturesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_pass_course_overview_features is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPASSCOURSEOVERVIEWSUBJECTS: {
        if ("layout/item_pass_course_overview_subjects_0".equals(tag)) {
          return new ItemPassCourseOverviewSubjectsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_pass_course_overview_subjects is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPASSCOURSEOVERVIEWTITLE: {
        if ("layout/item_pass_course_overview_title_0".equals(tag)) {
          return new ItemPassCourseOverviewTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_pass_course_overview_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPASSONLY: {
        if ("layout/item_pass_only_0".equals(tag)) {
          return new ItemPassOnlyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_pass_only is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPASSPAGEHEADING: {
        if ("layout/item_pass_page_heading_0".equals(tag)) {
          return new ItemPassPageHeadingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_pass_page_heading is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPDFNOTESDOWNLOAD: {
        if ("layout/item_pdf_notes_download_0".equals(tag)) {
          return new ItemPdfNotesDownloadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_pdf_notes_download is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPRACTICEDRAWERFILTER: {
        if ("layout/item_practice_drawer_filter_0".equals(tag)) {
          return new ItemPracticeDrawerFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_practice_drawer_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPREPREADEXAMSCREEN: {
        if ("layout/item_prep_read_exam_screen_0".equals(tag)) {
          return new ItemPrepReadExamScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_prep_read_exam_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPREPSTRATEGYEXAMSCREEN: {
        if ("layout/item_prep_strategy_exam_screen_0".equals(tag)) {
          return new ItemPrepStrategyExamScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_prep_strategy_exam_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMREATTEMPTSCORECARD: {
        if ("layout/item_reattempt_score_card_0".equals(tag)) {
          return new ItemReattemptScoreCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_reattempt_score_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMREPORTVIDEOITEM: {
        if ("layout/item_report_video_item_0".equals(tag)) {
          return new ItemReportVideoItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_report_video_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSECTIONTITLE: {
        if ("layout/item_section_title_0".equals(tag)) {
          return new ItemSectionTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_section_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTDASHBOARDATTEMPTEDANDACCURACY: {
        if ("layout/item_select_dashboard_attempted_and_accuracy_0".equals(tag)) {
          return new ItemSelectDashboardAttemptedAndAccuracyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_select_dashboard_attempted_and_accuracy is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTDASHBOARDCLASSPROGRESS: {
        if ("layout/item_select_dashboard_class_progress_0".equals(tag)) {
          return new ItemSelectDashboardClassProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_select_dashboard_class_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTDASHBOARDCOURSENOTSTARTED: {
        if ("layout/item_select_dashboard_course_not_started_0".equals(tag)) {
          return new ItemSelectDashboardCourseNotStartedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_select_dashboard_course_not_started is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTDASHBOARDCOURSERESOURCES: {
        if ("layout/item_select_dashboard_course_resources_0".equals(tag)) {
          return new ItemSelectDashboardCourseResourcesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_select_dashboard_course_resources is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTDASHBOARDGRAPHITEM: {
        if ("layout/item_select_dashboard_graph_item_0".equals(tag)) {
          return new ItemSelectDashboardGraphItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_select_dashboard_graph_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTDASHBOARDLEADERBOARDLAYOUT: {
        if ("layout/item_select_dashboard_leaderboard_layout_0".equals(tag)) {
          return new ItemSelectDashboardLeaderboardLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_select_dashboard_leaderboard_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTDASHBOARDLEADERBOARDRV: {
        if ("layout/item_select_dashboard_leaderboard_rv_0".equals(tag)) {
          return new ItemSelectDashboardLeaderboardRvBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_select_dashboard_leaderboard_rv is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTDASHBOARDLEARNINGNOTSTARTED: {
        if ("layout/item_select_dashboard_learning_not_started_0".equals(tag)) {
          return new ItemSelectDashboardLearningNotStartedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_select_dashboard_learning_not_started is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTDASHBOARDSTUDYSTATSRANKSCORE: {
        if ("layout/item_select_dashboard_study_stats_rank_score_0".equals(tag)) {
          return new ItemSelectDashboardStudyStatsRankScoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_select_dashboard_study_stats_rank_score is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSTUDYNOTESEXTERNALMODULE: {
        if ("layout/item_study_notes_external_module_0".equals(tag)) {
          return new ItemStudyNotesExternalModuleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_study_notes_external_module is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSTUDYNOTESMODULEPDFDOWNLOAD: {
        if ("layout/item_study_notes_module_pdf_download_0".equals(tag)) {
          return new ItemStudyNotesModulePdfDownloadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_study_notes_module_pdf_download is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSTUDYNOTESRATING: {
        if ("layout/item_study_notes_rating_0".equals(tag)) {
          return new ItemStudyNotesRatingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_study_notes_rating is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBHEADINGLAYOUT: {
        if ("layout/item_subheading_layout_0".equals(tag)) {
          return new ItemSubheadingLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_subheading_layout is invalid. Received: " + tag);
      }
      // Local id 150, item_suggested_exam, is the last case of this group: (150 - 1) / 50 = 2.
      case  LAYOUT_ITEMSUGGESTEDEXAM: {
        if ("layout/item_suggested_exam_0".equals(tag)) {
          return new ItemSuggestedExamBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_suggested_exam is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case here. getDataBinder passes only ids 101 to 150, and each
    // of those returns a binding or throws first.
    return null;
  }

  /**
   * Builds bindings for local ids 151 to 200, reached when (id - 1) / 50 = 3. It follows the same
   * exact-tag rule as the other creation methods and throws IllegalArgumentException with the
   * received tag on any mismatch.
   */
  private ViewDataBinding createBindingForIds151To200(DataBindingComponent component, View view,
      int modLocalizedLayoutId, Object tag){
    switch(modLocalizedLayoutId) {
      // Local id 151, item_test_series_section_title, opens this group. A view from
      // test_series_item_section_title (248) carries a different tag and is handled by
      // createBindingForIds201To250, never here.
      case  LAYOUT_ITEMTESTSERIESSECTIONTITLE: {
        if ("layout/item_test_series_section_title_0".equals(tag)) {
          return new ItemTestSeriesSectionTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_test_series_section_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTODAYLIVECLASSES: {
        if ("layout/item_today_live_classes_0".equals(tag)) {
          return new ItemTodayLiveClassesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_today_live_classes is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTODAYLIVECLASSESRV: {
        if ("layout/item_today_live_classes_rv_0".equals(tag)) {
          return new ItemTodayLiveClassesRvBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_today_live_classes_rv is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRENDINGEXAMS: {
        if ("layout/item_trending_exams_0".equals(tag)) {
          return new ItemTrendingExamsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_trending_exams is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRENDINGEXAMSRV: {
        if ("layout/item_trending_exams_rv_0".equals(tag)) {
          return new ItemTrendingExamsRvBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_trending_exams_rv is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUNIQUEFEATURE: {
        if ("layout/item_unique_feature_0".equals(tag)) {
          return new ItemUniqueFeatureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_unique_feature is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUNIQUEFEATURELISTLAYOUT: {
        if ("layout/item_unique_feature_list_layout_0".equals(tag)) {
          return new ItemUniqueFeatureListLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_unique_feature_list_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVAULTGRIDPARENT: {
        if ("layout/item_vault_grid_parent_0".equals(tag)) {
          return new ItemVaultGridParentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vault_grid_parent is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVAULTITEMCHILD: {
        if ("layout/item_vault_item_child_0".equals(tag)) {
          return new ItemVaultItemChildBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vault_item_child is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWALLFULLWIDTH: {
        if ("layout/item_view_all_full_width_0".equals(tag)) {
          return new ItemViewAllFullWidthBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_all_full_width is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWMORE: {
        if ("layout/item_view_more_0".equals(tag)) {
          return new ItemViewMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_more is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMWHATSINCLUDESUBCONTENT: {
        if ("layout/item_whats_include_sub_content_0".equals(tag)) {
          return new ItemWhatsIncludeSubContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_whats_include_sub_content is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMYOUREXAMS: {
        if ("layout/item_your_exams_0".equals(tag)) {
          return new ItemYourExamsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_your_exams is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMYOUREXAMSTITLE: {
        if ("layout/item_your_exams_title_0".equals(tag)) {
          return new ItemYourExamsTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_your_exams_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMYOURTARGETSFULLWIDTH: {
        if ("layout/item_your_targets_full_width_0".equals(tag)) {
          return new ItemYourTargetsFullWidthBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_your_targets_full_width is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCOURSERESOURCENODATA: {
        if ("layout/layout_course_resource_no_data_0".equals(tag)) {
          return new LayoutCourseResourceNoDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_course_resource_no_data is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTEMPTYENROLLEDTESTS: {
        if ("layout/layout_empty_enrolled_tests_0".equals(tag)) {
          return new LayoutEmptyEnrolledTestsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty_enrolled_tests is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTEXAMSCREENEMPTYVIEW: {
        if ("layout/layout_exam_screen_empty_view_0".equals(tag)) {
          return new LayoutExamScreenEmptyViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_exam_screen_empty_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTHEADERNEWEXAMFRAGMENT: {
        if ("layout/layout_header_new_exam_fragment_0".equals(tag)) {
          return new LayoutHeaderNewExamFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_header_new_exam_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMOCKTESTWHATWILLYOUGETCONTENT: {
        if ("layout/layout_mock_test_what_will_you_get_content_0".equals(tag)) {
          return new LayoutMockTestWhatWillYouGetContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_mock_test_what_will_you_get_content is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHTOOLBAR: {
        if ("layout/layout_search_toolbar_0".equals(tag)) {
          return new LayoutSearchToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_toolbar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUNSTABLECONNECTIONSTREAMBREAK: {
        if ("layout/layout_unstable_connection_stream_break_0".equals(tag)) {
          return new LayoutUnstableConnectionStreamBreakBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_unstable_connection_stream_break is invalid. Received: " + tag);
      }
      case  LAYOUT_LEARNFRAGMENT: {
        if ("layout/learn_fragment_0".equals(tag)) {
          return new LearnFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for learn_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMBLOG: {
        if ("layout/list_item_blog_0".equals(tag)) {
          return new ListItemBlogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_blog is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMDAILYQUIZSUBJECT: {
        if ("layout/list_item_daily_quiz_subject_0".equals(tag)) {
          return new ListItemDailyQuizSubjectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_daily_quiz_subject is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMTESTPASSTESTSERIES: {
        if ("layout/list_item_testpass_test_series_0".equals(tag)) {
          return new ListItemTestpassTestSeriesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_testpass_test_series is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMTITLEHEADER: {
        if ("layout/list_item_title_header_0".equals(tag)) {
          return new ListItemTitleHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_title_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LOOPINGBANNERITEM: {
        if ("layout/looping_banner_item_0".equals(tag)) {
          return new LoopingBannerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for looping_banner_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MORECATEGORIESITEM: {
        if ("layout/more_categories_item_0".equals(tag)) {
          return new MoreCategoriesItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for more_categories_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MOREEXAMSITEM: {
        if ("layout/more_exams_item_0".equals(tag)) {
          return new MoreExamsItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for more_exams_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MYCOURSESITEMCATEGORY: {
        if ("layout/my_courses_item_category_0".equals(tag)) {
          return new MyCoursesItemCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for my_courses_item_category is invalid. Received: " + tag);
      }
      case  LAYOUT_NAVDRAWERITEMLAYOUT: {
        if ("layout/nav_drawer_item_layout_0".equals(tag)) {
          return new NavDrawerItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nav_drawer_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_NAVDRAWERITEMQUICKLINK: {
        if ("layout/nav_drawer_item_quicklink_0".equals(tag)) {
          return new NavDrawerItemQuicklinkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nav_drawer_item_quicklink is invalid. Received: " + tag);
      }
      case  LAYOUT_NAVDRAWERITEMTHEME: {
        if ("layout/nav_drawer_item_theme_0".equals(tag)) {
          return new NavDrawerItemThemeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nav_drawer_item_theme is invalid. Received: " + tag);
      }
      case  LAYOUT_NAVDRAWERQUICKLINK: {
        if ("layout/nav_drawer_quicklink_0".equals(tag)) {
          return new NavDrawerQuicklinkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nav_drawer_quicklink is invalid. Received: " + tag);
      }
      // The tag literal and the message use the pass center heading layout's file name, which
      // differs from the constant name. The class built is NewPassCenterHeadingLayoutBindingImpl,
      // whose name follows the constant rather than the file.
      case  LAYOUT_NEWPASSCENTERHEADINGLAYOUT: {
        if ("layout/new_testbbook_pass_center_heading_layout_0".equals(tag)) {
          return new NewPassCenterHeadingLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_testbbook_pass_center_heading_layout is invalid. Received: " + tag);
      }
      // Local ids 187 and 188 both start with new_tb_pass_heading and differ only in "_combo" and
      // "_layout". Each case accepts only its own full tag.
      case  LAYOUT_NEWPASSHEADINGCOMBO: {
        if ("layout/new_tb_pass_heading_combo_0".equals(tag)) {
          return new NewPassHeadingComboBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_tb_pass_heading_combo is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWPASSHEADINGLAYOUT: {
        if ("layout/new_tb_pass_heading_layout_0".equals(tag)) {
          return new NewPassHeadingLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_tb_pass_heading_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWTESTSERIESITEM: {
        if ("layout/new_testseries_item_0".equals(tag)) {
          return new NewTestseriesItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_testseries_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NOSEARCHTERMSLAYOUT: {
        if ("layout/no_search_terms_layout_0".equals(tag)) {
          return new NoSearchTermsLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for no_search_terms_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_OURHAPPYFACESLISTLAYOUT: {
        if ("layout/our_happy_faces_list_layout_0".equals(tag)) {
          return new OurHappyFacesListLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for our_happy_faces_list_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_OVERVIEWPROFILE: {
        if ("layout/overview_profile_0".equals(tag)) {
          return new OverviewProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for overview_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_PASSADVANCEEXPERIENCEWITH: {
        if ("layout/pass_advance_experience_with_0".equals(tag)) {
          return new PassAdvanceExperienceWithBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pass_advance_experience_with is invalid. Received: " + tag);
      }
      case  LAYOUT_PASSESCOUPONITEM: {
        if ("layout/passes_coupon_item_0".equals(tag)) {
          return new PassesCouponItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for passes_coupon_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PASSESGROUPPASSITEM: {
        if ("layout/passes_group_pass_item_0".equals(tag)) {
          return new PassesGroupPassItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for passes_group_pass_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PASSESHEADING: {
        if ("layout/passes_heading_0".equals(tag)) {
          return new PassesHeadingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for passes_heading is invalid. Received: " + tag);
      }
      case  LAYOUT_PASSESHOWITWORKSITEMS: {
        if ("layout/passes_how_it_works_items_0".equals(tag)) {
          return new PassesHowItWorksItemsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for passes_how_it_works_items is invalid. Received: " + tag);
      }
      case  LAYOUT_PASSESTITLE: {
        if ("layout/passes_title_0".equals(tag)) {
          return new PassesTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for passes_title is invalid. Received: " + tag);
      }
      case  LAYOUT_PASSESWHATSINCLUDEDTESTPASS: {
        if ("layout/passes_whats_included_test_pass_0".equals(tag)) {
          return new PassesWhatsIncludedTestPassBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for passes_whats_included_test_pass is invalid. Received: " + tag);
      }
      // Local id 200 is the last case here: (200 - 1) / 50 = 3.
      case  LAYOUT_PASSESWHATSINCLUDEDTITLEITEM: {
        if ("layout/passes_whats_included_title_item_0".equals(tag)) {
          return new PassesWhatsIncludedTitleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for passes_whats_included_title_item is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case in this switch. Ids 151 to 200, the only ones sent here,
    // each have a case that returns or throws before this line.
    return null;
  }

  /**
   * Builds bindings for local ids 201 to 250, selected when (id - 1) / 50 = 4. Like the other
   * groups, it constructs the binding only after an exact tag match and otherwise throws with the
   * layout name and the received tag.
   */
  private ViewDataBinding createBindingForIds201To250(DataBindingComponent component, View view,
      int modLocalizedLayoutId, Object tag){
    switch(modLocalizedLayoutId) {
      // Local id 201, pdf_notes_dialog_fragment, opens this group and builds
      // PdfNotesDialogFragmentBindingImpl.
      case  LAYOUT_PDFNOTESDIALOGFRAGMENT: {
        if ("layout/pdf_notes_dialog_fragment_0".equals(tag)) {
          return new PdfNotesDialogFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pdf_notes_dialog_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_PRACTICEITEM: {
        if ("layout/practice_item_0".equals(tag)) {
          return new PracticeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for practice_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PRACTICEITEMHEADER: {
        if ("layout/practice_item_header_0".equals(tag)) {
          return new PracticeItemHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for practice_item_header is invalid. Received: " + tag);
      }
      case  LAYOUT_PRACTICEREVAMPDRAWERFRAGMENT: {
        if ("layout/practice_revamp_drawer_fragment_0".equals(tag)) {
          return new PracticeRevampDrawerFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for practice_revamp_drawer_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_PRACTICEREVAMPDRAWERQUESTIONITEM: {
        if ("layout/practice_revamp_drawer_question_item_0".equals(tag)) {
          return new PracticeRevampDrawerQuestionItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for practice_revamp_drawer_question_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PREMIUMFEATUREFREECOURSE: {
        if ("layout/premium_feature_free_course_0".equals(tag)) {
          return new PremiumFeatureFreeCourseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for premium_feature_free_course is invalid. Received: " + tag);
      }
      case  LAYOUT_PROFILECARDWITHBUTTONS: {
        if ("layout/profile_card_with_buttons_0".equals(tag)) {
          return new ProfileCardWithButtonsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_card_with_buttons is invalid. Received: " + tag);
      }
      case  LAYOUT_PROFILECARDWITHEDITTEXT: {
        if ("layout/profile_card_with_edit_text_0".equals(tag)) {
          return new ProfileCardWithEditTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_card_with_edit_text is invalid. Received: " + tag);
      }
      case  LAYOUT_PURCHASEDCOURSEITEMANNOUNCEMENT: {
        if ("layout/purchased_course_item_announcement_0".equals(tag)) {
          return new PurchasedCourseItemAnnouncementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for purchased_course_item_announcement is invalid. Received: " + tag);
      }
      case  LAYOUT_PURCHASEDCOURSEITEMANNOUNCEMENTHEADER: {
        if ("layout/purchased_course_item_announcement_header_0".equals(tag)) {
          return new PurchasedCourseItemAnnouncementHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for purchased_course_item_announcement_header is invalid. Received: " + tag);
      }
      case  LAYOUT_PURCHASEDCOURSEITEMLEARNINGPASS: {
        if ("layout/purchased_course_item_learning_pass_0".equals(tag)) {
          return new PurchasedCourseItemLearningPassBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for purchased_course_item_learning_pass is invalid. Received: " + tag);
      }
      case  LAYOUT_PURCHASEDCOURSENEWRECYCLERVIEWITEM: {
        if ("layout/purchased_course_new_recyclerview_item_0".equals(tag)) {
          return new PurchasedCourseNewRecyclerviewItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for purchased_course_new_recyclerview_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PURCHASEDCOURSESCHEDULEACTIVEITEM: {
        if ("layout/purchased_course_schedule_active_item_0".equals(tag)) {
          return new PurchasedCourseScheduleActiveItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for purchased_course_schedule_active_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PURCHASEDCOURSESCHEDULEPOSTNOTEITEM: {
        if ("layout/purchased_course_schedule_postnote_item_0".equals(tag)) {
          return new PurchasedCourseSchedulePostnoteItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for purchased_course_schedule_postnote_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PURCHASEDCOURSESTITLEITEM: {
        if ("layout/purchased_courses_title_item_0".equals(tag)) {
          return new PurchasedCoursesTitleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for purchased_courses_title_item is invalid. Received: " + tag);
      }
      case  LAYOUT_QUIZZESALLQUIZZESITEM: {
        if ("layout/quizzes_all_quizzes_item_0".equals(tag)) {
          return new QuizzesAllQuizzesItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for quizzes_all_quizzes_item is invalid. Received: " + tag);
      }
      case  LAYOUT_REATTEMPTQUESTIONITEM: {
        if ("layout/reattempt_question_item_0".equals(tag)) {
          return new ReattemptQuestionItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reattempt_question_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SAVEDITEMSEARCHTABFRAGMENT: {
        if ("layout/saved_item_search_tab_fragment_0".equals(tag)) {
          return new SavedItemSearchTabFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for saved_item_search_tab_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_SCHOLARSHIPCOURSEPROMOTIONCARDPASS: {
        if ("layout/scholarship_course_promotion_card_pass_0".equals(tag)) {
          return new ScholarshipCoursePromotionCardPassBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for scholarship_course_promotion_card_pass is invalid. Received: " + tag);
      }
      case  LAYOUT_SCHOLARSHIPCOURSEPROMOTIONCARDSELECT: {
        if ("layout/scholarship_course_promotion_card_select_0".equals(tag)) {
          return new ScholarshipCoursePromotionCardSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for scholarship_course_promotion_card_select is invalid. Received: " + tag);
      }
      // The scholarship promotion text layouts (221 to 223) differ only in their last word,
      // "kind", "notwon" and "pass". Each case compares the whole tag, so a view of one is never
      // bound as another.
      case  LAYOUT_SCHOLARSHIPCOURSEPROMOTIONTEXTKIND: {
        if ("layout/scholarship_course_promotion_text_kind_0".equals(tag)) {
          return new ScholarshipCoursePromotionTextKindBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for scholarship_course_promotion_text_kind is invalid. Received: " + tag);
      }
      case  LAYOUT_SCHOLARSHIPCOURSEPROMOTIONTEXTNOTWON: {
        if ("layout/scholarship_course_promotion_text_notwon_0".equals(tag)) {
          return new ScholarshipCoursePromotionTextNotwonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for scholarship_course_promotion_text_notwon is invalid. Received: " + tag);
      }
      case  LAYOUT_SCHOLARSHIPCOURSEPROMOTIONTEXTPASS: {
        if ("layout/scholarship_course_promotion_text_pass_0".equals(tag)) {
          return new ScholarshipCoursePromotionTextPassBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for scholarship_course_promotion_text_pass is invalid. Received: " + tag);
      }
      case  LAYOUT_SCHOLARSHIPLEADERBOARDITEM: {
        if ("layout/scholarship_leaderboard_item_0".equals(tag)) {
          return new ScholarshipLeaderboardItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for scholarship_leaderboard_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SCHOLARSHIPLEADERBOARDRV: {
        if ("layout/scholarship_leaderboard_rv_0".equals(tag)) {
          return new ScholarshipLeaderboardRvBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for scholarship_leaderboard_rv is invalid. Received: " + tag);
      }
      case  LAYOUT_SCHOLARSHIPOUTLIERCARDITEM: {
        if ("layout/scholarship_outlier_card_item_0".equals(tag)) {
          return new ScholarshipOutlierCardItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for scholarship_outlier_card_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SCREENSHOTSAVEDLAYOUT: {
        if ("layout/screenshot_saved_layout_0".equals(tag)) {
          return new ScreenshotSavedLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for screenshot_saved_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHBLOGITEM: {
        if ("layout/search_blog_item_0".equals(tag)) {
          return new SearchBlogItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for search_blog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHTARGETITEM: {
        if ("layout/search_target_item_0".equals(tag)) {
          return new SearchTargetItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for search_target_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHTERMITEM: {
        if ("layout/search_term_item_0".equals(tag)) {
          return new SearchTermItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for search_term_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHVIDEOITEM: {
        if ("layout/search_video_item_0".equals(tag)) {
          return new SearchVideoItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for search_video_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHESCATEGORYTESTFRAGMENT: {
        if ("layout/searches_category_test_fragment_0".equals(tag)) {
          return new SearchesCategoryTestFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for searches_category_test_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_SELECTEDEXAMCATEGORYITEM: {
        if ("layout/selected_exam_category_item_0".equals(tag)) {
          return new SelectedExamCategoryItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for selected_exam_category_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SHEETCOURSERESOURCEFILTER: {
        if ("layout/sheet_course_resource_filter_0".equals(tag)) {
          return new SheetCourseResourceFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sheet_course_resource_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_SHIMMERVAULTFRAGMENT: {
        if ("layout/shimmer_vault_fragment_0".equals(tag)) {
          return new ShimmerVaultFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for shimmer_vault_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_SKILLCOURSEBANNERITEM: {
        if ("layout/skill_course_banner_item_0".equals(tag)) {
          return new SkillCourseBannerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for skill_course_banner_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SKILLCOURSESPROGRESSITEM: {
        if ("layout/skill_courses_progress_item_0".equals(tag)) {
          return new SkillCoursesProgressItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for skill_courses_progress_item is invalid. Received: " + tag);
      }
      case  LAYOUT_STUDENTTARGETITEMMOREEXAMS: {
        if ("layout/student_target_item_more_exams_0".equals(tag)) {
          return new StudentTargetItemMoreExamsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for student_target_item_more_exams is invalid. Received: " + tag);
      }
      case  LAYOUT_STUDYMODULENOTESFRAGMENT: {
        if ("layout/study_module_notes_fragment_0".equals(tag)) {
          return new StudyModuleNotesFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for study_module_notes_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_STUDYPLANSUBJECTWISEITEM: {
        if ("layout/studyplan_subjectwise_item_0".equals(tag)) {
          return new StudyplanSubjectwiseItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for studyplan_subjectwise_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SUBJECTWISESUBJECTFILTERITEM: {
        if ("layout/subjectwise_subjectfilter_item_0".equals(tag)) {
          return new SubjectwiseSubjectfilterItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for subjectwise_subjectfilter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_TESTFRAGMENT: {
        if ("layout/test_fragment_0".equals(tag)) {
          return new TestFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for test_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_TESTPASSCOUPONITEM: {
        if ("layout/test_pass_coupon_item_0".equals(tag)) {
          return new TestPassCouponItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for test_pass_coupon_item is invalid. Received: " + tag);
      }
      case  LAYOUT_TESTPASSHEADERITEM: {
        if ("layout/test_pass_header_item_0".equals(tag)) {
          return new TestPassHeaderItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for test_pass_header_item is invalid. Received: " + tag);
      }
      case  LAYOUT_TESTPASSITEM: {
        if ("layout/test_pass_item_0".equals(tag)) {
          return new TestPassItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for test_pass_item is invalid. Received: " + tag);
      }
      case  LAYOUT_TESTPASSNOTICEITEM: {
        if ("layout/test_pass_notice_item_0".equals(tag)) {
          return new TestPassNoticeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for test_pass_notice_item is invalid. Received: " + tag);
      }
      case  LAYOUT_TESTPROMOTIONRESULT: {
        if ("layout/test_promotion_result_0".equals(tag)) {
          return new TestPromotionResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for test_promotion_result is invalid. Received: " + tag);
      }
      case  LAYOUT_TESTSERIESITEMSECTIONTITLE: {
        if ("layout/test_series_item_section_title_0".equals(tag)) {
          return new TestSeriesItemSectionTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for test_series_item_section_title is invalid. Received: " + tag);
      }
      // Local ids 249 and 250 differ by one trailing letter, "subsection" versus "subsections".
      // String.equals compares every character, so each case accepts only its own layout.
      case  LAYOUT_TESTSERIESSECTIONITEMSUBSECTION: {
        if ("layout/test_series_section_item_subsection_0".equals(tag)) {
          return new TestSeriesSectionItemSubsectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for test_series_section_item_subsection is invalid. Received: " + tag);
      }
      // Local id 250 is the last case here. Its sibling test_series_section_item_test has id 251,
      // so its case sits in createBindingForIds251To269, not in this method.
      case  LAYOUT_TESTSERIESSECTIONITEMSUBSECTIONS: {
        if ("layout/test_series_section_item_subsections_0".equals(tag)) {
          return new TestSeriesSectionItemSubsectionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for test_series_section_item_subsections is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case here. getDataBinder routes only ids 201 to 250 to this
    // method, and each returns or throws first.
    return null;
  }

  /**
   * Builds bindings for local ids 251 to 269, the only group with fewer than 50 members. Four of
   * its layouts have a landscape variant. For those, the case tries two tags and returns a
   * different binding class for each, and it throws only when neither tag matches.
   */
  private ViewDataBinding createBindingForIds251To269(DataBindingComponent component, View view,
      int modLocalizedLayoutId, Object tag){
    switch(modLocalizedLayoutId) {
      // Local id 251 is the first case here. The value, not the name, decides the group: (251 - 1)
      // / 50 = 5.
      case  LAYOUT_TESTSERIESSECTIONITEMTEST: {
        if ("layout/test_series_section_item_test_0".equals(tag)) {
          return new TestSeriesSectionItemTestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for test_series_section_item_test is invalid. Received: " + tag);
      }
      case  LAYOUT_PASSCONTAININGVIDEOSECTION: {
        if ("layout/tb_pass_containing_video_section_0".equals(tag)) {
          return new PassContainingVideoSectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tb_pass_containing_video_section is invalid. Received: " + tag);
      }
      case  LAYOUT_PASSMUSTHAVELAYOUT: {
        if ("layout/tb_pass_must_have_layout_0".equals(tag)) {
          return new PassMustHaveLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tb_pass_must_have_layout is invalid. Received: " + tag);
      }
      // The three toolbar layouts (254 to 256) follow the two tb_pass layouts because of their
      // values. The case order within a switch has no effect on which case runs.
      case  LAYOUT_TOOLBARCOURSESEARCH: {
        if ("layout/toolbar_course_search_0".equals(tag)) {
          return new ToolbarCourseSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_course_search is invalid. Received: " + tag);
      }
      case  LAYOUT_TOOLBARDEFAULT: {
        if ("layout/toolbar_default_0".equals(tag)) {
          return new ToolbarDefaultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_default is invalid. Received: " + tag);
      }
      case  LAYOUT_TOOLBARSEARCHVIEWMENU: {
        if ("layout/toolbar_searchview_menu_0".equals(tag)) {
          return new ToolbarSearchviewMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_searchview_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_UNENROLLEDCOURSEITEM: {
        if ("layout/unenrolled_course_item_0".equals(tag)) {
          return new UnenrolledCourseItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for unenrolled_course_item is invalid. Received: " + tag);
      }
      case  LAYOUT_UNSELECTEDEXAMCATEGORYITEM: {
        if ("layout/unselected_exam_category_item_0".equals(tag)) {
          return new UnselectedExamCategoryItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for unselected_exam_category_item is invalid. Received: " + tag);
      }
      case  LAYOUT_UPDATECARDSDASHBOARDLAYOUT: {
        if ("layout/update_cards_dashboard_layout_0".equals(tag)) {
          return new UpdateCardsDashboardLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for update_cards_dashboard_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_USERLIBRARYSEARCHFRAGMENT: {
        if ("layout/user_library_search_fragment_0".equals(tag)) {
          return new UserLibrarySearchFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for user_library_search_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEONOTESADDNOTESITEM: {
        if ("layout/video_notes_add_notes_item_0".equals(tag)) {
          return new VideoNotesAddNotesItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_notes_add_notes_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEONOTESDOWNLOADITEM: {
        if ("layout/video_notes_download_item_0".equals(tag)) {
          return new VideoNotesDownloadItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_notes_download_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEONOTESDOWNLOADNOTESITEM: {
        if ("layout/video_notes_download_notes_item_0".equals(tag)) {
          return new VideoNotesDownloadNotesItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_notes_download_notes_item is invalid. Received: " + tag);
      }
      // video_notes_fragment accepts two tags. The "layout/" tag builds the portrait class and the
      // "layout-land/" tag builds VideoNotesFragmentBindingLandImpl. Both arrive with the same
      // local id, 264, because both share one resource id.
      case  LAYOUT_VIDEONOTESFRAGMENT: {
        if ("layout/video_notes_fragment_0".equals(tag)) {
          return new VideoNotesFragmentBindingImpl(component, view);
        }
        // Tried only after the portrait tag failed. A tag from any other folder, for example a
        // different qualifier, matches neither branch and reaches the throw below.
        if ("layout-land/video_notes_fragment_0".equals(tag)) {
          return new VideoNotesFragmentBindingLandImpl(component, view);
        }
        // The message names only the layout and the received tag. It does not list both accepted
        // tags, so when it fires, compare the received value against both the "layout/" and
        // "layout-land/" forms.
        throw new IllegalArgumentException("The tag for video_notes_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEONOTESITEM: {
        if ("layout/video_notes_item_0".equals(tag)) {
          return new VideoNotesItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_notes_item is invalid. Received: " + tag);
      }
      // This case checks the landscape tag first, the reverse of the fragment case above. Because
      // both checks are exact string comparisons against distinct literals, at most one can match,
      // so the order never changes the result.
      case  LAYOUT_VIDEONOTESSCREENSHOTITEM: {
        if ("layout-land/video_notes_screenshot_item_0".equals(tag)) {
          return new VideoNotesScreenshotItemBindingLandImpl(component, view);
        }
        if ("layout/video_notes_screenshot_item_0".equals(tag)) {
          return new VideoNotesScreenshotItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_notes_screenshot_item is invalid. Received: " + tag);
      }
      // Local id 267 accepts "layout/video_select_course_fragment_0" for the portrait binding and
      // "layout-land/video_select_course_fragment_0" for VideoSelectCourseFragmentBindingLandImpl.
      case  LAYOUT_VIDEOSELECTCOURSEFRAGMENT: {
        if ("layout/video_select_course_fragment_0".equals(tag)) {
          return new VideoSelectCourseFragmentBindingImpl(component, view);
        }
        if ("layout-land/video_select_course_fragment_0".equals(tag)) {
          return new VideoSelectCourseFragmentBindingLandImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_select_course_fragment is invalid. Received: " + tag);
      }
      // Local id 268 follows the same two-tag pattern for video_select_course_item. The item and
      // the fragment at 267 have separate portrait and landscape classes, so four classes serve
      // these two layouts.
      case  LAYOUT_VIDEOSELECTCOURSEITEM: {
        if ("layout/video_select_course_item_0".equals(tag)) {
          return new VideoSelectCourseItemBindingImpl(component, view);
        }
        if ("layout-land/video_select_course_item_0".equals(tag)) {
          return new VideoSelectCourseItemBindingLandImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_select_course_item is invalid. Received: " + tag);
      }
      // Local id 269 is the last case in the class. Its value also equals the capacity given to
      // INTERNAL_LAYOUT_ID_LOOKUP.
      case  LAYOUT_WHATEXAMITEM: {
        if ("layout/what_exam_item_0".equals(tag)) {
          return new WhatExamItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for what_exam_item is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case here. Only ids 251 to 269 exist in this range, and each
    // returns a binding or throws before this line.
    return null;
  }

  /**
   * The map sits in a nested class so that it is built the first time sKeys is touched. Java
   * initialises a nested class on its first use, and getLayoutId is the only method that reads
   * sKeys, so loading the outer class alone does not fill this map.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 273 keys: one "layout/" tag for each of the 269 layouts, plus four "layout-land/"
     * tags. HashMap rounds the requested capacity of 273 up to 512 buckets, with a resize
     * threshold of 384 at the default load factor of 0.75, so the 273 puts below never trigger a
     * resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(273);

    static {
      // Keys are the exact tag strings the creation methods compare against, and values are
      // R.layout ids. getLayoutId returns these values without passing them through
      // INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/active_user_pass_layout_0", R.layout.active_user_pass_layout);
      sKeys.put("layout/activity_course_resource_0", R.layout.activity_course_resource);
      sKeys.put("layout/activity_course_search_0", R.layout.activity_course_search);
      sKeys.put("layout/activity_discuss_0", R.layout.activity_discuss);
      sKeys.put("layout/activity_new_dashboard_0", R.layout.activity_new_dashboard);
      sKeys.put("layout/activity_pdf_viewer_0", R.layout.activity_pdf_viewer);
      sKeys.put("layout/activity_saved_videos_0", R.layout.activity_saved_videos);
      sKeys.put("layout/all_courses_coupon_item_0", R.layout.all_courses_coupon_item);
      sKeys.put("layout/all_courses_course_pass_item_0", R.layout.all_courses_course_pass_item);
      sKeys.put("layout/all_test_quizzes_item_0", R.layout.all_test_quizzes_item);
      sKeys.put("layout/announcements_card_item_0", R.layout.announcements_card_item);
      sKeys.put("layout/card_video_horizontal_0", R.layout.card_video_horizontal);
      sKeys.put("layout/change_language_item_0", R.layout.change_language_item);
      sKeys.put("layout/class_rating_item_0", R.layout.class_rating_item);
      sKeys.put("layout/content_exam_new_fragment_0", R.layout.content_exam_new_fragment);
      sKeys.put("layout/course_announcements_0", R.layout.course_announcements);
      sKeys.put("layout/course_category_pass_header_item_0", R.layout.course_category_pass_header_item);
      sKeys.put("layout/course_dashboard_schedule_item_0", R.layout.course_dashboard_schedule_item);
      sKeys.put("layout/course_item_0", R.layout.course_item);
      sKeys.put("layout/course_name_item_0", R.layout.course_name_item);
      sKeys.put("layout/course_practice_analysis_item_header_0", R.layout.course_practice_analysis_item_header);
      sKeys.put("layout/course_practice_analysis_item_question_stats_0", R.layout.course_practice_analysis_item_question_stats);
      sKeys.put("layout/course_practice_analysis_item_questions_grid_0", R.layout.course_practice_analysis_item_questions_grid);
      sKeys.put("layout/course_practice_analysis_item_your_answers_0", R.layout.course_practice_analysis_item_your_answers);
      sKeys.put("layout/course_practice_drawer_question_item_0", R.layout.course_practice_drawer_question_item);
      sKeys.put("layout/course_progress_item_0", R.layout.course_progress_item);
      sKeys.put("layout/course_screen_animation_fragment_0", R.layout.course_screen_animation_fragment);
      sKeys.put("layout/course_subject_tag_0", R.layout.course_subject_tag);
      sKeys.put("layout/courses_subtitle_item_0", R.layout.courses_subtitle_item);
      sKeys.put("layout/courses_title_item_0", R.layout.courses_title_item);
      sKeys.put("layout/courses_view_more_item_0", R.layout.courses_view_more_item);
      sKeys.put("layout/custom_students_imgs_layout_0", R.layout.custom_students_imgs_layout);
      sKeys.put("layout/dashboard_content_0", R.layout.dashboard_content);
      sKeys.put("layout/dashboard_drawer_0", R.layout.dashboard_drawer);
      sKeys.put("layout/dashboard_item_new_your_targets_0", R.layout.dashboard_item_new_your_targets);
      sKeys.put("layout/dashboard_item_your_targets_0", R.layout.dashboard_item_your_targets);
      sKeys.put("layout/dashboard_suggested_targets_0", R.layout.dashboard_suggested_targets);
      sKeys.put("layout/dashboard_targets_item_target_0", R.layout.dashboard_targets_item_target);
      sKeys.put("layout/description_item_0", R.layout.description_item);
      sKeys.put("layout/dialog_inapp_update_0", R.layout.dialog_inapp_update);
      sKeys.put("layout/dialog_lesson_entities_skipped_for_masterclass_0", R.layout.dialog_lesson_entities_skipped_for_masterclass);
      sKeys.put("layout/dialog_share_live_test_0", R.layout.dialog_share_live_test);
      sKeys.put("layout/dialog_video_rating_0", R.layout.dialog_video_rating);
      sKeys.put("layout/download_course_item_0", R.layout.download_course_item);
      sKeys.put("layout/exam_activity_0", R.layout.exam_activity);
      sKeys.put("layout/exam_attempted_test_series_0", R.layout.exam_attempted_test_series);
      sKeys.put("layout/exam_attempted_test_series_2_0", R.layout.exam_attempted_test_series_2);
      sKeys.put("layout/exam_category_filter_item_0", R.layout.exam_category_filter_item);
      sKeys.put("layout/exam_fragment_0", R.layout.exam_fragment);
      sKeys.put("layout/exam_item_practice_chapter_0", R.layout.exam_item_practice_chapter);
      sKeys.put("layout/exam_item_test_series_0", R.layout.exam_item_test_series);
      sKeys.put("layout/exam_item_test_series_2_0", R.layout.exam_item_test_series_2);
      sKeys.put("layout/exam_new_fragment_0", R.layout.exam_new_fragment);
      sKeys.put("layout/exam_pass_title_item_0", R.layout.exam_pass_title_item);
      sKeys.put("layout/exam_pass_video_test_item_0", R.layout.exam_pass_video_test_item);
      sKeys.put("layout/exam_preparation_activity_0", R.layout.exam_preparation_activity);
      // The key uses the file name exam_quick_access, so getLayoutId("layout/exam_quick_access_0")
      // returns R.layout.exam_quick_access. getDataBinder later turns that resource id into local
      // id 57.
      sKeys.put("layout/exam_quick_access_0", R.layout.exam_quick_access);
      sKeys.put("layout/exam_quick_bar_access_item_0", R.layout.exam_quick_bar_access_item);
      sKeys.put("layout/exam_screen_activity_0", R.layout.exam_screen_activity);
      sKeys.put("layout/exam_video_category_item_0", R.layout.exam_video_category_item);
      sKeys.put("layout/exam_videos_list_fragment_0", R.layout.exam_videos_list_fragment);
      sKeys.put("layout/explore_exams_fragment_0", R.layout.explore_exams_fragment);
      sKeys.put("layout/fragment_about_the_course_0", R.layout.fragment_about_the_course);
      sKeys.put("layout/fragment_all_video_0", R.layout.fragment_all_video);
      sKeys.put("layout/fragment_course_resource_0", R.layout.fragment_course_resource);
      sKeys.put("layout/fragment_course_resource_common_0", R.layout.fragment_course_resource_common);
      sKeys.put("layout/fragment_course_search_0", R.layout.fragment_course_search);
      sKeys.put("layout/fragment_course_search_section_0", R.layout.fragment_course_search_section);
      sKeys.put("layout/fragment_enroll_test_targets_0", R.layout.fragment_enroll_test_targets);
      sKeys.put("layout/fragment_new_vault_0", R.layout.fragment_new_vault);
      sKeys.put("layout/fragment_practice_attempt_dialog_0", R.layout.fragment_practice_attempt_dialog);
      sKeys.put("layout/fragment_practice_reattempt_dialog_0", R.layout.fragment_practice_reattempt_dialog);
      sKeys.put("layout/fragment_preparation_exam_0", R.layout.fragment_preparation_exam);
      sKeys.put("layout/fragment_purchased_course_select_dashboard_0", R.layout.fragment_purchased_course_select_dashboard);
      sKeys.put("layout/fragment_reattempt_practice_0", R.layout.fragment_reattempt_practice);
      sKeys.put("layout/fragment_saved_video_list_0", R.layout.fragment_saved_video_list);
      sKeys.put("layout/fragment_saved_video_subjects_0", R.layout.fragment_saved_video_subjects);
      sKeys.put("layout/fragment_video_select_from_study_tab_0", R.layout.fragment_video_select_from_study_tab);
      sKeys.put("layout/free_course_content_item_0", R.layout.free_course_content_item);
      sKeys.put("layout/free_course_feature_item_0", R.layout.free_course_feature_item);
      sKeys.put("layout/get_tb_pass_bottom_sheet_0", R.layout.get_tb_pass_bottom_sheet);
      sKeys.put("layout/horizontal_rv_0", R.layout.horizontal_rv);
      sKeys.put("layout/include_buy_pass_hat_item_0", R.layout.include_buy_pass_hat_item);
      sKeys.put("layout/include_course_pass_card_0", R.layout.include_course_pass_card);
      sKeys.put("layout/include_i_have_a_coupon_item_0", R.layout.include_i_have_a_coupon_item);
      sKeys.put("layout/include_item_select_dashboard_graph_view_0", R.layout.include_item_select_dashboard_graph_view);
      sKeys.put("layout/include_pass_buy_layout_0", R.layout.include_pass_buy_layout);
      sKeys.put("layout/include_test_pass_card_0", R.layout.include_test_pass_card);
      sKeys.put("layout/include_test_pass_i_have_a_coupon_item_0", R.layout.include_test_pass_i_have_a_coupon_item);
      // The key keeps the double underscore of include_toolbar__new_exam, matching the tag literal
      // in createBindingForIds51To100. A key with one underscore would return 0 from getLayoutId
      // for real views of this layout.
      sKeys.put("layout/include_toolbar__new_exam_0", R.layout.include_toolbar__new_exam);
      sKeys.put("layout/item_course_exam_list_0", R.layout.item_course_exam_list);
      sKeys.put("layout/item_course_instructor_0", R.layout.item_course_instructor);
      sKeys.put("layout/item_course_overview_title_self_paced_0", R.layout.item_course_overview_title_self_paced);
      sKeys.put("layout/item_course_product_pitch_card_0", R.layout.item_course_product_pitch_card);
      sKeys.put("layout/item_course_product_pitch_layout_0", R.layout.item_course_product_pitch_layout);
      sKeys.put("layout/item_course_what_will_you_get_0", R.layout.item_course_what_will_you_get);
      sKeys.put("layout/item_courses_what_will_you_get_0", R.layout.item_courses_what_will_you_get);
      sKeys.put("layout/item_dashboard_popular_course_0", R.layout.item_dashboard_popular_course);
      sKeys.put("layout/item_enroll_new_test_series_title_0", R.layout.item_enroll_new_test_series_title);
      sKeys.put("layout/item_enroll_targerts_0", R.layout.item_enroll_targerts);
      sKeys.put("layout/item_enrolled_courses_exam_screen_0", R.layout.item_enrolled_courses_exam_screen);
      sKeys.put("layout/item_enrolled_exams_0", R.layout.item_enrolled_exams);
      sKeys.put("layout/item_enrolled_exams_title_0", R.layout.item_enrolled_exams_title);
      sKeys.put("layout/item_enrolled_tests_0", R.layout.item_enrolled_tests);
      sKeys.put("layout/item_enrolled_tests_layout_0", R.layout.item_enrolled_tests_layout);
      sKeys.put("layout/item_exam_category_0", R.layout.item_exam_category);
      sKeys.put("layout/item_exams_category_rv_0", R.layout.item_exams_category_rv);
      sKeys.put("layout/item_exams_covered_list_0", R.layout.item_exams_covered_list);
      sKeys.put("layout/item_filter_card_0", R.layout.item_filter_card);
      sKeys.put("layout/item_filter_group_0", R.layout.item_filter_group);
      sKeys.put("layout/item_filter_title_0", R.layout.item_filter_title);
      sKeys.put("layout/item_grid_header_exam_screen_0", R.layout.item_grid_header_exam_screen);
      sKeys.put("layout/item_img_title_view_all_0", R.layout.item_img_title_view_all);
      sKeys.put("layout/item_improve_your_score_with_0", R.layout.item_improve_your_score_with);
      sKeys.put("layout/item_improve_your_score_with_lists_0", R.layout.item_improve_your_score_with_lists);
      sKeys.put("layout/item_live_test_card_0", R.layout.item_live_test_card);
      sKeys.put("layout/item_live_test_list_layout_0", R.layout.item_live_test_list_layout);
      sKeys.put("layout/item_live_test_section_heading_0", R.layout.item_live_test_section_heading);
      sKeys.put("layout/item_mini_analysis_0", R.layout.item_mini_analysis);
      sKeys.put("layout/item_mock_tests_what_will_you_get_0", R.layout.item_mock_tests_what_will_you_get);
      sKeys.put("layout/item_month_view_0", R.layout.item_month_view);
      sKeys.put("layout/item_notification_0", R.layout.item_notification);
      sKeys.put("layout/item_our_happy_students_0", R.layout.item_our_happy_students);
      sKeys.put("layout/item_pass_course_overview_0", R.layout.item_pass_course_overview);
      sKeys.put("layout/item_pass_course_overview_features_0", R.layout.item_pass_course_overview_features);
      sKeys.put("layout/item_pass_course_overview_subjects_0", R.layout.item_pass_course_overview_subjects);
      sKeys.put("layout/item_pass_course_overview_title_0", R.layout.item_pass_course_overview_title);
      sKeys.put("layout/item_pass_only_0", R.layout.item_pass_only);
      sKeys.put("layout/item_pass_page_heading_0", R.layout.item_pass_page_heading);
      sKeys.put("layout/item_pdf_notes_download_0", R.layout.item_pdf_notes_download);
      sKeys.put("layout/item_practice_drawer_filter_0", R.layout.item_practice_drawer_filter);
      sKeys.put("layout/item_prep_read_exam_screen_0", R.layout.item_prep_read_exam_screen);
      sKeys.put("layout/item_prep_strategy_exam_screen_0", R.layout.item_prep_strategy_exam_screen);
      sKeys.put("layout/item_reattempt_score_card_0", R.layout.item_reattempt_score_card);
      sKeys.put("layout/item_report_video_item_0", R.layout.item_report_video_item);
      sKeys.put("layout/item_section_title_0", R.layout.item_section_title);
      sKeys.put("layout/item_select_dashboard_attempted_and_accuracy_0", R.layout.item_select_dashboard_attempted_and_accuracy);
      sKeys.put("layout/item_select_dashboard_class_progress_0", R.layout.item_select_dashboard_class_progress);
      sKeys.put("layout/item_select_dashboard_course_not_started_0", R.layout.item_select_dashboard_course_not_started);
      sKeys.put("layout/item_select_dashboard_course_resources_0", R.layout.item_select_dashboard_course_resources);
      sKeys.put("layout/item_select_dashboard_graph_item_0", R.layout.item_select_dashboard_graph_item);
      sKeys.put("layout/item_select_dashboard_leaderboard_layout_0", R.layout.item_select_dashboard_leaderboard_layout);
      sKeys.put("layout/item_select_dashboard_leaderboard_rv_0", R.layout.item_select_dashboard_leaderboard_rv);
      sKeys.put("layout/item_select_dashboard_learning_not_started_0", R.layout.item_select_dashboard_learning_not_started);
      sKeys.put("layout/item_select_dashboard_study_stats_rank_score_0", R.layout.item_select_dashboard_study_stats_rank_score);
      sKeys.put("layout/item_study_notes_external_module_0", R.layout.item_study_notes_external_module);
      sKeys.put("layout/item_study_notes_module_pdf_download_0", R.layout.item_study_notes_module_pdf_download);
      sKeys.put("layout/item_study_notes_rating_0", R.layout.item_study_notes_rating);
      sKeys.put("layout/item_subheading_layout_0", R.layout.item_subheading_layout);
      sKeys.put("layout/item_suggested_exam_0", R.layout.item_suggested_exam);
      sKeys.put("layout/item_test_series_section_title_0", R.layout.item_test_series_section_title);
      sKeys.put("layout/item_today_live_classes_0", R.layout.item_today_live_classes);
      sKeys.put("layout/item_today_live_classes_rv_0", R.layout.item_today_live_classes_rv);
      sKeys.put("layout/item_trending_exams_0", R.layout.item_trending_exams);
      sKeys.put("layout/item_trending_exams_rv_0", R.layout.item_trending_exams_rv);
      sKeys.put("layout/item_unique_feature_0", R.layout.item_unique_feature);
      sKeys.put("layout/item_unique_feature_list_layout_0", R.layout.item_unique_feature_list_layout);
      sKeys.put("layout/item_vault_grid_parent_0", R.layout.item_vault_grid_parent);
      sKeys.put("layout/item_vault_item_child_0", R.layout.item_vault_item_child);
      sKeys.put("layout/item_view_all_full_width_0", R.layout.item_view_all_full_width);
      sKeys.put("layout/item_view_more_0", R.layout.item_view_more);
      sKeys.put("layout/item_whats_include_sub_content_0", R.layout.item_whats_include_sub_content);
      sKeys.put("layout/item_your_exams_0", R.layout.item_your_exams);
      sKeys.put("layout/item_your_exams_title_0", R.layout.item_your_exams_title);
      sKeys.put("layout/item_your_targets_full_width_0", R.layout.item_your_targets_full_width);
      sKeys.put("layout/layout_course_resource_no_data_0", R.layout.layout_course_resource_no_data);
      sKeys.put("layout/layout_empty_enrolled_tests_0", R.layout.layout_empty_enrolled_tests);
      sKeys.put("layout/layout_exam_screen_empty_view_0", R.layout.layout_exam_screen_empty_view);
      sKeys.put("layout/layout_header_new_exam_fragment_0", R.layout.layout_header_new_exam_fragment);
      sKeys.put("layout/layout_mock_test_what_will_you_get_content_0", R.layout.layout_mock_test_what_will_you_get_content);
      sKeys.put("layout/layout_search_toolbar_0", R.layout.layout_search_toolbar);
      sKeys.put("layout/layout_unstable_connection_stream_break_0", R.layout.layout_unstable_connection_stream_break);
      sKeys.put("layout/learn_fragment_0", R.layout.learn_fragment);
      sKeys.put("layout/list_item_blog_0", R.layout.list_item_blog);
      sKeys.put("layout/list_item_daily_quiz_subject_0", R.layout.list_item_daily_quiz_subject);
      sKeys.put("layout/list_item_testpass_test_series_0", R.layout.list_item_testpass_test_series);
      sKeys.put("layout/list_item_title_header_0", R.layout.list_item_title_header);
      sKeys.put("layout/looping_banner_item_0", R.layout.looping_banner_item);
      sKeys.put("layout/more_categories_item_0", R.layout.more_categories_item);
      sKeys.put("layout/more_exams_item_0", R.layout.more_exams_item);
      sKeys.put("layout/my_courses_item_category_0", R.layout.my_courses_item_category);
      sKeys.put("layout/nav_drawer_item_layout_0", R.layout.nav_drawer_item_layout);
      sKeys.put("layout/nav_drawer_item_quicklink_0", R.layout.nav_drawer_item_quicklink);
      sKeys.put("layout/nav_drawer_item_theme_0", R.layout.nav_drawer_item_theme);
      sKeys.put("layout/nav_drawer_quicklink_0", R.layout.nav_drawer_quicklink);
      sKeys.put("layout/new_testbbook_pass_center_heading_layout_0", R.layout.new_testbbook_pass_center_heading_layout);
      sKeys.put("layout/new_tb_pass_heading_combo_0", R.layout.new_tb_pass_heading_combo);
      sKeys.put("layout/new_tb_pass_heading_layout_0", R.layout.new_tb_pass_heading_layout);
      sKeys.put("layout/new_testseries_item_0", R.layout.new_testseries_item);
      sKeys.put("layout/no_search_terms_layout_0", R.layout.no_search_terms_layout);
      sKeys.put("layout/our_happy_faces_list_layout_0", R.layout.our_happy_faces_list_layout);
      sKeys.put("layout/overview_profile_0", R.layout.overview_profile);
      sKeys.put("layout/pass_advance_experience_with_0", R.layout.pass_advance_experience_with);
      sKeys.put("layout/passes_coupon_item_0", R.layout.passes_coupon_item);
      sKeys.put("layout/passes_group_pass_item_0", R.layout.passes_group_pass_item);
      sKeys.put("layout/passes_heading_0", R.layout.passes_heading);
      sKeys.put("layout/passes_how_it_works_items_0", R.layout.passes_how_it_works_items);
      sKeys.put("layout/passes_title_0", R.layout.passes_title);
      sKeys.put("layout/passes_whats_included_test_pass_0", R.layout.passes_whats_included_test_pass);
      sKeys.put("layout/passes_whats_included_title_item_0", R.layout.passes_whats_included_title_item);
      sKeys.put("layout/pdf_notes_dialog_fragment_0", R.layout.pdf_notes_dialog_fragment);
      sKeys.put("layout/practice_item_0", R.layout.practice_item);
      sKeys.put("layout/practice_item_header_0", R.layout.practice_item_header);
      sKeys.put("layout/practice_revamp_drawer_fragment_0", R.layout.practice_revamp_drawer_fragment);
      sKeys.put("layout/practice_revamp_drawer_question_item_0", R.layout.practice_revamp_drawer_question_item);
      sKeys.put("layout/premium_feature_free_course_0", R.layout.premium_feature_free_course);
      sKeys.put("layout/profile_card_with_buttons_0", R.layout.profile_card_with_buttons);
      sKeys.put("layout/profile_card_with_edit_text_0", R.layout.profile_card_with_edit_text);
      sKeys.put("layout/purchased_course_item_announcement_0", R.layout.purchased_course_item_announcement);
      sKeys.put("layout/purchased_course_item_announcement_header_0", R.layout.purchased_course_item_announcement_header);
      sKeys.put("layout/purchased_course_item_learning_pass_0", R.layout.purchased_course_item_learning_pass);
      sKeys.put("layout/purchased_course_new_recyclerview_item_0", R.layout.purchased_course_new_recyclerview_item);
      sKeys.put("layout/purchased_course_schedule_active_item_0", R.layout.purchased_course_schedule_active_item);
      sKeys.put("layout/purchased_course_schedule_postnote_item_0", R.layout.purchased_course_schedule_postnote_item);
      sKeys.put("layout/purchased_courses_title_item_0", R.layout.purchased_courses_title_item);
      sKeys.put("layout/quizzes_all_quizzes_item_0", R.layout.quizzes_all_quizzes_item);
      sKeys.put("layout/reattempt_question_item_0", R.layout.reattempt_question_item);
      sKeys.put("layout/saved_item_search_tab_fragment_0", R.layout.saved_item_search_tab_fragment);
      sKeys.put("layout/scholarship_course_promotion_card_pass_0", R.layout.scholarship_course_promotion_card_pass);
      sKeys.put("layout/scholarship_course_promotion_card_select_0", R.layout.scholarship_course_promotion_card_select);
      sKeys.put("layout/scholarship_course_promotion_text_kind_0", R.layout.scholarship_course_promotion_text_kind);
      sKeys.put("layout/scholarship_course_promotion_text_notwon_0", R.layout.scholarship_course_promotion_text_notwon);
      sKeys.put("layout/scholarship_course_promotion_text_pass_0", R.layout.scholarship_course_promotion_text_pass);
      sKeys.put("layout/scholarship_leaderboard_item_0", R.layout.scholarship_leaderboard_item);
      sKeys.put("layout/scholarship_leaderboard_rv_0", R.layout.scholarship_leaderboard_rv);
      sKeys.put("layout/scholarship_outlier_card_item_0", R.layout.scholarship_outlier_card_item);
      sKeys.put("layout/screenshot_saved_layout_0", R.layout.screenshot_saved_layout);
      sKeys.put("layout/search_blog_item_0", R.layout.search_blog_item);
      sKeys.put("layout/search_target_item_0", R.layout.search_target_item);
      sKeys.put("layout/search_term_item_0", R.layout.search_term_item);
      sKeys.put("layout/search_video_item_0", R.layout.search_video_item);
      sKeys.put("layout/searches_category_test_fragment_0", R.layout.searches_category_test_fragment);
      sKeys.put("layout/selected_exam_category_item_0", R.layout.selected_exam_category_item);
      sKeys.put("layout/sheet_course_resource_filter_0", R.layout.sheet_course_resource_filter);
      sKeys.put("layout/shimmer_vault_fragment_0", R.layout.shimmer_vault_fragment);
      sKeys.put("layout/skill_course_banner_item_0", R.layout.skill_course_banner_item);
      sKeys.put("layout/skill_courses_progress_item_0", R.layout.skill_courses_progress_item);
      sKeys.put("layout/student_target_item_more_exams_0", R.layout.student_target_item_more_exams);
      sKeys.put("layout/study_module_notes_fragment_0", R.layout.study_module_notes_fragment);
      sKeys.put("layout/studyplan_subjectwise_item_0", R.layout.studyplan_subjectwise_item);
      sKeys.put("layout/subjectwise_subjectfilter_item_0", R.layout.subjectwise_subjectfilter_item);
      sKeys.put("layout/test_fragment_0", R.layout.test_fragment);
      sKeys.put("layout/test_pass_coupon_item_0", R.layout.test_pass_coupon_item);
      sKeys.put("layout/test_pass_header_item_0", R.layout.test_pass_header_item);
      sKeys.put("layout/test_pass_item_0", R.layout.test_pass_item);
      sKeys.put("layout/test_pass_notice_item_0", R.layout.test_pass_notice_item);
      sKeys.put("layout/test_promotion_result_0", R.layout.test_promotion_result);
      sKeys.put("layout/test_series_item_section_title_0", R.layout.test_series_item_section_title);
      sKeys.put("layout/test_series_section_item_subsection_0", R.layout.test_series_section_item_subsection);
      sKeys.put("layout/test_series_section_item_subsections_0", R.layout.test_series_section_item_subsections);
      // These entries follow value order, test_series_section_item_test (251) and then the tb_pass
      // layouts (252, 253), not alphabetical order. HashMap ignores insertion order, so the order
      // here only mirrors the constants.
      sKeys.put("layout/test_series_section_item_test_0", R.layout.test_series_section_item_test);
      sKeys.put("layout/tb_pass_containing_video_section_0", R.layout.tb_pass_containing_video_section);
      sKeys.put("layout/tb_pass_must_have_layout_0", R.layout.tb_pass_must_have_layout);
      sKeys.put("layout/toolbar_course_search_0", R.layout.toolbar_course_search);
      sKeys.put("layout/toolbar_default_0", R.layout.toolbar_default);
      sKeys.put("layout/toolbar_searchview_menu_0", R.layout.toolbar_searchview_menu);
      sKeys.put("layout/unenrolled_course_item_0", R.layout.unenrolled_course_item);
      sKeys.put("layout/unselected_exam_category_item_0", R.layout.unselected_exam_category_item);
      sKeys.put("layout/update_cards_dashboard_layout_0", R.layout.update_cards_dashboard_layout);
      sKeys.put("layout/user_library_search_fragment_0", R.layout.user_library_search_fragment);
      sKeys.put("layout/video_notes_add_notes_item_0", R.layout.video_notes_add_notes_item);
      sKeys.put("layout/video_notes_download_item_0", R.layout.video_notes_download_item);
      sKeys.put("layout/video_notes_download_notes_item_0", R.layout.video_notes_download_notes_item);
      // The portrait key for video_notes_fragment. The landscape key on the next line maps to the
      // same resource id.
      sKeys.put("layout/video_notes_fragment_0", R.layout.video_notes_fragment);
      // Two keys map to one value, so getLayoutId cannot report which orientation a tag came from.
      // Only the tag comparison in createBindingForIds251To269 tells portrait from landscape.
      sKeys.put("layout-land/video_notes_fragment_0", R.layout.video_notes_fragment);
      sKeys.put("layout/video_notes_item_0", R.layout.video_notes_item);
      // The landscape key is stored before the portrait key for this layout. HashMap lookups do
      // not depend on insertion order, and both keys resolve to
      // R.layout.video_notes_screenshot_item.
      sKeys.put("layout-land/video_notes_screenshot_item_0", R.layout.video_notes_screenshot_item);
      sKeys.put("layout/video_notes_screenshot_item_0", R.layout.video_notes_screenshot_item);
      sKeys.put("layout/video_select_course_fragment_0", R.layout.video_select_course_fragment);
      // Together with the previous key, this maps both orientations of
      // video_select_course_fragment to one resource id. getLayoutId therefore returns the same
      // value for either tag.
      sKeys.put("layout-land/video_select_course_fragment_0", R.layout.video_select_course_fragment);
      sKeys.put("layout/video_select_course_item_0", R.layout.video_select_course_item);
      // The fourth and last landscape key, which brings the total to 273. Adding a landscape
      // variant for any other layout needs a key here and a matching branch in that layout's case.
      sKeys.put("layout-land/video_select_course_item_0", R.layout.video_select_course_item);
      // The last key. Its value, R.layout.what_exam_item, becomes local id 269 in
      // INTERNAL_LAYOUT_ID_LOOKUP, which closes both tables at the same layout.
      sKeys.put("layout/what_exam_item_0", R.layout.what_exam_item);
    }
  }
}
