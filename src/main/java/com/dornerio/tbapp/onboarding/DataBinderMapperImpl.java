/*
 * Turns a layout id and its inflated root view into the matching ViewDataBinding for 25 layouts. A
 * static block maps each layout id to a local constant from 1 to 25. getDataBinder switches on
 * that constant, checks that the root's tag reads "layout/<name>_0", and constructs that layout's
 * binding class. getLayoutId maps tag text back to a layout id through a second map held in a
 * nested class. collectDependencies hands back mappers from other packages for layouts not listed
 * here. Each layout must appear with identical names in the static block, the switch and the tag
 * map.
 */
package com.dornerio.tbapp.onboarding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.CoursePracticeSharedViewModel;
import databinding.CoursePracticeViewModelProvider;
import databinding.CourseListViewHolder;
import databinding.CourseSearchViewModel;
import databinding.DismissEvent;
import databinding.ExamCategoryItemBinding;
import databinding.ExamSelectionBinding;
import databinding.ExamSelectionItemEnrolledSuperGroupBinding;
import databinding.ExamSelectionItemEnrolledSuperGroupsBinding;
import databinding.ExamSelectionItemSubTitleBinding;
import databinding.FeedbackViewModel;
import databinding.LessonsApiClient;
import databinding.LiveCourseNotesSharedViewModel;
import databinding.MultiAppOnboardingFragmentBinding;
import databinding.OnModuleClickListener;
import databinding.OnboardingSearchFragmentBinding;
import databinding.OnboardingTargetItemBinding;
import databinding.OnboardingTitleItemBinding;
import databinding.PopularCourseTagBinding;
import databinding.QuestionDiffCallback;
import databinding.QuestionPagerAdapter;
import databinding.RequestNewExamFragmentBinding;
import databinding.RequestNewExamItemBinding;
import databinding.SavedLessonsSharedViewModel;
import databinding.TargetSelectionFragmentBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances hold no state of their own; the id table is static and filled once when the class is
 * initialised, so every mapper instance shares it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local ids run from 1 to 25 without gaps. 0 is left unused because SparseIntArray.get returns
     * 0 for a key it lacks, and getDataBinder reads 0 as not registered.
     */
    private static final int LAYOUT_ADDEXAMSACTIVITY = 1;

    private static final int LAYOUT_ADDEXAMSFRAGMENT = 2;

    private static final int LAYOUT_EXAMCATEGORYITEM = 3;

    /**
     * LAYOUT_LORSATOR is local id 4 and is paired with exam_selection in both the static block and
     * the switch; the two uses must change together.
     */
    private static final int LAYOUT_LORSATOR = 4;

    private static final int LAYOUT_EXAMSELECTIONITEMBACK = 5;

    private static final int LAYOUT_EXAMSELECTIONITEMENROLLEDSUPERGROUP = 6;

    private static final int LAYOUT_EXAMSELECTIONITEMENROLLEDSUPERGROUPS = 7;

    private static final int LAYOUT_EXAMSELECTIONITEMSUBTITLE = 8;

    private static final int LAYOUT_EXAMSELECTIONITEMTARGET = 9;

    private static final int LAYOUT_EXAMSELECTIONITEMTITLE = 10;

    private static final int LAYOUT_EXAMSELECTIONSEARCHITEM = 11;

    private static final int LAYOUT_MULTIAPPONBOARDINGFRAGMENT = 12;

    private static final int LAYOUT_NEWEXAMREQUESTEDFRAGMENT = 13;

    private static final int LAYOUT_ONBOARDINGACTIVITY = 14;

    private static final int LAYOUT_ONBOARDINGFRAGMENT = 15;

    private static final int LAYOUT_ONBOARDINGSEARCHFRAGMENT = 16;

    private static final int LAYOUT_ONBOARDINGSUBTITLEITEM = 17;

    private static final int LAYOUT_ONBOARDINGTARGETBOTTOMSHEET = 18;

    private static final int LAYOUT_ONBOARDINGTARGETITEM = 19;

    private static final int LAYOUT_ONBOARDINGTITLEITEM = 20;

    private static final int LAYOUT_POPULARCOURSETAG = 21;

    private static final int LAYOUT_REQUESTNEWEXAMFRAGMENT = 22;

    private static final int LAYOUT_REQUESTNEWEXAMITEM = 23;

    private static final int LAYOUT_REQUESTNEWEXAMSEARCHSUBTITLEITEM = 24;

    private static final int LAYOUT_TARGETSELECTIONFRAGMENT = 25;

    /**
     * Capacity 25 matches the 25 puts below; SparseIntArray grows if more are added, so the number
     * is only a sizing hint.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

    static {
        // Each put maps a layout id to its local constant. Keys must be distinct, because a second
        // put with the same layout id would replace the first pairing.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_exams_activity, LAYOUT_ADDEXAMSACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_exams_fragment, LAYOUT_ADDEXAMSFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_category_item, LAYOUT_EXAMCATEGORYITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_selection, LAYOUT_LORSATOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_selection_item_back, LAYOUT_EXAMSELECTIONITEMBACK);
        // The singular and plural enrolled_super_group layouts are separate entries with separate
        // local ids, 6 and 7.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_selection_item_enrolled_super_group, LAYOUT_EXAMSELECTIONITEMENROLLEDSUPERGROUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_selection_item_enrolled_super_groups, LAYOUT_EXAMSELECTIONITEMENROLLEDSUPERGROUPS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_selection_item_sub_title, LAYOUT_EXAMSELECTIONITEMSUBTITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_selection_item_target, LAYOUT_EXAMSELECTIONITEMTARGET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_selection_item_title, LAYOUT_EXAMSELECTIONITEMTITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exam_selection_search_item, LAYOUT_EXAMSELECTIONSEARCHITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_app_onboarding_fragment, LAYOUT_MULTIAPPONBOARDINGFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_exam_requested_fragment, LAYOUT_NEWEXAMREQUESTEDFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_activity, LAYOUT_ONBOARDINGACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_fragment, LAYOUT_ONBOARDINGFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_search_fragment, LAYOUT_ONBOARDINGSEARCHFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_subtitle_item, LAYOUT_ONBOARDINGSUBTITLEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_target_bottomsheet, LAYOUT_ONBOARDINGTARGETBOTTOMSHEET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_target_item, LAYOUT_ONBOARDINGTARGETITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_title_item, LAYOUT_ONBOARDINGTITLEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popular_course_tag, LAYOUT_POPULARCOURSETAG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.request_new_exam_fragment, LAYOUT_REQUESTNEWEXAMFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.request_new_exam_item, LAYOUT_REQUESTNEWEXAMITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.request_new_exam_search_subtitle_item, LAYOUT_REQUESTNEWEXAMSEARCHSUBTITLEITEM);
        // A layout id missing here makes getDataBinder return null even when a case for it exists
        // in the switch.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.target_selection_fragment, LAYOUT_TARGETSELECTIONFRAGMENT);
    }

    /**
     * Single-root lookup: it returns null for layouts this table does not know. For a known layout
     * it returns a new binding or throws, and never returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.exam_selection gives 4, which selects LAYOUT_LORSATOR. A
        // layout id this module did not register gives 0 and falls through to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only positive ids are registered, so this test separates known layouts from the 0
        // returned for a miss.
        if(localizedLayoutId > 0) {
            // The tag is read once and every case compares against it.
            final Object tag = view.getTag();
            // A known layout whose root has no tag is a hard failure rather than a null result,
            // since the tag is what the switch below validates.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag string. Any other text, including the same layout
            // name with a different numeric suffix, throws an IllegalArgumentException that
            // reports the tag received.
            switch(localizedLayoutId) {
                case  LAYOUT_ADDEXAMSACTIVITY: {
                    if ("layout/add_exams_activity_0".equals(tag)) {
                        // The binding class for each layout is fixed by its case, here
                        // QuestionDiffCallback for add_exams_activity; every case passes the same
                        // component and root view.
                        return new QuestionDiffCallback(component, view);
                    }
                    throw new IllegalArgumentException("The tag for add_exams_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_ADDEXAMSFRAGMENT: {
                    if ("layout/add_exams_fragment_0".equals(tag)) {
                        return new LessonsApiClient(component, view);
                    }
                    throw new IllegalArgumentException("The tag for add_exams_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_EXAMCATEGORYITEM: {
                    if ("layout/exam_category_item_0".equals(tag)) {
                        return new ExamCategoryItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for exam_category_item is invalid. Received: " + tag);
                }
                case  LAYOUT_LORSATOR: {
                    if ("layout/exam_selection_0".equals(tag)) {
                        return new ExamSelectionBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for exam_selection is invalid. Received: " + tag);
                }
                case  LAYOUT_EXAMSELECTIONITEMBACK: {
                    if ("layout/exam_selection_item_back_0".equals(tag)) {
                        return new SavedLessonsSharedViewModel(component, view);
                    }
                    throw new IllegalArgumentException("The tag for exam_selection_item_back is invalid. Received: " + tag);
                }
                case  LAYOUT_EXAMSELECTIONITEMENROLLEDSUPERGROUP: {
                    if ("layout/exam_selection_item_enrolled_super_group_0".equals(tag)) {
                        return new ExamSelectionItemEnrolledSuperGroupBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for exam_selection_item_enrolled_super_group is invalid. Received: " + tag);
                }
                case  LAYOUT_EXAMSELECTIONITEMENROLLEDSUPERGROUPS: {
                    if ("layout/exam_selection_item_enrolled_super_groups_0".equals(tag)) {
                        return new ExamSelectionItemEnrolledSuperGroupsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for exam_selection_item_enrolled_super_groups is invalid. Received: " + tag);
                }
                case  LAYOUT_EXAMSELECTIONITEMSUBTITLE: {
                    if ("layout/exam_selection_item_sub_title_0".equals(tag)) {
                        return new ExamSelectionItemSubTitleBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for exam_selection_item_sub_title is invalid. Received: " + tag);
                }
                // The exam_selection_item_target tag yields LiveCourseNotesSharedViewModel; the
                // choice depends on the layout alone, not on the class name.
                case  LAYOUT_EXAMSELECTIONITEMTARGET: {
                    if ("layout/exam_selection_item_target_0".equals(tag)) {
                        return new LiveCourseNotesSharedViewModel(component, view);
                    }
                    throw new IllegalArgumentException("The tag for exam_selection_item_target is invalid. Received: " + tag);
                }
                case  LAYOUT_EXAMSELECTIONITEMTITLE: {
                    if ("layout/exam_selection_item_title_0".equals(tag)) {
                        return new CoursePracticeSharedViewModel(component, view);
                    }
                    throw new IllegalArgumentException("The tag for exam_selection_item_title is invalid. Received: " + tag);
                }
                case  LAYOUT_EXAMSELECTIONSEARCHITEM: {
                    if ("layout/exam_selection_search_item_0".equals(tag)) {
                        return new CoursePracticeViewModelProvider(component, view);
                    }
                    throw new IllegalArgumentException("The tag for exam_selection_search_item is invalid. Received: " + tag);
                }
                case  LAYOUT_MULTIAPPONBOARDINGFRAGMENT: {
                    if ("layout/multi_app_onboarding_fragment_0".equals(tag)) {
                        return new MultiAppOnboardingFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for multi_app_onboarding_fragment is invalid. Received: " + tag);
                }
                // new_exam_requested_fragment is bound by QuestionPagerAdapter. As in every case,
                // each call builds a fresh binding and nothing is cached.
                case  LAYOUT_NEWEXAMREQUESTEDFRAGMENT: {
                    if ("layout/new_exam_requested_fragment_0".equals(tag)) {
                        return new QuestionPagerAdapter(component, view);
                    }
                    throw new IllegalArgumentException("The tag for new_exam_requested_fragment is invalid. Received: " + tag);
                }
                // The onboarding_activity tag produces a FeedbackViewModel; because of the return
                // type, every class built here must be a ViewDataBinding.
                case  LAYOUT_ONBOARDINGACTIVITY: {
                    if ("layout/onboarding_activity_0".equals(tag)) {
                        return new FeedbackViewModel(component, view);
                    }
                    throw new IllegalArgumentException("The tag for onboarding_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_ONBOARDINGFRAGMENT: {
                    if ("layout/onboarding_fragment_0".equals(tag)) {
                        return new DismissEvent(component, view);
                    }
                    throw new IllegalArgumentException("The tag for onboarding_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_ONBOARDINGSEARCHFRAGMENT: {
                    if ("layout/onboarding_search_fragment_0".equals(tag)) {
                        return new OnboardingSearchFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for onboarding_search_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_ONBOARDINGSUBTITLEITEM: {
                    if ("layout/onboarding_subtitle_item_0".equals(tag)) {
                        return new CourseListViewHolder(component, view);
                    }
                    throw new IllegalArgumentException("The tag for onboarding_subtitle_item is invalid. Received: " + tag);
                }
                case  LAYOUT_ONBOARDINGTARGETBOTTOMSHEET: {
                    if ("layout/onboarding_target_bottomsheet_0".equals(tag)) {
                        return new CourseSearchViewModel(component, view);
                    }
                    throw new IllegalArgumentException("The tag for onboarding_target_bottomsheet is invalid. Received: " + tag);
                }
                case  LAYOUT_ONBOARDINGTARGETITEM: {
                    if ("layout/onboarding_target_item_0".equals(tag)) {
                        return new OnboardingTargetItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for onboarding_target_item is invalid. Received: " + tag);
                }
                case  LAYOUT_ONBOARDINGTITLEITEM: {
                    if ("layout/onboarding_title_item_0".equals(tag)) {
                        return new OnboardingTitleItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for onboarding_title_item is invalid. Received: " + tag);
                }
                case  LAYOUT_POPULARCOURSETAG: {
                    if ("layout/popular_course_tag_0".equals(tag)) {
                        return new PopularCourseTagBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for popular_course_tag is invalid. Received: " + tag);
                }
                case  LAYOUT_REQUESTNEWEXAMFRAGMENT: {
                    if ("layout/request_new_exam_fragment_0".equals(tag)) {
                        return new RequestNewExamFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for request_new_exam_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_REQUESTNEWEXAMITEM: {
                    if ("layout/request_new_exam_item_0".equals(tag)) {
                        return new RequestNewExamItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for request_new_exam_item is invalid. Received: " + tag);
                }
                case  LAYOUT_REQUESTNEWEXAMSEARCHSUBTITLEITEM: {
                    if ("layout/request_new_exam_search_subtitle_item_0".equals(tag)) {
                        return new OnModuleClickListener(component, view);
                    }
                    throw new IllegalArgumentException("The tag for request_new_exam_search_subtitle_item is invalid. Received: " + tag);
                }
                // This is the last case; local id 25 is the top of the range registered in the
                // static block.
                case  LAYOUT_TARGETSELECTIONFRAGMENT: {
                    if ("layout/target_selection_fragment_0".equals(tag)) {
                        return new TargetSelectionFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for target_selection_fragment is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is not in this table; returning null leaves the lookup
        // to other mappers, such as those listed by collectDependencies.
        return null;
    }

    /**
     * Multi-root lookup: for a registered layout only the first view's tag is checked. No case
     * builds a binding from several roots, so once that check passes the result is still null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // This guard runs before views[0] is touched. A null array gives null instead of
        // NullPointerException, and an empty one gives null instead of
        // ArrayIndexOutOfBoundsException.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only views[0] is inspected; tags on the remaining views are not read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * This mapper keeps no names for binding ids, so every id maps to null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    /**
     * Reverse lookup from a root view's tag to its layout id. For example,
     * "layout/popular_course_tag_0" returns the popular_course_tag id, while null or an unlisted
     * tag returns 0, the same value that marks a miss in the id table.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The first call with a non-null tag triggers initialisation of LayoutTagLookup, which
        // fills its map in its static block.
        Integer tmpVal = LayoutTagLookup.tagToLayoutId.get(tag);
        // get returns null for missing keys, and this check keeps that null from being unboxed
        // into an int.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns a new list of five new mappers on each call: the data binding base adapters first,
     * then mappers from four other app packages, so their layouts are resolved by their own
     * tables.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.dornerio.tbapp.base_course.DataBinderMapperImpl());
        result.add(new com.dornerio.tbapp.database.DataBinderMapperImpl());
        result.add(new com.dornerio.tbapp.repo.DataBinderMapperImpl());
        result.add(new com.dornerio.tbapp.ui.DataBinderMapperImpl());
        return result;
    }

    /**
     * Because this is a nested holder, the tag map is built only when getLayoutId first needs it,
     * not when the outer class loads.
     */
    private static class LayoutTagLookup {
        /**
         * new HashMap(25) gets 32 buckets with a threshold of 24 at the default 0.75 load factor,
         * so the 25th put below resizes the table to 64 buckets.
         */
        final static HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(25);

        static {
            // Every key here must equal the tag string tested in the matching getDataBinder case;
            // otherwise getLayoutId and getDataBinder disagree about the same view.
            tagToLayoutId.put("layout/add_exams_activity_0", R.layout.add_exams_activity);
            tagToLayoutId.put("layout/add_exams_fragment_0", R.layout.add_exams_fragment);
            tagToLayoutId.put("layout/exam_category_item_0", R.layout.exam_category_item);
            tagToLayoutId.put("layout/exam_selection_0", R.layout.exam_selection);
            tagToLayoutId.put("layout/exam_selection_item_back_0", R.layout.exam_selection_item_back);
            tagToLayoutId.put("layout/exam_selection_item_enrolled_super_group_0", R.layout.exam_selection_item_enrolled_super_group);
            tagToLayoutId.put("layout/exam_selection_item_enrolled_super_groups_0", R.layout.exam_selection_item_enrolled_super_groups);
            tagToLayoutId.put("layout/exam_selection_item_sub_title_0", R.layout.exam_selection_item_sub_title);
            tagToLayoutId.put("layout/exam_selection_item_target_0", R.layout.exam_selection_item_target);
            tagToLayoutId.put("layout/exam_selection_item_title_0", R.layout.exam_selection_item_title);
            tagToLayoutId.put("layout/exam_selection_search_item_0", R.layout.exam_selection_search_item);
            tagToLayoutId.put("layout/multi_app_onboarding_fragment_0", R.layout.multi_app_onboarding_fragment);
            tagToLayoutId.put("layout/new_exam_requested_fragment_0", R.layout.new_exam_requested_fragment);
            tagToLayoutId.put("layout/onboarding_activity_0", R.layout.onboarding_activity);
            tagToLayoutId.put("layout/onboarding_fragment_0", R.layout.onboarding_fragment);
            tagToLayoutId.put("layout/onboarding_search_fragment_0", R.layout.onboarding_search_fragment);
            tagToLayoutId.put("layout/onboarding_subtitle_item_0", R.layout.onboarding_subtitle_item);
            tagToLayoutId.put("layout/onboarding_target_bottomsheet_0", R.layout.onboarding_target_bottomsheet);
            tagToLayoutId.put("layout/onboarding_target_item_0", R.layout.onboarding_target_item);
            tagToLayoutId.put("layout/onboarding_title_item_0", R.layout.onboarding_title_item);
            tagToLayoutId.put("layout/popular_course_tag_0", R.layout.popular_course_tag);
            tagToLayoutId.put("layout/request_new_exam_fragment_0", R.layout.request_new_exam_fragment);
            tagToLayoutId.put("layout/request_new_exam_item_0", R.layout.request_new_exam_item);
            tagToLayoutId.put("layout/request_new_exam_search_subtitle_item_0", R.layout.request_new_exam_search_subtitle_item);
            // Insertion order does not matter to a HashMap; only the exact key text and its paired
            // layout id are used.
            tagToLayoutId.put("layout/target_selection_fragment_0", R.layout.target_selection_fragment);
        }
    }
}
