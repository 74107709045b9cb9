/*
 * Maps Android layout resource ids and root-view tag strings to the view-binding classes that wrap
 * an inflated view. A layout id first passes through a static sparse table that turns it into a
 * small local constant, and a switch on that constant then checks the view's tag string and builds
 * the matching binding. Three layouts have separate portrait and landscape variants, and the tag
 * picks the class. A second table, built lazily in a nested holder, maps each tag string back to
 * its layout id. collectDependencies returns three further mappers, and lookups that do not belong
 * to this module's tables yield null or 0.
 */
package com.dornerio.tbapp.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.bindings.AddMoreBinding;
import bindings.LayoutCourseSellingStatusTagBindingImpl;
import bindings.ConfirmationBinding;
import bindings.CouponCodeLayoutBinding;
import bindings.CouponService;
import bindings.CourseDownloader;
import bindings.IncludeNoLeaderboardAvailableBindingImpl;
import bindings.ItemPeltedorLayoutBindingImpl;
import bindings.IncludeNoQuestionAvailableBindingImpl;
import bindings.CourseSellingBuyCourseItemBinding;
import bindings.CourseSellingBuyCourseItemLandBinding;
import bindings.CourseSellingEnrollDialogFragment;
import bindings.EmptyStateErrorBinding;
import bindings.EnrolledExamCardsBinding;
import bindings.EventLiveData;
import bindings.FeedbackViewModelFactory;
import bindings.IncludeExpiredSelectCourseBottomLayoutBinding;
import bindings.IncludeExpiredSelectCourseBottomLayoutLandBinding;
import bindings.IncludeToolbarBackArrowBinding;
import bindings.ItemDoubtsOnAnalysisInformationViewBinding;
import bindings.ItemNewExamcategoriesSupergroupBinding;
import bindings.ItemPypFiltersHorizontalRvBinding;
import bindings.ItemPypIndividualTargetCardsBinding;
import bindings.ItemSupergroupTargetsDataItemsBinding;
import bindings.LayoutCourseRatingTagBinding;
import bindings.LayoutLessonDetailsHeaderMasterclassBinding;
import bindings.LayoutPypTrendingExamsItemBinding;
import bindings.LayoutWriteChatSpaceBinding;
import bindings.LayoutWriteDoubtSpaceBinding;
import bindings.CouponAppliedHatItemBindingImpl;
import bindings.LessonsExploreBinding;
import bindings.LivePollFailureEvent;
import app.ui.bindings.LiveTagSectionBinding;
import bindings.NewExamCategoriesDesignBinding;
import bindings.NewExamcategoriesGroupedTargetsDesignBinding;
import bindings.OnboardingSearchItemBinding;
import bindings.ItemPypIndividualTargetsCollapsedStateBindingImpl;
import bindings.PassesFaqItemsBinding;
import app.ui.bindings.PdfReadyBinding;
import bindings.ProgressBarBinding;
import bindings.PurchasedCourseSuggestedActivityItemBinding;
import bindings.PypFilterChipCardsBinding;
import bindings.BuyCourseInfoHatItemBindingImpl;
import bindings.LayoutAttachmentListBindingImpl;
import app.ui.bindings.ReferralStripBinding;
import bindings.SelectCourseViewEvent;
import bindings.SmartDynamicCouponParentLayoutBinding;
import bindings.StudentsTargetHorizontalHolderBinding;
import bindings.ToolbarTestInstructionBinding;
import bindings.ToolbarTestQuizBinding;
import bindings.XItemOneBinding;
import app.ui.bindings.YearListBinding;

/**
 * Carries no instance state; both lookup tables are static, filled once during class
 * initialisation and only read after that, so every instance answers the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The local constants run from 1 to 49 without gaps, one for each layout. Zero is left unused on
   * purpose, because SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as
   * "not one of this module's layouts".
   */
  private static final int LAYOUT_BUYCOURSEINFOHATITEM = 1;

  private static final int LAYOUT_COUPONAPPLIEDHATITEM = 2;

  private static final int LAYOUT_COUPONCODELAYOUT = 3;

  /**
   * One of the three layouts with two tag variants; getDataBinder turns the portrait tag into
   * CourseSellingBuyCourseItemBinding and the landscape tag into
   * CourseSellingBuyCourseItemLandBinding.
   */
  private static final int LAYOUT_COURSESELLINGBUYCOURSEITEM = 4;

  private static final int LAYOUT_COURSESELLINGENROLLNOWITEM = 5;

  private static final int LAYOUT_CUSTOMSTUDENTSIMGSLAYOUT = 6;

  private static final int LAYOUT_DYNAMICCOUPONCOMMONITEM = 7;

  private static final int LAYOUT_EMPTYSTATEERROR = 8;

  private static final int LAYOUT_EMPTYSTATENONETWORK = 9;

  private static final int LAYOUT_ENROLLEDEXAMCARDS = 10;

  private static final int LAYOUT_EXAMITEMSECTIONTITLE = 11;

  private static final int LAYOUT_FRAGMENTDOWNLOADPDF = 12;

  private static final int LAYOUT_FRAGMENTLESSONSEXPLORE = 13;

  private static final int LAYOUT_IMAGEPREVIEWDIALOGFRAGMENT = 14;

  /**
   * Also has portrait and landscape variants, each with its own binding class selected by tag in
   * getDataBinder.
   */
  private static final int LAYOUT_INCLUDEEXPIREDSELECTCOURSEBOTTOMLAYOUT = 15;

  private static final int LAYOUT_INCLUDENOLEADERBOARDAVAILABLE = 16;

  private static final int LAYOUT_INCLUDENOQUESTIONAVAILABLE = 17;

  private static final int LAYOUT_INCLUDETOOLBARBACKARROW = 18;

  private static final int LAYOUT_ITEMDOUBTSONANALYSISINFORMATIONVIEW = 19;

  private static final int LAYOUT_ITEMNEWEXAMCATEGORIESSUPERGROUP = 20;

  private static final int LAYOUT_ITEMPYPFILTERSHORIZONTALRV = 21;

  private static final int LAYOUT_ITEMPYPINDIVIDUALTARGETCARDS = 22;

  private static final int LAYOUT_ITEMPYPINDIVIDUALTARGETSCOLLAPSEDSTATE = 23;

  private static final int LAYOUT_ITEMPYPINDIVIDUALYEARWISETARGET = 24;

  private static final int LAYOUT_ITEMREFERRALSTRIPCOMPONENT = 25;

  /**
   * The static block registers this constant against R.layout.item_peltedor_layout, and
   * getDataBinder checks the tag "layout/item_peltedor_layout_0" for it, so the constant's name
   * does not match the layout it stands for.
   */
  private static final int LAYOUT_ITEMSTORYLYLAYOUT = 26;

  private static final int LAYOUT_ITEMSUPERGROUPTARGETSDATAITEMS = 27;

  private static final int LAYOUT_LAYOUTATTACHMENTLIST = 28;

  private static final int LAYOUT_LAYOUTCOURSERATINGTAG = 29;

  private static final int LAYOUT_LAYOUTCOURSESELLINGSTATUSTAG = 30;

  private static final int LAYOUT_LAYOUTLESSONDETAILSHEADERMASTERCLASS = 31;

  private static final int LAYOUT_LAYOUTPYPTRENDINGEXAMSITEM = 32;

  private static final int LAYOUT_LAYOUTWRITECHATSPACE = 33;

  /**
   * The third layout with two variants; the portrait tag yields LayoutWriteDoubtSpaceBinding and
   * the landscape tag yields ConfirmationBinding.
   */
  private static final int LAYOUT_LAYOUTWRITEDOUBTSPACE = 34;

  private static final int LAYOUT_NEWEXAMCATEGORIESDESIGN = 35;

  private static final int LAYOUT_NEWEXAMCATEGORIESGROUPEDTARGETSDESIGN = 36;

  private static final int LAYOUT_NOQUIZTESTITEM = 37;

  private static final int LAYOUT_ONBOARDINGSEARCHITEM = 38;

  private static final int LAYOUT_PASSESFAQITEMS = 39;

  private static final int LAYOUT_PROGRESSBAR = 40;

  private static final int LAYOUT_PYPFILTERCHIPCARDS = 41;

  private static final int LAYOUT_SEARCHPYPEXAMCATEGORIESDESIGN = 42;

  private static final int LAYOUT_SMARTDYNAMICCOUPONPARENTLAYOUT = 43;

  private static final int LAYOUT_STUDENTSTARGETHORIZONTALHOLDER = 44;

  private static final int LAYOUT_TOOLBARMUTIPLETEXTVIEWS = 45;

  private static final int LAYOUT_TOOLBARTESTINSTRUCTION = 46;

  private static final int LAYOUT_TOOLBARTESTQUESTIONREATTEMPT = 47;

  private static final int LAYOUT_TOOLBARTESTQUIZ = 48;

  /**
   * The highest local constant, 49, matches the initial capacity given to
   * INTERNAL_LAYOUT_ID_LOOKUP below, so the table starts large enough for every layout.
   */
  private static final int LAYOUT_XITEMONE = 49;

  /**
   * Keys are R.layout resource ids and values are the local constants above. Every constant from 1
   * to 49 is put exactly once. getDataBinder relies on get returning 0 for any layout id that was
   * never put.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(49);

  static {
    // Runs once when the class is initialised, which is before any getDataBinder call can read the
    // table. Adding a layout needs a new constant, a put here, a switch case in getDataBinder and
    // a tag entry in InnerLayoutIdLookup, or lookups for that layout fall through to null or 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.buy_course_info_hat_item, LAYOUT_BUYCOURSEINFOHATITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coupon_applied_hat_item, LAYOUT_COUPONAPPLIEDHATITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coupon_code_layout, LAYOUT_COUPONCODELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_selling_buy_course_item, LAYOUT_COURSESELLINGBUYCOURSEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_selling_enroll_now_item, LAYOUT_COURSESELLINGENROLLNOWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_students_imgs_layout, LAYOUT_CUSTOMSTUDENTSIMGSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dynamic_coupon_common_item, LAYOUT_DYNAMICCOUPONCOMMONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_state_error, LAYOUT_EMPTYSTATEERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_state_no_network, LAYOUT_EMPTYSTATENONETWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.enrolled_exam_cards, LAYOUT_ENROLLEDEXAMCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_item_section_title, LAYOUT_EXAMITEMSECTIONTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_download_pdf, LAYOUT_FRAGMENTDOWNLOADPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lessons_explore, LAYOUT_FRAGMENTLESSONSEXPLORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_preview_dialogfragment, LAYOUT_IMAGEPREVIEWDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_expired_select_course_bottom_layout, LAYOUT_INCLUDEEXPIREDSELECTCOURSEBOTTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_no_leaderboard_available, LAYOUT_INCLUDENOLEADERBOARDAVAILABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_no_question_available, LAYOUT_INCLUDENOQUESTIONAVAILABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_toolbar_back_arrow, LAYOUT_INCLUDETOOLBARBACKARROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_doubts_on_analysis_information_view, LAYOUT_ITEMDOUBTSONANALYSISINFORMATIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_new_examcategories_supergroup, LAYOUT_ITEMNEWEXAMCATEGORIESSUPERGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pyp_filters_horizontal_rv, LAYOUT_ITEMPYPFILTERSHORIZONTALRV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pyp_individual_target_cards, LAYOUT_ITEMPYPINDIVIDUALTARGETCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pyp_individual_targets_collapsed_state, LAYOUT_ITEMPYPINDIVIDUALTARGETSCOLLAPSEDSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pyp_individual_yearwise_target, LAYOUT_ITEMPYPINDIVIDUALYEARWISETARGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_referral_strip_component, LAYOUT_ITEMREFERRALSTRIPCOMPONENT);
    // The constant is named differently, but the layout is the one getDataBinder and
    // InnerLayoutIdLookup pair with the item_peltedor_layout tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_peltedor_layout, LAYOUT_ITEMSTORYLYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_supergroup_targets_data_items, LAYOUT_ITEMSUPERGROUPTARGETSDATAITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_attachment_list, LAYOUT_LAYOUTATTACHMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_course_rating_tag, LAYOUT_LAYOUTCOURSERATINGTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_course_selling_status_tag, LAYOUT_LAYOUTCOURSESELLINGSTATUSTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_lesson_details_header_masterclass, LAYOUT_LAYOUTLESSONDETAILSHEADERMASTERCLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_pyp_trending_exams_item, LAYOUT_LAYOUTPYPTRENDINGEXAMSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_write_chat_space, LAYOUT_LAYOUTWRITECHATSPACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_write_doubt_space, LAYOUT_LAYOUTWRITEDOUBTSPACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_exam_categories_design, LAYOUT_NEWEXAMCATEGORIESDESIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_examcategories_grouped_targets_design, LAYOUT_NEWEXAMCATEGORIESGROUPEDTARGETSDESIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.no_quiz_test_item, LAYOUT_NOQUIZTESTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_search_item, LAYOUT_ONBOARDINGSEARCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.passes_faq_items, LAYOUT_PASSESFAQITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progress_bar, LAYOUT_PROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pyp_filter_chip_cards, LAYOUT_PYPFILTERCHIPCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_pyp_exam_categories_design, LAYOUT_SEARCHPYPEXAMCATEGORIESDESIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_dynamic_coupon_parent_layout, LAYOUT_SMARTDYNAMICCOUPONPARENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.students_target_horizontal_holder, LAYOUT_STUDENTSTARGETHORIZONTALHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_mutiple_textviews, LAYOUT_TOOLBARMUTIPLETEXTVIEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_test_instruction, LAYOUT_TOOLBARTESTINSTRUCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_test_question_reattempt, LAYOUT_TOOLBARTESTQUESTIONREATTEMPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_test_quiz, LAYOUT_TOOLBARTESTQUIZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x_item_one, LAYOUT_XITEMONE);
  }

  /**
   * Returns three further mappers for other modules' layouts. They are created anew on every call,
   * and each gets a fresh ArrayList.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity 3 equals the number of mappers added below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The base-adapters mapper comes first, followed by the database module's and the repo
    // module's mappers. This is the order in which they sit in the returned list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.database.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.repo.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. An unknown layout id gives null. A known id on a
   * view with no tag throws RuntimeException. A known id whose tag matches none of that layout's
   * variants throws IllegalArgumentException. Otherwise a new binding object is constructed from
   * the component and the view on every call, and nothing is cached.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId that was never put, including one belonging to another module or 0, comes back as
    // 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Because the constants start at 1, this single comparison separates this module's layouts
    // from all others. Without it an unknown id would skip every case and still reach the tag
    // check.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be this module's, so views from other
      // layouts are never required to carry one.
      final Object tag = view.getTag();
      // A known layout whose root view lacks a tag cannot be matched to a variant, so it fails
      // with a RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws. Control reaches the final return null only
      // when the layout id is unknown, since each local constant has a case.
      switch(localizedLayoutId) {
        // Example: a view inflated from buy_course_info_hat_item has its layout id mapped to 1 and
        // enters here. With tag "layout/buy_course_info_hat_item_0" it gets a
        // BuyCourseInfoHatItemBindingImpl. Any other tag, such as a layout-land one, throws with
        // that tag in the message.
        case LAYOUT_BUYCOURSEINFOHATITEM: {
          // The constant string is the receiver of equals, so a tag that is not a String simply
          // fails the match and reaches the throw. It is never cast.
          if ("layout/buy_course_info_hat_item_0".equals(tag)) {
            return new BuyCourseInfoHatItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for buy_course_info_hat_item is invalid. Received: " + tag);
        }
        case LAYOUT_COUPONAPPLIEDHATITEM: {
          if ("layout/coupon_applied_hat_item_0".equals(tag)) {
            return new CouponAppliedHatItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for coupon_applied_hat_item is invalid. Received: " + tag);
        }
        case LAYOUT_COUPONCODELAYOUT: {
          if ("layout/coupon_code_layout_0".equals(tag)) {
            return new CouponCodeLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for coupon_code_layout is invalid. Received: " + tag);
        }
        // Two tags are accepted for this layout id, and which one the inflated root carries
        // decides the binding class.
        case LAYOUT_COURSESELLINGBUYCOURSEITEM: {
          if ("layout/course_selling_buy_course_item_0".equals(tag)) {
            return new CourseSellingBuyCourseItemBinding(component, view);
          }
          // A view inflated from the landscape resource directory carries the layout-land tag and
          // gets the Land binding, even though its layout id is the same as the portrait one.
          if ("layout-land/course_selling_buy_course_item_0".equals(tag)) {
            return new CourseSellingBuyCourseItemLandBinding(component, view);
          }
          // Reached when the tag names neither variant. The message includes the received tag,
          // which is useful for seeing which resource the view came from.
          throw new IllegalArgumentException("The tag for course_selling_buy_course_item is invalid. Received: " + tag);
        }
        case LAYOUT_COURSESELLINGENROLLNOWITEM: {
          if ("layout/course_selling_enroll_now_item_0".equals(tag)) {
            return new EventLiveData(component, view);
          }
          throw new IllegalArgumentException("The tag for course_selling_enroll_now_item is invalid. Received: " + tag);
        }
        case LAYOUT_CUSTOMSTUDENTSIMGSLAYOUT: {
          if ("layout/custom_students_imgs_layout_0".equals(tag)) {
            return new CourseDownloader(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_students_imgs_layout is invalid. Received: " + tag);
        }
        case LAYOUT_DYNAMICCOUPONCOMMONITEM: {
          if ("layout/dynamic_coupon_common_item_0".equals(tag)) {
            return new CouponService(component, view);
          }
          throw new IllegalArgumentException("The tag for dynamic_coupon_common_item is invalid. Received: " + tag);
        }
        case LAYOUT_EMPTYSTATEERROR: {
          if ("layout/empty_state_error_0".equals(tag)) {
            return new EmptyStateErrorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_state_error is invalid. Received: " + tag);
        }
        case LAYOUT_EMPTYSTATENONETWORK: {
          if ("layout/empty_state_no_network_0".equals(tag)) {
            return new CourseSellingEnrollDialogFragment(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_state_no_network is invalid. Received: " + tag);
        }
        case LAYOUT_ENROLLEDEXAMCARDS: {
          if ("layout/enrolled_exam_cards_0".equals(tag)) {
            return new EnrolledExamCardsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for enrolled_exam_cards is invalid. Received: " + tag);
        }
        case LAYOUT_EXAMITEMSECTIONTITLE: {
          if ("layout/exam_item_section_title_0".equals(tag)) {
            return new LiveTagSectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for exam_item_section_title is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTDOWNLOADPDF: {
          if ("layout/fragment_download_pdf_0".equals(tag)) {
            return new PdfReadyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_download_pdf is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTLESSONSEXPLORE: {
          if ("layout/fragment_lessons_explore_0".equals(tag)) {
            return new LessonsExploreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lessons_explore is invalid. Received: " + tag);
        }
        case LAYOUT_IMAGEPREVIEWDIALOGFRAGMENT: {
          if ("layout/image_preview_dialogfragment_0".equals(tag)) {
            return new FeedbackViewModelFactory(component, view);
          }
          throw new IllegalArgumentException("The tag for image_preview_dialogfragment is invalid. Received: " + tag);
        }
        // The landscape check comes first here, unlike the other two-variant layouts, but the two
        // tag strings differ, so the order never changes which binding is returned.
        case LAYOUT_INCLUDEEXPIREDSELECTCOURSEBOTTOMLAYOUT: {
          if ("layout-land/include_expired_select_course_bottom_layout_0".equals(tag)) {
            return new IncludeExpiredSelectCourseBottomLayoutLandBinding(component, view);
          }
          if ("layout/include_expired_select_course_bottom_layout_0".equals(tag)) {
            return new IncludeExpiredSelectCourseBottomLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_expired_select_course_bottom_layout is invalid. Received: " + tag);
        }
        case LAYOUT_INCLUDENOLEADERBOARDAVAILABLE: {
          if ("layout/include_no_leaderboard_available_0".equals(tag)) {
            return new IncludeNoLeaderboardAvailableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_no_leaderboard_available is invalid. Received: " + tag);
        }
        case LAYOUT_INCLUDENOQUESTIONAVAILABLE: {
          if ("layout/include_no_question_available_0".equals(tag)) {
            return new IncludeNoQuestionAvailableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_no_question_available is invalid. Received: " + tag);
        }
        case LAYOUT_INCLUDETOOLBARBACKARROW: {
          if ("layout/include_toolbar_back_arrow_0".equals(tag)) {
            return new IncludeToolbarBackArrowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_toolbar_back_arrow is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMDOUBTSONANALYSISINFORMATIONVIEW: {
          if ("layout/item_doubts_on_analysis_information_view_0".equals(tag)) {
            return new ItemDoubtsOnAnalysisInformationViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_doubts_on_analysis_information_view is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMNEWEXAMCATEGORIESSUPERGROUP: {
          if ("layout/item_new_examcategories_supergroup_0".equals(tag)) {
            return new ItemNewExamcategoriesSupergroupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_new_examcategories_supergroup is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMPYPFILTERSHORIZONTALRV: {
          if ("layout/item_pyp_filters_horizontal_rv_0".equals(tag)) {
            return new ItemPypFiltersHorizontalRvBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pyp_filters_horizontal_rv is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMPYPINDIVIDUALTARGETCARDS: {
          if ("layout/item_pyp_individual_target_cards_0".equals(tag)) {
            return new ItemPypIndividualTargetCardsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pyp_individual_target_cards is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMPYPINDIVIDUALTARGETSCOLLAPSEDSTATE: {
          if ("layout/item_pyp_individual_targets_collapsed_state_0".equals(tag)) {
            return new ItemPypIndividualTargetsCollapsedStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pyp_individual_targets_collapsed_state is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMPYPINDIVIDUALYEARWISETARGET: {
          if ("layout/item_pyp_individual_yearwise_target_0".equals(tag)) {
            return new YearListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pyp_individual_yearwise_target is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMREFERRALSTRIPCOMPONENT: {
          if ("layout/item_referral_strip_component_0".equals(tag)) {
            return new ReferralStripBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_referral_strip_component is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMSTORYLYLAYOUT: {
          if ("layout/item_peltedor_layout_0".equals(tag)) {
            return new ItemPeltedorLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_peltedor_layout is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMSUPERGROUPTARGETSDATAITEMS: {
          if ("layout/item_supergroup_targets_data_items_0".equals(tag)) {
            return new ItemSupergroupTargetsDataItemsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_supergroup_targets_data_items is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTATTACHMENTLIST: {
          if ("layout/layout_attachment_list_0".equals(tag)) {
            return new LayoutAttachmentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_attachment_list is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTCOURSERATINGTAG: {
          if ("layout/layout_course_rating_tag_0".equals(tag)) {
            return new LayoutCourseRatingTagBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_course_rating_tag is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTCOURSESELLINGSTATUSTAG: {
          if ("layout/layout_course_selling_status_tag_0".equals(tag)) {
            return new LayoutCourseSellingStatusTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_course_selling_status_tag is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTLESSONDETAILSHEADERMASTERCLASS: {
          if ("layout/layout_lesson_details_header_masterclass_0".equals(tag)) {
            return new LayoutLessonDetailsHeaderMasterclassBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_lesson_details_header_masterclass is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTPYPTRENDINGEXAMSITEM: {
          if ("layout/layout_pyp_trending_exams_item_0".equals(tag)) {
            return new LayoutPypTrendingExamsItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_pyp_trending_exams_item is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTWRITECHATSPACE: {
          if ("layout/layout_write_chat_space_0".equals(tag)) {
            return new LayoutWriteChatSpaceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_write_chat_space is invalid. Received: " + tag);
        }
        // Example: a view with layout id R.layout.layout_write_doubt_space maps to 34 and enters
        // here. Tag "layout/layout_write_doubt_space_0" returns LayoutWriteDoubtSpaceBinding, and
        // tag "layout-land/layout_write_doubt_space_0" returns ConfirmationBinding.
        case LAYOUT_LAYOUTWRITEDOUBTSPACE: {
          if ("layout/layout_write_doubt_space_0".equals(tag)) {
            return new LayoutWriteDoubtSpaceBinding(component, view);
          }
          if ("layout-land/layout_write_doubt_space_0".equals(tag)) {
            return new ConfirmationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_write_doubt_space is invalid. Received: " + tag);
        }
        case LAYOUT_NEWEXAMCATEGORIESDESIGN: {
          if ("layout/new_exam_categories_design_0".equals(tag)) {
            return new NewExamCategoriesDesignBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for new_exam_categories_design is invalid. Received: " + tag);
        }
        case LAYOUT_NEWEXAMCATEGORIESGROUPEDTARGETSDESIGN: {
          if ("layout/new_examcategories_grouped_targets_design_0".equals(tag)) {
            return new NewExamcategoriesGroupedTargetsDesignBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for new_examcategories_grouped_targets_design is invalid. Received: " + tag);
        }
        case LAYOUT_NOQUIZTESTITEM: {
          if ("layout/no_quiz_test_item_0".equals(tag)) {
            return new AddMoreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for no_quiz_test_item is invalid. Received: " + tag);
        }
        case LAYOUT_ONBOARDINGSEARCHITEM: {
          if ("layout/onboarding_search_item_0".equals(tag)) {
            return new OnboardingSearchItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_search_item is invalid. Received: " + tag);
        }
        case LAYOUT_PASSESFAQITEMS: {
          if ("layout/passes_faq_items_0".equals(tag)) {
            return new PassesFaqItemsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for passes_faq_items is invalid. Received: " + tag);
        }
        case LAYOUT_PROGRESSBAR: {
          if ("layout/progress_bar_0".equals(tag)) {
            return new ProgressBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for progress_bar is invalid. Received: " + tag);
        }
        case LAYOUT_PYPFILTERCHIPCARDS: {
          if ("layout/pyp_filter_chip_cards_0".equals(tag)) {
            return new PypFilterChipCardsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pyp_filter_chip_cards is invalid. Received: " + tag);
        }
        case LAYOUT_SEARCHPYPEXAMCATEGORIESDESIGN: {
          if ("layout/search_pyp_exam_categories_design_0".equals(tag)) {
            return new LivePollFailureEvent(component, view);
          }
          throw new IllegalArgumentException("The tag for search_pyp_exam_categories_design is invalid. Received: " + tag);
        }
        case LAYOUT_SMARTDYNAMICCOUPONPARENTLAYOUT: {
          if ("layout/smart_dynamic_coupon_parent_layout_0".equals(tag)) {
            return new SmartDynamicCouponParentLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smart_dynamic_coupon_parent_layout is invalid. Received: " + tag);
        }
        case LAYOUT_STUDENTSTARGETHORIZONTALHOLDER: {
          if ("layout/students_target_horizontal_holder_0".equals(tag)) {
            return new StudentsTargetHorizontalHolderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for students_target_horizontal_holder is invalid. Received: " + tag);
        }
        case LAYOUT_TOOLBARMUTIPLETEXTVIEWS: {
          if ("layout/toolbar_mutiple_textviews_0".equals(tag)) {
            return new SelectCourseViewEvent(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_mutiple_textviews is invalid. Received: " + tag);
        }
        case LAYOUT_TOOLBARTESTINSTRUCTION: {
          if ("layout/toolbar_test_instruction_0".equals(tag)) {
            return new ToolbarTestInstructionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_test_instruction is invalid. Received: " + tag);
        }
        case LAYOUT_TOOLBARTESTQUESTIONREATTEMPT: {
          if ("layout/toolbar_test_question_reattempt_0".equals(tag)) {
            return new PurchasedCourseSuggestedActivityItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_test_question_reattempt is invalid. Received: " + tag);
        }
        case LAYOUT_TOOLBARTESTQUIZ: {
          if ("layout/toolbar_test_quiz_0".equals(tag)) {
            return new ToolbarTestQuizBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_test_quiz is invalid. Received: " + tag);
        }
        // The last case, for constant 49. After it, the switch has a case for each local constant
        // from 1 to 49.
        case LAYOUT_XITEMONE: {
          if ("layout/x_item_one_0".equals(tag)) {
            return new XItemOneBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for x_item_one is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are absent from INTERNAL_LAYOUT_ID_LOOKUP. Null means this
    // mapper offers no binding, and it is not an error.
    return null;
  }

  // No layout of this module binds to several root views; only the tag is checked.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table as the single-view overload, so an unknown id yields 0 and skips
    // straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected, and the remaining entries of the array are never
      // read.
      final Object tag = views[0].getTag();
      // The outcome matches the single-view overload when the tag is missing: a known layout with
      // an untagged first view throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this overload returns null for known and
    // unknown layouts alike.
    return null;
  }

  /**
   * Returns null for every id, so this mapper supplies no name for any binding-resource id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to its R.layout id. A null tag, or a tag missing
   * from the table, gives 0. Both variants of a two-variant layout give the same id, so the result
   * can be passed back into getDataBinder, which tells the variants apart again by tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning before the map access also avoids initialising InnerLayoutIdLookup when no tag is
    // present.
    if (tag == null) {
      return 0;
    }
    // The first access to sKeys here triggers the static initialiser of InnerLayoutIdLookup, so
    // the 52-entry map is built only once a non-null tag is looked up.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives null from the map. It is turned into 0 here, not unboxed, which would
    // throw a NullPointerException. Example: "layout/x_item_one_0" returns R.layout.x_item_one,
    // and "layout/unknown_0" returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * A holder class whose static block runs under the JVM's class-initialisation rules the first
   * time sKeys is read. Building the map therefore happens lazily and at most once, even with
   * concurrent first calls.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 52 entries: one tag for each of the 49 layouts, plus the extra landscape tags of the
     * three two-variant layouts. Keys are the exact tag strings that getDataBinder compares
     * against, and values are R.layout ids.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(52);

    static {
      sKeys.put("layout/buy_course_info_hat_item_0", R.layout.buy_course_info_hat_item);
      sKeys.put("layout/coupon_applied_hat_item_0", R.layout.coupon_applied_hat_item);
      sKeys.put("layout/coupon_code_layout_0", R.layout.coupon_code_layout);
      // This key and the next map to the same layout id. The reverse lookup therefore discards the
      // variant, and getDataBinder recovers it from the tag.
      sKeys.put("layout-land/course_selling_buy_course_item_0", R.layout.course_selling_buy_course_item);
      sKeys.put("layout/course_selling_buy_course_item_0", R.layout.course_selling_buy_course_item);
      sKeys.put("layout/course_selling_enroll_now_item_0", R.layout.course_selling_enroll_now_item);
      sKeys.put("layout/custom_students_imgs_layout_0", R.layout.custom_students_imgs_layout);
      sKeys.put("layout/dynamic_coupon_common_item_0", R.layout.dynamic_coupon_common_item);
      sKeys.put("layout/empty_state_error_0", R.layout.empty_state_error);
      sKeys.put("layout/empty_state_no_network_0", R.layout.empty_state_no_network);
      sKeys.put("layout/enrolled_exam_cards_0", R.layout.enrolled_exam_cards);
      sKeys.put("layout/exam_item_section_title_0", R.layout.exam_item_section_title);
      sKeys.put("layout/fragment_download_pdf_0", R.layout.fragment_download_pdf);
      sKeys.put("layout/fragment_lessons_explore_0", R.layout.fragment_lessons_explore);
      sKeys.put("layout/image_preview_dialogfragment_0", R.layout.image_preview_dialogfragment);
      // Landscape and portrait tags of include_expired_select_course_bottom_layout both resolve to
      // one R.layout id, which matches the two checks in its switch case.
      sKeys.put("layout-land/include_expired_select_course_bottom_layout_0", R.layout.include_expired_select_course_bottom_layout);
      sKeys.put("layout/include_expired_select_course_bottom_layout_0", R.layout.include_expired_select_course_bottom_layout);
      sKeys.put("layout/include_no_leaderboard_available_0", R.layout.include_no_leaderboard_available);
      sKeys.put("layout/include_no_question_available_0", R.layout.include_no_question_available);
      sKeys.put("layout/include_toolbar_back_arrow_0", R.layout.include_toolbar_back_arrow);
      sKeys.put("layout/item_doubts_on_analysis_information_view_0", R.layout.item_doubts_on_analysis_information_view);
      sKeys.put("layout/item_new_examcategories_supergroup_0", R.layout.item_new_examcategories_supergroup);
      sKeys.put("layout/item_pyp_filters_horizontal_rv_0", R.layout.item_pyp_filters_horizontal_rv);
      sKeys.put("layout/item_pyp_individual_target_cards_0", R.layout.item_pyp_individual_target_cards);
      sKeys.put("layout/item_pyp_individual_targets_collapsed_state_0", R.layout.item_pyp_individual_targets_collapsed_state);
      sKeys.put("layout/item_pyp_individual_yearwise_target_0", R.layout.item_pyp_individual_yearwise_target);
      sKeys.put("layout/item_referral_strip_component_0", R.layout.item_referral_strip_component);
      sKeys.put("layout/item_peltedor_layout_0", R.layout.item_peltedor_layout);
      sKeys.put("layout/item_supergroup_targets_data_items_0", R.layout.item_supergroup_targets_data_items);
      sKeys.put("layout/layout_attachment_list_0", R.layout.layout_attachment_list);
      sKeys.put("layout/layout_course_rating_tag_0", R.layout.layout_course_rating_tag);
      sKeys.put("layout/layout_course_selling_status_tag_0", R.layout.layout_course_selling_status_tag);
      sKeys.put("layout/layout_lesson_details_header_masterclass_0", R.layout.layout_lesson_details_header_masterclass);
      sKeys.put("layout/layout_pyp_trending_exams_item_0", R.layout.layout_pyp_trending_exams_item);
      sKeys.put("layout/layout_write_chat_space_0", R.layout.layout_write_chat_space);
      // This entry and the landscape one after it share R.layout.layout_write_doubt_space, so
      // getLayoutId returns the same id for either tag.
      sKeys.put("layout/layout_write_doubt_space_0", R.layout.layout_write_doubt_space);
      sKeys.put("layout-land/layout_write_doubt_space_0", R.layout.layout_write_doubt_space);
      sKeys.put("layout/new_exam_categories_design_0", R.layout.new_exam_categories_design);
      sKeys.put("layout/new_examcategories_grouped_targets_design_0", R.layout.new_examcategories_grouped_targets_design);
      sKeys.put("layout/no_quiz_test_item_0", R.layout.no_quiz_test_item);
      sKeys.put("layout/onboarding_search_item_0", R.layout.onboarding_search_item);
      sKeys.put("layout/passes_faq_items_0", R.layout.passes_faq_items);
      sKeys.put("layout/progress_bar_0", R.layout.progress_bar);
      sKeys.put("layout/pyp_filter_chip_cards_0", R.layout.pyp_filter_chip_cards);
      sKeys.put("layout/search_pyp_exam_categories_design_0", R.layout.search_pyp_exam_categories_design);
      sKeys.put("layout/smart_dynamic_coupon_parent_layout_0", R.layout.smart_dynamic_coupon_parent_layout);
      sKeys.put("layout/students_target_horizontal_holder_0", R.layout.students_target_horizontal_holder);
      sKeys.put("layout/toolbar_mutiple_textviews_0", R.layout.toolbar_mutiple_textviews);
      sKeys.put("layout/toolbar_test_instruction_0", R.layout.toolbar_test_instruction);
      sKeys.put("layout/toolbar_test_question_reattempt_0", R.layout.toolbar_test_question_reattempt);
      sKeys.put("layout/toolbar_test_quiz_0", R.layout.toolbar_test_quiz);
      // The last of the 52 puts. Any tag added to a switch case in getDataBinder needs a matching
      // entry here, or getLayoutId returns 0 for it.
      sKeys.put("layout/x_item_one_0", R.layout.x_item_one);
    }
  }
}
