/*
 * Resolves layout resource ids and root-view tags to binding classes for the study module's
 * forty-one layouts. A static table turns each R.layout id into a local number from 1 to 41.
 * getDataBinder switches on that number, compares the root view's tag with the one exact string
 * accepted for that layout, and constructs the matching binding; it throws when the tag is missing
 * or different. getLayoutId runs the reverse path, from a tag string back to the R.layout id,
 * through a separate map held in InnerBrLookup. collectDependencies names further mappers for
 * layouts outside this table.
 */
package com.dornerio.study_module;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import fenvovan.BottomSheetBindingImpl;
import fenvovan.ChapterActivityBinding;
import fenvovan.ChapterFragmentBinding2;
import fenvovan.ChapterLessonFragmentBinding;
import fenvovan.ChapterTopicCardBindingImpl;
import fenvovan.DualTextBindingImpl;
import fenvovan.FragmentLanneVexBinding;
import fenvovan.FragmentPracticeLessonsBinding;
import fenvovan.GroupBottomSheetDialogBinding;
import fenvovan.IncludeSubjectPageContentBinding;
import fenvovan.ItemContinuePracticeBinding;
import fenvovan.ItemGridCardPageBinding;
import fenvovan.ItemGridCardWithBorderBinding;
import fenvovan.ItemHorizontalCardBinding;
import fenvovan.ItemHorizontalParentBinding;
import fenvovan.ItemLandingScreenHeaderBinding;
import fenvovan.ItemLandingScreenSearchBinding;
import fenvovan.ItemLandingScreenTitleBinding;
import fenvovan.ItemLandingScreenTitleViewAllBinding;
import fenvovan.ItemPracticeAnalysisBinding;
import fenvovan.ItemSingleLineCardBinding;
import fenvovan.ItemVerticalCardBinding;
import fenvovan.ItemVerticalCtaBinding;
import fenvovan.ItemViewPagerGridParentBinding;
import fenvovan.LeftLinkCtaItemBinding;
import fenvovan.LessonListActivityBinding;
import fenvovan.NewsCardBindingImpl;
import fenvovan.ScreenTitle2ItemBinding;
import fenvovan.SectionHeaderBindingImpl;
import fenvovan.ShimmerStudyCourseTabFragmentBinding;
import fenvovan.ShimmerGalveVanBindingImpl;
import fenvovan.ShimmerGalveVanFragmentBinding;
import fenvovan.SimpleRadioItemBinding;
import fenvovan.StudyCourseTabFragmentBindingImpl;
import fenvovan.GalveVanSearchAllFragmentBinding;
import fenvovan.GalveVanSearchFragmentBinding;
import fenvovan.SubjectActivityBinding;
import fenvovan.SubjectFragmentBinding;
import fenvovan.SubjectLessonsFragmentBinding;
import fenvovan.TitleBindingImpl;
import fenvovan.TopicListBottomSheetDialogBinding;

/**
 * Instances hold no state of their own, since both lookup tables are static, so every instance
 * answers each call the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 and run to 41 without gaps, because
   * INTERNAL_LAYOUT_ID_LOOKUP.get returns 0 for an id it does not hold and getDataBinder reads 0
   * as not its own layout. A new layout needs the next unused number, a put in the static block, a
   * case in the switch and a key in InnerBrLookup.
   */
  private static final int LAYOUT_CHAPTERACTIVITY = 1;

  private static final int LAYOUT_CHAPTERFRAGMENT = 2;

  private static final int LAYOUT_CHAPTERLESSONFRAGMENT = 3;

  /**
   * The binding selected for this number is FragmentLanneVexBinding, whose name does not follow
   * the fragment_chapter_practice layout.
   */
  private static final int LAYOUT_FRAGMENTCHAPTERPRACTICE = 4;

  private static final int LAYOUT_FRAGMENTPRACTICELESSONS = 5;

  private static final int LAYOUT_GROUPBOTTOMSHEETDIALOG = 6;

  private static final int LAYOUT_INCLUDESUBJECTPAGECONTENT = 7;

  /**
   * Numbers 8 and 9 select TitleBindingImpl and DualTextBindingImpl, whose names do not follow the
   * item_chapter_screen_title layouts, so search by the layout constant rather than by class name
   * when changing them.
   */
  private static final int LAYOUT_ITEMCHAPTERSCREENTITLE = 8;

  private static final int LAYOUT_ITEMCHAPTERSCREENTITLEWITHSUBTITLE = 9;

  private static final int LAYOUT_ITEMCONTINUEPRACTICE = 10;

  private static final int LAYOUT_ITEMGRIDCARDPAGE = 11;

  private static final int LAYOUT_ITEMGRIDCARDWITHBORDER = 12;

  private static final int LAYOUT_ITEMHORIZONTALCARD = 13;

  private static final int LAYOUT_ITEMHORIZONTALPARENT = 14;

  private static final int LAYOUT_ITEMLANDINGSCREENHEADER = 15;

  private static final int LAYOUT_ITEMLANDINGSCREENSEARCH = 16;

  private static final int LAYOUT_ITEMLANDINGSCREENTITLE = 17;

  private static final int LAYOUT_ITEMLANDINGSCREENTITLEVIEWALL = 18;

  private static final int LAYOUT_ITEMPRACTICEANALYSIS = 19;

  /**
   * Numbers 20 to 22 likewise map to ChapterTopicCardBindingImpl, SectionHeaderBindingImpl and
   * NewsCardBindingImpl in the switch below.
   */
  private static final int LAYOUT_ITEMPRACTICECHAPTERLEVEL = 20;

  private static final int LAYOUT_ITEMSIMPLECARD = 21;

  private static final int LAYOUT_ITEMSIMPLECARDWITHICON = 22;

  private static final int LAYOUT_ITEMSINGLELINECARD = 23;

  private static final int LAYOUT_ITEMVERTICALCARD = 24;

  private static final int LAYOUT_ITEMVERTICALCTA = 25;

  private static final int LAYOUT_ITEMVIEWPAGERGRIDPARENT = 26;

  private static final int LAYOUT_LEFTLINKCTAITEM = 27;

  private static final int LAYOUT_LESSONLISTACTIVITY = 28;

  private static final int LAYOUT_SCREENTITLE2ITEM = 29;

  private static final int LAYOUT_SHIMMERSTUDYCOURSETABFRAGMENT = 30;

  private static final int LAYOUT_SHIMMERSTUDYTABFRAGMENT = 31;

  private static final int LAYOUT_SIMPLERADIOITEM = 32;

  private static final int LAYOUT_STUDYCOURSETABFRAGMENT = 33;

  private static final int LAYOUT_STUDYTABFRAGMENT = 34;

  /**
   * Number 35, study_tab_on_boarding_dialog_fragment, constructs BottomSheetBindingImpl.
   */
  private static final int LAYOUT_STUDYTABONBOARDINGDIALOGFRAGMENT = 35;

  private static final int LAYOUT_STUDYTABSEARCHALLFRAGMENT = 36;

  private static final int LAYOUT_STUDYTABSEARCHFRAGMENT = 37;

  private static final int LAYOUT_SUBJECTACTIVITY = 38;

  private static final int LAYOUT_SUBJECTFRAGMENT = 39;

  private static final int LAYOUT_SUBJECTLESSONSFRAGMENT = 40;

  private static final int LAYOUT_TOPICLISTBOTTOMSHEETDIALOG = 41;

  /**
   * Maps R.layout ids, which are large resource integers, to the small numbers above. The initial
   * capacity 41 equals the number of puts in the static block, so the array does not need to grow
   * while it is filled, and the shown code only reads it afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(41);

  static {
    // A layout left out of these puts is never bound by this mapper: getDataBinder returns null
    // for it even if a case for its number exists. The order of the puts does not matter, since
    // SparseIntArray keeps its keys sorted.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chapter_activity, LAYOUT_CHAPTERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chapter_fragment, LAYOUT_CHAPTERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chapter_lesson_fragment, LAYOUT_CHAPTERLESSONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chapter_practice, LAYOUT_FRAGMENTCHAPTERPRACTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_practice_lessons, LAYOUT_FRAGMENTPRACTICELESSONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_bottom_sheet_dialog, LAYOUT_GROUPBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_subject_page_content, LAYOUT_INCLUDESUBJECTPAGECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chapter_screen_title, LAYOUT_ITEMCHAPTERSCREENTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chapter_screen_title_with_subtitle, LAYOUT_ITEMCHAPTERSCREENTITLEWITHSUBTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_continue_practice, LAYOUT_ITEMCONTINUEPRACTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_grid_card_page, LAYOUT_ITEMGRIDCARDPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_grid_card_with_border, LAYOUT_ITEMGRIDCARDWITHBORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_horizontal_card, LAYOUT_ITEMHORIZONTALCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_horizontal_parent, LAYOUT_ITEMHORIZONTALPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_landing_screen_header, LAYOUT_ITEMLANDINGSCREENHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_landing_screen_search, LAYOUT_ITEMLANDINGSCREENSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_landing_screen_title, LAYOUT_ITEMLANDINGSCREENTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_landing_screen_title_view_all, LAYOUT_ITEMLANDINGSCREENTITLEVIEWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_practice_analysis, LAYOUT_ITEMPRACTICEANALYSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_practice_chapter_level, LAYOUT_ITEMPRACTICECHAPTERLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_simple_card, LAYOUT_ITEMSIMPLECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_simple_card_with_icon, LAYOUT_ITEMSIMPLECARDWITHICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_single_line_card, LAYOUT_ITEMSINGLELINECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vertical_card, LAYOUT_ITEMVERTICALCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vertical_cta, LAYOUT_ITEMVERTICALCTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_pager_grid_parent, LAYOUT_ITEMVIEWPAGERGRIDPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.left_link_cta_item, LAYOUT_LEFTLINKCTAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lesson_list_activity, LAYOUT_LESSONLISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_title_2_item, LAYOUT_SCREENTITLE2ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shimmer_study_course_tab_fragment, LAYOUT_SHIMMERSTUDYCOURSETABFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shimmer_study_tab_fragment, LAYOUT_SHIMMERSTUDYTABFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_radio_item, LAYOUT_SIMPLERADIOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.study_course_tab_fragment, LAYOUT_STUDYCOURSETABFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.study_tab_fragment, LAYOUT_STUDYTABFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.study_tab_on_boarding_dialog_fragment, LAYOUT_STUDYTABONBOARDINGDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.study_tab_search_all_fragment, LAYOUT_STUDYTABSEARCHALLFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.study_tab_search_fragment, LAYOUT_STUDYTABSEARCHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subject_activity, LAYOUT_SUBJECTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subject_fragment, LAYOUT_SUBJECTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subject_lessons_fragment, LAYOUT_SUBJECTLESSONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topic_list_bottom_sheet_dialog, LAYOUT_TOPICLISTBOTTOMSHEETDIALOG);
  }

  /**
   * Returns the further mappers consulted for layouts outside this table: first the shared
   * adapters mapper from the data binding library, then one for each of six other app packages. A
   * fresh list with fresh mapper instances is built on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 7 matches the seven adds that follow; another dependency only needs another add,
    // since the list grows as needed.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.ca_module.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.database.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.masterclass.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.referral.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.repo.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.ui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single inflated root view. layoutId is an R.layout id. The result is
   * null when that id is not in INTERNAL_LAYOUT_ID_LOOKUP, a new binding object when the tag
   * matches, and an exception otherwise.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A miss yields 0 from SparseIntArray.get, for example for an R.layout id of another module.
    // That skips the whole block and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to this table, so views of other layouts are
      // never required to carry a tag here.
      final Object tag = view.getTag();
      // A null tag on a known layout stops here with a RuntimeException before any case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every number from 1 to 41 placed in the lookup has a case below, and each case either
      // returns or throws, so for a known layout control never falls through to the final return
      // null. Example: R.layout.subject_fragment gives 39, and tag "layout/subject_fragment_0"
      // yields a new SubjectFragmentBinding. Any other tag value throws IllegalArgumentException
      // naming subject_fragment and the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_CHAPTERACTIVITY: {
          // The literal is on the left of equals. A tag that is not a String, or a String
          // differing in any character, fails the test and leads to the throw below.
          if ("layout/chapter_activity_0".equals(tag)) {
            return new ChapterActivityBinding(component, view);
          }
          // The message includes the received tag, so a mismatch can be compared directly with the
          // keys in InnerBrLookup.
          throw new IllegalArgumentException("The tag for chapter_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_CHAPTERFRAGMENT: {
          if ("layout/chapter_fragment_0".equals(tag)) {
            return new ChapterFragmentBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for chapter_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CHAPTERLESSONFRAGMENT: {
          if ("layout/chapter_lesson_fragment_0".equals(tag)) {
            return new ChapterLessonFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chapter_lesson_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHAPTERPRACTICE: {
          if ("layout/fragment_chapter_practice_0".equals(tag)) {
            return new FragmentLanneVexBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chapter_practice is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRACTICELESSONS: {
          if ("layout/fragment_practice_lessons_0".equals(tag)) {
            return new FragmentPracticeLessonsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_practice_lessons is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPBOTTOMSHEETDIALOG: {
          if ("layout/group_bottom_sheet_dialog_0".equals(tag)) {
            return new GroupBottomSheetDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for group_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDESUBJECTPAGECONTENT: {
          if ("layout/include_subject_page_content_0".equals(tag)) {
            return new IncludeSubjectPageContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_subject_page_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHAPTERSCREENTITLE: {
          if ("layout/item_chapter_screen_title_0".equals(tag)) {
            return new TitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chapter_screen_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHAPTERSCREENTITLEWITHSUBTITLE: {
          if ("layout/item_chapter_screen_title_with_subtitle_0".equals(tag)) {
            return new DualTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chapter_screen_title_with_subtitle is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTINUEPRACTICE: {
          if ("layout/item_continue_practice_0".equals(tag)) {
            return new ItemContinuePracticeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_continue_practice is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGRIDCARDPAGE: {
          if ("layout/item_grid_card_page_0".equals(tag)) {
            return new ItemGridCardPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_grid_card_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGRIDCARDWITHBORDER: {
          if ("layout/item_grid_card_with_border_0".equals(tag)) {
            return new ItemGridCardWithBorderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_grid_card_with_border is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHORIZONTALCARD: {
          if ("layout/item_horizontal_card_0".equals(tag)) {
            return new ItemHorizontalCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_horizontal_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHORIZONTALPARENT: {
          if ("layout/item_horizontal_parent_0".equals(tag)) {
            return new ItemHorizontalParentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_horizontal_parent is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLANDINGSCREENHEADER: {
          if ("layout/item_landing_screen_header_0".equals(tag)) {
            return new ItemLandingScreenHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_landing_screen_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLANDINGSCREENSEARCH: {
          if ("layout/item_landing_screen_search_0".equals(tag)) {
            return new ItemLandingScreenSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_landing_screen_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLANDINGSCREENTITLE: {
          if ("layout/item_landing_screen_title_0".equals(tag)) {
            return new ItemLandingScreenTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_landing_screen_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLANDINGSCREENTITLEVIEWALL: {
          if ("layout/item_landing_screen_title_view_all_0".equals(tag)) {
            return new ItemLandingScreenTitleViewAllBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_landing_screen_title_view_all is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRACTICEANALYSIS: {
          if ("layout/item_practice_analysis_0".equals(tag)) {
            return new ItemPracticeAnalysisBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_practice_analysis is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRACTICECHAPTERLEVEL: {
          if ("layout/item_practice_chapter_level_0".equals(tag)) {
            return new ChapterTopicCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_practice_chapter_level is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSIMPLECARD: {
          if ("layout/item_simple_card_0".equals(tag)) {
            return new SectionHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_simple_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSIMPLECARDWITHICON: {
          if ("layout/item_simple_card_with_icon_0".equals(tag)) {
            return new NewsCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_simple_card_with_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSINGLELINECARD: {
          if ("layout/item_single_line_card_0".equals(tag)) {
            return new ItemSingleLineCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_single_line_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVERTICALCARD: {
          if ("layout/item_vertical_card_0".equals(tag)) {
            return new ItemVerticalCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vertical_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVERTICALCTA: {
          if ("layout/item_vertical_cta_0".equals(tag)) {
            return new ItemVerticalCtaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vertical_cta is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWPAGERGRIDPARENT: {
          if ("layout/item_view_pager_grid_parent_0".equals(tag)) {
            return new ItemViewPagerGridParentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_pager_grid_parent is invalid. Received: " + tag);
        }
        case  LAYOUT_LEFTLINKCTAITEM: {
          if ("layout/left_link_cta_item_0".equals(tag)) {
            return new LeftLinkCtaItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for left_link_cta_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LESSONLISTACTIVITY: {
          if ("layout/lesson_list_activity_0".equals(tag)) {
            return new LessonListActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for lesson_list_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENTITLE2ITEM: {
          if ("layout/screen_title_2_item_0".equals(tag)) {
            return new ScreenTitle2ItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_title_2_item is invalid. Received: " + tag);
        }
        // shimmer_study_course_tab_fragment has its own binding class, separate from
        // StudyCourseTabFragmentBindingImpl, which number 33 builds.
        case  LAYOUT_SHIMMERSTUDYCOURSETABFRAGMENT: {
          if ("layout/shimmer_study_course_tab_fragment_0".equals(tag)) {
            return new ShimmerStudyCourseTabFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for shimmer_study_course_tab_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SHIMMERSTUDYTABFRAGMENT: {
          if ("layout/shimmer_study_tab_fragment_0".equals(tag)) {
            return new ShimmerGalveVanFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for shimmer_study_tab_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SIMPLERADIOITEM: {
          if ("layout/simple_radio_item_0".equals(tag)) {
            return new SimpleRadioItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for simple_radio_item is invalid. Received: " + tag);
        }
        case  LAYOUT_STUDYCOURSETABFRAGMENT: {
          if ("layout/study_course_tab_fragment_0".equals(tag)) {
            return new StudyCourseTabFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for study_course_tab_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_STUDYTABFRAGMENT: {
          // study_tab_fragment builds ShimmerGalveVanBindingImpl. That class is separate from
          // ShimmerGalveVanFragmentBinding, which shimmer_study_tab_fragment builds, so the
          // shimmer prefix in a class name does not identify the layout here.
          if ("layout/study_tab_fragment_0".equals(tag)) {
            return new ShimmerGalveVanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for study_tab_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_STUDYTABONBOARDINGDIALOGFRAGMENT: {
          if ("layout/study_tab_on_boarding_dialog_fragment_0".equals(tag)) {
            // BottomSheetBindingImpl serves this on-boarding dialog layout only.
            // group_bottom_sheet_dialog and topic_list_bottom_sheet_dialog have their own classes
            // at numbers 6 and 41.
            return new BottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for study_tab_on_boarding_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_STUDYTABSEARCHALLFRAGMENT: {
          if ("layout/study_tab_search_all_fragment_0".equals(tag)) {
            return new GalveVanSearchAllFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for study_tab_search_all_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_STUDYTABSEARCHFRAGMENT: {
          if ("layout/study_tab_search_fragment_0".equals(tag)) {
            return new GalveVanSearchFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for study_tab_search_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBJECTACTIVITY: {
          if ("layout/subject_activity_0".equals(tag)) {
            return new SubjectActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for subject_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBJECTFRAGMENT: {
          if ("layout/subject_fragment_0".equals(tag)) {
            return new SubjectFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for subject_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBJECTLESSONSFRAGMENT: {
          if ("layout/subject_lessons_fragment_0".equals(tag)) {
            return new SubjectLessonsFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for subject_lessons_fragment is invalid. Received: " + tag);
        }
        // Number 41 is the highest constant. A layout added after it takes 42, and the capacities
        // of 41 in both tables then become only starting sizes.
        case  LAYOUT_TOPICLISTBOTTOMSHEETDIALOG: {
          if ("layout/topic_list_bottom_sheet_dialog_0".equals(tag)) {
            return new TopicListBottomSheetDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_list_bottom_sheet_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP; null tells the caller this
    // mapper has no binding for that layout.
    return null;
  }

  /**
   * Overload for a layout bound from several root views. It returns null for every input. Its only
   * other outcome is the RuntimeException when the layout is in this table and the first view has
   * no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read, so that index is never out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the rest of the array is not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No case here constructs a binding, so even a correctly tagged known layout ends with null.
    return null;
  }

  /**
   * Returns null whatever localId is; this mapper turns no BR id into a name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: returns the R.layout id whose accepted tag equals
   * the given string, or 0 for a null or unknown tag. For example,
   * "layout/topic_list_bottom_sheet_dialog_0" yields R.layout.topic_list_bottom_sheet_dialog.
   */
  @Override
  public int getLayoutId(String tag) {
    // The map holds no null key, so this gives the same 0 as an unknown tag. It only skips the
    // lookup and the loading of InnerBrLookup.
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = InnerBrLookup.sKeys.get(tag);
    // Unboxing happens only after the null test, so a missing key gives 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder class. Its map is built the first time getLayoutId reaches sKeys, not when the outer
   * class loads. Java class initialization runs that build once, even with concurrent callers.
   */
  private static class InnerBrLookup {
    /**
     * Keys are the exact tag strings that the switch in getDataBinder accepts, one per layout, so
     * the two must be changed together. A tag added to only one side makes getLayoutId and
     * getDataBinder disagree about that layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(41);
    static {
      // Values are R.layout ids, not the local numbers 1 to 41, so this map is used without
      // INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/chapter_activity_0", R.layout.chapter_activity);
      sKeys.put("layout/chapter_fragment_0", R.layout.chapter_fragment);
      sKeys.put("layout/chapter_lesson_fragment_0", R.layout.chapter_lesson_fragment);
      sKeys.put("layout/fragment_chapter_practice_0", R.layout.fragment_chapter_practice);
      sKeys.put("layout/fragment_practice_lessons_0", R.layout.fragment_practice_lessons);
      sKeys.put("layout/group_bottom_sheet_dialog_0", R.layout.group_bottom_sheet_dialog);
      sKeys.put("layout/include_subject_page_content_0", R.layout.include_subject_page_content);
      sKeys.put("layout/item_chapter_screen_title_0", R.layout.item_chapter_screen_title);
      sKeys.put("layout/item_chapter_screen_title_with_subtitle_0", R.layout.item_chapter_screen_title_with_subtitle);
      sKeys.put("layout/item_continue_practice_0", R.layout.item_continue_practice);
      sKeys.put("layout/item_grid_card_page_0", R.layout.item_grid_card_page);
      sKeys.put("layout/item_grid_card_with_border_0", R.layout.item_grid_card_with_border);
      sKeys.put("layout/item_horizontal_card_0", R.layout.item_horizontal_card);
      sKeys.put("layout/item_horizontal_parent_0", R.layout.item_horizontal_parent);
      sKeys.put("layout/item_landing_screen_header_0", R.layout.item_landing_screen_header);
      sKeys.put("layout/item_landing_screen_search_0", R.layout.item_landing_screen_search);
      sKeys.put("layout/item_landing_screen_title_0", R.layout.item_landing_screen_title);
      sKeys.put("layout/item_landing_screen_title_view_all_0", R.layout.item_landing_screen_title_view_all);
      sKeys.put("layout/item_practice_analysis_0", R.layout.item_practice_analysis);
      sKeys.put("layout/item_practice_chapter_level_0", R.layout.item_practice_chapter_level);
      sKeys.put("layout/item_simple_card_0", R.layout.item_simple_card);
      sKeys.put("layout/item_simple_card_with_icon_0", R.layout.item_simple_card_with_icon);
      sKeys.put("layout/item_single_line_card_0", R.layout.item_single_line_card);
      sKeys.put("layout/item_vertical_card_0", R.layout.item_vertical_card);
      sKeys.put("layout/item_vertical_cta_0", R.layout.item_vertical_cta);
      sKeys.put("layout/item_view_pager_grid_parent_0", R.layout.item_view_pager_grid_parent);
      sKeys.put("layout/left_link_cta_item_0", R.layout.left_link_cta_item);
      sKeys.put("layout/lesson_list_activity_0", R.layout.lesson_list_activity);
      sKeys.put("layout/screen_title_2_item_0", R.layout.screen_title_2_item);
      sKeys.put("layout/shimmer_study_course_tab_fragment_0", R.layout.shimmer_study_course_tab_fragment);
      sKeys.put("layout/shimmer_study_tab_fragment_0", R.layout.shimmer_study_tab_fragment);
      sKeys.put("layout/simple_radio_item_0", R.layout.simple_radio_item);
      sKeys.put("layout/study_course_tab_fragment_0", R.layout.study_course_tab_fragment);
      sKeys.put("layout/study_tab_fragment_0", R.layout.study_tab_fragment);
      sKeys.put("layout/study_tab_on_boarding_dialog_fragment_0", R.layout.study_tab_on_boarding_dialog_fragment);
      sKeys.put("layout/study_tab_search_all_fragment_0", R.layout.study_tab_search_all_fragment);
      sKeys.put("layout/study_tab_search_fragment_0", R.layout.study_tab_search_fragment);
      sKeys.put("layout/subject_activity_0", R.layout.subject_activity);
      sKeys.put("layout/subject_fragment_0", R.layout.subject_fragment);
      sKeys.put("layout/subject_lessons_fragment_0", R.layout.subject_lessons_fragment);
      sKeys.put("layout/topic_list_bottom_sheet_dialog_0", R.layout.topic_list_bottom_sheet_dialog);
    }
  }
}
