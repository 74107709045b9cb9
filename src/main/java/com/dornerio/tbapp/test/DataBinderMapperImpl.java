/*
 * Picks, for the data binding library, which binding class to build for a view inflated from one
 * of this module's 126 layouts. A static block fills a sparse table that maps each R.layout id to
 * a local number from 1 to 126. getDataBinder reads that number, requires the root view's tag to
 * equal the one expected string for that layout, and builds the matching binding. getLayoutId goes
 * the other way, from a tag string to a resource id, through a nested holder map.
 * collectDependencies returns the mappers of other modules so the caller can consult them for
 * layouts this class does not know.
 */
package com.dornerio.tbapp.test;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.ActivityAsmTestQuestionLayoutBinding;
import databinding.ActivityTestAttemptLayoutBinding;
import databinding.AsmTestQuestionHeaderBinding;
import databinding.AsmTestSinglePageCompQuestionBinding;
import databinding.ChooseLanguageBottomsheetBinding;
import databinding.FilterBottomNavBinding;
import databinding.FilterOnlyOvertimeBinding;
import databinding.FragmentAnalysisCutoffBinding;
import databinding.FragmentAsmResumeTestConfirmationDialogBinding;
import databinding.FragmentAsmTestFixedPageCompQuestionsLayoutBinding;
import databinding.FragmentAsmTestInstructionsBinding;
import databinding.FragmentAsmTestSinglePageCompQuestionsLayoutBinding;
import databinding.FragmentAsmTestSubmissionAnimationDialogBinding;
import databinding.FragmentAsmTestSubmitDialogBinding;
import databinding.FragmentAsmtestQuestionViewpagerLayoutBinding;
import databinding.FragmentIndividualYearwisePypBinding;
import databinding.FragmentInstructionsDialogFragmentBinding;
import databinding.FragmentOptionalTestSectionBinding;
import databinding.FragmentPauseTestBinding;
import databinding.FragmentPreferredLangDialogBinding;
import databinding.FragmentPreviousYearPaperLoadingBinding;
import databinding.FragmentPreviousYearPaperSearchBinding;
import databinding.FragmentPreviousyearPaperPDFBinding;
import databinding.FragmentPypSectionsBinding;
import databinding.FragmentQuestionReattemptBinding;
import databinding.FragmentQuestionsReattemptBinding;
import databinding.FragmentQuizOverviewBinding;
import databinding.FragmentReportQuestionDialogBinding;
import databinding.FragmentSectionInstructionsBinding;
import databinding.FragmentSolutionAttemptStatusFiltersBinding;
import databinding.FragmentSolutionFiltersBinding;
import databinding.FragmentSolutionNavDrawerBinding;
import databinding.FragmentSubmitBottomsheetLayoutBinding;
import databinding.FragmentTestAnalysis2Binding;
import databinding.FragmentTestAnalysisSolutionsBinding;
import databinding.FragmentTestAttemptDetailsConfirmationBinding;
import databinding.FragmentTestAttemptGenericQuestionBinding;
import databinding.FragmentTestAttemptNavigationBinding;
import databinding.FragmentTestAttemptVpBinding;
import databinding.FragmentTestInstructionsBinding2;
import databinding.FragmentTestLeaderboardBinding;
import databinding.FragmentTestQuestionNavigationBinding;
import databinding.FragmentTestSectionsSummaryDialogBinding;
import databinding.FragmentTestSkipLayoutBinding;
import databinding.FragmentTestSolutionBinding;
import databinding.FragmentTestSubmissionAnimationDialogBinding;
import databinding.FragmentTestTypeQuizViewPagerLayoutBinding;
import databinding.FragmentUpdateWebviewBinding;
import databinding.FragmentZoomTestContentDialogFragmentBinding;
import databinding.IncludeAsmTestToolbarLayoutBinding;
import databinding.IncludeReattemptBottomNavBinding;
import databinding.IncludeSubmitTestButtonLayoutBinding;
import databinding.ItemAnalysis2RatingItemBinding;
import databinding.ItemAsmSingleCompOptionBinding;
import databinding.ItemAsmSingleCompOptionsLinearLayoutBinding;
import databinding.ItemAsmTitleViewHolderBinding;
import databinding.ItemAttemptFilterBinding2;
import databinding.ItemAttemptedSectionSummaryLayoutBinding;
import databinding.ItemAttemptedSectionSummaryRvBinding;
import databinding.ItemChangePdfLanguageBinding;
import databinding.ItemChooseLanguageBinding;
import databinding.ItemChooseLanguagePdfBinding;
import databinding.ItemChooseSectionItemBinding;
import databinding.ItemDownloadTestAnalysisBinding;
import databinding.ItemDrawerCollapsedLayoutBinding;
import databinding.ItemDrawerExpandedLayoutBinding;
import databinding.ItemFilterSubjectBinding;
import databinding.ItemFixedCompLayoutBinding;
import databinding.ItemFixedCompQuestionsBinding;
import databinding.ItemInstructionsTestTitleInfoBinding;
import databinding.ItemLeaderboardFirstItemBinding;
import databinding.ItemLeaderboardFirstLastItemBinding;
import databinding.ItemLeaderboardLastItemBinding;
import databinding.ItemLeaderboardRankBinding;
import databinding.ItemMyCoursesSelectPitchBinding;
import databinding.ItemNavDrawerQuestionBinding;
import databinding.ItemNavDrawerSectionBinding;
import databinding.ItemNavFragSectionDetailsBinding;
import databinding.ItemNavTabViewBinding;
import databinding.ItemNoInternetBinding;
import databinding.ItemQuestionOptionFixedLayoutBinding;
import databinding.ItemReportQuestionBinding;
import databinding.ItemSectionalSummaryAnalysisBinding;
import databinding.ItemSectionalSummaryCriteriaBinding;
import databinding.ItemSectionalSummarySectionDetailsBinding;
import databinding.ItemSectionsSummaryTitleBinding;
import databinding.ItemSelectPitchCardType1Binding;
import databinding.ItemSelectPitchCardType2Binding;
import databinding.ItemSolutionSectionBinding;
import databinding.ItemSubmitTestLayoutBinding;
import databinding.ItemTestAnalysis2HeadingBinding;
import databinding.ItemTestAnalysis2PersonalityTestBinding;
import databinding.ItemTestAnalysis2PersonalityTestSkillItemBinding;
import databinding.ItemTestAnalysis2StrengthsWeaknessesBinding;
import databinding.ItemTestAnalysis2StrengthsWeaknessesChapterItemBinding;
import databinding.ItemTestAnalysis2StrengthsWeaknessesQuestionItemBinding;
import databinding.ItemTestAnalysis2StrengthsWeaknessesQuestionsBinding;
import databinding.ItemTestAnalysisBarGraphBinding;
import databinding.ItemTestAnalysisDividerItemBinding;
import databinding.ItemTestAnalysisGraphParentBinding;
import databinding.ItemTestAnalysisSingleAttemptQuickStatsBinding;
import databinding.ItemTestAttemptGridViewBinding;
import databinding.ItemTestAttemptGridViewQuesItemBinding;
import databinding.ItemTestAttemptListViewQuestionDescriptionBinding;
import databinding.ItemTestAttemptOptionBinding;
import databinding.ItemTestAttemptOptionViewBinding;
import databinding.ItemTestAttemptQuestionWebviewBinding;
import databinding.ItemTestInstructionsInfoBinding;
import databinding.ItemTestOptionTypeNumericalBinding;
import databinding.ItemTestOptionalSectionsBinding;
import databinding.ItemTop3LeaderboardBinding;
import databinding.ItemUnattemptedSectionsSummaryLayoutBinding;
import databinding.ItemZoomTestContentBinding;
import databinding.ListItemAnalysisEditorsNoteBinding;
import databinding.ListItemAnalysisRankPredictorBinding;
import databinding.ListItemAnalysisTestDiscussionBinding;
import databinding.NextActivityBottomLayoutBinding;
import databinding.NoSearchTermsLayoutBinding;
import databinding.PypSearchExamCardBinding;
import databinding.PypSearchNoResultBinding;
import databinding.PypSearchQuesPaperCardBinding;
import databinding.PypSearchResultCardBinding;
import databinding.PypSearchTermItemBinding;
import databinding.QuestionTypeFilterItemBinding;
import databinding.SpeedIndicatorBottomLayoutBinding;
import databinding.TestQuestionSolutionItemBinding;

/**
 * The class holds no instance state. Every table is static, so all instances give the same answers
 * and read the same maps once class initialization is done. Four structures must stay in step: the
 * constant, the put in the static block, the case in the switch, and the key in
 * InnerLayoutIdLookup. If a layout lacks any one of these, one direction of the lookup returns
 * null or 0 for it, and no error is raised where the entry is missing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, not 0. SparseIntArray.get returns 0 for a missing key, so 0 must
   * stay free to mean "this module does not own the layout". getDataBinder tests localizedLayoutId
   * > 0 to tell the two apart. A layout given the number 0 could never reach its case.
   */
  private static final int LAYOUT_ACTIVITYASMTESTQUESTIONLAYOUT = 1;

  /**
   * The numbers are consecutive, with no gaps, and follow the order of the layout names. They
   * serve only as switch labels and as values in the sparse table. They are never resource ids, so
   * they need not match anything in R.
   */
  private static final int LAYOUT_ACTIVITYTESTATTEMPTLAYOUT = 2;

  private static final int LAYOUT_ASMTESTQUESTIONHEADER = 3;

  private static final int LAYOUT_ASMTESTSINGLEPAGECOMPQUESTION = 4;

  private static final int LAYOUT_CHOOSELANGUAGEBOTTOMSHEET = 5;

  private static final int LAYOUT_FILTERBOTTOMNAV = 6;

  private static final int LAYOUT_FILTERONLYOVERTIME = 7;

  private static final int LAYOUT_FRAGMENTANALYSISCUTOFF = 8;

  private static final int LAYOUT_FRAGMENTASMRESUMETESTCONFIRMATIONDIALOG = 9;

  private static final int LAYOUT_FRAGMENTASMTESTFIXEDPAGECOMPQUESTIONSLAYOUT = 10;

  private static final int LAYOUT_FRAGMENTASMTESTINSTRUCTIONS = 11;

  private static final int LAYOUT_FRAGMENTASMTESTSINGLEPAGECOMPQUESTIONSLAYOUT = 12;

  private static final int LAYOUT_FRAGMENTASMTESTSUBMISSIONANIMATIONDIALOG = 13;

  private static final int LAYOUT_FRAGMENTASMTESTSUBMITDIALOG = 14;

  /**
   * Number 15 belongs to fragment_asmtest_question_viewpager_layout, spelled asmtest with no
   * underscore. It sorts after the fragment_asm_test_ group because an underscore orders before a
   * letter. The tag literal in its case keeps that exact spelling.
   */
  private static final int LAYOUT_FRAGMENTASMTESTQUESTIONVIEWPAGERLAYOUT = 15;

  private static final int LAYOUT_FRAGMENTINDIVIDUALYEARWISEPYP = 16;

  private static final int LAYOUT_FRAGMENTINSTRUCTIONSDIALOGFRAGMENT = 17;

  private static final int LAYOUT_FRAGMENTOPTIONALTESTSECTION = 18;

  private static final int LAYOUT_FRAGMENTPAUSETEST = 19;

  private static final int LAYOUT_FRAGMENTPREFERREDLANGDIALOG = 20;

  private static final int LAYOUT_FRAGMENTPREVIOUSYEARPAPERLOADING = 21;

  private static final int LAYOUT_FRAGMENTPREVIOUSYEARPAPERSEARCH = 22;

  /**
   * The constant name drops the underscores of fragment_previousyear_paper_p_d_f. The tag checked
   * for number 23 keeps them, so the case compares against the resource spelling, not against this
   * identifier.
   */
  private static final int LAYOUT_FRAGMENTPREVIOUSYEARPAPERPDF = 23;

  private static final int LAYOUT_FRAGMENTPYPSECTIONS = 24;

  /**
   * Numbers 25 and 26 go to layouts whose names differ by one letter: fragment_question_reattempt
   * and fragment_questions_reattempt. Each has its own tag literal and binding class, so mixing up
   * the two ids produces the other class or an IllegalArgumentException.
   */
  private static final int LAYOUT_FRAGMENTQUESTIONREATTEMPT = 25;

  private static final int LAYOUT_FRAGMENTQUESTIONSREATTEMPT = 26;

  private static final int LAYOUT_FRAGMENTQUIZOVERVIEW = 27;

  private static final int LAYOUT_FRAGMENTREPORTQUESTIONDIALOG = 28;

  private static final int LAYOUT_FRAGMENTSECTIONINSTRUCTIONS = 29;

  private static final int LAYOUT_FRAGMENTSOLUTIONATTEMPTSTATUSFILTERS = 30;

  private static final int LAYOUT_FRAGMENTSOLUTIONFILTERS = 31;

  private static final int LAYOUT_FRAGMENTSOLUTIONNAVDRAWER = 32;

  private static final int LAYOUT_FRAGMENTSUBMITBOTTOMSHEETLAYOUT = 33;

  private static final int LAYOUT_FRAGMENTTESTANALYSIS2 = 34;

  private static final int LAYOUT_FRAGMENTTESTANALYSISSOLUTIONS = 35;

  private static final int LAYOUT_FRAGMENTTESTATTEMPTDETAILSCONFIRMATION = 36;

  private static final int LAYOUT_FRAGMENTTESTATTEMPTGENERICQUESTION = 37;

  private static final int LAYOUT_FRAGMENTTESTATTEMPTNAVIGATION = 38;

  /**
   * Number 39 sits just before 40. Both belong to the fragment_test_ group, whose local numbers
   * run from 34 to 47 in name order.
   */
  private static final int LAYOUT_FRAGMENTTESTATTEMPTVP = 39;

  /**
   * The case for number 40 builds FragmentTestInstructionsBinding2. That class name does not
   * follow the layout name the way the others do, so a search for a class named after
   * fragment_test_instructions will not find the type this mapper returns.
   */
  private static final int LAYOUT_FRAGMENTTESTINSTRUCTIONS = 40;

  private static final int LAYOUT_FRAGMENTTESTLEADERBOARD = 41;

  private static final int LAYOUT_FRAGMENTTESTQUESTIONNAVIGATION = 42;

  private static final int LAYOUT_FRAGMENTTESTSECTIONSSUMMARYDIALOG = 43;

  private static final int LAYOUT_FRAGMENTTESTSKIPLAYOUT = 44;

  private static final int LAYOUT_FRAGMENTTESTSOLUTION = 45;

  private static final int LAYOUT_FRAGMENTTESTSUBMISSIONANIMATIONDIALOG = 46;

  private static final int LAYOUT_FRAGMENTTESTTYPEQUIZVIEWPAGERLAYOUT = 47;

  private static final int LAYOUT_FRAGMENTUPDATEWEBVIEW = 48;

  private static final int LAYOUT_FRAGMENTZOOMTESTCONTENTDIALOGFRAGMENT = 49;

  /**
   * The three include_ layouts take 50 to 52. They are mapped like any other layout here, so a
   * view inflated from one of them gets its own binding only if its root carries the matching tag.
   */
  private static final int LAYOUT_INCLUDEASMTESTTOOLBARLAYOUT = 50;

  private static final int LAYOUT_INCLUDEREATTEMPTBOTTOMNAV = 51;

  private static final int LAYOUT_INCLUDESUBMITTESTBUTTONLAYOUT = 52;

  private static final int LAYOUT_ITEMANALYSIS2RATINGITEM = 53;

  private static final int LAYOUT_ITEMASMSINGLECOMPOPTION = 54;

  private static final int LAYOUT_ITEMASMSINGLECOMPOPTIONSLINEARLAYOUT = 55;

  private static final int LAYOUT_ITEMASMTITLEVIEWHOLDER = 56;

  /**
   * Number 57, item_attempt_filter, resolves to ItemAttemptFilterBinding2. Code that casts the
   * result of getDataBinder for this layout has to use that exact suffixed class.
   */
  private static final int LAYOUT_ITEMATTEMPTFILTER = 57;

  private static final int LAYOUT_ITEMATTEMPTEDSECTIONSUMMARYLAYOUT = 58;

  private static final int LAYOUT_ITEMATTEMPTEDSECTIONSUMMARYRV = 59;

  private static final int LAYOUT_ITEMCHANGEPDFLANGUAGE = 60;

  private static final int LAYOUT_ITEMCHOOSELANGUAGE = 61;

  private static final int LAYOUT_ITEMCHOOSELANGUAGEPDF = 62;

  private static final int LAYOUT_ITEMCHOOSESECTIONITEM = 63;

  private static final int LAYOUT_ITEMDOWNLOADTESTANALYSIS = 64;

  private static final int LAYOUT_ITEMDRAWERCOLLAPSEDLAYOUT = 65;

  private static final int LAYOUT_ITEMDRAWEREXPANDEDLAYOUT = 66;

  private static final int LAYOUT_ITEMFILTERSUBJECT = 67;

  private static final int LAYOUT_ITEMFIXEDCOMPLAYOUT = 68;

  private static final int LAYOUT_ITEMFIXEDCOMPQUESTIONS = 69;

  private static final int LAYOUT_ITEMINSTRUCTIONSTESTTITLEINFO = 70;

  private static final int LAYOUT_ITEMLEADERBOARDFIRSTITEM = 71;

  private static final int LAYOUT_ITEMLEADERBOARDFIRSTLASTITEM = 72;

  private static final int LAYOUT_ITEMLEADERBOARDLASTITEM = 73;

  /**
   * Numbers 71 to 74 cover four separate leaderboard item layouts. None shares a binding class or
   * a tag with another, so the choice among them is made where the layout is inflated, not here.
   */
  private static final int LAYOUT_ITEMLEADERBOARDRANK = 74;

  private static final int LAYOUT_ITEMMYCOURSESSELECTPITCH = 75;

  private static final int LAYOUT_ITEMNAVDRAWERQUESTION = 76;

  private static final int LAYOUT_ITEMNAVDRAWERSECTION = 77;

  private static final int LAYOUT_ITEMNAVFRAGSECTIONDETAILS = 78;

  private static final int LAYOUT_ITEMNAVTABVIEW = 79;

  private static final int LAYOUT_ITEMNOINTERNET = 80;

  private static final int LAYOUT_ITEMQUESTIONOPTIONFIXEDLAYOUT = 81;

  private static final int LAYOUT_ITEMREPORTQUESTION = 82;

  private static final int LAYOUT_ITEMSECTIONALSUMMARYANALYSIS = 83;

  private static final int LAYOUT_ITEMSECTIONALSUMMARYCRITERIA = 84;

  private static final int LAYOUT_ITEMSECTIONALSUMMARYSECTIONDETAILS = 85;

  private static final int LAYOUT_ITEMSECTIONSSUMMARYTITLE = 86;

  /**
   * Numbers 87 and 88 differ only in the trailing digit of their layout names. The tag literals,
   * layout/item_select_pitch_card_type_1_0 and ..._type_2_0, keep the digit before the _0 suffix,
   * so each digit picks its own binding class.
   */
  private static final int LAYOUT_ITEMSELECTPITCHCARDTYPE1 = 87;

  private static final int LAYOUT_ITEMSELECTPITCHCARDTYPE2 = 88;

  private static final int LAYOUT_ITEMSOLUTIONSECTION = 89;

  private static final int LAYOUT_ITEMSUBMITTESTLAYOUT = 90;

  private static final int LAYOUT_ITEMTESTANALYSIS2HEADING = 91;

  private static final int LAYOUT_ITEMTESTANALYSIS2PERSONALITYTEST = 92;

  private static final int LAYOUT_ITEMTESTANALYSIS2PERSONALITYTESTSKILLITEM = 93;

  private static final int LAYOUT_ITEMTESTANALYSIS2STRENGTHSWEAKNESSES = 94;

  private static final int LAYOUT_ITEMTESTANALYSIS2STRENGTHSWEAKNESSESCHAPTERITEM = 95;

  private static final int LAYOUT_ITEMTESTANALYSIS2STRENGTHSWEAKNESSESQUESTIONITEM = 96;

  private static final int LAYOUT_ITEMTESTANALYSIS2STRENGTHSWEAKNESSESQUESTIONS = 97;

  private static final int LAYOUT_ITEMTESTANALYSISBARGRAPH = 98;

  private static final int LAYOUT_ITEMTESTANALYSISDIVIDERITEM = 99;

  private static final int LAYOUT_ITEMTESTANALYSISGRAPHPARENT = 100;

  private static final int LAYOUT_ITEMTESTANALYSISSINGLEATTEMPTQUICKSTATS = 101;

  private static final int LAYOUT_ITEMTESTATTEMPTGRIDVIEW = 102;

  private static final int LAYOUT_ITEMTESTATTEMPTGRIDVIEWQUESITEM = 103;

  private static final int LAYOUT_ITEMTESTATTEMPTLISTVIEWQUESTIONDESCRIPTION = 104;

  private static final int LAYOUT_ITEMTESTATTEMPTOPTION = 105;

  private static final int LAYOUT_ITEMTESTATTEMPTOPTIONVIEW = 106;

  private static final int LAYOUT_ITEMTESTATTEMPTQUESTIONWEBVIEW = 107;

  private static final int LAYOUT_ITEMTESTINSTRUCTIONSINFO = 108;

  private static final int LAYOUT_ITEMTESTOPTIONTYPENUMERICAL = 109;

  private static final int LAYOUT_ITEMTESTOPTIONALSECTIONS = 110;

  private static final int LAYOUT_ITEMTOP3LEADERBOARD = 111;

  private static final int LAYOUT_ITEMUNATTEMPTEDSECTIONSSUMMARYLAYOUT = 112;

  private static final int LAYOUT_ITEMZOOMTESTCONTENT = 113;

  private static final int LAYOUT_LISTITEMANALYSISEDITORSNOTE = 114;

  private static final int LAYOUT_LISTITEMANALYSISRANKPREDICTOR = 115;

  private static final int LAYOUT_LISTITEMANALYSISTESTDISCUSSION = 116;

  private static final int LAYOUT_NEXTACTIVITYBOTTOMLAYOUT = 117;

  private static final int LAYOUT_NOSEARCHTERMSLAYOUT = 118;

  private static final int LAYOUT_PYPSEARCHEXAMCARD = 119;

  private static final int LAYOUT_PYPSEARCHNORESULT = 120;

  private static final int LAYOUT_PYPSEARCHQUESPAPERCARD = 121;

  private static final int LAYOUT_PYPSEARCHRESULTCARD = 122;

  private static final int LAYOUT_PYPSEARCHTERMITEM = 123;

  private static final int LAYOUT_QUESTIONTYPEFILTERITEM = 124;

  private static final int LAYOUT_SPEEDINDICATORBOTTOMLAYOUT = 125;

  /**
   * 126 is the highest local number. It equals the count of layouts and the initial capacity given
   * to both lookup tables. A new layout would take 127 and need its own case; without the case,
   * getDataBinder leaves the switch and returns null for a layout it does own.
   */
  private static final int LAYOUT_TESTQUESTIONSOLUTIONITEM = 126;

  /**
   * Maps R.layout ids, which are large ints spread far apart, to the compact numbers above, so the
   * switch in getDataBinder branches on compile-time constants. 126 is only an initial capacity,
   * and SparseIntArray grows if more keys are put.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(126);

  static {
    // The static block runs once, during class initialization, so every read by getDataBinder
    // happens after all 126 puts. Each put pairs one R.layout id with its constant. Putting the
    // same key twice would keep only the later value and leave the other layout unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_asm_test_question_layout, LAYOUT_ACTIVITYASMTESTQUESTIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test_attempt_layout, LAYOUT_ACTIVITYTESTATTEMPTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.asm_test_question_header, LAYOUT_ASMTESTQUESTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.asm_test_single_page_comp_question, LAYOUT_ASMTESTSINGLEPAGECOMPQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choose_language_bottomsheet, LAYOUT_CHOOSELANGUAGEBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_bottom_nav, LAYOUT_FILTERBOTTOMNAV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_only_overtime, LAYOUT_FILTERONLYOVERTIME);
    // Example: a view inflated from fragment_analysis_cutoff arrives with that R.layout id. get on
    // this table returns 8, which selects the LAYOUT_FRAGMENTANALYSISCUTOFF case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_analysis_cutoff, LAYOUT_FRAGMENTANALYSISCUTOFF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_asm_resume_test_confirmation_dialog, LAYOUT_FRAGMENTASMRESUMETESTCONFIRMATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_asm_test_fixed_page_comp_questions_layout, LAYOUT_FRAGMENTASMTESTFIXEDPAGECOMPQUESTIONSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_asm_test_instructions, LAYOUT_FRAGMENTASMTESTINSTRUCTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_asm_test_single_page_comp_questions_layout, LAYOUT_FRAGMENTASMTESTSINGLEPAGECOMPQUESTIONSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_asm_test_submission_animation_dialog, LAYOUT_FRAGMENTASMTESTSUBMISSIONANIMATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_asm_test_submit_dialog, LAYOUT_FRAGMENTASMTESTSUBMITDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_asmtest_question_viewpager_layout, LAYOUT_FRAGMENTASMTESTQUESTIONVIEWPAGERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_individual_yearwise_pyp, LAYOUT_FRAGMENTINDIVIDUALYEARWISEPYP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_instructions_dialog_fragment, LAYOUT_FRAGMENTINSTRUCTIONSDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_optional_test_section, LAYOUT_FRAGMENTOPTIONALTESTSECTION);
    // Example: the id R.layout.fragment_pause_test maps to 19. Any id missing from these lines
    // maps to 0 and is treated as another module's layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pause_test, LAYOUT_FRAGMENTPAUSETEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preferred_lang_dialog, LAYOUT_FRAGMENTPREFERREDLANGDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_previous_year_paper_loading, LAYOUT_FRAGMENTPREVIOUSYEARPAPERLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_previous_year_paper_search, LAYOUT_FRAGMENTPREVIOUSYEARPAPERSEARCH);
    // The key is the resource named fragment_previousyear_paper_p_d_f. Its value, 23, is the
    // number whose case builds FragmentPreviousyearPaperPDFBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_previousyear_paper_p_d_f, LAYOUT_FRAGMENTPREVIOUSYEARPAPERPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pyp_sections, LAYOUT_FRAGMENTPYPSECTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_question_reattempt, LAYOUT_FRAGMENTQUESTIONREATTEMPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_questions_reattempt, LAYOUT_FRAGMENTQUESTIONSREATTEMPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_quiz_overview, LAYOUT_FRAGMENTQUIZOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_report_question_dialog, LAYOUT_FRAGMENTREPORTQUESTIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_section_instructions, LAYOUT_FRAGMENTSECTIONINSTRUCTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_solution_attempt_status_filters, LAYOUT_FRAGMENTSOLUTIONATTEMPTSTATUSFILTERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_solution_filters, LAYOUT_FRAGMENTSOLUTIONFILTERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_solution_nav_drawer, LAYOUT_FRAGMENTSOLUTIONNAVDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_submit_bottomsheet_layout, LAYOUT_FRAGMENTSUBMITBOTTOMSHEETLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_analysis2, LAYOUT_FRAGMENTTESTANALYSIS2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_analysis_solutions, LAYOUT_FRAGMENTTESTANALYSISSOLUTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_attempt_details_confirmation, LAYOUT_FRAGMENTTESTATTEMPTDETAILSCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_attempt_generic_question, LAYOUT_FRAGMENTTESTATTEMPTGENERICQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_attempt_navigation, LAYOUT_FRAGMENTTESTATTEMPTNAVIGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_attempt_vp, LAYOUT_FRAGMENTTESTATTEMPTVP);
    // The value 40 sends this id to the case that builds FragmentTestInstructionsBinding2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_instructions, LAYOUT_FRAGMENTTESTINSTRUCTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_leaderboard, LAYOUT_FRAGMENTTESTLEADERBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_question_navigation, LAYOUT_FRAGMENTTESTQUESTIONNAVIGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_sections_summary_dialog, LAYOUT_FRAGMENTTESTSECTIONSSUMMARYDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_skip_layout, LAYOUT_FRAGMENTTESTSKIPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_solution, LAYOUT_FRAGMENTTESTSOLUTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_submission_animation_dialog, LAYOUT_FRAGMENTTESTSUBMISSIONANIMATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_type_quiz_view_pager_layout, LAYOUT_FRAGMENTTESTTYPEQUIZVIEWPAGERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_update_webview, LAYOUT_FRAGMENTUPDATEWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_zoom_test_content_dialog_fragment, LAYOUT_FRAGMENTZOOMTESTCONTENTDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_asm_test_toolbar_layout, LAYOUT_INCLUDEASMTESTTOOLBARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_reattempt_bottom_nav, LAYOUT_INCLUDEREATTEMPTBOTTOMNAV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_submit_test_button_layout, LAYOUT_INCLUDESUBMITTESTBUTTONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_analysis2_rating_item, LAYOUT_ITEMANALYSIS2RATINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_asm_single_comp_option, LAYOUT_ITEMASMSINGLECOMPOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_asm_single_comp_options_linear_layout, LAYOUT_ITEMASMSINGLECOMPOPTIONSLINEARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_asm_title_view_holder, LAYOUT_ITEMASMTITLEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_attempt_filter, LAYOUT_ITEMATTEMPTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_attempted_section_summary_layout, LAYOUT_ITEMATTEMPTEDSECTIONSUMMARYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_attempted_section_summary_rv, LAYOUT_ITEMATTEMPTEDSECTIONSUMMARYRV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_change_pdf_language, LAYOUT_ITEMCHANGEPDFLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_choose_language, LAYOUT_ITEMCHOOSELANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_choose_language_pdf, LAYOUT_ITEMCHOOSELANGUAGEPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_choose_section_item, LAYOUT_ITEMCHOOSESECTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_download_test_analysis, LAYOUT_ITEMDOWNLOADTESTANALYSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_drawer_collapsed_layout, LAYOUT_ITEMDRAWERCOLLAPSEDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_drawer_expanded_layout, LAYOUT_ITEMDRAWEREXPANDEDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_subject, LAYOUT_ITEMFILTERSUBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fixed_comp_layout, LAYOUT_ITEMFIXEDCOMPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fixed_comp_questions, LAYOUT_ITEMFIXEDCOMPQUESTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_instructions_test_title_info, LAYOUT_ITEMINSTRUCTIONSTESTTITLEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_leaderboard_first_item, LAYOUT_ITEMLEADERBOARDFIRSTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_leaderboard_first_last_item, LAYOUT_ITEMLEADERBOARDFIRSTLASTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_leaderboard_last_item, LAYOUT_ITEMLEADERBOARDLASTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_leaderboard_rank, LAYOUT_ITEMLEADERBOARDRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_courses_select_pitch, LAYOUT_ITEMMYCOURSESSELECTPITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_nav_drawer_question, LAYOUT_ITEMNAVDRAWERQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_nav_drawer_section, LAYOUT_ITEMNAVDRAWERSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_nav_frag_section_details, LAYOUT_ITEMNAVFRAGSECTIONDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_nav_tab_view, LAYOUT_ITEMNAVTABVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_no_internet, LAYOUT_ITEMNOINTERNET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_question_option_fixed_layout, LAYOUT_ITEMQUESTIONOPTIONFIXEDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_report_question, LAYOUT_ITEMREPORTQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sectional_summary_analysis, LAYOUT_ITEMSECTIONALSUMMARYANALYSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sectional_summary_criteria, LAYOUT_ITEMSECTIONALSUMMARYCRITERIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sectional_summary_section_details, LAYOUT_ITEMSECTIONALSUMMARYSECTIONDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sections_summary_title, LAYOUT_ITEMSECTIONSSUMMARYTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_pitch_card_type_1, LAYOUT_ITEMSELECTPITCHCARDTYPE1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_pitch_card_type_2, LAYOUT_ITEMSELECTPITCHCARDTYPE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_solution_section, LAYOUT_ITEMSOLUTIONSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_submit_test_layout, LAYOUT_ITEMSUBMITTESTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_analysis2_heading, LAYOUT_ITEMTESTANALYSIS2HEADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_analysis2_personality_test, LAYOUT_ITEMTESTANALYSIS2PERSONALITYTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_analysis2_personality_test_skill_item, LAYOUT_ITEMTESTANALYSIS2PERSONALITYTESTSKILLITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_analysis2_strengths_weaknesses, LAYOUT_ITEMTESTANALYSIS2STRENGTHSWEAKNESSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_analysis2_strengths_weaknesses_chapter_item, LAYOUT_ITEMTESTANALYSIS2STRENGTHSWEAKNESSESCHAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_analysis2_strengths_weaknesses_question_item, LAYOUT_ITEMTESTANALYSIS2STRENGTHSWEAKNESSESQUESTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_analysis2_strengths_weaknesses_questions, LAYOUT_ITEMTESTANALYSIS2STRENGTHSWEAKNESSESQUESTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_analysis_bar_graph, LAYOUT_ITEMTESTANALYSISBARGRAPH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_analysis_divider_item, LAYOUT_ITEMTESTANALYSISDIVIDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_analysis_graph_parent, LAYOUT_ITEMTESTANALYSISGRAPHPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_analysis_single_attempt_quick_stats, LAYOUT_ITEMTESTANALYSISSINGLEATTEMPTQUICKSTATS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_attempt_grid_view, LAYOUT_ITEMTESTATTEMPTGRIDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_attempt_grid_view_ques_item, LAYOUT_ITEMTESTATTEMPTGRIDVIEWQUESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_attempt_list_view_question_description, LAYOUT_ITEMTESTATTEMPTLISTVIEWQUESTIONDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_attempt_option, LAYOUT_ITEMTESTATTEMPTOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_attempt_option_view, LAYOUT_ITEMTESTATTEMPTOPTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_attempt_question_webview, LAYOUT_ITEMTESTATTEMPTQUESTIONWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_instructions_info, LAYOUT_ITEMTESTINSTRUCTIONSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_option_type_numerical, LAYOUT_ITEMTESTOPTIONTYPENUMERICAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_optional_sections, LAYOUT_ITEMTESTOPTIONALSECTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_top3_leaderboard, LAYOUT_ITEMTOP3LEADERBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_unattempted_sections_summary_layout, LAYOUT_ITEMUNATTEMPTEDSECTIONSSUMMARYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_zoom_test_content, LAYOUT_ITEMZOOMTESTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_analysis_editors_note, LAYOUT_LISTITEMANALYSISEDITORSNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_analysis_rank_predictor, LAYOUT_LISTITEMANALYSISRANKPREDICTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_analysis_test_discussion, LAYOUT_LISTITEMANALYSISTESTDISCUSSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.next_activity_bottom_layout, LAYOUT_NEXTACTIVITYBOTTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.no_search_terms_layout, LAYOUT_NOSEARCHTERMSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pyp_search_exam_card, LAYOUT_PYPSEARCHEXAMCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pyp_search_no_result, LAYOUT_PYPSEARCHNORESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pyp_search_ques_paper_card, LAYOUT_PYPSEARCHQUESPAPERCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pyp_search_result_card, LAYOUT_PYPSEARCHRESULTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pyp_search_term_item, LAYOUT_PYPSEARCHTERMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.question_type_filter_item, LAYOUT_QUESTIONTYPEFILTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.speed_indicator_bottom_layout, LAYOUT_SPEEDINDICATORBOTTOMLAYOUT);
    // This is the last of the 126 entries. SparseIntArray keeps its keys sorted itself, so the
    // order of puts does not affect lookups. These puts follow the constants' order, one per
    // number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_question_solution_item, LAYOUT_TESTQUESTIONSOLUTIONITEM);
  }

  /**
   * Builds the binding for a single root view and has three outcomes. It returns a binding when
   * the id belongs to this module and the tag matches. It returns null when the id is unknown
   * here. It throws when the id is known but the tag is missing or different. The component
   * argument passes unchanged to the binding constructor, and the view is read here only for its
   * tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from another module, or any id never put in the table, yields 0 from
    // SparseIntArray.get. That 0 is the only way this method learns the layout is not its own.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only owned layouts reach the tag checks. For any other id the method goes straight to return
    // null without touching view, so even a null or untagged view raises nothing in that case.
    if(localizedLayoutId > 0) {
      // The tag is read once and reused by every case. view must be non-null on this path, because
      // getTag is called on it. The tag is compared by calling equals on the expected literal, so
      // a tag that is not a String fails the comparison and leads to that case's
      // IllegalArgumentException.
      final Object tag = view.getTag();
      // This check runs before the switch. As a result, the per-layout IllegalArgumentException
      // below is only thrown for a tag that is present but different from the expected literal.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each local number from 1 to 126 has a case, and each case ends in return or throw. Control
      // never falls from one case into the next, and never leaves the switch normally for a number
      // taken from the table.
      switch(localizedLayoutId) {
        // Every case follows one pattern: the literal is layout/ plus the layout name plus _0, and
        // the tag must equal it exactly, including case and suffix. Example: layout id
        // R.layout.activity_asm_test_question_layout gives local 1, and tag
        // layout/activity_asm_test_question_layout_0 returns an
        // ActivityAsmTestQuestionLayoutBinding. A tag ending in _1 fails equals and throws.
        case  LAYOUT_ACTIVITYASMTESTQUESTIONLAYOUT: {
          if ("layout/activity_asm_test_question_layout_0".equals(tag)) {
            // A new binding object is built on every call, and nothing is cached here. Two calls
            // for the same view therefore give two separate binding instances.
            return new ActivityAsmTestQuestionLayoutBinding(component, view);
          }
          // The message joins the received tag by string concatenation, which uses its toString.
          // The tag is known to be non-null at this point, so the text always shows what the view
          // actually carried.
          throw new IllegalArgumentException("The tag for activity_asm_test_question_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTESTATTEMPTLAYOUT: {
          if ("layout/activity_test_attempt_layout_0".equals(tag)) {
            return new ActivityTestAttemptLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_test_attempt_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ASMTESTQUESTIONHEADER: {
          if ("layout/asm_test_question_header_0".equals(tag)) {
            return new AsmTestQuestionHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for asm_test_question_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ASMTESTSINGLEPAGECOMPQUESTION: {
          if ("layout/asm_test_single_page_comp_question_0".equals(tag)) {
            return new AsmTestSinglePageCompQuestionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for asm_test_single_page_comp_question is invalid. Received: " + tag);
        }
        case  LAYOUT_CHOOSELANGUAGEBOTTOMSHEET: {
          if ("layout/choose_language_bottomsheet_0".equals(tag)) {
            return new ChooseLanguageBottomsheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for choose_language_bottomsheet is invalid. Received: " + tag);
        }
        // The two filter_ layouts, 6 and 7, are checked against their own literals. A view tagged
        // layout/filter_only_overtime_0 sent with the filter_bottom_nav id fails here and throws
        // rather than getting the other binding.
        case  LAYOUT_FILTERBOTTOMNAV: {
          if ("layout/filter_bottom_nav_0".equals(tag)) {
            return new FilterBottomNavBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for filter_bottom_nav is invalid. Received: " + tag);
        }
        case  LAYOUT_FILTERONLYOVERTIME: {
          if ("layout/filter_only_overtime_0".equals(tag)) {
            return new FilterOnlyOvertimeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for filter_only_overtime is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTANALYSISCUTOFF: {
          if ("layout/fragment_analysis_cutoff_0".equals(tag)) {
            return new FragmentAnalysisCutoffBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_analysis_cutoff is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTASMRESUMETESTCONFIRMATIONDIALOG: {
          if ("layout/fragment_asm_resume_test_confirmation_dialog_0".equals(tag)) {
            return new FragmentAsmResumeTestConfirmationDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_asm_resume_test_confirmation_dialog is invalid. Received: " + tag);
        }
        // Number 10 expects layout/fragment_asm_test_fixed_page_comp_questions_layout_0. Number
        // 12, three cases on, expects the single_page variant. The two literals differ only in
        // fixed versus single, so a wrong id for either view fails the equals check.
        case  LAYOUT_FRAGMENTASMTESTFIXEDPAGECOMPQUESTIONSLAYOUT: {
          if ("layout/fragment_asm_test_fixed_page_comp_questions_layout_0".equals(tag)) {
            return new FragmentAsmTestFixedPageCompQuestionsLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_asm_test_fixed_page_comp_questions_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTASMTESTINSTRUCTIONS: {
          if ("layout/fragment_asm_test_instructions_0".equals(tag)) {
            return new FragmentAsmTestInstructionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_asm_test_instructions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTASMTESTSINGLEPAGECOMPQUESTIONSLAYOUT: {
          if ("layout/fragment_asm_test_single_page_comp_questions_layout_0".equals(tag)) {
            return new FragmentAsmTestSinglePageCompQuestionsLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_asm_test_single_page_comp_questions_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTASMTESTSUBMISSIONANIMATIONDIALOG: {
          if ("layout/fragment_asm_test_submission_animation_dialog_0".equals(tag)) {
            return new FragmentAsmTestSubmissionAnimationDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_asm_test_submission_animation_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTASMTESTSUBMITDIALOG: {
          if ("layout/fragment_asm_test_submit_dialog_0".equals(tag)) {
            return new FragmentAsmTestSubmitDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_asm_test_submit_dialog is invalid. Received: " + tag);
        }
        // This literal spells asmtest as one word, unlike the fragment_asm_test_ literals around
        // it. A tag written with the extra underscore would not match and would reach the throw on
        // the next line.
        case  LAYOUT_FRAGMENTASMTESTQUESTIONVIEWPAGERLAYOUT: {
          if ("layout/fragment_asmtest_question_viewpager_layout_0".equals(tag)) {
            return new FragmentAsmtestQuestionViewpagerLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_asmtest_question_viewpager_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINDIVIDUALYEARWISEPYP: {
          if ("layout/fragment_individual_yearwise_pyp_0".equals(tag)) {
            return new FragmentIndividualYearwisePypBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_individual_yearwise_pyp is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSTRUCTIONSDIALOGFRAGMENT: {
          if ("layout/fragment_instructions_dialog_fragment_0".equals(tag)) {
            return new FragmentInstructionsDialogFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_instructions_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOPTIONALTESTSECTION: {
          if ("layout/fragment_optional_test_section_0".equals(tag)) {
            return new FragmentOptionalTestSectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_optional_test_section is invalid. Received: " + tag);
        }
        // Worked trace: getLayoutId("layout/fragment_pause_test_0") gives
        // R.layout.fragment_pause_test. Passing that id here maps to 19, the tag equals this
        // literal, and a FragmentPauseTestBinding comes back. The two lookups agree because the
        // same literal is a key in InnerLayoutIdLookup.
        case  LAYOUT_FRAGMENTPAUSETEST: {
          if ("layout/fragment_pause_test_0".equals(tag)) {
            return new FragmentPauseTestBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pause_test is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREFERREDLANGDIALOG: {
          if ("layout/fragment_preferred_lang_dialog_0".equals(tag)) {
            return new FragmentPreferredLangDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preferred_lang_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIOUSYEARPAPERLOADING: {
          if ("layout/fragment_previous_year_paper_loading_0".equals(tag)) {
            return new FragmentPreviousYearPaperLoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_previous_year_paper_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIOUSYEARPAPERSEARCH: {
          if ("layout/fragment_previous_year_paper_search_0".equals(tag)) {
            return new FragmentPreviousYearPaperSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_previous_year_paper_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIOUSYEARPAPERPDF: {
          // The tag literal keeps every underscore of the resource name, p_d_f included, while the
          // constant and class names leave them out. Only the literal is compared against the
          // view.
          if ("layout/fragment_previousyear_paper_p_d_f_0".equals(tag)) {
            return new FragmentPreviousyearPaperPDFBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_previousyear_paper_p_d_f is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPYPSECTIONS: {
          if ("layout/fragment_pyp_sections_0".equals(tag)) {
            return new FragmentPypSectionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pyp_sections is invalid. Received: " + tag);
        }
        // Case 25 takes the singular question layout and case 26, next, the plural one. Each
        // constructor is reached only by its own tag, so the two binding types never substitute
        // for each other.
        case  LAYOUT_FRAGMENTQUESTIONREATTEMPT: {
          if ("layout/fragment_question_reattempt_0".equals(tag)) {
            return new FragmentQuestionReattemptBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_question_reattempt is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUESTIONSREATTEMPT: {
          if ("layout/fragment_questions_reattempt_0".equals(tag)) {
            return new FragmentQuestionsReattemptBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_questions_reattempt is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUIZOVERVIEW: {
          if ("layout/fragment_quiz_overview_0".equals(tag)) {
            return new FragmentQuizOverviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_quiz_overview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPORTQUESTIONDIALOG: {
          if ("layout/fragment_report_question_dialog_0".equals(tag)) {
            return new FragmentReportQuestionDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_report_question_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSECTIONINSTRUCTIONS: {
          if ("layout/fragment_section_instructions_0".equals(tag)) {
            return new FragmentSectionInstructionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_section_instructions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSOLUTIONATTEMPTSTATUSFILTERS: {
          if ("layout/fragment_solution_attempt_status_filters_0".equals(tag)) {
            return new FragmentSolutionAttemptStatusFiltersBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_solution_attempt_status_filters is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSOLUTIONFILTERS: {
          if ("layout/fragment_solution_filters_0".equals(tag)) {
            return new FragmentSolutionFiltersBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_solution_filters is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSOLUTIONNAVDRAWER: {
          if ("layout/fragment_solution_nav_drawer_0".equals(tag)) {
            return new FragmentSolutionNavDrawerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_solution_nav_drawer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBMITBOTTOMSHEETLAYOUT: {
          if ("layout/fragment_submit_bottomsheet_layout_0".equals(tag)) {
            return new FragmentSubmitBottomsheetLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_submit_bottomsheet_layout is invalid. Received: " + tag);
        }
        // Case 34 holds the analysis2 fragment. The 2 is part of both the layout name and the tag
        // literal, not a version marker this method reads.
        case  LAYOUT_FRAGMENTTESTANALYSIS2: {
          if ("layout/fragment_test_analysis2_0".equals(tag)) {
            return new FragmentTestAnalysis2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_analysis2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTANALYSISSOLUTIONS: {
          if ("layout/fragment_test_analysis_solutions_0".equals(tag)) {
            return new FragmentTestAnalysisSolutionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_analysis_solutions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTATTEMPTDETAILSCONFIRMATION: {
          if ("layout/fragment_test_attempt_details_confirmation_0".equals(tag)) {
            return new FragmentTestAttemptDetailsConfirmationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_attempt_details_confirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTATTEMPTGENERICQUESTION: {
          if ("layout/fragment_test_attempt_generic_question_0".equals(tag)) {
            return new FragmentTestAttemptGenericQuestionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_attempt_generic_question is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTATTEMPTNAVIGATION: {
          if ("layout/fragment_test_attempt_navigation_0".equals(tag)) {
            return new FragmentTestAttemptNavigationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_attempt_navigation is invalid. Received: " + tag);
        }
        // Case 39 expects the literal ending fragment_test_attempt_vp_0. As everywhere else, the
        // abbreviation in the name is matched character for character.
        case  LAYOUT_FRAGMENTTESTATTEMPTVP: {
          if ("layout/fragment_test_attempt_vp_0".equals(tag)) {
            return new FragmentTestAttemptVpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_attempt_vp is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTINSTRUCTIONS: {
          if ("layout/fragment_test_instructions_0".equals(tag)) {
            // The class built here carries a 2 suffix that the layout and tag do not. Callers that
            // cast the result for this layout must cast to FragmentTestInstructionsBinding2.
            return new FragmentTestInstructionsBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_instructions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTLEADERBOARD: {
          if ("layout/fragment_test_leaderboard_0".equals(tag)) {
            return new FragmentTestLeaderboardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_leaderboard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTQUESTIONNAVIGATION: {
          if ("layout/fragment_test_question_navigation_0".equals(tag)) {
            return new FragmentTestQuestionNavigationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_question_navigation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTSECTIONSSUMMARYDIALOG: {
          if ("layout/fragment_test_sections_summary_dialog_0".equals(tag)) {
            return new FragmentTestSectionsSummaryDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_sections_summary_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTSKIPLAYOUT: {
          if ("layout/fragment_test_skip_layout_0".equals(tag)) {
            return new FragmentTestSkipLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_skip_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTSOLUTION: {
          if ("layout/fragment_test_solution_0".equals(tag)) {
            return new FragmentTestSolutionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_solution is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTSUBMISSIONANIMATIONDIALOG: {
          if ("layout/fragment_test_submission_animation_dialog_0".equals(tag)) {
            return new FragmentTestSubmissionAnimationDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_submission_animation_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTTYPEQUIZVIEWPAGERLAYOUT: {
          if ("layout/fragment_test_type_quiz_view_pager_layout_0".equals(tag)) {
            return new FragmentTestTypeQuizViewPagerLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_type_quiz_view_pager_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPDATEWEBVIEW: {
          if ("layout/fragment_update_webview_0".equals(tag)) {
            return new FragmentUpdateWebviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_update_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTZOOMTESTCONTENTDIALOGFRAGMENT: {
          if ("layout/fragment_zoom_test_content_dialog_fragment_0".equals(tag)) {
            return new FragmentZoomTestContentDialogFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_zoom_test_content_dialog_fragment is invalid. Received: " + tag);
        }
        // The include_ cases, 50 to 52, behave like the rest. Each returns a binding only when the
        // view passed in is the root of that included layout and carries its tag.
        case  LAYOUT_INCLUDEASMTESTTOOLBARLAYOUT: {
          if ("layout/include_asm_test_toolbar_layout_0".equals(tag)) {
            return new IncludeAsmTestToolbarLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_asm_test_toolbar_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEREATTEMPTBOTTOMNAV: {
          if ("layout/include_reattempt_bottom_nav_0".equals(tag)) {
            return new IncludeReattemptBottomNavBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_reattempt_bottom_nav is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDESUBMITTESTBUTTONLAYOUT: {
          if ("layout/include_submit_test_button_layout_0".equals(tag)) {
            return new IncludeSubmitTestButtonLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_submit_test_button_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMANALYSIS2RATINGITEM: {
          if ("layout/item_analysis2_rating_item_0".equals(tag)) {
            return new ItemAnalysis2RatingItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_analysis2_rating_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMASMSINGLECOMPOPTION: {
          if ("layout/item_asm_single_comp_option_0".equals(tag)) {
            return new ItemAsmSingleCompOptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_asm_single_comp_option is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMASMSINGLECOMPOPTIONSLINEARLAYOUT: {
          if ("layout/item_asm_single_comp_options_linear_layout_0".equals(tag)) {
            return new ItemAsmSingleCompOptionsLinearLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_asm_single_comp_options_linear_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMASMTITLEVIEWHOLDER: {
          if ("layout/item_asm_title_view_holder_0".equals(tag)) {
            return new ItemAsmTitleViewHolderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_asm_title_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMATTEMPTFILTER: {
          if ("layout/item_attempt_filter_0".equals(tag)) {
            // Like case 40, this case pairs an unsuffixed tag with a suffixed class,
            // ItemAttemptFilterBinding2. The tag must still be exactly
            // layout/item_attempt_filter_0.
            return new ItemAttemptFilterBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_attempt_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMATTEMPTEDSECTIONSUMMARYLAYOUT: {
          if ("layout/item_attempted_section_summary_layout_0".equals(tag)) {
            return new ItemAttemptedSectionSummaryLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_attempted_section_summary_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMATTEMPTEDSECTIONSUMMARYRV: {
          if ("layout/item_attempted_section_summary_rv_0".equals(tag)) {
            return new ItemAttemptedSectionSummaryRvBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_attempted_section_summary_rv is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHANGEPDFLANGUAGE: {
          if ("layout/item_change_pdf_language_0".equals(tag)) {
            return new ItemChangePdfLanguageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_change_pdf_language is invalid. Received: " + tag);
        }
        // Cases 61 and 62 differ only by the _pdf ending. A view from item_choose_language_pdf
        // sent with the id of item_choose_language would fail this equals and throw.
        case  LAYOUT_ITEMCHOOSELANGUAGE: {
          if ("layout/item_choose_language_0".equals(tag)) {
            return new ItemChooseLanguageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_choose_language is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHOOSELANGUAGEPDF: {
          if ("layout/item_choose_language_pdf_0".equals(tag)) {
            return new ItemChooseLanguagePdfBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_choose_language_pdf is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHOOSESECTIONITEM: {
          if ("layout/item_choose_section_item_0".equals(tag)) {
            return new ItemChooseSectionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_choose_section_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDOWNLOADTESTANALYSIS: {
          if ("layout/item_download_test_analysis_0".equals(tag)) {
            return new ItemDownloadTestAnalysisBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_download_test_analysis is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDRAWERCOLLAPSEDLAYOUT: {
          if ("layout/item_drawer_collapsed_layout_0".equals(tag)) {
            return new ItemDrawerCollapsedLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_drawer_collapsed_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDRAWEREXPANDEDLAYOUT: {
          if ("layout/item_drawer_expanded_layout_0".equals(tag)) {
            return new ItemDrawerExpandedLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_drawer_expanded_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTERSUBJECT: {
          if ("layout/item_filter_subject_0".equals(tag)) {
            return new ItemFilterSubjectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_filter_subject is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFIXEDCOMPLAYOUT: {
          if ("layout/item_fixed_comp_layout_0".equals(tag)) {
            return new ItemFixedCompLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fixed_comp_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFIXEDCOMPQUESTIONS: {
          if ("layout/item_fixed_comp_questions_0".equals(tag)) {
            return new ItemFixedCompQuestionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fixed_comp_questions is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINSTRUCTIONSTESTTITLEINFO: {
          if ("layout/item_instructions_test_title_info_0".equals(tag)) {
            return new ItemInstructionsTestTitleInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_instructions_test_title_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLEADERBOARDFIRSTITEM: {
          if ("layout/item_leaderboard_first_item_0".equals(tag)) {
            return new ItemLeaderboardFirstItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_leaderboard_first_item is invalid. Received: " + tag);
        }
        // The leaderboard cases 71 to 73 (first, first_last and last) each have their own tag
        // literal and binding class. They are not aliases, so a view inflated from one fails the
        // tag check of the others.
        case  LAYOUT_ITEMLEADERBOARDFIRSTLASTITEM: {
          if ("layout/item_leaderboard_first_last_item_0".equals(tag)) {
            return new ItemLeaderboardFirstLastItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_leaderboard_first_last_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLEADERBOARDLASTITEM: {
          if ("layout/item_leaderboard_last_item_0".equals(tag)) {
            return new ItemLeaderboardLastItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_leaderboard_last_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLEADERBOARDRANK: {
          if ("layout/item_leaderboard_rank_0".equals(tag)) {
            return new ItemLeaderboardRankBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_leaderboard_rank is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYCOURSESSELECTPITCH: {
          if ("layout/item_my_courses_select_pitch_0".equals(tag)) {
            return new ItemMyCoursesSelectPitchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_courses_select_pitch is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNAVDRAWERQUESTION: {
          if ("layout/item_nav_drawer_question_0".equals(tag)) {
            return new ItemNavDrawerQuestionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_nav_drawer_question is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNAVDRAWERSECTION: {
          if ("layout/item_nav_drawer_section_0".equals(tag)) {
            return new ItemNavDrawerSectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_nav_drawer_section is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNAVFRAGSECTIONDETAILS: {
          if ("layout/item_nav_frag_section_details_0".equals(tag)) {
            return new ItemNavFragSectionDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_nav_frag_section_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNAVTABVIEW: {
          if ("layout/item_nav_tab_view_0".equals(tag)) {
            return new ItemNavTabViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_nav_tab_view is invalid. Received: " + tag);
        }
        // Case 80 is handled like every other item layout. The tag must be
        // layout/item_no_internet_0, and a match always yields a fresh ItemNoInternetBinding.
        case  LAYOUT_ITEMNOINTERNET: {
          if ("layout/item_no_internet_0".equals(tag)) {
            return new ItemNoInternetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_no_internet is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMQUESTIONOPTIONFIXEDLAYOUT: {
          if ("layout/item_question_option_fixed_layout_0".equals(tag)) {
            return new ItemQuestionOptionFixedLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_question_option_fixed_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREPORTQUESTION: {
          if ("layout/item_report_question_0".equals(tag)) {
            return new ItemReportQuestionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_report_question is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSECTIONALSUMMARYANALYSIS: {
          if ("layout/item_sectional_summary_analysis_0".equals(tag)) {
            return new ItemSectionalSummaryAnalysisBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sectional_summary_analysis is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSECTIONALSUMMARYCRITERIA: {
          if ("layout/item_sectional_summary_criteria_0".equals(tag)) {
            return new ItemSectionalSummaryCriteriaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sectional_summary_criteria is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSECTIONALSUMMARYSECTIONDETAILS: {
          if ("layout/item_sectional_summary_section_details_0".equals(tag)) {
            return new ItemSectionalSummarySectionDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sectional_summary_section_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSECTIONSSUMMARYTITLE: {
          if ("layout/item_sections_summary_title_0".equals(tag)) {
            return new ItemSectionsSummaryTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sections_summary_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELECTPITCHCARDTYPE1: {
          // The digit 1 in this literal sits before the _0 suffix. The tag is
          // layout/item_select_pitch_card_type_1_0, and only that exact string passes.
          if ("layout/item_select_pitch_card_type_1_0".equals(tag)) {
            return new ItemSelectPitchCardType1Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_select_pitch_card_type_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELECTPITCHCARDTYPE2: {
          if ("layout/item_select_pitch_card_type_2_0".equals(tag)) {
            return new ItemSelectPitchCardType2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_select_pitch_card_type_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSOLUTIONSECTION: {
          if ("layout/item_solution_section_0".equals(tag)) {
            return new ItemSolutionSectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_solution_section is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBMITTESTLAYOUT: {
          if ("layout/item_submit_test_layout_0".equals(tag)) {
            return new ItemSubmitTestLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_submit_test_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTANALYSIS2HEADING: {
          if ("layout/item_test_analysis2_heading_0".equals(tag)) {
            return new ItemTestAnalysis2HeadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_analysis2_heading is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTANALYSIS2PERSONALITYTEST: {
          if ("layout/item_test_analysis2_personality_test_0".equals(tag)) {
            return new ItemTestAnalysis2PersonalityTestBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_analysis2_personality_test is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTANALYSIS2PERSONALITYTESTSKILLITEM: {
          if ("layout/item_test_analysis2_personality_test_skill_item_0".equals(tag)) {
            return new ItemTestAnalysis2PersonalityTestSkillItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_analysis2_personality_test_skill_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTANALYSIS2STRENGTHSWEAKNESSES: {
          if ("layout/item_test_analysis2_strengths_weaknesses_0".equals(tag)) {
            return new ItemTestAnalysis2StrengthsWeaknessesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_analysis2_strengths_weaknesses is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTANALYSIS2STRENGTHSWEAKNESSESCHAPTERITEM: {
          if ("layout/item_test_analysis2_strengths_weaknesses_chapter_item_0".equals(tag)) {
            return new ItemTestAnalysis2StrengthsWeaknessesChapterItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_analysis2_strengths_weaknesses_chapter_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTANALYSIS2STRENGTHSWEAKNESSESQUESTIONITEM: {
          if ("layout/item_test_analysis2_strengths_weaknesses_question_item_0".equals(tag)) {
            return new ItemTestAnalysis2StrengthsWeaknessesQuestionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_analysis2_strengths_weaknesses_question_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTANALYSIS2STRENGTHSWEAKNESSESQUESTIONS: {
          if ("layout/item_test_analysis2_strengths_weaknesses_questions_0".equals(tag)) {
            return new ItemTestAnalysis2StrengthsWeaknessesQuestionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_analysis2_strengths_weaknesses_questions is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTANALYSISBARGRAPH: {
          if ("layout/item_test_analysis_bar_graph_0".equals(tag)) {
            return new ItemTestAnalysisBarGraphBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_analysis_bar_graph is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTANALYSISDIVIDERITEM: {
          if ("layout/item_test_analysis_divider_item_0".equals(tag)) {
            return new ItemTestAnalysisDividerItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_analysis_divider_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTANALYSISGRAPHPARENT: {
          if ("layout/item_test_analysis_graph_parent_0".equals(tag)) {
            return new ItemTestAnalysisGraphParentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_analysis_graph_parent is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTANALYSISSINGLEATTEMPTQUICKSTATS: {
          if ("layout/item_test_analysis_single_attempt_quick_stats_0".equals(tag)) {
            return new ItemTestAnalysisSingleAttemptQuickStatsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_analysis_single_attempt_quick_stats is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTATTEMPTGRIDVIEW: {
          if ("layout/item_test_attempt_grid_view_0".equals(tag)) {
            return new ItemTestAttemptGridViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_attempt_grid_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTATTEMPTGRIDVIEWQUESITEM: {
          if ("layout/item_test_attempt_grid_view_ques_item_0".equals(tag)) {
            return new ItemTestAttemptGridViewQuesItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_attempt_grid_view_ques_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTATTEMPTLISTVIEWQUESTIONDESCRIPTION: {
          if ("layout/item_test_attempt_list_view_question_description_0".equals(tag)) {
            return new ItemTestAttemptListViewQuestionDescriptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_attempt_list_view_question_description is invalid. Received: " + tag);
        }
        // Cases 105 and 106 share the prefix item_test_attempt_option. The second adds _view, and
        // startsWith-style matching is never used here, so each literal accepts only its own
        // layout's tag.
        case  LAYOUT_ITEMTESTATTEMPTOPTION: {
          if ("layout/item_test_attempt_option_0".equals(tag)) {
            return new ItemTestAttemptOptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_attempt_option is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTATTEMPTOPTIONVIEW: {
          if ("layout/item_test_attempt_option_view_0".equals(tag)) {
            return new ItemTestAttemptOptionViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_attempt_option_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTATTEMPTQUESTIONWEBVIEW: {
          if ("layout/item_test_attempt_question_webview_0".equals(tag)) {
            return new ItemTestAttemptQuestionWebviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_attempt_question_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTINSTRUCTIONSINFO: {
          if ("layout/item_test_instructions_info_0".equals(tag)) {
            return new ItemTestInstructionsInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_instructions_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTOPTIONTYPENUMERICAL: {
          if ("layout/item_test_option_type_numerical_0".equals(tag)) {
            return new ItemTestOptionTypeNumericalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_option_type_numerical is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTOPTIONALSECTIONS: {
          if ("layout/item_test_optional_sections_0".equals(tag)) {
            return new ItemTestOptionalSectionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_optional_sections is invalid. Received: " + tag);
        }
        // Case 111 expects the literal with top3 written as one word. As in every case, a mismatch
        // ends in the IllegalArgumentException on the following line, never in a null return.
        case  LAYOUT_ITEMTOP3LEADERBOARD: {
          if ("layout/item_top3_leaderboard_0".equals(tag)) {
            return new ItemTop3LeaderboardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_top3_leaderboard is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUNATTEMPTEDSECTIONSSUMMARYLAYOUT: {
          if ("layout/item_unattempted_sections_summary_layout_0".equals(tag)) {
            return new ItemUnattemptedSectionsSummaryLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_unattempted_sections_summary_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMZOOMTESTCONTENT: {
          if ("layout/item_zoom_test_content_0".equals(tag)) {
            return new ItemZoomTestContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_zoom_test_content is invalid. Received: " + tag);
        }
        // The three list_item_ layouts, 114 to 116, use the list_item_ prefix in both the constant
        // and the literal. They are matched the same way as the item_ layouts.
        case  LAYOUT_LISTITEMANALYSISEDITORSNOTE: {
          if ("layout/list_item_analysis_editors_note_0".equals(tag)) {
            return new ListItemAnalysisEditorsNoteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_analysis_editors_note is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMANALYSISRANKPREDICTOR: {
          if ("layout/list_item_analysis_rank_predictor_0".equals(tag)) {
            return new ListItemAnalysisRankPredictorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_analysis_rank_predictor is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMANALYSISTESTDISCUSSION: {
          if ("layout/list_item_analysis_test_discussion_0".equals(tag)) {
            return new ListItemAnalysisTestDiscussionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_analysis_test_discussion is invalid. Received: " + tag);
        }
        case  LAYOUT_NEXTACTIVITYBOTTOMLAYOUT: {
          if ("layout/next_activity_bottom_layout_0".equals(tag)) {
            return new NextActivityBottomLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for next_activity_bottom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NOSEARCHTERMSLAYOUT: {
          if ("layout/no_search_terms_layout_0".equals(tag)) {
            return new NoSearchTermsLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for no_search_terms_layout is invalid. Received: " + tag);
        }
        // The pyp_search_ cases, 119 to 123, cover five separate card and term layouts. Each must
        // be reached with its own R.layout id, because the tag alone does not choose the case.
        case  LAYOUT_PYPSEARCHEXAMCARD: {
          if ("layout/pyp_search_exam_card_0".equals(tag)) {
            return new PypSearchExamCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pyp_search_exam_card is invalid. Received: " + tag);
        }
        case  LAYOUT_PYPSEARCHNORESULT: {
          if ("layout/pyp_search_no_result_0".equals(tag)) {
            return new PypSearchNoResultBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pyp_search_no_result is invalid. Received: " + tag);
        }
        case  LAYOUT_PYPSEARCHQUESPAPERCARD: {
          if ("layout/pyp_search_ques_paper_card_0".equals(tag)) {
            return new PypSearchQuesPaperCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pyp_search_ques_paper_card is invalid. Received: " + tag);
        }
        case  LAYOUT_PYPSEARCHRESULTCARD: {
          if ("layout/pyp_search_result_card_0".equals(tag)) {
            return new PypSearchResultCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pyp_search_result_card is invalid. Received: " + tag);
        }
        case  LAYOUT_PYPSEARCHTERMITEM: {
          if ("layout/pyp_search_term_item_0".equals(tag)) {
            return new PypSearchTermItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pyp_search_term_item is invalid. Received: " + tag);
        }
        case  LAYOUT_QUESTIONTYPEFILTERITEM: {
          if ("layout/question_type_filter_item_0".equals(tag)) {
            return new QuestionTypeFilterItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for question_type_filter_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SPEEDINDICATORBOTTOMLAYOUT: {
          if ("layout/speed_indicator_bottom_layout_0".equals(tag)) {
            return new SpeedIndicatorBottomLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for speed_indicator_bottom_layout is invalid. Received: " + tag);
        }
        // This is the last case. A new layout needs its own case with its own literal, matching
        // the key added to InnerLayoutIdLookup, because the two copies of each tag string are
        // written separately.
        case  LAYOUT_TESTQUESTIONSOLUTIONITEM: {
          if ("layout/test_question_solution_item_0".equals(tag)) {
            return new TestQuestionSolutionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for test_question_solution_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local number was 0, that is, when the layout id is not in this
    // module's table. Null tells the caller this mapper has no binding for it.
    return null;
  }

  /**
   * Variant for a layout whose root is given as several views, with views[0] taken as the one
   * carrying the tag. A null or empty array returns null before any lookup. For an owned layout
   * the first view's tag is still required, but the switch holds no cases, so every path past the
   * tag check ends in null. Only the single-view overload ever builds a binding here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below is never read from an empty or null array. A known
    // layout id does not get past this guard.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table as the single-view overload, with the same 0-for-missing rule.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element is read, and the remaining views are not inspected. A null first
      // element would fail at getTag.
      final Object tag = views[0].getTag();
      // For an owned layout, an untagged first view throws here, before the switch is reached.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout of this module has a case in this switch, so for any tagged first view control
      // drops through to return null.
      switch(localizedLayoutId) {
      }
    }
    // Shared exit for three paths: a foreign layout id, an owned id whose first view has a tag,
    // and nothing else reaching past the switch.
    return null;
  }

  /**
   * Returns null for every id, so no BR id resolves to a name through this mapper, whatever value
   * is passed.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Turns a view tag back into a layout resource id, the inverse of the tag check in
   * getDataBinder. It returns 0 both for a null tag and for any string not among the 126 keys, so
   * the result does not tell those two cases apart. Every stored value is an R.layout constant,
   * which Android keeps non-zero.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap accepts a null key, so the result would be 0 either way. This check returns before
    // the holder class is touched, so a null tag never triggers building the map.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys initializes that nested class, which fills the
    // map. The JVM runs that initialization once and makes other threads wait until it finishes,
    // so every later get sees all 126 entries.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives null, and it is mapped to 0 before unboxing, which would otherwise
    // throw. Example: layout/item_no_internet_0 yields R.layout.item_no_internet, while
    // layout/item_no_internet_1 yields 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Lists other mappers for layouts outside this module: first the data binding library's base
   * adapters mapper, then eleven module mappers. A new list and new mapper instances are built on
   * each call and nothing is kept between calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 12 equals the number of adds below. Adding a dependency beyond that only
    // makes the list grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
    // This entry is the data binding library's own mapper for its base adapters package, as
    // opposed to the module mappers that follow.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Each module mapper is named with its fully qualified name because all of them share the
    // simple name DataBinderMapperImpl with this class. Importing them would clash with this
    // class's own name.
    result.add(new com.dornerio.tbapp.base_course.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.base_doubt.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.database.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.doubt.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.feedback.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.login.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.payment.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.referral.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.repo.DataBinderMapperImpl());
    result.add(new com.dornerio.tbapp.ui.DataBinderMapperImpl());
    // The list keeps the order written here and applies no sorting or de-duplication, so a mapper
    // added twice would appear twice.
    result.add(new com.dornerio.video_module.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the tag-to-id map, kept in its own static nested class. The map and its 126 puts
   * are built only when getLayoutId first reaches sKeys, not when the outer class loads for
   * getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings tested in getDataBinder's cases, and values are R.layout ids.
     * 126 is an initial capacity hint, and HashMap resizes itself as entries pass its threshold.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(126);

    static {
      // The fully qualified R reference names the module's own layout class, the same one the
      // outer static block reaches unqualified. The values here are therefore the same ids that
      // key INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/activity_asm_test_question_layout_0", com.dornerio.tbapp.test.R.layout.activity_asm_test_question_layout);
      sKeys.put("layout/activity_test_attempt_layout_0", com.dornerio.tbapp.test.R.layout.activity_test_attempt_layout);
      sKeys.put("layout/asm_test_question_header_0", com.dornerio.tbapp.test.R.layout.asm_test_question_header);
      sKeys.put("layout/asm_test_single_page_comp_question_0", com.dornerio.tbapp.test.R.layout.asm_test_single_page_comp_question);
      sKeys.put("layout/choose_language_bottomsheet_0", com.dornerio.tbapp.test.R.layout.choose_language_bottomsheet);
      sKeys.put("layout/filter_bottom_nav_0", com.dornerio.tbapp.test.R.layout.filter_bottom_nav);
      sKeys.put("layout/filter_only_overtime_0", com.dornerio.tbapp.test.R.layout.filter_only_overtime);
      sKeys.put("layout/fragment_analysis_cutoff_0", com.dornerio.tbapp.test.R.layout.fragment_analysis_cutoff);
      sKeys.put("layout/fragment_asm_resume_test_confirmation_dialog_0", com.dornerio.tbapp.test.R.layout.fragment_asm_resume_test_confirmation_dialog);
      sKeys.put("layout/fragment_asm_test_fixed_page_comp_questions_layout_0", com.dornerio.tbapp.test.R.layout.fragment_asm_test_fixed_page_comp_questions_layout);
      sKeys.put("layout/fragment_asm_test_instructions_0", com.dornerio.tbapp.test.R.layout.fragment_asm_test_instructions);
      sKeys.put("layout/fragment_asm_test_single_page_comp_questions_layout_0", com.dornerio.tbapp.test.R.layout.fragment_asm_test_single_page_comp_questions_layout);
      sKeys.put("layout/fragment_asm_test_submission_animation_dialog_0", com.dornerio.tbapp.test.R.layout.fragment_asm_test_submission_animation_dialog);
      sKeys.put("layout/fragment_asm_test_submit_dialog_0", com.dornerio.tbapp.test.R.layout.fragment_asm_test_submit_dialog);
      sKeys.put("layout/fragment_asmtest_question_viewpager_layout_0", com.dornerio.tbapp.test.R.layout.fragment_asmtest_question_viewpager_layout);
      sKeys.put("layout/fragment_individual_yearwise_pyp_0", com.dornerio.tbapp.test.R.layout.fragment_individual_yearwise_pyp);
      sKeys.put("layout/fragment_instructions_dialog_fragment_0", com.dornerio.tbapp.test.R.layout.fragment_instructions_dialog_fragment);
      sKeys.put("layout/fragment_optional_test_section_0", com.dornerio.tbapp.test.R.layout.fragment_optional_test_section);
      // Example pair: this key is the literal that the LAYOUT_FRAGMENTPAUSETEST case accepts, and
      // its value is the id that maps to 19 in the outer table. So getDataBinder(component, view,
      // getLayoutId(tag)) round-trips for a view carrying this tag.
      sKeys.put("layout/fragment_pause_test_0", com.dornerio.tbapp.test.R.layout.fragment_pause_test);
      sKeys.put("layout/fragment_preferred_lang_dialog_0", com.dornerio.tbapp.test.R.layout.fragment_preferred_lang_dialog);
      sKeys.put("layout/fragment_previous_year_paper_loading_0", com.dornerio.tbapp.test.R.layout.fragment_previous_year_paper_loading);
      sKeys.put("layout/fragment_previous_year_paper_search_0", com.dornerio.tbapp.test.R.layout.fragment_previous_year_paper_search);
      // The key is spelled with p_d_f exactly as in the resource name. A tag spelled any other way
      // misses here and gets 0.
      sKeys.put("layout/fragment_previousyear_paper_p_d_f_0", com.dornerio.tbapp.test.R.layout.fragment_previousyear_paper_p_d_f);
      sKeys.put("layout/fragment_pyp_sections_0", com.dornerio.tbapp.test.R.layout.fragment_pyp_sections);
      sKeys.put("layout/fragment_question_reattempt_0", com.dornerio.tbapp.test.R.layout.fragment_question_reattempt);
      sKeys.put("layout/fragment_questions_reattempt_0", com.dornerio.tbapp.test.R.layout.fragment_questions_reattempt);
      sKeys.put("layout/fragment_quiz_overview_0", com.dornerio.tbapp.test.R.layout.fragment_quiz_overview);
      sKeys.put("layout/fragment_report_question_dialog_0", com.dornerio.tbapp.test.R.layout.fragment_report_question_dialog);
      sKeys.put("layout/fragment_section_instructions_0", com.dornerio.tbapp.test.R.layout.fragment_section_instructions);
      sKeys.put("layout/fragment_solution_attempt_status_filters_0", com.dornerio.tbapp.test.R.layout.fragment_solution_attempt_status_filters);
      sKeys.put("layout/fragment_solution_filters_0", com.dornerio.tbapp.test.R.layout.fragment_solution_filters);
      sKeys.put("layout/fragment_solution_nav_drawer_0", com.dornerio.tbapp.test.R.layout.fragment_solution_nav_drawer);
      sKeys.put("layout/fragment_submit_bottomsheet_layout_0", com.dornerio.tbapp.test.R.layout.fragment_submit_bottomsheet_layout);
      sKeys.put("layout/fragment_test_analysis2_0", com.dornerio.tbapp.test.R.layout.fragment_test_analysis2);
      sKeys.put("layout/fragment_test_analysis_solutions_0", com.dornerio.tbapp.test.R.layout.fragment_test_analysis_solutions);
      sKeys.put("layout/fragment_test_attempt_details_confirmation_0", com.dornerio.tbapp.test.R.layout.fragment_test_attempt_details_confirmation);
      sKeys.put("layout/fragment_test_attempt_generic_question_0", com.dornerio.tbapp.test.R.layout.fragment_test_attempt_generic_question);
      sKeys.put("layout/fragment_test_attempt_navigation_0", com.dornerio.tbapp.test.R.layout.fragment_test_attempt_navigation);
      sKeys.put("layout/fragment_test_attempt_vp_0", com.dornerio.tbapp.test.R.layout.fragment_test_attempt_vp);
      // This entry maps to the layout whose binding class is FragmentTestInstructionsBinding2. The
      // map itself holds no binding classes, only ids.
      sKeys.put("layout/fragment_test_instructions_0", com.dornerio.tbapp.test.R.layout.fragment_test_instructions);
      sKeys.put("layout/fragment_test_leaderboard_0", com.dornerio.tbapp.test.R.layout.fragment_test_leaderboard);
      sKeys.put("layout/fragment_test_question_navigation_0", com.dornerio.tbapp.test.R.layout.fragment_test_question_navigation);
      sKeys.put("layout/fragment_test_sections_summary_dialog_0", com.dornerio.tbapp.test.R.layout.fragment_test_sections_summary_dialog);
      sKeys.put("layout/fragment_test_skip_layout_0", com.dornerio.tbapp.test.R.layout.fragment_test_skip_layout);
      sKeys.put("layout/fragment_test_solution_0", com.dornerio.tbapp.test.R.layout.fragment_test_solution);
      sKeys.put("layout/fragment_test_submission_animation_dialog_0", com.dornerio.tbapp.test.R.layout.fragment_test_submission_animation_dialog);
      sKeys.put("layout/fragment_test_type_quiz_view_pager_layout_0", com.dornerio.tbapp.test.R.layout.fragment_test_type_quiz_view_pager_layout);
      sKeys.put("layout/fragment_update_webview_0", com.dornerio.tbapp.test.R.layout.fragment_update_webview);
      sKeys.put("layout/fragment_zoom_test_content_dialog_fragment_0", com.dornerio.tbapp.test.R.layout.fragment_zoom_test_content_dialog_fragment);
      sKeys.put("layout/include_asm_test_toolbar_layout_0", com.dornerio.tbapp.test.R.layout.include_asm_test_toolbar_layout);
      sKeys.put("layout/include_reattempt_bottom_nav_0", com.dornerio.tbapp.test.R.layout.include_reattempt_bottom_nav);
      sKeys.put("layout/include_submit_test_button_layout_0", com.dornerio.tbapp.test.R.layout.include_submit_test_button_layout);
      sKeys.put("layout/item_analysis2_rating_item_0", com.dornerio.tbapp.test.R.layout.item_analysis2_rating_item);
      sKeys.put("layout/item_asm_single_comp_option_0", com.dornerio.tbapp.test.R.layout.item_asm_single_comp_option);
      sKeys.put("layout/item_asm_single_comp_options_linear_layout_0", com.dornerio.tbapp.test.R.layout.item_asm_single_comp_options_linear_layout);
      sKeys.put("layout/item_asm_title_view_holder_0", com.dornerio.tbapp.test.R.layout.item_asm_title_view_holder);
      // Like the entry for fragment_test_instructions, this key leads to a suffixed binding class,
      // ItemAttemptFilterBinding2, only after getDataBinder has checked the same string again.
      sKeys.put("layout/item_attempt_filter_0", com.dornerio.tbapp.test.R.layout.item_attempt_filter);
      sKeys.put("layout/item_attempted_section_summary_layout_0", com.dornerio.tbapp.test.R.layout.item_attempted_section_summary_layout);
      sKeys.put("layout/item_attempted_section_summary_rv_0", com.dornerio.tbapp.test.R.layout.item_attempted_section_summary_rv);
      sKeys.put("layout/item_change_pdf_language_0", com.dornerio.tbapp.test.R.layout.item_change_pdf_language);
      sKeys.put("layout/item_choose_language_0", com.dornerio.tbapp.test.R.layout.item_choose_language);
      sKeys.put("layout/item_choose_language_pdf_0", com.dornerio.tbapp.test.R.layout.item_choose_language_pdf);
      sKeys.put("layout/item_choose_section_item_0", com.dornerio.tbapp.test.R.layout.item_choose_section_item);
      sKeys.put("layout/item_download_test_analysis_0", com.dornerio.tbapp.test.R.layout.item_download_test_analysis);
      sKeys.put("layout/item_drawer_collapsed_layout_0", com.dornerio.tbapp.test.R.layout.item_drawer_collapsed_layout);
      sKeys.put("layout/item_drawer_expanded_layout_0", com.dornerio.tbapp.test.R.layout.item_drawer_expanded_layout);
      sKeys.put("layout/item_filter_subject_0", com.dornerio.tbapp.test.R.layout.item_filter_subject);
      sKeys.put("layout/item_fixed_comp_layout_0", com.dornerio.tbapp.test.R.layout.item_fixed_comp_layout);
      sKeys.put("layout/item_fixed_comp_questions_0", com.dornerio.tbapp.test.R.layout.item_fixed_comp_questions);
      sKeys.put("layout/item_instructions_test_title_info_0", com.dornerio.tbapp.test.R.layout.item_instructions_test_title_info);
      sKeys.put("layout/item_leaderboard_first_item_0", com.dornerio.tbapp.test.R.layout.item_leaderboard_first_item);
      sKeys.put("layout/item_leaderboard_first_last_item_0", com.dornerio.tbapp.test.R.layout.item_leaderboard_first_last_item);
      sKeys.put("layout/item_leaderboard_last_item_0", com.dornerio.tbapp.test.R.layout.item_leaderboard_last_item);
      sKeys.put("layout/item_leaderboard_rank_0", com.dornerio.tbapp.test.R.layout.item_leaderboard_rank);
      sKeys.put("layout/item_my_courses_select_pitch_0", com.dornerio.tbapp.test.R.layout.item_my_courses_select_pitch);
      sKeys.put("layout/item_nav_drawer_question_0", com.dornerio.tbapp.test.R.layout.item_nav_drawer_question);
      sKeys.put("layout/item_nav_drawer_section_0", com.dornerio.tbapp.test.R.layout.item_nav_drawer_section);
      sKeys.put("layout/item_nav_frag_section_details_0", com.dornerio.tbapp.test.R.layout.item_nav_frag_section_details);
      sKeys.put("layout/item_nav_tab_view_0", com.dornerio.tbapp.test.R.layout.item_nav_tab_view);
      sKeys.put("layout/item_no_internet_0", com.dornerio.tbapp.test.R.layout.item_no_internet);
      sKeys.put("layout/item_question_option_fixed_layout_0", com.dornerio.tbapp.test.R.layout.item_question_option_fixed_layout);
      sKeys.put("layout/item_report_question_0", com.dornerio.tbapp.test.R.layout.item_report_question);
      sKeys.put("layout/item_sectional_summary_analysis_0", com.dornerio.tbapp.test.R.layout.item_sectional_summary_analysis);
      sKeys.put("layout/item_sectional_summary_criteria_0", com.dornerio.tbapp.test.R.layout.item_sectional_summary_criteria);
      sKeys.put("layout/item_sectional_summary_section_details_0", com.dornerio.tbapp.test.R.layout.item_sectional_summary_section_details);
      sKeys.put("layout/item_sections_summary_title_0", com.dornerio.tbapp.test.R.layout.item_sections_summary_title);
      sKeys.put("layout/item_select_pitch_card_type_1_0", com.dornerio.tbapp.test.R.layout.item_select_pitch_card_type_1);
      sKeys.put("layout/item_select_pitch_card_type_2_0", com.dornerio.tbapp.test.R.layout.item_select_pitch_card_type_2);
      sKeys.put("layout/item_solution_section_0", com.dornerio.tbapp.test.R.layout.item_solution_section);
      sKeys.put("layout/item_submit_test_layout_0", com.dornerio.tbapp.test.R.layout.item_submit_test_layout);
      sKeys.put("layout/item_test_analysis2_heading_0", com.dornerio.tbapp.test.R.layout.item_test_analysis2_heading);
      sKeys.put("layout/item_test_analysis2_personality_test_0", com.dornerio.tbapp.test.R.layout.item_test_analysis2_personality_test);
      sKeys.put("layout/item_test_analysis2_personality_test_skill_item_0", com.dornerio.tbapp.test.R.layout.item_test_analysis2_personality_test_skill_item);
      sKeys.put("layout/item_test_analysis2_strengths_weaknesses_0", com.dornerio.tbapp.test.R.layout.item_test_analysis2_strengths_weaknesses);
      sKeys.put("layout/item_test_analysis2_strengths_weaknesses_chapter_item_0", com.dornerio.tbapp.test.R.layout.item_test_analysis2_strengths_weaknesses_chapter_item);
      sKeys.put("layout/item_test_analysis2_strengths_weaknesses_question_item_0", com.dornerio.tbapp.test.R.layout.item_test_analysis2_strengths_weaknesses_question_item);
      sKeys.put("layout/item_test_analysis2_strengths_weaknesses_questions_0", com.dornerio.tbapp.test.R.layout.item_test_analysis2_strengths_weaknesses_questions);
      sKeys.put("layout/item_test_analysis_bar_graph_0", com.dornerio.tbapp.test.R.layout.item_test_analysis_bar_graph);
      sKeys.put("layout/item_test_analysis_divider_item_0", com.dornerio.tbapp.test.R.layout.item_test_analysis_divider_item);
      sKeys.put("layout/item_test_analysis_graph_parent_0", com.dornerio.tbapp.test.R.layout.item_test_analysis_graph_parent);
      sKeys.put("layout/item_test_analysis_single_attempt_quick_stats_0", com.dornerio.tbapp.test.R.layout.item_test_analysis_single_attempt_quick_stats);
      sKeys.put("layout/item_test_attempt_grid_view_0", com.dornerio.tbapp.test.R.layout.item_test_attempt_grid_view);
      sKeys.put("layout/item_test_attempt_grid_view_ques_item_0", com.dornerio.tbapp.test.R.layout.item_test_attempt_grid_view_ques_item);
      sKeys.put("layout/item_test_attempt_list_view_question_description_0", com.dornerio.tbapp.test.R.layout.item_test_attempt_list_view_question_description);
      sKeys.put("layout/item_test_attempt_option_0", com.dornerio.tbapp.test.R.layout.item_test_attempt_option);
      sKeys.put("layout/item_test_attempt_option_view_0", com.dornerio.tbapp.test.R.layout.item_test_attempt_option_view);
      sKeys.put("layout/item_test_attempt_question_webview_0", com.dornerio.tbapp.test.R.layout.item_test_attempt_question_webview);
      sKeys.put("layout/item_test_instructions_info_0", com.dornerio.tbapp.test.R.layout.item_test_instructions_info);
      sKeys.put("layout/item_test_option_type_numerical_0", com.dornerio.tbapp.test.R.layout.item_test_option_type_numerical);
      sKeys.put("layout/item_test_optional_sections_0", com.dornerio.tbapp.test.R.layout.item_test_optional_sections);
      sKeys.put("layout/item_top3_leaderboard_0", com.dornerio.tbapp.test.R.layout.item_top3_leaderboard);
      sKeys.put("layout/item_unattempted_sections_summary_layout_0", com.dornerio.tbapp.test.R.layout.item_unattempted_sections_summary_layout);
      sKeys.put("layout/item_zoom_test_content_0", com.dornerio.tbapp.test.R.layout.item_zoom_test_content);
      sKeys.put("layout/list_item_analysis_editors_note_0", com.dornerio.tbapp.test.R.layout.list_item_analysis_editors_note);
      sKeys.put("layout/list_item_analysis_rank_predictor_0", com.dornerio.tbapp.test.R.layout.list_item_analysis_rank_predictor);
      sKeys.put("layout/list_item_analysis_test_discussion_0", com.dornerio.tbapp.test.R.layout.list_item_analysis_test_discussion);
      sKeys.put("layout/next_activity_bottom_layout_0", com.dornerio.tbapp.test.R.layout.next_activity_bottom_layout);
      sKeys.put("layout/no_search_terms_layout_0", com.dornerio.tbapp.test.R.layout.no_search_terms_layout);
      sKeys.put("layout/pyp_search_exam_card_0", com.dornerio.tbapp.test.R.layout.pyp_search_exam_card);
      sKeys.put("layout/pyp_search_no_result_0", com.dornerio.tbapp.test.R.layout.pyp_search_no_result);
      sKeys.put("layout/pyp_search_ques_paper_card_0", com.dornerio.tbapp.test.R.layout.pyp_search_ques_paper_card);
      sKeys.put("layout/pyp_search_result_card_0", com.dornerio.tbapp.test.R.layout.pyp_search_result_card);
      sKeys.put("layout/pyp_search_term_item_0", com.dornerio.tbapp.test.R.layout.pyp_search_term_item);
      sKeys.put("layout/question_type_filter_item_0", com.dornerio.tbapp.test.R.layout.question_type_filter_item);
      sKeys.put("layout/speed_indicator_bottom_layout_0", com.dornerio.tbapp.test.R.layout.speed_indicator_bottom_layout);
      // This is the last of 126 keys. A key here with no matching case literal would let
      // getLayoutId return an id whose getDataBinder call then throws IllegalArgumentException for
      // that same tag.
      sKeys.put("layout/test_question_solution_item_0", com.dornerio.tbapp.test.R.layout.test_question_solution_item);
    }
  }
}
