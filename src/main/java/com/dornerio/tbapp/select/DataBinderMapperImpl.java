/*
 * Builds the data-binding object for a layout owned by this package. Building one is a two-step
 * lookup: a resource layout id is first turned into a small local number, then the root view's tag
 * picks the binding class, with a separate class for each landscape variant. A second table maps
 * those tag strings back to layout ids for getLayoutId. collectDependencies lists the mappers of
 * other packages, so layouts this class answers null for can still be resolved elsewhere. Both
 * tables are filled in static initializers, and the local numbers, the switch cases and the two
 * tables must be kept in step whenever a layout is added or removed.
 */
package com.dornerio.tbapp.select;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import n30.ChapterCardMapper;
import n30.IxbeVexNotesDownloadViewModel;
import n30.CourseApiClient;
import n30.ItemTbselectClassNameBinding;
import n30.ItemTbselectUniqueFeatureBinding;
import n30.QuestionDiffCallback;
import n30.FeedbackViewModelFactory;
import n30.VelviRaCourseInfoBinding;
import n30.VelviRaCourseOverviewBinding;
import n30.VelviRaCourseOverviewLandBinding;
import n30.VelviRaDemoGenericItemBinding;
import n30.VelviRaDemoVideoItemNewBinding;
import n30.VelviRaDialogDoubtBinding;
import n30.DynamicCouponCourseItemBinding;
import n30.EmiDetailItemBinding;
import n30.EmiDetailsBottomsheetBinding;
import n30.EmptyStateNoScholarshipTestBinding;
import n30.ExploreSkillProfessionalSkillsCtaBinding;
import n30.FeaturesImagesViewpagerDialogBinding;
import n30.HeadingLiveCoachingModuleCategoryBinding;
import n30.ItemCourseCompletedBinding;
import n30.ItemCourseDetailPointerChildBinding;
import n30.ItemCourseNotStartedBinding;
import n30.ItemCourseStudentReviewsTitleBinding;
import n30.ItemFreeDemoTitleBinding;
import n30.ItemHideShowListEmiBinding;
import n30.ItemIntractiveLiveClassesBinding;
import n30.ItemMyClassesCardBinding;
import n30.ItemMyCoursesTbSelectBinding;
import n30.ItemOurPreviousSuccessfulBatchesBinding;
import n30.ItemOurPreviousSuccessfulBatchesTitleSectionBinding;
import n30.PrinoVexInteractionEvent;
import n30.ItemPricingDetailsBinding;
import n30.ItemSelectCourseCategoriesBinding;
import n30.ItemSelectPeltedorLayoutBinding;
import n30.ItemSkillCourseWhatIsCoveredTitleBinding;
import n30.ItemStartLearningBinding;
import n30.ItemStartLearningLandBinding;
import n30.ItemSuggestedCourseBinding;
import n30.ItemSuggestedCourseLandBinding;
import n30.ItemTbselectClassDividerBinding;
import n30.ItemTbselectDailyScheduleBinding;
import n30.ItemTbselectDailyScheduleDateBinding;
import n30.ItemTbselectEmptyStateBinding;
import n30.ItemTbselectProfessionalSkillsHorizontalBinding;
import n30.ItemTbselectProfessionalSkillsParentBinding;
import n30.ItemTbselectUniqueFeatureHorizontalBinding;
import n30.ItemTbselectUniqueFeatureHorizontalLandBinding;
import n30.ItemTbselectUniqueFeatureParentBinding;
import n30.ItemTbselectUniqueFeatureParentLandBinding;
import n30.ItemTbselectViewMoreBinding;
import n30.ItemTbskillUniqueFeatureHorizontalBinding;
import n30.ItemTestSeriesUniqueFeaturesBinding;
import n30.ItemTotalCostEmiStandaloneBinding;
import n30.ItemVerticalRvContainerBinding;
import n30.ItemViewAllSuggestedCoursesBinding;
import n30.ItemWhatWillYouGetChildBinding;
import n30.ItemWhatWillYouGetParentBinding;
import n30.ItemYourLiveCoachingCardBinding;
import n30.OnBoardingRvItemViewBinding;
import n30.OnboardingBrandingItemBinding;
import n30.PersonalMentorBinding;
import n30.RequestACallBinding;
import n30.RequestACallAlreadyRegisteredBinding;
import n30.ScholarshipCoursePromotionCardBinding;
import n30.ScholarshipDetailIncludeBinding;
import n30.ScholarshipSurveyActivityBinding;
import n30.ScholarshipSurveyFragmentBinding;
import n30.ScholarshipTestBannerItemBinding;
import n30.ScholarshipTestDetailActivityBinding;
import n30.ScholarshipTestDetailFragmentBinding;
import n30.ScholarshipTestHeadingBinding;
import n30.ScholarshipTestItemBinding;
import n30.ScholarshipTestRegisterItemBinding;
import n30.ScholarshipTestRewardCardBinding;
import n30.ScholarshipTestSuccessfulAnimationItemBinding;
import n30.ScholarshipTestSuccessfulQuestionItemBinding;
import n30.ScholarshipTestSuccessfulSubtitleBinding;
import n30.ScholarshipTestSuccessfulSurveyBinding;
import n30.ScholarshipTestSuccessfulTextItemBinding;
import n30.ScholarshipTestSurveyOptionItemBinding;
import n30.ScholarshipTestWinPlaceholderItemBinding;
import n30.ScholarshipTestWinnerItemBinding;
import n30.ScholarshipTestWinnerParentBinding;
import n30.ScholarshipTestWonCardBinding;
import n30.ScholarshipTestWorthPlaceholderItemBinding;
import n30.SelectEmiPendingItemBinding;
import n30.SkillCoursesBannerItemBinding;
import n30.SuccessDialogBinding;
import n30.SuperGroupBannerCardItemBinding;
import n30.SuperGroupLoopingBannerItemBinding;
import n30.TbSelectCourseCategoryTitleBinding;
import n30.TbSelectCustomGroupFragmentBinding;
import n30.TbSelectOnboardingEnrollnowItemBinding;
import n30.TbSelectProfessionalSkillsHeadingBinding;
import n30.TbSelectScholarshipTestHeadingBinding;
import n30.TbSelectScholarshipTestParentBinding;
import n30.TbSelectScholarshipTestSubheadingBinding;
import n30.TbSelectUniqueFeatureHeadingBinding;
import n30.TbSelectUniqueFeatureHeadingLandBinding;
import n30.TbselectCourseCoachItemBinding;
import n30.TbselectCustomGroupsBinding;
import n30.TbselectCustomGroupsItemBinding;
import n30.TbselectDownloadCurriculumItemBinding;
import n30.TbselectDownloadCurriculumItemLandBinding;
import n30.TbselectKnowYourTeachersBinding;
import n30.TbselectKnowYourTeachersItemBinding;
import n30.TbselectOurTopEducatorsBinding;
import n30.TbselectOurTopEducatorsItemBinding;
import n30.TbselectSelectionsAtTbItemBinding;
import n30.TbselectSelectionsListBinding;
import n30.TbselectStudentReviewsBinding;
import n30.TbselectStudentReviewsItemBinding;
import n30.TbselectTeachersItemBinding;
import n30.TbselectTeachersRvBinding;
import n30.TbselectTopEducatorsItemBinding;
import n30.TbselectTopEducatorsListBinding;
import n30.UnpurchasedCourseSubjectFilterBinding;
import n30.WhatWillYouGetTitleItemBinding;
import n30.WhyScholarshipItemBinding;
import n30.WhyScholarshipParentBinding;
import n30.CourseDownloader;
import n30.CouponService;
import n30.VelviRaEnrollDialogFragment;
import n30.CourseViewModel;
import n30.LessonsApiClient;
import n30.IxbeVexNotesViewModel;
import n30.SelvoLiaViewModel;
import n30.SectionState;
import n30.LiveCoachingClickEvent;
import n30.QuestionIdUtils;
import n30.TestViewModel;
import n30.FeedbackRepository;
import n30.ConfirmationBinding;
import n30.VideoDownloadViewModel;
import n30.CytaNoRepository;

/**
 * Instances hold no fields of their own; all state is in the two static tables, which are only
 * read after class initialization, so every instance behaves identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 on purpose: SparseIntArray.get returns 0 for an absent key and
   * getDataBinder reads 0 as "not one of these layouts", so a layout given the number 0 could
   * never be resolved.
   */
  private static final int LAYOUT_COURSESELLINGCONTENTINCLUDEDDOUBLEROW = 1;

  private static final int LAYOUT_COURSESELLINGCONTENTINCLUDEDSINGLEROW = 2;

  private static final int LAYOUT_COURSESELLINGCOURSEINFO = 3;

  /**
   * This local number covers two tags, a portrait one and a landscape one, which the matching case
   * in getDataBinder tells apart to pick between two binding classes.
   */
  private static final int LAYOUT_COURSESELLINGCOURSEOVERVIEW = 4;

  /**
   * Each remaining constant must stay unique; if two layouts shared a number, the switch would
   * send one of them to the other's case, and its tag check would then throw.
   */
  private static final int LAYOUT_COURSESELLINGDEMOGENERICITEM = 5;

  private static final int LAYOUT_COURSESELLINGDEMOITEMS = 6;

  private static final int LAYOUT_COURSESELLINGDEMOLESSONITEM = 7;

  private static final int LAYOUT_COURSESELLINGDEMOVIDEOITEMNEW = 8;

  private static final int LAYOUT_COURSESELLINGDEMOVIEWALLITEM = 9;

  private static final int LAYOUT_COURSESELLINGDIALOGDOUBT = 10;

  private static final int LAYOUT_COURSESELLINGDIALOGVIDEO = 11;

  private static final int LAYOUT_COURSESELLINGITEMSUBJECT = 12;

  private static final int LAYOUT_COURSESELLINGSKILLCOURSETITLE = 13;

  private static final int LAYOUT_COURSETODAYVIDEOITEMNEW = 14;

  private static final int LAYOUT_DYNAMICCOUPONCOURSEITEM = 15;

  private static final int LAYOUT_DYNAMICCOUPONPARENT = 16;

  private static final int LAYOUT_EMIACCESSBOTTOMSHEET = 17;

  private static final int LAYOUT_EMIDETAILITEM = 18;

  private static final int LAYOUT_EMIDETAILSBOTTOMSHEET = 19;

  private static final int LAYOUT_EMPTYSTATENOSCHOLARSHIPTEST = 20;

  private static final int LAYOUT_EXPLORESKILLPROFESSIONALSKILLSCTA = 21;

  private static final int LAYOUT_FEATURESIMAGESVIEWPAGERDIALOG = 22;

  private static final int LAYOUT_HEADINGLIVECOACHINGMODULECATEGORY = 23;

  private static final int LAYOUT_ITEMCOURSECOMPLETED = 24;

  private static final int LAYOUT_ITEMCOURSEDETAILPOINTERCHILD = 25;

  private static final int LAYOUT_ITEMCOURSEDETAILPOINTERPARENT = 26;

  private static final int LAYOUT_ITEMCOURSENOTSTARTED = 27;

  private static final int LAYOUT_ITEMCOURSESHORTDESCRIPTION = 28;

  private static final int LAYOUT_ITEMCOURSESTUDENTREVIEWSTITLE = 29;

  private static final int LAYOUT_ITEMDEMOMODULE = 30;

  private static final int LAYOUT_ITEMFEAUTRESINGLEFULLIMAGE = 31;

  private static final int LAYOUT_ITEMFEAUTRESINGLEIMAGE = 32;

  private static final int LAYOUT_ITEMFREEDEMOTITLE = 33;

  private static final int LAYOUT_ITEMHIDESHOWLISTEMI = 34;

  private static final int LAYOUT_ITEMINSTALLMENTCOSTEMISTANDALONE = 35;

  /**
   * Shared by the portrait and landscape tags of item_intractive_live_classes; the landscape tag
   * produces a different class from the portrait one.
   */
  private static final int LAYOUT_ITEMINTRACTIVELIVECLASSES = 36;

  private static final int LAYOUT_ITEMLIVETITLESECTION = 37;

  private static final int LAYOUT_ITEMMYCLASSESCARD = 38;

  private static final int LAYOUT_ITEMMYCOURSESTBSELECT = 39;

  private static final int LAYOUT_ITEMOURPREVIOUSSUCCESSFULBATCHES = 40;

  private static final int LAYOUT_ITEMOURPREVIOUSSUCCESSFULBATCHESTITLESECTION = 41;

  private static final int LAYOUT_ITEMPOPULARCOURSESCARD = 42;

  private static final int LAYOUT_ITEMPOPULARCOURSESTBSELECT = 43;

  private static final int LAYOUT_ITEMPRICINGDETAILS = 44;

  private static final int LAYOUT_ITEMSELECTCOURSECATEGORIES = 45;

  /**
   * This is the number registered for R.layout.item_select_peltedor_layout in the lookup table,
   * and its case checks the item_select_peltedor_layout tag, so search for this constant rather
   * than for the layout name.
   */
  private static final int LAYOUT_ITEMSELECTSTORYLYLAYOUT = 46;

  private static final int LAYOUT_ITEMSKILLCOURSEWHATISCOVEREDTITLE = 47;

  /**
   * Another number shared by two tags; item_start_learning has both a portrait and a landscape
   * binding class.
   */
  private static final int LAYOUT_ITEMSTARTLEARNING = 48;

  /**
   * Shared by the portrait and landscape tags of item_suggested_course.
   */
  private static final int LAYOUT_ITEMSUGGESTEDCOURSE = 49;

  private static final int LAYOUT_ITEMTBSELECTCLASSDIVIDER = 50;

  private static final int LAYOUT_ITEMTBSELECTCLASSNAME = 51;

  private static final int LAYOUT_ITEMTBSELECTDAILYSCHEDULE = 52;

  private static final int LAYOUT_ITEMTBSELECTDAILYSCHEDULEDATE = 53;

  private static final int LAYOUT_ITEMTBSELECTEMPTYSTATE = 54;

  private static final int LAYOUT_ITEMTBSELECTPROFESSIONALSKILLSHORIZONTAL = 55;

  private static final int LAYOUT_ITEMTBSELECTPROFESSIONALSKILLSPARENT = 56;

  private static final int LAYOUT_ITEMTBSELECTUNIQUEFEATURE = 57;

  /**
   * Shared by both variants of item_tbselect_unique_feature_horizontal, whereas the tbskill
   * horizontal layout numbered 61 has a single tag.
   */
  private static final int LAYOUT_ITEMTBSELECTUNIQUEFEATUREHORIZONTAL = 58;

  /**
   * Shared by both variants of item_tbselect_unique_feature_parent.
   */
  private static final int LAYOUT_ITEMTBSELECTUNIQUEFEATUREPARENT = 59;

  private static final int LAYOUT_ITEMTBSELECTVIEWMORE = 60;

  private static final int LAYOUT_ITEMTBSKILLUNIQUEFEATUREHORIZONTAL = 61;

  private static final int LAYOUT_ITEMTESTSERIESUNIQUEFEATURES = 62;

  private static final int LAYOUT_ITEMTOTALCOSTEMISTANDALONE = 63;

  private static final int LAYOUT_ITEMVERTICALRVCONTAINER = 64;

  private static final int LAYOUT_ITEMVIEWALLSUGGESTEDCOURSES = 65;

  private static final int LAYOUT_ITEMWHATWILLYOUGETCHILD = 66;

  private static final int LAYOUT_ITEMWHATWILLYOUGETPARENT = 67;

  private static final int LAYOUT_ITEMYOURLIVECOACHINGCARD = 68;

  private static final int LAYOUT_ONBOARDINGRVITEMVIEW = 69;

  private static final int LAYOUT_ONBOARDINGBRANDINGITEM = 70;

  private static final int LAYOUT_PERSONALMENTOR = 71;

  private static final int LAYOUT_REQUESTACALL = 72;

  private static final int LAYOUT_REQUESTACALLALREADYREGISTERED = 73;

  private static final int LAYOUT_SCHOLARSHIPCOURSEPROMOTIONCARD = 74;

  private static final int LAYOUT_SCHOLARSHIPDETAILINCLUDE = 75;

  private static final int LAYOUT_SCHOLARSHIPSURVEYACTIVITY = 76;

  private static final int LAYOUT_SCHOLARSHIPSURVEYFRAGMENT = 77;

  private static final int LAYOUT_SCHOLARSHIPTESTBANNERITEM = 78;

  private static final int LAYOUT_SCHOLARSHIPTESTDETAILACTIVITY = 79;

  private static final int LAYOUT_SCHOLARSHIPTESTDETAILFRAGMENT = 80;

  private static final int LAYOUT_SCHOLARSHIPTESTHEADING = 81;

  private static final int LAYOUT_SCHOLARSHIPTESTITEM = 82;

  private static final int LAYOUT_SCHOLARSHIPTESTREGISTERITEM = 83;

  private static final int LAYOUT_SCHOLARSHIPTESTREWARDCARD = 84;

  private static final int LAYOUT_SCHOLARSHIPTESTSUCCESSFULANIMATIONITEM = 85;

  private static final int LAYOUT_SCHOLARSHIPTESTSUCCESSFULQUESTIONITEM = 86;

  private static final int LAYOUT_SCHOLARSHIPTESTSUCCESSFULSUBTITLE = 87;

  private static final int LAYOUT_SCHOLARSHIPTESTSUCCESSFULSURVEY = 88;

  private static final int LAYOUT_SCHOLARSHIPTESTSUCCESSFULTEXTITEM = 89;

  private static final int LAYOUT_SCHOLARSHIPTESTSURVEYOPTIONITEM = 90;

  private static final int LAYOUT_SCHOLARSHIPTESTWINPLACEHOLDERITEM = 91;

  private static final int LAYOUT_SCHOLARSHIPTESTWINNERITEM = 92;

  private static final int LAYOUT_SCHOLARSHIPTESTWINNERPARENT = 93;

  private static final int LAYOUT_SCHOLARSHIPTESTWONCARD = 94;

  private static final int LAYOUT_SCHOLARSHIPTESTWORTHPLACEHOLDERITEM = 95;

  private static final int LAYOUT_SELECTEMIPENDINGITEM = 96;

  private static final int LAYOUT_SKILLCOURSESBANNERITEM = 97;

  private static final int LAYOUT_SUCCESSDIALOG = 98;

  private static final int LAYOUT_SUPERGROUPBANNERCARDITEM = 99;

  private static final int LAYOUT_SUPERGROUPLOOPINGBANNERITEM = 100;

  private static final int LAYOUT_TBSELECTCOURSECATEGORYTITLE = 101;

  private static final int LAYOUT_TBSELECTCUSTOMGROUPFRAGMENT = 102;

  private static final int LAYOUT_TBSELECTONBOARDINGENROLLNOWITEM = 103;

  private static final int LAYOUT_TBSELECTPROFESSIONALSKILLSHEADING = 104;

  private static final int LAYOUT_TBSELECTSCHOLARSHIPTESTHEADING = 105;

  private static final int LAYOUT_TBSELECTSCHOLARSHIPTESTPARENT = 106;

  private static final int LAYOUT_TBSELECTSCHOLARSHIPTESTSUBHEADING = 107;

  /**
   * Shared by both variants of tb_select_unique_feature_heading.
   */
  private static final int LAYOUT_TBSELECTUNIQUEFEATUREHEADING = 108;

  private static final int LAYOUT_TBSELECTCOURSECOACHITEM = 109;

  private static final int LAYOUT_TBSELECTCUSTOMGROUPS = 110;

  private static final int LAYOUT_TBSELECTCUSTOMGROUPSITEM = 111;

  /**
   * Shared by both variants of tbselect_download_curriculum_item.
   */
  private static final int LAYOUT_TBSELECTDOWNLOADCURRICULUMITEM = 112;

  private static final int LAYOUT_TBSELECTKNOWYOURTEACHERS = 113;

  private static final int LAYOUT_TBSELECTKNOWYOURTEACHERSITEM = 114;

  private static final int LAYOUT_TBSELECTOURTOPEDUCATORS = 115;

  private static final int LAYOUT_TBSELECTOURTOPEDUCATORSITEM = 116;

  private static final int LAYOUT_TBSELECTSELECTIONSATTBITEM = 117;

  private static final int LAYOUT_TBSELECTSELECTIONSLIST = 118;

  private static final int LAYOUT_TBSELECTSTUDENTREVIEWS = 119;

  private static final int LAYOUT_TBSELECTSTUDENTREVIEWSITEM = 120;

  private static final int LAYOUT_TBSELECTTEACHERSITEM = 121;

  private static final int LAYOUT_TBSELECTTEACHERSRV = 122;

  private static final int LAYOUT_TBSELECTTOPEDUCATORSITEM = 123;

  private static final int LAYOUT_TBSELECTTOPEDUCATORSLIST = 124;

  private static final int LAYOUT_UNPURCHASEDCOURSESUBJECTFILTER = 125;

  private static final int LAYOUT_WHATWILLYOUGETTITLEITEM = 126;

  private static final int LAYOUT_WHYSCHOLARSHIPITEM = 127;

  /**
   * The highest local number, 128, equals the number of layouts registered below and the initial
   * capacity of the lookup table, so a new layout takes 129 and needs its own put, case and tag
   * entries.
   */
  private static final int LAYOUT_WHYSCHOLARSHIPPARENT = 128;

  // Maps resource layout ids to this module's local layout numbers.
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(128);

  static {
    // Keys are resource ids and values are the local numbers above; the order of puts does not
    // matter because SparseIntArray keeps its keys sorted and finds them by binary search, and
    // since each R.layout id is put once here no put overwrites another.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_selling_content_included_double_row, LAYOUT_COURSESELLINGCONTENTINCLUDEDDOUBLEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_selling_content_included_single_row, LAYOUT_COURSESELLINGCONTENTINCLUDEDSINGLEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_selling_course_info, LAYOUT_COURSESELLINGCOURSEINFO);
    // One put serves both the portrait and the landscape file of this layout, because both share a
    // single R.layout id; only the view tag later tells them apart.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_selling_course_overview, LAYOUT_COURSESELLINGCOURSEOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_selling_demo_generic_item, LAYOUT_COURSESELLINGDEMOGENERICITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_selling_demo_items, LAYOUT_COURSESELLINGDEMOITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_selling_demo_lesson_item, LAYOUT_COURSESELLINGDEMOLESSONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_selling_demo_video_item_new, LAYOUT_COURSESELLINGDEMOVIDEOITEMNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_selling_demo_viewall_item, LAYOUT_COURSESELLINGDEMOVIEWALLITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_selling_dialog_doubt, LAYOUT_COURSESELLINGDIALOGDOUBT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_selling_dialog_video, LAYOUT_COURSESELLINGDIALOGVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_selling_item_subject, LAYOUT_COURSESELLINGITEMSUBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_selling_skill_course_title, LAYOUT_COURSESELLINGSKILLCOURSETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_today_video_item_new, LAYOUT_COURSETODAYVIDEOITEMNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dynamic_coupon_course_item, LAYOUT_DYNAMICCOUPONCOURSEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dynamic_coupon_parent, LAYOUT_DYNAMICCOUPONPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.emi_access_bottomsheet, LAYOUT_EMIACCESSBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.emi_detail_item, LAYOUT_EMIDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.emi_details_bottomsheet, LAYOUT_EMIDETAILSBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_state_no_scholarship_test, LAYOUT_EMPTYSTATENOSCHOLARSHIPTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.explore_skill_professional_skills_cta, LAYOUT_EXPLORESKILLPROFESSIONALSKILLSCTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.features_images_viewpager_dialog, LAYOUT_FEATURESIMAGESVIEWPAGERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.heading_live_coaching_module_category, LAYOUT_HEADINGLIVECOACHINGMODULECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_completed, LAYOUT_ITEMCOURSECOMPLETED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_detail_pointer_child, LAYOUT_ITEMCOURSEDETAILPOINTERCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_detail_pointer_parent, LAYOUT_ITEMCOURSEDETAILPOINTERPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_not_started, LAYOUT_ITEMCOURSENOTSTARTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_short_description, LAYOUT_ITEMCOURSESHORTDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_student_reviews_title, LAYOUT_ITEMCOURSESTUDENTREVIEWSTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_demo_module, LAYOUT_ITEMDEMOMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feautre_single_full_image, LAYOUT_ITEMFEAUTRESINGLEFULLIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feautre_single_image, LAYOUT_ITEMFEAUTRESINGLEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_free_demo_title, LAYOUT_ITEMFREEDEMOTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hide_show_list_emi, LAYOUT_ITEMHIDESHOWLISTEMI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_installment_cost_emi_standalone, LAYOUT_ITEMINSTALLMENTCOSTEMISTANDALONE);
    // A single entry again stands for two tag variants; removing it would make getDataBinder
    // return null for both the portrait and landscape forms.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_intractive_live_classes, LAYOUT_ITEMINTRACTIVELIVECLASSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_title_section, LAYOUT_ITEMLIVETITLESECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_classes_card, LAYOUT_ITEMMYCLASSESCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_courses_tb_select, LAYOUT_ITEMMYCOURSESTBSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_our_previous_successful_batches, LAYOUT_ITEMOURPREVIOUSSUCCESSFULBATCHES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_our_previous_successful_batches_title_section, LAYOUT_ITEMOURPREVIOUSSUCCESSFULBATCHESTITLESECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_popular_courses_card, LAYOUT_ITEMPOPULARCOURSESCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_popular_courses_tb_select, LAYOUT_ITEMPOPULARCOURSESTBSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pricing_details, LAYOUT_ITEMPRICINGDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_course_categories, LAYOUT_ITEMSELECTCOURSECATEGORIES);
    // The key is R.layout.item_select_peltedor_layout and the value is the
    // LAYOUT_ITEMSELECTSTORYLYLAYOUT number (46), which is the case getDataBinder uses for this
    // layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_peltedor_layout, LAYOUT_ITEMSELECTSTORYLYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_skill_course_what_is_covered_title, LAYOUT_ITEMSKILLCOURSEWHATISCOVEREDTITLE);
    // item_start_learning, item_suggested_course and several entries below also each have a
    // landscape file under the same id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_start_learning, LAYOUT_ITEMSTARTLEARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_suggested_course, LAYOUT_ITEMSUGGESTEDCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tbselect_class_divider, LAYOUT_ITEMTBSELECTCLASSDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tbselect_class_name, LAYOUT_ITEMTBSELECTCLASSNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tbselect_daily_schedule, LAYOUT_ITEMTBSELECTDAILYSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tbselect_daily_schedule_date, LAYOUT_ITEMTBSELECTDAILYSCHEDULEDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tbselect_empty_state, LAYOUT_ITEMTBSELECTEMPTYSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tbselect_professional_skills_horizontal, LAYOUT_ITEMTBSELECTPROFESSIONALSKILLSHORIZONTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tbselect_professional_skills_parent, LAYOUT_ITEMTBSELECTPROFESSIONALSKILLSPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tbselect_unique_feature, LAYOUT_ITEMTBSELECTUNIQUEFEATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tbselect_unique_feature_horizontal, LAYOUT_ITEMTBSELECTUNIQUEFEATUREHORIZONTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tbselect_unique_feature_parent, LAYOUT_ITEMTBSELECTUNIQUEFEATUREPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tbselect_view_more, LAYOUT_ITEMTBSELECTVIEWMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tbskill_unique_feature_horizontal, LAYOUT_ITEMTBSKILLUNIQUEFEATUREHORIZONTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_series_unique_features, LAYOUT_ITEMTESTSERIESUNIQUEFEATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_total_cost_emi_standalone, LAYOUT_ITEMTOTALCOSTEMISTANDALONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vertical_rv_container, LAYOUT_ITEMVERTICALRVCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_all_suggested_courses, LAYOUT_ITEMVIEWALLSUGGESTEDCOURSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_what_will_you_get_child, LAYOUT_ITEMWHATWILLYOUGETCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_what_will_you_get_parent, LAYOUT_ITEMWHATWILLYOUGETPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_your_live_coaching_card, LAYOUT_ITEMYOURLIVECOACHINGCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.on_boarding_rv_item_view, LAYOUT_ONBOARDINGRVITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_branding_item, LAYOUT_ONBOARDINGBRANDINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_mentor, LAYOUT_PERSONALMENTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.request_a_call, LAYOUT_REQUESTACALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.request_a_call_already_registered, LAYOUT_REQUESTACALLALREADYREGISTERED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_course_promotion_card, LAYOUT_SCHOLARSHIPCOURSEPROMOTIONCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_detail_include, LAYOUT_SCHOLARSHIPDETAILINCLUDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_survey_activity, LAYOUT_SCHOLARSHIPSURVEYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_survey_fragment, LAYOUT_SCHOLARSHIPSURVEYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_banner_item, LAYOUT_SCHOLARSHIPTESTBANNERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_detail_activity, LAYOUT_SCHOLARSHIPTESTDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_detail_fragment, LAYOUT_SCHOLARSHIPTESTDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_heading, LAYOUT_SCHOLARSHIPTESTHEADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_item, LAYOUT_SCHOLARSHIPTESTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_register_item, LAYOUT_SCHOLARSHIPTESTREGISTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_reward_card, LAYOUT_SCHOLARSHIPTESTREWARDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_successful_animation_item, LAYOUT_SCHOLARSHIPTESTSUCCESSFULANIMATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_successful_question_item, LAYOUT_SCHOLARSHIPTESTSUCCESSFULQUESTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_successful_subtitle, LAYOUT_SCHOLARSHIPTESTSUCCESSFULSUBTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_successful_survey, LAYOUT_SCHOLARSHIPTESTSUCCESSFULSURVEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_successful_text_item, LAYOUT_SCHOLARSHIPTESTSUCCESSFULTEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_survey_option_item, LAYOUT_SCHOLARSHIPTESTSURVEYOPTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_win_placeholder_item, LAYOUT_SCHOLARSHIPTESTWINPLACEHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_winner_item, LAYOUT_SCHOLARSHIPTESTWINNERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_winner_parent, LAYOUT_SCHOLARSHIPTESTWINNERPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_won_card, LAYOUT_SCHOLARSHIPTESTWONCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scholarship_test_worth_placeholder_item, LAYOUT_SCHOLARSHIPTESTWORTHPLACEHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_emi_pending_item, LAYOUT_SELECTEMIPENDINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.skill_courses_banner_item, LAYOUT_SKILLCOURSESBANNERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.success_dialog, LAYOUT_SUCCESSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.super_group_banner_card_item, LAYOUT_SUPERGROUPBANNERCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.super_group_looping_banner_item, LAYOUT_SUPERGROUPLOOPINGBANNERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tb_select_course_category_title, LAYOUT_TBSELECTCOURSECATEGORYTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tb_select_custom_group_fragment, LAYOUT_TBSELECTCUSTOMGROUPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tb_select_onboarding_enrollnow_item, LAYOUT_TBSELECTONBOARDINGENROLLNOWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tb_select_professional_skills_heading, LAYOUT_TBSELECTPROFESSIONALSKILLSHEADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tb_select_scholarship_test_heading, LAYOUT_TBSELECTSCHOLARSHIPTESTHEADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tb_select_scholarship_test_parent, LAYOUT_TBSELECTSCHOLARSHIPTESTPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tb_select_scholarship_test_subheading, LAYOUT_TBSELECTSCHOLARSHIPTESTSUBHEADING);
    // Covers both files of tb_select_unique_feature_heading; its case checks the landscape tag
    // first.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tb_select_unique_feature_heading, LAYOUT_TBSELECTUNIQUEFEATUREHEADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tbselect_course_coach_item, LAYOUT_TBSELECTCOURSECOACHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tbselect_custom_groups, LAYOUT_TBSELECTCUSTOMGROUPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tbselect_custom_groups_item, LAYOUT_TBSELECTCUSTOMGROUPSITEM);
    // Covers both files of tbselect_download_curriculum_item; its case checks the portrait tag
    // first.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tbselect_download_curriculum_item, LAYOUT_TBSELECTDOWNLOADCURRICULUMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tbselect_know_your_teachers, LAYOUT_TBSELECTKNOWYOURTEACHERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tbselect_know_your_teachers_item, LAYOUT_TBSELECTKNOWYOURTEACHERSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tbselect_our_top_educators, LAYOUT_TBSELECTOURTOPEDUCATORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tbselect_our_top_educators_item, LAYOUT_TBSELECTOURTOPEDUCATORSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tbselect_selections_at_tb_item, LAYOUT_TBSELECTSELECTIONSATTBITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tbselect_selections_list, LAYOUT_TBSELECTSELECTIONSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tbselect_student_reviews, LAYOUT_TBSELECTSTUDENTREVIEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tbselect_student_reviews_item, LAYOUT_TBSELECTSTUDENTREVIEWSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tbselect_teachers_item, LAYOUT_TBSELECTTEACHERSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tbselect_teachers_rv, LAYOUT_TBSELECTTEACHERSRV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tbselect_top_educators_item, LAYOUT_TBSELECTTOPEDUCATORSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tbselect_top_educators_list, LAYOUT_TBSELECTTOPEDUCATORSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unpurchased_course_subject_filter, LAYOUT_UNPURCHASEDCOURSESUBJECTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.what_will_you_get_title_item, LAYOUT_WHATWILLYOUGETTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.why_scholarship_item, LAYOUT_WHYSCHOLARSHIPITEM);
    // With this last put the table holds 128 entries, exactly its initial capacity, so filling it
    // causes no internal array growth.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.why_scholarship_parent, LAYOUT_WHYSCHOLARSHIPPARENT);
  }

  /**
   * Lists the mappers of the packages whose layouts this one may include; a caller that merges
   * mappers can ask those for layout ids this class returns null for.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 10 matches the ten mappers added below, so the list never grows while being
    // filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    // The data-binding library's own base adapters mapper comes first, ahead of the application
    // package mappers.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Each following entry is the mapper of another application package; a layout belonging to any
    // of them yields 0 from this class's lookup and so must be resolved through these.
    result.add(new com.dornerio.tbapp.base_course.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.database.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.masterclass.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.payment.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.referral.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.repo.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.test.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.ui.DataBinderMapperImpl());
    result.add(new com.dornerio.video_module.DataBinderMapperImpl());
    // A fresh list with fresh mapper instances is built on each call, so the caller owns the
    // result and may change it without affecting later calls.
    return result;
  }

  /**
   * Turns a single inflated root view into its binding object: the layout id picks a case and the
   * root view's tag picks the class within it. It returns null for layout ids not registered here,
   * throws RuntimeException for a missing tag and IllegalArgumentException for a tag that does not
   * belong to the layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered id yields 0. For example, R.layout.course_selling_course_info yields 3,
    // while a layout id from one of the dependency packages yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers belong to this package; all stored values lie in 1 to 128, so any
    // lookup result is either 0 or one of them.
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to be local, so views from other packages
      // are never inspected here.
      final Object tag = view.getTag();
      // A registered layout whose root has no tag cannot be matched to a variant, so it fails here
      // before the switch, whatever the layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case below either returns a binding or throws, and each local number from 1 to 128
      // has a case, so a positive number never falls out of the switch without an outcome.
      switch(localizedLayoutId) {
        // Each case compares the whole tag string with equals; the tag string is the receiver, so
        // a non-string tag simply fails the comparison and reaches the throw.
        case  LAYOUT_COURSESELLINGCONTENTINCLUDEDDOUBLEROW: {
          if ("layout/course_selling_content_included_double_row_0".equals(tag)) {
            // The binding is constructed from the component and the root view passed in; whatever
            // the class is named, it must extend ViewDataBinding to be returned here.
            return new QuestionDiffCallback(component, view);
          }
          // The message includes the received tag, so a view inflated from a different layout
          // shows the layout it really came from.
          throw new IllegalArgumentException("The tag for course_selling_content_included_double_row is invalid. Received: " + tag);
        }
        case  LAYOUT_COURSESELLINGCONTENTINCLUDEDSINGLEROW: {
          if ("layout/course_selling_content_included_single_row_0".equals(tag)) {
            return new LessonsApiClient(component, view);
          }
          throw new IllegalArgumentException("The tag for course_selling_content_included_single_row is invalid. Received: " + tag);
        }
        case  LAYOUT_COURSESELLINGCOURSEINFO: {
          if ("layout/course_selling_course_info_0".equals(tag)) {
            return new VelviRaCourseInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for course_selling_course_info is invalid. Received: " + tag);
        }
        // The two tags differ only in the folder prefix, "layout-land" against "layout"; since
        // they are distinct strings the order of these checks does not change which class is
        // chosen.
        case  LAYOUT_COURSESELLINGCOURSEOVERVIEW: {
          // Example: a root tagged "layout-land/course_selling_course_overview_0" under id
          // R.layout.course_selling_course_overview gets local number 4 and returns
          // VelviRaCourseOverviewLandBinding.
          if ("layout-land/course_selling_course_overview_0".equals(tag)) {
            return new VelviRaCourseOverviewLandBinding(component, view);
          }
          // The portrait tag of the same layout gives VelviRaCourseOverviewBinding; callers
          // receive either as ViewDataBinding and must check the concrete type before casting.
          if ("layout/course_selling_course_overview_0".equals(tag)) {
            return new VelviRaCourseOverviewBinding(component, view);
          }
          // Reached only when the tag belongs to neither folder, such as a tag from another layout
          // placed under this id.
          throw new IllegalArgumentException("The tag for course_selling_course_overview is invalid. Received: " + tag);
        }
        case  LAYOUT_COURSESELLINGDEMOGENERICITEM: {
          if ("layout/course_selling_demo_generic_item_0".equals(tag)) {
            return new VelviRaDemoGenericItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for course_selling_demo_generic_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COURSESELLINGDEMOITEMS: {
          if ("layout/course_selling_demo_items_0".equals(tag)) {
            // The class built for course_selling_demo_items is CourseDownloader; it is reached
            // only through local number 6.
            return new CourseDownloader(component, view);
          }
          throw new IllegalArgumentException("The tag for course_selling_demo_items is invalid. Received: " + tag);
        }
        case  LAYOUT_COURSESELLINGDEMOLESSONITEM: {
          if ("layout/course_selling_demo_lesson_item_0".equals(tag)) {
            return new CouponService(component, view);
          }
          throw new IllegalArgumentException("The tag for course_selling_demo_lesson_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COURSESELLINGDEMOVIDEOITEMNEW: {
          if ("layout/course_selling_demo_video_item_new_0".equals(tag)) {
            return new VelviRaDemoVideoItemNewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for course_selling_demo_video_item_new is invalid. Received: " + tag);
        }
        case  LAYOUT_COURSESELLINGDEMOVIEWALLITEM: {
          if ("layout/course_selling_demo_viewall_item_0".equals(tag)) {
            // course_selling_demo_viewall_item builds VelviRaEnrollDialogFragment; the mapping is
            // keyed purely by the tag string, so renaming that class means editing only this line.
            return new VelviRaEnrollDialogFragment(component, view);
          }
          throw new IllegalArgumentException("The tag for course_selling_demo_viewall_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COURSESELLINGDIALOGDOUBT: {
          if ("layout/course_selling_dialog_doubt_0".equals(tag)) {
            return new VelviRaDialogDoubtBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for course_selling_dialog_doubt is invalid. Received: " + tag);
        }
        case  LAYOUT_COURSESELLINGDIALOGVIDEO: {
          if ("layout/course_selling_dialog_video_0".equals(tag)) {
            // The dialog video layout maps to IxbeVexNotesViewModel, constructed exactly like the
            // other binding classes.
            return new IxbeVexNotesViewModel(component, view);
          }
          throw new IllegalArgumentException("The tag for course_selling_dialog_video is invalid. Received: " + tag);
        }
        case  LAYOUT_COURSESELLINGITEMSUBJECT: {
          if ("layout/course_selling_item_subject_0".equals(tag)) {
            return new SelvoLiaViewModel(component, view);
          }
          throw new IllegalArgumentException("The tag for course_selling_item_subject is invalid. Received: " + tag);
        }
        case  LAYOUT_COURSESELLINGSKILLCOURSETITLE: {
          if ("layout/course_selling_skill_course_title_0".equals(tag)) {
            // The skill course title layout maps to ChapterCardMapper.
            return new ChapterCardMapper(component, view);
          }
          throw new IllegalArgumentException("The tag for course_selling_skill_course_title is invalid. Received: " + tag);
        }
        case  LAYOUT_COURSETODAYVIDEOITEMNEW: {
          if ("layout/course_today_video_item_new_0".equals(tag)) {
            return new FeedbackViewModelFactory(component, view);
          }
          throw new IllegalArgumentException("The tag for course_today_video_item_new is invalid. Received: " + tag);
        }
        case  LAYOUT_DYNAMICCOUPONCOURSEITEM: {
          if ("layout/dynamic_coupon_course_item_0".equals(tag)) {
            return new DynamicCouponCourseItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dynamic_coupon_course_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DYNAMICCOUPONPARENT: {
          if ("layout/dynamic_coupon_parent_0".equals(tag)) {
            // dynamic_coupon_parent maps to CourseViewModel; its child item layout,
            // dynamic_coupon_course_item, has its own case directly above.
            return new CourseViewModel(component, view);
          }
          throw new IllegalArgumentException("The tag for dynamic_coupon_parent is invalid. Received: " + tag);
        }
        case  LAYOUT_EMIACCESSBOTTOMSHEET: {
          if ("layout/emi_access_bottomsheet_0".equals(tag)) {
            // emi_access_bottomsheet maps to SectionState, whereas emi_details_bottomsheet, two
            // cases further down, maps to its own binding class.
            return new SectionState(component, view);
          }
          throw new IllegalArgumentException("The tag for emi_access_bottomsheet is invalid. Received: " + tag);
        }
        case  LAYOUT_EMIDETAILITEM: {
          if ("layout/emi_detail_item_0".equals(tag)) {
            // Example of a mismatch: passing R.layout.emi_detail_item with a root tagged
            // "layout/emi_details_bottomsheet_0" selects this case (18), fails the check, and
            // throws with that tag in the message.
            return new EmiDetailItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for emi_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_EMIDETAILSBOTTOMSHEET: {
          if ("layout/emi_details_bottomsheet_0".equals(tag)) {
            return new EmiDetailsBottomsheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for emi_details_bottomsheet is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYSTATENOSCHOLARSHIPTEST: {
          if ("layout/empty_state_no_scholarship_test_0".equals(tag)) {
            return new EmptyStateNoScholarshipTestBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_state_no_scholarship_test is invalid. Received: " + tag);
        }
        case  LAYOUT_EXPLORESKILLPROFESSIONALSKILLSCTA: {
          if ("layout/explore_skill_professional_skills_cta_0".equals(tag)) {
            return new ExploreSkillProfessionalSkillsCtaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for explore_skill_professional_skills_cta is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATURESIMAGESVIEWPAGERDIALOG: {
          if ("layout/features_images_viewpager_dialog_0".equals(tag)) {
            return new FeaturesImagesViewpagerDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for features_images_viewpager_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADINGLIVECOACHINGMODULECATEGORY: {
          if ("layout/heading_live_coaching_module_category_0".equals(tag)) {
            return new HeadingLiveCoachingModuleCategoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for heading_live_coaching_module_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOURSECOMPLETED: {
          if ("layout/item_course_completed_0".equals(tag)) {
            return new ItemCourseCompletedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_course_completed is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOURSEDETAILPOINTERCHILD: {
          if ("layout/item_course_detail_pointer_child_0".equals(tag)) {
            return new ItemCourseDetailPointerChildBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_course_detail_pointer_child is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOURSEDETAILPOINTERPARENT: {
          if ("layout/item_course_detail_pointer_parent_0".equals(tag)) {
            // The parent pointer layout maps to IxbeVexNotesDownloadViewModel, while the child
            // layout in the case above maps to ItemCourseDetailPointerChildBinding.
            return new IxbeVexNotesDownloadViewModel(component, view);
          }
          throw new IllegalArgumentException("The tag for item_course_detail_pointer_parent is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOURSENOTSTARTED: {
          if ("layout/item_course_not_started_0".equals(tag)) {
            return new ItemCourseNotStartedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_course_not_started is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOURSESHORTDESCRIPTION: {
          if ("layout/item_course_short_description_0".equals(tag)) {
            // item_course_short_description maps to QuestionIdUtils.
            return new QuestionIdUtils(component, view);
          }
          throw new IllegalArgumentException("The tag for item_course_short_description is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOURSESTUDENTREVIEWSTITLE: {
          if ("layout/item_course_student_reviews_title_0".equals(tag)) {
            return new ItemCourseStudentReviewsTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_course_student_reviews_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEMOMODULE: {
          if ("layout/item_demo_module_0".equals(tag)) {
            // item_demo_module maps to LiveCoachingClickEvent.
            return new LiveCoachingClickEvent(component, view);
          }
          throw new IllegalArgumentException("The tag for item_demo_module is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEAUTRESINGLEFULLIMAGE: {
          if ("layout/item_feautre_single_full_image_0".equals(tag)) {
            // The full-image feature layout maps to TestViewModel and the single-image one, next,
            // to FeedbackRepository.
            return new TestViewModel(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feautre_single_full_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEAUTRESINGLEIMAGE: {
          if ("layout/item_feautre_single_image_0".equals(tag)) {
            return new FeedbackRepository(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feautre_single_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFREEDEMOTITLE: {
          if ("layout/item_free_demo_title_0".equals(tag)) {
            return new ItemFreeDemoTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_free_demo_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHIDESHOWLISTEMI: {
          if ("layout/item_hide_show_list_emi_0".equals(tag)) {
            return new ItemHideShowListEmiBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hide_show_list_emi is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINSTALLMENTCOSTEMISTANDALONE: {
          if ("layout/item_installment_cost_emi_standalone_0".equals(tag)) {
            // The installment cost layout maps to ConfirmationBinding, while
            // item_total_cost_emi_standalone further down has its own class.
            return new ConfirmationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_installment_cost_emi_standalone is invalid. Received: " + tag);
        }
        // Here the landscape tag builds VideoDownloadViewModel and the portrait tag
        // ItemIntractiveLiveClassesBinding, two unrelated class names for one layout, so code
        // using the result must not assume either type.
        case  LAYOUT_ITEMINTRACTIVELIVECLASSES: {
          if ("layout-land/item_intractive_live_classes_0".equals(tag)) {
            return new VideoDownloadViewModel(component, view);
          }
          if ("layout/item_intractive_live_classes_0".equals(tag)) {
            return new ItemIntractiveLiveClassesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_intractive_live_classes is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIVETITLESECTION: {
          if ("layout/item_live_title_section_0".equals(tag)) {
            // item_live_title_section maps to CytaNoRepository.
            return new CytaNoRepository(component, view);
          }
          throw new IllegalArgumentException("The tag for item_live_title_section is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYCLASSESCARD: {
          if ("layout/item_my_classes_card_0".equals(tag)) {
            return new ItemMyClassesCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_classes_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYCOURSESTBSELECT: {
          if ("layout/item_my_courses_tb_select_0".equals(tag)) {
            return new ItemMyCoursesTbSelectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_courses_tb_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOURPREVIOUSSUCCESSFULBATCHES: {
          if ("layout/item_our_previous_successful_batches_0".equals(tag)) {
            return new ItemOurPreviousSuccessfulBatchesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_our_previous_successful_batches is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOURPREVIOUSSUCCESSFULBATCHESTITLESECTION: {
          if ("layout/item_our_previous_successful_batches_title_section_0".equals(tag)) {
            return new ItemOurPreviousSuccessfulBatchesTitleSectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_our_previous_successful_batches_title_section is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOPULARCOURSESCARD: {
          if ("layout/item_popular_courses_card_0".equals(tag)) {
            // The popular courses card maps to CourseApiClient, and its tb_select variant in the
            // next case maps to PrinoVexInteractionEvent.
            return new CourseApiClient(component, view);
          }
          throw new IllegalArgumentException("The tag for item_popular_courses_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOPULARCOURSESTBSELECT: {
          if ("layout/item_popular_courses_tb_select_0".equals(tag)) {
            return new PrinoVexInteractionEvent(component, view);
          }
          throw new IllegalArgumentException("The tag for item_popular_courses_tb_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRICINGDETAILS: {
          if ("layout/item_pricing_details_0".equals(tag)) {
            return new ItemPricingDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pricing_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELECTCOURSECATEGORIES: {
          if ("layout/item_select_course_categories_0".equals(tag)) {
            return new ItemSelectCourseCategoriesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_select_course_categories is invalid. Received: " + tag);
        }
        // This case is keyed by the LAYOUT_ITEMSELECTSTORYLYLAYOUT number yet checks the
        // item_select_peltedor_layout tag, matching the key registered for this number in the
        // lookup table.
        case  LAYOUT_ITEMSELECTSTORYLYLAYOUT: {
          if ("layout/item_select_peltedor_layout_0".equals(tag)) {
            return new ItemSelectPeltedorLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_select_peltedor_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSKILLCOURSEWHATISCOVEREDTITLE: {
          if ("layout/item_skill_course_what_is_covered_title_0".equals(tag)) {
            return new ItemSkillCourseWhatIsCoveredTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_skill_course_what_is_covered_title is invalid. Received: " + tag);
        }
        // Unlike the overview case, the portrait tag is tested first here; either order gives the
        // same result because one string cannot equal both tags.
        case  LAYOUT_ITEMSTARTLEARNING: {
          if ("layout/item_start_learning_0".equals(tag)) {
            return new ItemStartLearningBinding(component, view);
          }
          // Example: R.layout.item_start_learning with tag "layout-land/item_start_learning_0"
          // gets number 48, fails the portrait test and returns ItemStartLearningLandBinding.
          if ("layout-land/item_start_learning_0".equals(tag)) {
            return new ItemStartLearningLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_start_learning is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUGGESTEDCOURSE: {
          // Landscape is checked first for the suggested course layout, giving
          // ItemSuggestedCourseLandBinding.
          if ("layout-land/item_suggested_course_0".equals(tag)) {
            return new ItemSuggestedCourseLandBinding(component, view);
          }
          if ("layout/item_suggested_course_0".equals(tag)) {
            return new ItemSuggestedCourseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_suggested_course is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTBSELECTCLASSDIVIDER: {
          if ("layout/item_tbselect_class_divider_0".equals(tag)) {
            return new ItemTbselectClassDividerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tbselect_class_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTBSELECTCLASSNAME: {
          if ("layout/item_tbselect_class_name_0".equals(tag)) {
            return new ItemTbselectClassNameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tbselect_class_name is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTBSELECTDAILYSCHEDULE: {
          if ("layout/item_tbselect_daily_schedule_0".equals(tag)) {
            return new ItemTbselectDailyScheduleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tbselect_daily_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTBSELECTDAILYSCHEDULEDATE: {
          if ("layout/item_tbselect_daily_schedule_date_0".equals(tag)) {
            return new ItemTbselectDailyScheduleDateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tbselect_daily_schedule_date is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTBSELECTEMPTYSTATE: {
          if ("layout/item_tbselect_empty_state_0".equals(tag)) {
            return new ItemTbselectEmptyStateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tbselect_empty_state is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTBSELECTPROFESSIONALSKILLSHORIZONTAL: {
          if ("layout/item_tbselect_professional_skills_horizontal_0".equals(tag)) {
            return new ItemTbselectProfessionalSkillsHorizontalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tbselect_professional_skills_horizontal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTBSELECTPROFESSIONALSKILLSPARENT: {
          if ("layout/item_tbselect_professional_skills_parent_0".equals(tag)) {
            return new ItemTbselectProfessionalSkillsParentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tbselect_professional_skills_parent is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTBSELECTUNIQUEFEATURE: {
          if ("layout/item_tbselect_unique_feature_0".equals(tag)) {
            return new ItemTbselectUniqueFeatureBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tbselect_unique_feature is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTBSELECTUNIQUEFEATUREHORIZONTAL: {
          // The portrait horizontal unique feature tag gives
          // ItemTbselectUniqueFeatureHorizontalBinding; the landscape one in the next check gives
          // its Land class.
          if ("layout/item_tbselect_unique_feature_horizontal_0".equals(tag)) {
            return new ItemTbselectUniqueFeatureHorizontalBinding(component, view);
          }
          if ("layout-land/item_tbselect_unique_feature_horizontal_0".equals(tag)) {
            return new ItemTbselectUniqueFeatureHorizontalLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tbselect_unique_feature_horizontal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTBSELECTUNIQUEFEATUREPARENT: {
          // Same two-variant pattern for the parent unique feature layout; adding a third variant
          // would need both a new check here and a new tag in InnerLayoutIdLookup.
          if ("layout/item_tbselect_unique_feature_parent_0".equals(tag)) {
            return new ItemTbselectUniqueFeatureParentBinding(component, view);
          }
          if ("layout-land/item_tbselect_unique_feature_parent_0".equals(tag)) {
            return new ItemTbselectUniqueFeatureParentLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tbselect_unique_feature_parent is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTBSELECTVIEWMORE: {
          if ("layout/item_tbselect_view_more_0".equals(tag)) {
            return new ItemTbselectViewMoreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tbselect_view_more is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTBSKILLUNIQUEFEATUREHORIZONTAL: {
          // The tbskill horizontal layout has a single portrait tag only, so a landscape-tagged
          // root for it would throw.
          if ("layout/item_tbskill_unique_feature_horizontal_0".equals(tag)) {
            return new ItemTbskillUniqueFeatureHorizontalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tbskill_unique_feature_horizontal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTSERIESUNIQUEFEATURES: {
          if ("layout/item_test_series_unique_features_0".equals(tag)) {
            return new ItemTestSeriesUniqueFeaturesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_series_unique_features is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOTALCOSTEMISTANDALONE: {
          if ("layout/item_total_cost_emi_standalone_0".equals(tag)) {
            return new ItemTotalCostEmiStandaloneBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_total_cost_emi_standalone is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVERTICALRVCONTAINER: {
          if ("layout/item_vertical_rv_container_0".equals(tag)) {
            return new ItemVerticalRvContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vertical_rv_container is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWALLSUGGESTEDCOURSES: {
          if ("layout/item_view_all_suggested_courses_0".equals(tag)) {
            return new ItemViewAllSuggestedCoursesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_all_suggested_courses is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWHATWILLYOUGETCHILD: {
          if ("layout/item_what_will_you_get_child_0".equals(tag)) {
            return new ItemWhatWillYouGetChildBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_what_will_you_get_child is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWHATWILLYOUGETPARENT: {
          if ("layout/item_what_will_you_get_parent_0".equals(tag)) {
            return new ItemWhatWillYouGetParentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_what_will_you_get_parent is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMYOURLIVECOACHINGCARD: {
          if ("layout/item_your_live_coaching_card_0".equals(tag)) {
            return new ItemYourLiveCoachingCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_your_live_coaching_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGRVITEMVIEW: {
          if ("layout/on_boarding_rv_item_view_0".equals(tag)) {
            return new OnBoardingRvItemViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for on_boarding_rv_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGBRANDINGITEM: {
          if ("layout/onboarding_branding_item_0".equals(tag)) {
            return new OnboardingBrandingItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_branding_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PERSONALMENTOR: {
          if ("layout/personal_mentor_0".equals(tag)) {
            return new PersonalMentorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_mentor is invalid. Received: " + tag);
        }
        case  LAYOUT_REQUESTACALL: {
          if ("layout/request_a_call_0".equals(tag)) {
            return new RequestACallBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for request_a_call is invalid. Received: " + tag);
        }
        case  LAYOUT_REQUESTACALLALREADYREGISTERED: {
          if ("layout/request_a_call_already_registered_0".equals(tag)) {
            return new RequestACallAlreadyRegisteredBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for request_a_call_already_registered is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPCOURSEPROMOTIONCARD: {
          if ("layout/scholarship_course_promotion_card_0".equals(tag)) {
            return new ScholarshipCoursePromotionCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_course_promotion_card is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPDETAILINCLUDE: {
          if ("layout/scholarship_detail_include_0".equals(tag)) {
            return new ScholarshipDetailIncludeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_detail_include is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPSURVEYACTIVITY: {
          if ("layout/scholarship_survey_activity_0".equals(tag)) {
            // The activity and fragment layouts for the survey are distinct ids with separate
            // cases, so each must be inflated with its own id.
            return new ScholarshipSurveyActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_survey_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPSURVEYFRAGMENT: {
          if ("layout/scholarship_survey_fragment_0".equals(tag)) {
            return new ScholarshipSurveyFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_survey_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTBANNERITEM: {
          if ("layout/scholarship_test_banner_item_0".equals(tag)) {
            return new ScholarshipTestBannerItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_banner_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTDETAILACTIVITY: {
          if ("layout/scholarship_test_detail_activity_0".equals(tag)) {
            return new ScholarshipTestDetailActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTDETAILFRAGMENT: {
          if ("layout/scholarship_test_detail_fragment_0".equals(tag)) {
            return new ScholarshipTestDetailFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTHEADING: {
          if ("layout/scholarship_test_heading_0".equals(tag)) {
            return new ScholarshipTestHeadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_heading is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTITEM: {
          if ("layout/scholarship_test_item_0".equals(tag)) {
            return new ScholarshipTestItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTREGISTERITEM: {
          if ("layout/scholarship_test_register_item_0".equals(tag)) {
            return new ScholarshipTestRegisterItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_register_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTREWARDCARD: {
          if ("layout/scholarship_test_reward_card_0".equals(tag)) {
            return new ScholarshipTestRewardCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_reward_card is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTSUCCESSFULANIMATIONITEM: {
          if ("layout/scholarship_test_successful_animation_item_0".equals(tag)) {
            return new ScholarshipTestSuccessfulAnimationItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_successful_animation_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTSUCCESSFULQUESTIONITEM: {
          if ("layout/scholarship_test_successful_question_item_0".equals(tag)) {
            return new ScholarshipTestSuccessfulQuestionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_successful_question_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTSUCCESSFULSUBTITLE: {
          if ("layout/scholarship_test_successful_subtitle_0".equals(tag)) {
            return new ScholarshipTestSuccessfulSubtitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_successful_subtitle is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTSUCCESSFULSURVEY: {
          if ("layout/scholarship_test_successful_survey_0".equals(tag)) {
            return new ScholarshipTestSuccessfulSurveyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_successful_survey is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTSUCCESSFULTEXTITEM: {
          if ("layout/scholarship_test_successful_text_item_0".equals(tag)) {
            return new ScholarshipTestSuccessfulTextItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_successful_text_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTSURVEYOPTIONITEM: {
          if ("layout/scholarship_test_survey_option_item_0".equals(tag)) {
            return new ScholarshipTestSurveyOptionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_survey_option_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTWINPLACEHOLDERITEM: {
          if ("layout/scholarship_test_win_placeholder_item_0".equals(tag)) {
            return new ScholarshipTestWinPlaceholderItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_win_placeholder_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTWINNERITEM: {
          if ("layout/scholarship_test_winner_item_0".equals(tag)) {
            return new ScholarshipTestWinnerItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_winner_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTWINNERPARENT: {
          if ("layout/scholarship_test_winner_parent_0".equals(tag)) {
            return new ScholarshipTestWinnerParentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_winner_parent is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTWONCARD: {
          if ("layout/scholarship_test_won_card_0".equals(tag)) {
            return new ScholarshipTestWonCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_won_card is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARSHIPTESTWORTHPLACEHOLDERITEM: {
          if ("layout/scholarship_test_worth_placeholder_item_0".equals(tag)) {
            return new ScholarshipTestWorthPlaceholderItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scholarship_test_worth_placeholder_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTEMIPENDINGITEM: {
          if ("layout/select_emi_pending_item_0".equals(tag)) {
            return new SelectEmiPendingItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for select_emi_pending_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SKILLCOURSESBANNERITEM: {
          if ("layout/skill_courses_banner_item_0".equals(tag)) {
            return new SkillCoursesBannerItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for skill_courses_banner_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SUCCESSDIALOG: {
          if ("layout/success_dialog_0".equals(tag)) {
            return new SuccessDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for success_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SUPERGROUPBANNERCARDITEM: {
          if ("layout/super_group_banner_card_item_0".equals(tag)) {
            return new SuperGroupBannerCardItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for super_group_banner_card_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SUPERGROUPLOOPINGBANNERITEM: {
          if ("layout/super_group_looping_banner_item_0".equals(tag)) {
            return new SuperGroupLoopingBannerItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for super_group_looping_banner_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTCOURSECATEGORYTITLE: {
          if ("layout/tb_select_course_category_title_0".equals(tag)) {
            return new TbSelectCourseCategoryTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tb_select_course_category_title is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTCUSTOMGROUPFRAGMENT: {
          if ("layout/tb_select_custom_group_fragment_0".equals(tag)) {
            return new TbSelectCustomGroupFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tb_select_custom_group_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTONBOARDINGENROLLNOWITEM: {
          if ("layout/tb_select_onboarding_enrollnow_item_0".equals(tag)) {
            return new TbSelectOnboardingEnrollnowItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tb_select_onboarding_enrollnow_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTPROFESSIONALSKILLSHEADING: {
          if ("layout/tb_select_professional_skills_heading_0".equals(tag)) {
            return new TbSelectProfessionalSkillsHeadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tb_select_professional_skills_heading is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTSCHOLARSHIPTESTHEADING: {
          if ("layout/tb_select_scholarship_test_heading_0".equals(tag)) {
            return new TbSelectScholarshipTestHeadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tb_select_scholarship_test_heading is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTSCHOLARSHIPTESTPARENT: {
          if ("layout/tb_select_scholarship_test_parent_0".equals(tag)) {
            return new TbSelectScholarshipTestParentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tb_select_scholarship_test_parent is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTSCHOLARSHIPTESTSUBHEADING: {
          if ("layout/tb_select_scholarship_test_subheading_0".equals(tag)) {
            return new TbSelectScholarshipTestSubheadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tb_select_scholarship_test_subheading is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTUNIQUEFEATUREHEADING: {
          // The landscape heading tag returns TbSelectUniqueFeatureHeadingLandBinding and the
          // portrait one TbSelectUniqueFeatureHeadingBinding.
          if ("layout-land/tb_select_unique_feature_heading_0".equals(tag)) {
            return new TbSelectUniqueFeatureHeadingLandBinding(component, view);
          }
          if ("layout/tb_select_unique_feature_heading_0".equals(tag)) {
            return new TbSelectUniqueFeatureHeadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tb_select_unique_feature_heading is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTCOURSECOACHITEM: {
          if ("layout/tbselect_course_coach_item_0".equals(tag)) {
            return new TbselectCourseCoachItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tbselect_course_coach_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTCUSTOMGROUPS: {
          if ("layout/tbselect_custom_groups_0".equals(tag)) {
            return new TbselectCustomGroupsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tbselect_custom_groups is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTCUSTOMGROUPSITEM: {
          if ("layout/tbselect_custom_groups_item_0".equals(tag)) {
            return new TbselectCustomGroupsItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tbselect_custom_groups_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTDOWNLOADCURRICULUMITEM: {
          // Portrait is tested first for the download curriculum item; the landscape file yields
          // TbselectDownloadCurriculumItemLandBinding.
          if ("layout/tbselect_download_curriculum_item_0".equals(tag)) {
            return new TbselectDownloadCurriculumItemBinding(component, view);
          }
          if ("layout-land/tbselect_download_curriculum_item_0".equals(tag)) {
            return new TbselectDownloadCurriculumItemLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tbselect_download_curriculum_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTKNOWYOURTEACHERS: {
          if ("layout/tbselect_know_your_teachers_0".equals(tag)) {
            return new TbselectKnowYourTeachersBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tbselect_know_your_teachers is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTKNOWYOURTEACHERSITEM: {
          if ("layout/tbselect_know_your_teachers_item_0".equals(tag)) {
            return new TbselectKnowYourTeachersItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tbselect_know_your_teachers_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTOURTOPEDUCATORS: {
          if ("layout/tbselect_our_top_educators_0".equals(tag)) {
            return new TbselectOurTopEducatorsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tbselect_our_top_educators is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTOURTOPEDUCATORSITEM: {
          if ("layout/tbselect_our_top_educators_item_0".equals(tag)) {
            return new TbselectOurTopEducatorsItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tbselect_our_top_educators_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTSELECTIONSATTBITEM: {
          if ("layout/tbselect_selections_at_tb_item_0".equals(tag)) {
            return new TbselectSelectionsAtTbItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tbselect_selections_at_tb_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTSELECTIONSLIST: {
          if ("layout/tbselect_selections_list_0".equals(tag)) {
            return new TbselectSelectionsListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tbselect_selections_list is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTSTUDENTREVIEWS: {
          if ("layout/tbselect_student_reviews_0".equals(tag)) {
            return new TbselectStudentReviewsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tbselect_student_reviews is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTSTUDENTREVIEWSITEM: {
          if ("layout/tbselect_student_reviews_item_0".equals(tag)) {
            return new TbselectStudentReviewsItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tbselect_student_reviews_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTTEACHERSITEM: {
          if ("layout/tbselect_teachers_item_0".equals(tag)) {
            return new TbselectTeachersItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tbselect_teachers_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTTEACHERSRV: {
          if ("layout/tbselect_teachers_rv_0".equals(tag)) {
            return new TbselectTeachersRvBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tbselect_teachers_rv is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTTOPEDUCATORSITEM: {
          if ("layout/tbselect_top_educators_item_0".equals(tag)) {
            return new TbselectTopEducatorsItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tbselect_top_educators_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TBSELECTTOPEDUCATORSLIST: {
          if ("layout/tbselect_top_educators_list_0".equals(tag)) {
            return new TbselectTopEducatorsListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tbselect_top_educators_list is invalid. Received: " + tag);
        }
        case  LAYOUT_UNPURCHASEDCOURSESUBJECTFILTER: {
          if ("layout/unpurchased_course_subject_filter_0".equals(tag)) {
            return new UnpurchasedCourseSubjectFilterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for unpurchased_course_subject_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_WHATWILLYOUGETTITLEITEM: {
          if ("layout/what_will_you_get_title_item_0".equals(tag)) {
            return new WhatWillYouGetTitleItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for what_will_you_get_title_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WHYSCHOLARSHIPITEM: {
          if ("layout/why_scholarship_item_0".equals(tag)) {
            return new WhyScholarshipItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for why_scholarship_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WHYSCHOLARSHIPPARENT: {
          if ("layout/why_scholarship_parent_0".equals(tag)) {
            return new WhyScholarshipParentBinding(component, view);
          }
          // The last case, number 128; a layout added after it needs its constant, its put in the
          // lookup table and its tag in InnerLayoutIdLookup as well as a case.
          throw new IllegalArgumentException("The tag for why_scholarship_parent is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, that is for layouts not registered here; the null tells
    // the caller that this mapper does not own the id.
    return null;
  }

  /**
   * Handles layouts whose binding spans several root views. It returns null for a null or empty
   * array and otherwise checks only the first view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning early keeps views[0] below from failing on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same lookup as the single-view method: 0 means the id belongs to another package.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is read; a registered layout whose first root has no tag throws,
      // exactly as in the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout here is built from several roots, so every call that does not throw above returns
    // null.
    return null;
  }

  /**
   * Returns null for every id; this mapper supplies no names for binding variable ids.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Turns a view tag back into its resource layout id, the reverse of what getDataBinder checks;
   * both the portrait and landscape tags of a layout give the same id.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning 0 for a null tag happens before InnerLayoutIdLookup is touched, so a null tag
    // never triggers that class's initialization.
    if (tag == null) {
      return 0;
    }
    // The first access to sKeys initializes InnerLayoutIdLookup and runs its static block once.
    // Example: "layout-land/item_start_learning_0" yields R.layout.item_start_learning.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown tags give 0, the same miss value the SparseIntArray table uses; the ternary avoids
    // unboxing a null Integer.
    return tmpVal == null ? 0 : tmpVal;
  }

  // Maps view tags to resource layout ids.
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 136 equals 128 portrait tags plus 8 landscape tags; HashMap rounds it up to
     * 256 buckets with a resize threshold of 192, so filling the map never resizes it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(136);

    static {
      // Keys are the exact tag strings that getDataBinder compares against, so each key here must
      // match the string in the corresponding case character for character.
      sKeys.put("layout/course_selling_content_included_double_row_0", R.layout.course_selling_content_included_double_row);
      sKeys.put("layout/course_selling_content_included_single_row_0", R.layout.course_selling_content_included_single_row);
      sKeys.put("layout/course_selling_course_info_0", R.layout.course_selling_course_info);
      // A landscape key and its portrait key map to the same value, so getLayoutId cannot tell
      // which variant a tag came from.
      sKeys.put("layout-land/course_selling_course_overview_0", R.layout.course_selling_course_overview);
      sKeys.put("layout/course_selling_course_overview_0", R.layout.course_selling_course_overview);
      sKeys.put("layout/course_selling_demo_generic_item_0", R.layout.course_selling_demo_generic_item);
      sKeys.put("layout/course_selling_demo_items_0", R.layout.course_selling_demo_items);
      sKeys.put("layout/course_selling_demo_lesson_item_0", R.layout.course_selling_demo_lesson_item);
      sKeys.put("layout/course_selling_demo_video_item_new_0", R.layout.course_selling_demo_video_item_new);
      sKeys.put("layout/course_selling_demo_viewall_item_0", R.layout.course_selling_demo_viewall_item);
      sKeys.put("layout/course_selling_dialog_doubt_0", R.layout.course_selling_dialog_doubt);
      sKeys.put("layout/course_selling_dialog_video_0", R.layout.course_selling_dialog_video);
      sKeys.put("layout/course_selling_item_subject_0", R.layout.course_selling_item_subject);
      sKeys.put("layout/course_selling_skill_course_title_0", R.layout.course_selling_skill_course_title);
      sKeys.put("layout/course_today_video_item_new_0", R.layout.course_today_video_item_new);
      sKeys.put("layout/dynamic_coupon_course_item_0", R.layout.dynamic_coupon_course_item);
      sKeys.put("layout/dynamic_coupon_parent_0", R.layout.dynamic_coupon_parent);
      sKeys.put("layout/emi_access_bottomsheet_0", R.layout.emi_access_bottomsheet);
      sKeys.put("layout/emi_detail_item_0", R.layout.emi_detail_item);
      sKeys.put("layout/emi_details_bottomsheet_0", R.layout.emi_details_bottomsheet);
      sKeys.put("layout/empty_state_no_scholarship_test_0", R.layout.empty_state_no_scholarship_test);
      sKeys.put("layout/explore_skill_professional_skills_cta_0", R.layout.explore_skill_professional_skills_cta);
      sKeys.put("layout/features_images_viewpager_dialog_0", R.layout.features_images_viewpager_dialog);
      sKeys.put("layout/heading_live_coaching_module_category_0", R.layout.heading_live_coaching_module_category);
      sKeys.put("layout/item_course_completed_0", R.layout.item_course_completed);
      sKeys.put("layout/item_course_detail_pointer_child_0", R.layout.item_course_detail_pointer_child);
      sKeys.put("layout/item_course_detail_pointer_parent_0", R.layout.item_course_detail_pointer_parent);
      sKeys.put("layout/item_course_not_started_0", R.layout.item_course_not_started);
      sKeys.put("layout/item_course_short_description_0", R.layout.item_course_short_description);
      sKeys.put("layout/item_course_student_reviews_title_0", R.layout.item_course_student_reviews_title);
      sKeys.put("layout/item_demo_module_0", R.layout.item_demo_module);
      sKeys.put("layout/item_feautre_single_full_image_0", R.layout.item_feautre_single_full_image);
      sKeys.put("layout/item_feautre_single_image_0", R.layout.item_feautre_single_image);
      sKeys.put("layout/item_free_demo_title_0", R.layout.item_free_demo_title);
      sKeys.put("layout/item_hide_show_list_emi_0", R.layout.item_hide_show_list_emi);
      sKeys.put("layout/item_installment_cost_emi_standalone_0", R.layout.item_installment_cost_emi_standalone);
      // Both tags of item_intractive_live_classes map to one layout id even though getDataBinder
      // builds different classes for them.
      sKeys.put("layout-land/item_intractive_live_classes_0", R.layout.item_intractive_live_classes);
      sKeys.put("layout/item_intractive_live_classes_0", R.layout.item_intractive_live_classes);
      sKeys.put("layout/item_live_title_section_0", R.layout.item_live_title_section);
      sKeys.put("layout/item_my_classes_card_0", R.layout.item_my_classes_card);
      sKeys.put("layout/item_my_courses_tb_select_0", R.layout.item_my_courses_tb_select);
      sKeys.put("layout/item_our_previous_successful_batches_0", R.layout.item_our_previous_successful_batches);
      sKeys.put("layout/item_our_previous_successful_batches_title_section_0", R.layout.item_our_previous_successful_batches_title_section);
      sKeys.put("layout/item_popular_courses_card_0", R.layout.item_popular_courses_card);
      sKeys.put("layout/item_popular_courses_tb_select_0", R.layout.item_popular_courses_tb_select);
      sKeys.put("layout/item_pricing_details_0", R.layout.item_pricing_details);
      sKeys.put("layout/item_select_course_categories_0", R.layout.item_select_course_categories);
      // The tag names item_select_peltedor_layout and maps to
      // R.layout.item_select_peltedor_layout, the same key used for local number 46.
      sKeys.put("layout/item_select_peltedor_layout_0", R.layout.item_select_peltedor_layout);
      sKeys.put("layout/item_skill_course_what_is_covered_title_0", R.layout.item_skill_course_what_is_covered_title);
      // Here portrait is listed before landscape; insertion order in a HashMap has no effect on
      // lookups.
      sKeys.put("layout/item_start_learning_0", R.layout.item_start_learning);
      sKeys.put("layout-land/item_start_learning_0", R.layout.item_start_learning);
      // Two keys for item_suggested_course, one per resource folder.
      sKeys.put("layout-land/item_suggested_course_0", R.layout.item_suggested_course);
      sKeys.put("layout/item_suggested_course_0", R.layout.item_suggested_course);
      sKeys.put("layout/item_tbselect_class_divider_0", R.layout.item_tbselect_class_divider);
      sKeys.put("layout/item_tbselect_class_name_0", R.layout.item_tbselect_class_name);
      sKeys.put("layout/item_tbselect_daily_schedule_0", R.layout.item_tbselect_daily_schedule);
      sKeys.put("layout/item_tbselect_daily_schedule_date_0", R.layout.item_tbselect_daily_schedule_date);
      sKeys.put("layout/item_tbselect_empty_state_0", R.layout.item_tbselect_empty_state);
      sKeys.put("layout/item_tbselect_professional_skills_horizontal_0", R.layout.item_tbselect_professional_skills_horizontal);
      sKeys.put("layout/item_tbselect_professional_skills_parent_0", R.layout.item_tbselect_professional_skills_parent);
      sKeys.put("layout/item_tbselect_unique_feature_0", R.layout.item_tbselect_unique_feature);
      // The horizontal unique feature layout contributes two keys, portrait then landscape.
      sKeys.put("layout/item_tbselect_unique_feature_horizontal_0", R.layout.item_tbselect_unique_feature_horizontal);
      sKeys.put("layout-land/item_tbselect_unique_feature_horizontal_0", R.layout.item_tbselect_unique_feature_horizontal);
      // The parent unique feature layout contributes two keys in the same order.
      sKeys.put("layout/item_tbselect_unique_feature_parent_0", R.layout.item_tbselect_unique_feature_parent);
      sKeys.put("layout-land/item_tbselect_unique_feature_parent_0", R.layout.item_tbselect_unique_feature_parent);
      sKeys.put("layout/item_tbselect_view_more_0", R.layout.item_tbselect_view_more);
      // The tbskill horizontal layout has only a portrait key, matching its single-tag case.
      sKeys.put("layout/item_tbskill_unique_feature_horizontal_0", R.layout.item_tbskill_unique_feature_horizontal);
      sKeys.put("layout/item_test_series_unique_features_0", R.layout.item_test_series_unique_features);
      sKeys.put("layout/item_total_cost_emi_standalone_0", R.layout.item_total_cost_emi_standalone);
      sKeys.put("layout/item_vertical_rv_container_0", R.layout.item_vertical_rv_container);
      sKeys.put("layout/item_view_all_suggested_courses_0", R.layout.item_view_all_suggested_courses);
      sKeys.put("layout/item_what_will_you_get_child_0", R.layout.item_what_will_you_get_child);
      sKeys.put("layout/item_what_will_you_get_parent_0", R.layout.item_what_will_you_get_parent);
      sKeys.put("layout/item_your_live_coaching_card_0", R.layout.item_your_live_coaching_card);
      sKeys.put("layout/on_boarding_rv_item_view_0", R.layout.on_boarding_rv_item_view);
      sKeys.put("layout/onboarding_branding_item_0", R.layout.onboarding_branding_item);
      sKeys.put("layout/personal_mentor_0", R.layout.personal_mentor);
      sKeys.put("layout/request_a_call_0", R.layout.request_a_call);
      sKeys.put("layout/request_a_call_already_registered_0", R.layout.request_a_call_already_registered);
      sKeys.put("layout/scholarship_course_promotion_card_0", R.layout.scholarship_course_promotion_card);
      sKeys.put("layout/scholarship_detail_include_0", R.layout.scholarship_detail_include);
      sKeys.put("layout/scholarship_survey_activity_0", R.layout.scholarship_survey_activity);
      sKeys.put("layout/scholarship_survey_fragment_0", R.layout.scholarship_survey_fragment);
      sKeys.put("layout/scholarship_test_banner_item_0", R.layout.scholarship_test_banner_item);
      sKeys.put("layout/scholarship_test_detail_activity_0", R.layout.scholarship_test_detail_activity);
      sKeys.put("layout/scholarship_test_detail_fragment_0", R.layout.scholarship_test_detail_fragment);
      sKeys.put("layout/scholarship_test_heading_0", R.layout.scholarship_test_heading);
      sKeys.put("layout/scholarship_test_item_0", R.layout.scholarship_test_item);
      sKeys.put("layout/scholarship_test_register_item_0", R.layout.scholarship_test_register_item);
      sKeys.put("layout/scholarship_test_reward_card_0", R.layout.scholarship_test_reward_card);
      sKeys.put("layout/scholarship_test_successful_animation_item_0", R.layout.scholarship_test_successful_animation_item);
      sKeys.put("layout/scholarship_test_successful_question_item_0", R.layout.scholarship_test_successful_question_item);
      sKeys.put("layout/scholarship_test_successful_subtitle_0", R.layout.scholarship_test_successful_subtitle);
      sKeys.put("layout/scholarship_test_successful_survey_0", R.layout.scholarship_test_successful_survey);
      sKeys.put("layout/scholarship_test_successful_text_item_0", R.layout.scholarship_test_successful_text_item);
      sKeys.put("layout/scholarship_test_survey_option_item_0", R.layout.scholarship_test_survey_option_item);
      sKeys.put("layout/scholarship_test_win_placeholder_item_0", R.layout.scholarship_test_win_placeholder_item);
      sKeys.put("layout/scholarship_test_winner_item_0", R.layout.scholarship_test_winner_item);
      sKeys.put("layout/scholarship_test_winner_parent_0", R.layout.scholarship_test_winner_parent);
      sKeys.put("layout/scholarship_test_won_card_0", R.layout.scholarship_test_won_card);
      sKeys.put("layout/scholarship_test_worth_placeholder_item_0", R.layout.scholarship_test_worth_placeholder_item);
      sKeys.put("layout/select_emi_pending_item_0", R.layout.select_emi_pending_item);
      sKeys.put("layout/skill_courses_banner_item_0", R.layout.skill_courses_banner_item);
      sKeys.put("layout/success_dialog_0", R.layout.success_dialog);
      sKeys.put("layout/super_group_banner_card_item_0", R.layout.super_group_banner_card_item);
      sKeys.put("layout/super_group_looping_banner_item_0", R.layout.super_group_looping_banner_item);
      sKeys.put("layout/tb_select_course_category_title_0", R.layout.tb_select_course_category_title);
      sKeys.put("layout/tb_select_custom_group_fragment_0", R.layout.tb_select_custom_group_fragment);
      sKeys.put("layout/tb_select_onboarding_enrollnow_item_0", R.layout.tb_select_onboarding_enrollnow_item);
      sKeys.put("layout/tb_select_professional_skills_heading_0", R.layout.tb_select_professional_skills_heading);
      sKeys.put("layout/tb_select_scholarship_test_heading_0", R.layout.tb_select_scholarship_test_heading);
      sKeys.put("layout/tb_select_scholarship_test_parent_0", R.layout.tb_select_scholarship_test_parent);
      sKeys.put("layout/tb_select_scholarship_test_subheading_0", R.layout.tb_select_scholarship_test_subheading);
      // Both heading tags map to R.layout.tb_select_unique_feature_heading.
      sKeys.put("layout-land/tb_select_unique_feature_heading_0", R.layout.tb_select_unique_feature_heading);
      sKeys.put("layout/tb_select_unique_feature_heading_0", R.layout.tb_select_unique_feature_heading);
      sKeys.put("layout/tbselect_course_coach_item_0", R.layout.tbselect_course_coach_item);
      sKeys.put("layout/tbselect_custom_groups_0", R.layout.tbselect_custom_groups);
      sKeys.put("layout/tbselect_custom_groups_item_0", R.layout.tbselect_custom_groups_item);
      // Both download curriculum tags map to one id; these eight two-key layouts account for the
      // 136 entries.
      sKeys.put("layout/tbselect_download_curriculum_item_0", R.layout.tbselect_download_curriculum_item);
      sKeys.put("layout-land/tbselect_download_curriculum_item_0", R.layout.tbselect_download_curriculum_item);
      sKeys.put("layout/tbselect_know_your_teachers_0", R.layout.tbselect_know_your_teachers);
      sKeys.put("layout/tbselect_know_your_teachers_item_0", R.layout.tbselect_know_your_teachers_item);
      sKeys.put("layout/tbselect_our_top_educators_0", R.layout.tbselect_our_top_educators);
      sKeys.put("layout/tbselect_our_top_educators_item_0", R.layout.tbselect_our_top_educators_item);
      sKeys.put("layout/tbselect_selections_at_tb_item_0", R.layout.tbselect_selections_at_tb_item);
      sKeys.put("layout/tbselect_selections_list_0", R.layout.tbselect_selections_list);
      sKeys.put("layout/tbselect_student_reviews_0", R.layout.tbselect_student_reviews);
      sKeys.put("layout/tbselect_student_reviews_item_0", R.layout.tbselect_student_reviews_item);
      sKeys.put("layout/tbselect_teachers_item_0", R.layout.tbselect_teachers_item);
      sKeys.put("layout/tbselect_teachers_rv_0", R.layout.tbselect_teachers_rv);
      sKeys.put("layout/tbselect_top_educators_item_0", R.layout.tbselect_top_educators_item);
      sKeys.put("layout/tbselect_top_educators_list_0", R.layout.tbselect_top_educators_list);
      sKeys.put("layout/unpurchased_course_subject_filter_0", R.layout.unpurchased_course_subject_filter);
      sKeys.put("layout/what_will_you_get_title_item_0", R.layout.what_will_you_get_title_item);
      sKeys.put("layout/why_scholarship_item_0", R.layout.why_scholarship_item);
      // The final entry; the map now holds 136 keys and is only read after this static block
      // completes.
      sKeys.put("layout/why_scholarship_parent_0", R.layout.why_scholarship_parent);
    }
  }
}
