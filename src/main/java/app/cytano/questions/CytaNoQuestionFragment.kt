/*
 * Shows one practice question and keeps it in sync with view models shared across the activity.
 * After the view is created, init reads the arguments (which carry the question's position),
 * obtains the view models, subscribes to their LiveData, sets up the bookmark and report icons,
 * and registers the web view and a PracticeTestState with the shared practice view model. When the
 * practice view model delivers a Success or filtered result holding CytaNoResponses,
 * applyResponses picks the question at questionIndex, hands it to the per-question view model and
 * renders it into the web view. currentQuestion, responses and isVisibleToUser are the state these
 * steps share, and marking a question as seen depends on the visibility flag.
 */
package app.cytano.questions

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.BalloonAnimation
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.EntitySavedEvent
import com.dornerio.tbapp.analytics.analytics_events.IssueReportedEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.EntityIssueReportedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.EntitySavedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.android.ui.activities.cytaNo.fragments.questions.CytaNoQuestionBundle
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.base.BaseUiModule
import com.dornerio.tbapp.base.LanguageUtil
import com.dornerio.tbapp.base_question.ObservableWebView
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.libs.ContentHelper
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses
import com.dornerio.tbapp.models.utils.CytaNoQuestionUtil
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.test.PracticeTestState
import com.dornerio.tbapp.volley.ReportQuestionApi
import com.dornerio.tbapp.volley.VolleyClient
import com.dornerio.tbapp.ui.R as UiR
import com.dornerio.tbapp.rbiofficeatt.R as PracticeR
import callbacks.ResponseCallback
import app.common.ToastUtils
import course.practice.CytaNoViewModel
import course.practice.CytaNoViewModelFactory
import http.HttpError
import app.galteno.CytaNoViewModel as PracticeViewModel
import practice.QuestionWebViewRenderer
import app.galteno.SelectViewModelProvider
import app.cytano.QuestionCircleBinder
import app.norrario.NorraRioViewModel
import tooltip.TooltipHelper
import zoomcontent.ZoomTestContentDialog as ZoomTestContentDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CytaNoQuestionFragment : BaseFragment() {

    /**
     * The VolleyClient instance is not kept, so any effect comes from its constructor alone. This
     * runs once per fragment object, including when the system recreates the fragment.
     */
    init {
        VolleyClient(MySharedPreferences.getUserId())
    }

    /**
     * Only showBookmarkTooltip assigns this, so it stays null when the tooltip conditions are not
     * met.
     */
    var balloon : Balloon ? = null
        private set

    /**
     * Stays null until applyResponses runs; the methods that read it use safe calls, so they do
     * nothing before data arrives.
     */
    var currentQuestion : CytaNoQuestion? = null
        private set

    /**
     * Holds the last responses that were applied; onImageClicked looks the question up here again
     * using the same filtered-or-full rule.
     */
    private  var responses : CytaNoResponses? = null

    /**
     * Mirrors setUserVisibleHint. showQuestion marks a question as seen only while this is true,
     * so a question that loads off screen is marked later, when the hint turns true.
     */
    private var isVisibleToUser : Boolean = false
    private var questionBundle : CytaNoQuestionBundle? = null
    /**
     * Holds the bundle's showReport flag, not a bookmark state; setupIcons shows the report icon
     * (icon_holder_2) only when it is true.
     */
    private var bundleBookmarked : Boolean = false
    /**
     * Read with Bundle.getInt, so a missing key becomes 0. Together with forOnceCount it decides
     * whether the bookmark tooltip appears.
     */
    private var openTwiceCount  : Int?  = 0
    private var forOnceCount    : Int? = 0

    /**
     * Activity-scoped and nullable, so every use goes through a safe call, and observers or states
     * tied to it are silently skipped when it is null.
     */
    private var practiceViewModel: PracticeViewModel? = null
    private lateinit var cytaNoViewModel: CytaNoViewModel
    /**
     * Scoped to this fragment and built by a factory that receives questionIndex, so readArguments
     * must have run before initViewModels.
     */
    private lateinit var cytaNoQuestionViewModel: CytaNoQuestionViewModel
    private lateinit var norraRioSharedViewModel       : NorraRioViewModel

    /**
     * Tracks the seen and answered state used by the label styling and by
     * markQuestionSeenIfUnanswered.
     */
    private val questionUtil : CytaNoQuestionUtil = CytaNoQuestionUtil()

    /**
     * Stays -1 until readArguments finds the bundle. applyResponses uses it as the list index, so
     * a value outside the list's range throws there.
     */
    private var questionIndex : Int = -1
    private var entityName : String = ""
    private var entityId: String = ""
    /**
     * Restyles the index label for the question through QuestionCircleBinder. It must run only
     * while the view exists, because the !! on the label lookup fails otherwise.
     */
    private fun showQuestionLabel(question : CytaNoQuestion,
                                  animate        : Boolean? = false) {
        val context = requireContext()
        QuestionCircleBinder.applyQuestionStyle(context,
            view?.findViewById<TextView>(UiR.id.question_label_index)!!,
            question,
            true,
            questionUtil)
    }

    /**
     * Shows a long-duration Snackbar on the activity's content root with a dismiss action. The
     * background is green only when the message equals the transaction_successfull string; any
     * other message, such as a server error from the report dialog, gets coral red.
     */
    private fun showSnackbar(activity: Activity,message: String) {
        val bar = Snackbar.make(
                activity.findViewById(android.R.id.content),  // location
                message,  // message to show
                Snackbar.LENGTH_LONG   // the amount of time the snack bar will display
        )

        // Set the action text
        bar.setAction(R.string.dismiss_snackbar) { v: View? -> // Hide the snack bar
            bar.dismiss()
        }
        // Set the action text color
        bar.setActionTextColor(Color.WHITE)
        val snackbarView = bar.view
        // Set the snack bar background color
        if (!TextUtils.isEmpty(message) && message == activity.getString(R.string.transaction_successfull)) snackbarView.setBackgroundColor(
                activity.resources.getColor(R.color.green)
        ) else snackbarView.setBackgroundColor(activity.resources.getColor(R.color.coral_red))

        // Raising maxLines to 5 lets long server messages wrap instead of being cut short at the
        // default line limit.
        val mainTextView = bar.view.findViewById<View>(R.id.snackbar_text) as TextView
        mainTextView.maxLines = 5

        // Display the snack bar
        bar.show()
    }

    /**
     * Builds a title-less dialog with six toggleable report reasons and a free-text box that
     * appears once any reason is selected. Submit validates the input and sends it through
     * ReportQuestionApi. sol_shown is true when either fromNotifPage or isSection is true, and it
     * controls three of the rows. The dialog is returned already showing.
     */
    private fun showFlagIncorrectDialog(activity: Activity,
                                         quesId: String,
                                         isSection: Boolean,
                                         fromNotifPage: Boolean,
                                         language: String) : Dialog {
        // Becomes true once a selected reason passes the length check; if it is still false after
        // all checks, nothing was selected.
        var imp = false
        val sol_shown = if(fromNotifPage || isSection) true else false
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_flag_incorrect)

        val editText = dialog.findViewById<EditText>(R.id.other_edit_text)
        val editTextDivider : View = dialog.findViewById(R.id.edit_text_divider_flag_incorrect)
        val btnSubmit : Button = dialog.findViewById(R.id.buttin_submit_flag_incorrect)
        val optionWrongAnswer: RelativeLayout = dialog.findViewById(R.id.container_wrong_ques)
        val optionWrongSolution: RelativeLayout = dialog.findViewById(R.id.container_wrong_answer)
        val optionIncorrect: RelativeLayout = dialog.findViewById(R.id.container_format_issue)
        val solShownContainer: RelativeLayout = dialog.findViewById(R.id.container_no_solution)
        val wrongTranslationContainer: RelativeLayout = dialog.findViewById(R.id.container_report_wrong_translated_question)
        val optionOther: RelativeLayout = dialog.findViewById(R.id.container_other)
        val optionsScrollView: ScrollView = dialog.findViewById(R.id.options_scroll_view)
        // Index i holds the selection of the row that onClick maps to position i: 0 wrong
        // question, 1 wrong answer, 2 format issue, 3 no solution, 4 wrong translation, 5 other.
        val selectedRadioPositions = booleanArrayOf(false, false, false, false, false, false)
        var selectedText : String = ""

        val optionListener = object : View.OnClickListener {
            // Counts the rows that are currently selected; the divider and text box are visible
            // exactly when this is above zero.
            private var selectionCount = 0

            private fun updateSelectionCount(isSelected: Boolean) {
                // The count is still zero on the first selection, so only the first selection
                // scrolls. Example: tap row 0 → scroll, count becomes 1, text box shown; tap row 0
                // again → count 0, text box hidden.
                if (selectionCount == 0) {
                    // post defers the scroll to a later pass of the main loop, after this handler
                    // has made the text box visible.
                    optionsScrollView.post {
                        optionsScrollView.smoothScrollTo(
                            0,
                            dialog.findViewById<View>(R.id.other_edit_text).top
                        )
                    }
                }

                selectionCount = if (isSelected) {
                    selectionCount + 1
                } else {
                    selectionCount - 1
                }

                val visibility = if (selectionCount == 0) View.GONE else View.VISIBLE
                editTextDivider.visibility = visibility
                editText.visibility = visibility
            }

            override fun onClick(v: View) {
                // The fallback to 0 never applies in practice, because only the six rows shown
                // below register this listener.
                val position = when (v.id) {
                    R.id.container_wrong_ques -> 0
                    R.id.container_wrong_answer -> 1
                    R.id.container_format_issue -> 2
                    R.id.container_no_solution -> 3
                    R.id.container_report_wrong_translated_question -> 4
                    R.id.container_other -> 5
                    else -> 0
                }

                // Each tap flips the stored flag, and the same value goes to the view's selected
                // state so the row's look matches the array.
                val isSelected = !selectedRadioPositions[position]
                selectedRadioPositions[position] = isSelected
                v.isSelected = isSelected

                updateSelectionCount(isSelected)
            }
        }
        optionWrongAnswer.setOnClickListener(optionListener)
        optionWrongSolution.setOnClickListener(optionListener)
        // The no-solution, wrong-translation and wrong-answer rows appear only when sol_shown is
        // true; otherwise they are GONE and cannot be selected.
        val sol_visibility: Int = if (!sol_shown) {
            View.GONE
        } else {
            View.VISIBLE
        }
        optionIncorrect.setOnClickListener(optionListener)

        solShownContainer.visibility = sol_visibility
        solShownContainer.setOnClickListener(optionListener)

        wrongTranslationContainer.visibility = sol_visibility
        wrongTranslationContainer.setOnClickListener(optionListener)
        optionWrongSolution.visibility = sol_visibility

        optionOther.setOnClickListener(optionListener)


        // Checks the reasons in order 0 to 5. Each selected reason appends its label to
        // reportWrongLanguage and requires the shared text to be at least 20 characters long. The
        // first failure scrolls to the text box, shows a toast and returns without sending.
        // Example: reasons 1 and 5 with 25 characters of text → list [type2 label, "other"], and
        // feedback is that text.
        btnSubmit.setOnClickListener {
            // Reset on every press so that an earlier press cannot count as a selection.
            imp = false
            var feedback = ""
            val reportWrongLanguage = ArrayList<String>()
            if (selectedRadioPositions[0]) {
                imp = true
                selectedText = activity.getString(R.string.report_question_type1)
                reportWrongLanguage.add(selectedText)
                feedback = editText.text.toString()
                // Example: "too short" (9 characters) fails and keeps the dialog open, while a
                // 20-character text passes. Empty text is caught by isEmpty.
                if (TextUtils.isEmpty(editText.text) || editText.text.toString().length < 20) {
                    optionsScrollView.post {
                        optionsScrollView.smoothScrollTo(0, dialog.findViewById<View>(R.id.other_edit_text).top)
                    }
                    Toast.makeText(activity.applicationContext, activity.baseContext.getString(R.string.tell_us_more_about_the_issue), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }
            if (selectedRadioPositions[1]) {
                imp = true
                selectedText = activity.getString(R.string.report_question_type2)
                reportWrongLanguage.add(selectedText)
                feedback = editText.text.toString()
                if (TextUtils.isEmpty(editText.text) || editText.text.toString().length < 20) {
                    optionsScrollView.post {
                        optionsScrollView.smoothScrollTo(
                            0,
                            dialog.findViewById<View>(R.id.other_edit_text).top
                        )
                    }
                    Toast.makeText(
                        activity.applicationContext,
                        activity.baseContext.getString(R.string.tell_us_more_about_the_issue),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
            }

            if (selectedRadioPositions[2]) {
                imp = true
                selectedText = activity.getString(R.string.report_question_type3)
                reportWrongLanguage.add(selectedText)
                feedback = editText.text.toString()
                if (TextUtils.isEmpty(editText.text) || editText.text.toString().length < 20) {
                    optionsScrollView.post {
                        optionsScrollView.smoothScrollTo(
                            0,
                            dialog.findViewById<View>(R.id.other_edit_text).top
                        )
                    }
                    Toast.makeText(
                        activity.applicationContext,
                        activity.baseContext.getString(R.string.tell_us_more_about_the_issue),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
            }

            if (selectedRadioPositions[3]) {
                imp = true
                selectedText = activity.getString(R.string.report_question_type4)
                reportWrongLanguage.add(selectedText)
                feedback = editText.text.toString()
                if (TextUtils.isEmpty(editText.text) || editText.text.toString().length < 20) {
                    optionsScrollView.post {
                        optionsScrollView.smoothScrollTo(
                            0,
                            dialog.findViewById<View>(R.id.other_edit_text).top
                        )
                    }
                    Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.tell_us_more_about_the_issue),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
            }

            if (selectedRadioPositions[4]) {
                imp = true
                selectedText = activity.getString(R.string.report_wrong_translation)
                reportWrongLanguage.add(selectedText)
                feedback = editText.text.toString()
                if (TextUtils.isEmpty(editText.text) || editText.text.toString().length < 20) {
                    optionsScrollView.post {
                        optionsScrollView.smoothScrollTo(
                            0,
                            dialog.findViewById<View>(R.id.other_edit_text).top
                        )
                    }
                    Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.tell_us_more_about_the_issue),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
            }

            if (selectedRadioPositions[5]) {
                // Reason 5 is sent as the literal "other" rather than a localized string.
                selectedText = "other"
                reportWrongLanguage.add(selectedText)
                imp = true
                feedback = editText.text.toString()
                if (TextUtils.isEmpty(editText.text) || editText.text.toString().length < 20) {
                    optionsScrollView.post {
                        optionsScrollView.smoothScrollTo(
                            0,
                            dialog.findViewById<View>(R.id.other_edit_text).top
                        )
                    }
                    Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.tell_us_more_about_the_issue),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
            }

            // With no reason selected, the toast is shown and the dialog stays open.
            if (!imp) {
                Toast.makeText(
                    activity.applicationContext,
                    activity.getString(R.string.tell_us_more_about_the_issue),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            // The dialog closes before the request finishes, so the outcome is reported on the
            // activity through a toast or a snackbar.
            dialog.dismiss()
            ReportQuestionApi().reportQuestion(
                activity,
                quesId,
                language,
                reportWrongLanguage,
                feedback,
                object : ResponseCallback<String> {
                    override fun onSuccess(s: String) {
                        // selectedText holds the label of the highest-index reason that was
                        // selected, so the analytics event records only that one reason. The text
                        // box still holds the typed text after the dialog is dismissed.
                        trackIssueReportedEvent(selectedText, editText.text)
                        Common.showSuccessToast(activity, activity.getString(R.string.thank_you_we_r_working))

                    }

                    override fun onError(i: Int, s: String?) {
                        // A null or empty server message falls back to the generic server-error
                        // string.
                        showSnackbar(activity, if (TextUtils.isEmpty(s)) activity.getString(R.string.server_error_occurred) else s!!)
                    }
                },
                "",
                ""
            )
        }
        dialog.show()

        return dialog
    }

    /**
     * Expects "0", "1" or "-1". Other integers change nothing, and a non-numeric string throws
     * from toInt. Each handled case stores the vote on currentQuestion, calls the matching page
     * function in the web view and re-renders, and renderQuestion passes question.votes on to the
     * renderer.
     */
    private fun updateSolutionVote(upVote: String){
        val webView : ObservableWebView = requireView().findViewById(PracticeR.id.course_practice_question_wv)
        // Posting to the web view runs the javascript: URL and the re-render on its UI queue,
        // after any pending work there.
        webView.post {
            when (upVote.toInt()) {
                0 -> {
                    currentQuestion?.votes = 0
                    webView.loadUrl("javascript:showInactiveLikeDislikeOnSolution()")
                    this.currentQuestion?.let { almostCurrentQuestion -> renderQuestion(almostCurrentQuestion) } // Refreshing bindings
                }
                1 -> {
                    currentQuestion?.votes = 1
                    webView.loadUrl("javascript:showLikeOnSolution()")
                    ToastUtils.showToast(context, "Liked this Solution")
                    this.currentQuestion?.let { almostCurrentQuestion -> renderQuestion(almostCurrentQuestion) } // Refreshing bindings
                }
                -1 -> {
                    currentQuestion?.votes = -1
                    webView.loadUrl("javascript:showDislikeOnSolution()")
                    ToastUtils.showToast(context, "Disliked this Solution")
                    this.currentQuestion?.let { almostCurrentQuestion -> renderQuestion(almostCurrentQuestion) } // Refreshing bindings
                }
            }

        }
    }


    /**
     * Takes the position from the parcelable bundle into questionIndex. If the key is present, the
     * bundle must not be null, or the !! throws. If the key is missing, questionIndex stays -1.
     */
    private fun readArguments() {
        arguments?.let {
            if (it.containsKey(BUNDLE_KEY)) {
                questionBundle = it.getParcelable(BUNDLE_KEY)
                questionIndex = questionBundle?.position!!
            }

            // Missing name or id strings keep the current values, which start as empty strings.
            entityName = it.getString(ENTITY_NAME_KEY) ?: entityName
            entityId = it.getString(ENTITY_ID_KEY) ?: entityId
            // getInt returns 0 for absent keys. For example, newInstance with openTwice = null
            // leaves the key out, so the count is read back as 0 and the tooltip stays eligible.
            openTwiceCount = it.getInt(OPEN_TWICE_KEY)
            forOnceCount = it.getInt(FOR_ONCE_KEY)
            bundleBookmarked = questionBundle != null && questionBundle!!.showReport
        }
    }

    /**
     * Uses the filtered list when the filter count is above zero and the full list otherwise.
     * Example: filter count 3 with questionIndex 1 → the second filtered question. updateQuestion
     * feeds questionLiveData, which triggers displayQuestion, and showQuestion starts rendering.
     */
    private fun applyResponses(responses: CytaNoResponses) {
        this.responses = responses
        val list = if (responses.getFilterCount() > 0) responses.getFilteredQuestionsResponse() else responses.getQuestionsResponse().cytaNoQuestions
        currentQuestion = list!!.get(questionIndex)
        currentQuestion?.let {
            cytaNoQuestionViewModel.updateQuestion(it)
            currentQuestion?.let { question -> showQuestion(question) }
        }
    }

    /**
     * The bookmark icon (icon_holder_1) is always shown and toggles the bookmark. The report icon
     * (icon_holder_2) appears only when bundleBookmarked is true and opens the report dialog. Both
     * need the view to exist, because of the !!.
     */
    private fun setupIcons() {

        if (bundleBookmarked) {
            view?.findViewById<ImageView>(UiR.id.icon_holder_2)!!.visibility = View.VISIBLE
        } else {
            view?.findViewById<ImageView>(UiR.id.icon_holder_2)!!.visibility = View.GONE
        }

        view?.findViewById<ImageView>(UiR.id.icon_holder_1)!!.visibility = View.VISIBLE

        view?.findViewById<ImageView>(UiR.id.icon_holder_1)!!.let {
            icon_holder ->
            icon_holder.setOnClickListener {
                toggleBookmark()
            }
            Glide.with(requireContext()).load(R.drawable.ic_bookmark).into(icon_holder)
        }

        view?.findViewById<ImageView>(UiR.id.icon_holder_2)!!.let {
            icon_holder ->
            icon_holder.setOnClickListener {
                openReportDialog()
            }
            Glide.with(requireContext()).load(R.drawable.ic_test_question_report).into(icon_holder)
        }
    }

    /**
     * The observer ignores the emitted value and re-renders every time the language flag changes;
     * renderQuestion reads the current value itself. LiveData delivers a value that is already set
     * once the owner is active, which is when the first render happens.
     */
    private fun showQuestion(question: CytaNoQuestion) {
        question.showQuestionInEnglish.observe(viewLifecycleOwner, { showQuestion->
            renderQuestion(question)
        })

        showQuestionLabel(question, true)
        if (isVisibleToUser) {
            markQuestionSeenIfUnanswered(question)
        }
    }


    /**
     * Registers the web view with the shared practice view model under the bundle's position and
     * stores a new PracticeTestState keyed by questionIndex. On a first creation currentQuestion
     * is still null here, because the observers have not delivered yet, so the state starts out
     * unbookmarked.
     */
    private fun setupWebView() {
        val mywebView : ObservableWebView = requireView().findViewById(PracticeR.id.course_practice_question_wv)
        questionBundle?.let { practiceViewModel?.putWebView(it.position, mywebView) }

        val state = PracticeTestState(
                requireView(),
                requireActivity().baseContext,
                questionIndex,
                questionIndex,
                0L,
                0.0,
                0.0,
                currentQuestion?.isBookmarked == true
        )
        practiceViewModel?.questionStates?.put(
                questionIndex,
                state
        )
    }

    /**
     * The tooltip appears only when openTwiceCount is below 3 and forOnceCount is 0. Example: (2,
     * 0) shows it, while (3, 0) or (0, 1) do not. Null counts are treated as 0.
     */
    private fun showBookmarkTooltip(){
        if((openTwiceCount ?: 0) < 3 && (forOnceCount ?: 0) == 0){
            balloon = Balloon.Builder(requireContext()).apply {
                setLayout(R.layout.tooltip_saved_bookmark)
                setArrowSize(6)
                setBackgroundColorResource(R.color.blue_60)
                setWidthRatio(0.74f)
                setIsVisibleArrow(true)
                setBalloonAnimation(BalloonAnimation.FADE)
                setArrowOrientation(ArrowOrientation.TOP)
                setArrowColorResource(R.color.blue_60)
            }.build()
            balloon?.let { popUp ->
                view?.findViewById<ImageView>(UiR.id.icon_holder_1)?.let { icon_holder ->
                    TooltipHelper.showTooltip(icon_holder, popUp)
                }
            }
            // The "got it" card inside the tooltip layout closes the balloon.
            balloon?.getContentView()?.findViewById<CardView>(R.id.gotItBtn1)?.setOnClickListener {
                balloon!!.dismiss()
            }
        }
    }

    /**
     * Routes the view model streams into this fragment. A question update relabels the question
     * and publishes it, request results go through handleRequestResult, filtered results replace
     * the question, vote changes update the web view, language changes go to the per-question view
     * model, and image taps open the zoom dialog. All observers are bound to viewLifecycleOwner.
     */
    private fun observeViewModels() {
        cytaNoQuestionViewModel.questionLiveData.observe(viewLifecycleOwner, { question->
            if(question!=null)
                displayQuestion(question)
        })

        practiceViewModel?.requestResult?.observe(viewLifecycleOwner, { result ->
            if (result != null) {
                handleRequestResult(result)
            }
        })

        practiceViewModel?.filteredResult?.observe(viewLifecycleOwner, { result ->
            if (result != null) {
                // Throws ClassCastException if the filtered result is not CytaNoResponses.
                applyResponses(result as CytaNoResponses)
                refreshBookmarkIcon()
            }
        })

        // The vote arrives as a string and is parsed in updateSolutionVote.
        cytaNoQuestionViewModel.feedbackState.observe(viewLifecycleOwner) { upVote ->
            updateSolutionVote(upVote)
        }

        practiceViewModel?.selectedLanguage?.observe(viewLifecycleOwner) { selectedLang ->
            cytaNoQuestionViewModel.setLanguage(selectedLang)
        }

        cytaNoQuestionViewModel.clickedImage.observe(viewLifecycleOwner) { pos ->
            onImageClicked(pos)
        }
    }

    // Simple class name, method and line of the caller, for error reports
    private fun getFileLineNo():String{
        // On Android index 0 of the stack trace is VMStack, 1 is getStackTrace and 2 is this
        // method, so index 3 is the caller. A call from postServerError yields
        // "CytaNoQuestionFragment.postServerError():N", where N is the caller's source
        // line.
        return Thread.currentThread().stackTrace[3].className.substringAfterLast(".")+"."+
                Thread.currentThread().stackTrace[3].methodName+"():"+
                Thread.currentThread().stackTrace[3].lineNumber
    }

    /**
     * The order matters. questionIndex must be known before the per-question view model factory
     * runs, the view models must exist before they are observed, and setupWebView needs
     * practiceViewModel.
     */
    private fun init() {
        readArguments()
        initViewModels()
        observeViewModels()
        setupIcons()
        setupWebView()
        showBookmarkTooltip()
    }

    /**
     * The practice, CytaNo and NorraRio view models are scoped to the activity, so every question
     * fragment in it shares them. The per-question view model is scoped to this fragment.
     */
    private fun initViewModels() {
        val context = requireContext()

        practiceViewModel = SelectViewModelProvider.obtainActivityViewModel(requireActivity())

        cytaNoViewModel = ViewModelProviders.of(requireActivity(), CytaNoViewModelFactory(
            context
        )).get(CytaNoViewModel::class.java)

        cytaNoQuestionViewModel = ViewModelProviders.of(this, CytaNoQuestionViewModelFactory(questionIndex)).get(CytaNoQuestionViewModel::class.java)

       norraRioSharedViewModel = ViewModelProvider(requireActivity()).get(NorraRioViewModel::class.java)
    }

    /**
     * A non-negative pos picks that entry from the question's options column and takes its field
     * at index 1. A negative pos builds the English comp and value content instead. The result
     * opens in the zoom dialog. The question is looked up again from responses using the same
     * filtered-or-full rule as applyResponses.
     */
    private fun onImageClicked(pos: Int) {
        var currentQuestionOption : String? = ""
        val temOptionsList: List<CytaNoQuestion>? =
            if ((responses?.getFilterCount() ?: 0) > 0) responses?.getFilteredQuestionsResponse() else responses?.getQuestionsResponse()?.cytaNoQuestions
        val temQuestion = temOptionsList?.get(questionIndex)

        if (pos >= 0) {
            if (temQuestion != null) {
                val stringOptions = CytaNoQuestionUtil().stringToArray(CytaNoQuestionUtil().getOptionsColumn(temQuestion, true))
                currentQuestionOption = stringOptions?.get(pos)?.get(1)
            }
        }
        else {
            var options = ""
            temQuestion?.en?.comp?.let { options += ContentHelper.formatContent(it) }
            options += ContentHelper.formatContent(temQuestion?.en?.value)
            currentQuestionOption = options
        }
         // Dispatchers.Main posts the dialog to the main thread instead of showing it inside the
         // current callback.
         CoroutineScope(Dispatchers.Main).launch {
             ZoomTestContentDialogFragment.newInstance(currentQuestionOption!!, false)
                 .show(childFragmentManager, "ZoomTestContentDialogFragment")
        }
    }


    /**
     * Server errors go only to analytics through postServerError.
     */
    private fun onServerError(e: Throwable) { postServerError(e) }

    /**
     * When the network is available, the failure is counted as a server error and reported to
     * analytics; otherwise it goes to onNetworkError.
     */
    private fun handleError(error: RequestResult.Error<*>) {
        val e = error.exception
        val context = requireContext()
        if (NetworkUtils.isNetworkAvailable(context)) {
            onServerError(e)
        } else {
            onNetworkError(e)
        }
    }

    /**
     * Collects the screen, a readable message, the caller location and constant attributes. For
     * HttpError it adds the HTTP code (-1 when there is no raw response) and the request URL. A
     * null URL becomes the text "null" through toString.
     */
    private fun postServerError(e: Throwable) {
        val errorStateEventAttributes = ErrorStateEventAttributes()
        errorStateEventAttributes.setScreen(Analytics.getCurrentScreenName())
        errorStateEventAttributes.setErrorMsg(NetworkUtils.getErrorMessage(getContext(), e))
        errorStateEventAttributes.setFileLineNo(getFileLineNo())
        errorStateEventAttributes.setConstantAttributes(requireContext())
        if (e is HttpError) {
            errorStateEventAttributes.setErrorCode(e.response?.rawResponse?.code ?: -1)
            errorStateEventAttributes.setApi(e.response?.rawResponse?.request?.url?.toUrl().toString())
        }

        postErrorEvent(errorStateEventAttributes, e)
    }


    private fun onNetworkError(e: Throwable) {}

    private fun onLoading() { showLoading() }

    private fun hideLoading() {}

    private fun showLoading() {}

    /**
     * Dispatches on the result subtype; any subtype other than Loading, Success or Error is
     * ignored.
     */
    private fun handleRequestResult(result: RequestResult<*>) {

        if (result is RequestResult.Loading) {
            onLoading()
        }
        else if (result is RequestResult.Success<*>) {
            handleSuccess(result)
        }
        else if (result is RequestResult.Error<*>) {
            handleError(result)
        }
    }

    /**
     * Only data of type CytaNoResponses is applied; other success payloads are ignored.
     */
    private fun handleSuccess(result : RequestResult.Success<*>) {
        val data : Any? = result.data
        if (data is CytaNoResponses) {
            this@CytaNoQuestionFragment.hideLoading()
            applyResponses(data)
            refreshBookmarkIcon()
        }
    }

    /**
     * Runs on each questionLiveData update. It relabels the question without animation and
     * publishes it to the shared attemptedQuestions stream.
     */
    private fun displayQuestion(question: CytaNoQuestion) {
        showQuestionLabel(question, false)
        practiceViewModelOrNull()?.setValue(question)
    }

    /**
     * Returns the shared attemptedQuestions LiveData, or null when the practice view model is
     * missing.
     */
    private fun practiceViewModelOrNull() = practiceViewModel?.attemptedQuestions


    /**
     * The language code comes from the saved preference; if it cannot be resolved, no dialog
     * opens. Passing fromNotifPage = true makes all six reasons visible.
     */
    private fun openReportDialog() {

        val qId = cytaNoQuestionViewModel.cytaNoQuestion.id
        val lang: String? = MySharedPreferences.getLanguage()
        val language = LanguageUtil.getLanguageCode(lang)
        if (language != null) {
            showFlagIncorrectDialog(requireActivity(),qId,false,true,language)
        }
    }

    /**
     * Sends an event only for source "galveVan", with a label chosen by type: "Practice" and
     * "Lesson" each get their own label. Any other type, or a null source or type, sends nothing.
     */
    private fun trackQuestionBookmarked() {
        if(questionBundle?.source.equals("galveVan")){
            if (questionBundle?.type.equals("Practice"))
                Analytics.trackEvent(
                    EntitySavedEvent(
                        EntitySavedEventAttributes(
                            entityId,
                            "Question",
                            "Study Lesson Practice Internal",
                            entityName,
                            "Bookmark",
                            "GalveVan",
                            ""
                        ), false
                    ),context
                )
            if (questionBundle?.type.equals("Lesson"))
                Analytics.trackEvent(
                    EntitySavedEvent(
                        EntitySavedEventAttributes(
                            entityId,
                            "Question",
                            "Specific Study Lesson Internal - Practice",
                            entityName,
                            "Bookmark",
                            "GalveVan",
                            ""
                        ), false
                    ),context
                )
        }
    }


    /**
     * Sends an event only when the bundle's source is "galveVan". The issue is one reason label
     * and the feedback is the full typed text.
     */
    private fun trackIssueReportedEvent(
        issue: String,
        feedback: Editable
    ) {
        if(questionBundle?.source.equals("galveVan")){
            Analytics.trackEvent(
                IssueReportedEvent(
                    EntityIssueReportedEventAttributes(
                        entityId,
                        entityName,
                        "Question",
                        issue,
                        feedback.toString(),
                        "Study Lesson Practice Internal",
                        "GalveVan",
                        "",
                        "Submit"
                    ), false
                ),context
            )
        }
    }

    /**
     * Sets the bookmark icon from currentQuestion.isBookmarked. Writing the same flag back leaves
     * it unchanged. It needs the view to exist, because of the !!.
     */
    private fun refreshBookmarkIcon(){
        currentQuestion?.let {
            if (it.isBookmarked) {
                Glide.with(requireContext()).load(R.drawable.ic_bookmark_vault_blue)
                    .into(view?.findViewById<ImageView>(UiR.id.icon_holder_1)!!)
                currentQuestion?.isBookmarked = true
            } else {
                Glide.with(requireContext()).load(R.drawable.ic_bookmark)
                    .into(view?.findViewById<ImageView>(UiR.id.icon_holder_1)!!)
                currentQuestion?.isBookmarked = false

            }
        }
    }

    /**
     * When showQuestionInEnglish has no value yet, it defaults to true. Any exception from the
     * renderer is caught and shown as an error toast, using the exception message or "question
     * exception" when the message is empty.
     */
    private fun renderQuestion(question: CytaNoQuestion) {
        val renderer = QuestionWebViewRenderer()
        val str = question.showQuestionInEnglish.value ?: true
        try {
            renderer.render(
                cytaNoQuestionViewModel,
                question,
                requireView().findViewById<View>(R.id.course_practice_question_wv) as ObservableWebView,
                questionIndex,
                str,
                true,
                true,
                false,
                question.votes
            )
        } catch (e: Exception) {
            e.printStackTrace()
            val message = e.message
            Common.showErrorToast(activity,if(TextUtils.isEmpty(message)) "question exception" else message)
        }
    }

    /**
     * Reads the current state from questionModel, not from currentQuestion. Before saving, it sets
     * preferredLanguage to "en" when the saved preference equals "english" in any letter case, and
     * to "hn" otherwise. The shared view model is asked to save or remove the question, and both
     * flags and the icon change right away, without waiting for a result. Only the save path sends
     * an analytics event.
     */
    private fun toggleBookmark() {
        val questionModel = currentQuestion?.questionModel
        val practiceTitle = responses?.getPracticeInfoResponse()?.data?.practice?.title
        val isEnglish = MySharedPreferences.getPrefLanguage().equals("english", true)
        questionModel?.preferredLanguage = (if (isEnglish) "en" else "hn")
        questionModel?.let {
            if (!it.isBookmarked) {
                norraRioSharedViewModel.saveQuestion(it._id!!, true,BaseUiModule.localeManager.getCurrentLanguage(),"Practice", entityName, entityId)
                ToastUtils.showToast(requireContext(), "Question Saved")
                it.isBookmarked = true
                currentQuestion?.isBookmarked = true
                Glide.with(requireContext()).load(R.drawable.ic_bookmark_vault_blue)
                    .into(view?.findViewById<ImageView>(UiR.id.icon_holder_1)!!)
                trackQuestionBookmarked()
            } else {
                norraRioSharedViewModel.postRemovedQuestionId(it._id!!)
                ToastUtils.showToast(requireContext(), "Question Removed")
                currentQuestion?.isBookmarked = false
                it.isBookmarked = false
                Glide.with(requireContext()).load(R.drawable.ic_bookmark)
                    .into(view?.findViewById<ImageView>(UiR.id.icon_holder_1)!!)
            }
        }
    }

    /**
     * Marks the question as seen in questionUtil, publishes it to the shared unattemptedQuestions
     * stream and relabels it so the label shows the new state.
     */
    private fun markQuestionSeen(question: CytaNoQuestion) {
        questionUtil.setQuestionSeen(question)
        practiceViewModel?.unattemptedQuestions?.setValue(question)
        showQuestionLabel(question)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.course_practice_question_fragment, container, false)
    }

    /**
     * init runs here because it needs the view and viewLifecycleOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.init()
    }

    /**
     * This may be called before any data arrives; currentQuestion is then null and nothing is
     * marked. The flag is still stored, so showQuestion can mark the question later.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            currentQuestion?.let { markQuestionSeenIfUnanswered(it) }
            this.isVisibleToUser = true
        } else {
            this.isVisibleToUser = false
        }
    }

    /**
     * Answered questions are skipped, so marking a question as seen never changes an answered one.
     */
    private fun markQuestionSeenIfUnanswered(question : CytaNoQuestion) {
        if (!questionUtil.isAnswered(question)) {
            markQuestionSeen(question)
        }
    }

    companion object {
        private val BUNDLE_KEY = "course_practice_question_bundle"
        private val ENTITY_NAME_KEY = "entity_name"
        private val ENTITY_ID_KEY = "entity_id"
        private val OPEN_TWICE_KEY = "open_twice"
        private val FOR_ONCE_KEY = "for_once"


        /**
         * Null openTwice or forOnce values leave their keys out of the bundle, so readArguments
         * reads them back as 0.
         */
        fun newInstance(questionBundle: CytaNoQuestionBundle, name: String, id: String, openTwice: Int?, forOnce: Int?): CytaNoQuestionFragment {
            val fragment = CytaNoQuestionFragment()
            val arguments = Bundle()
            arguments.putParcelable(BUNDLE_KEY, questionBundle)
            arguments.putString(ENTITY_NAME_KEY, name)
            arguments.putString(ENTITY_ID_KEY, id)
            openTwice?.let { arguments.putInt(OPEN_TWICE_KEY, it) }
            forOnce?.let { arguments.putInt(FOR_ONCE_KEY, it) }
            fragment.arguments = arguments
            return fragment
        }

        /**
         * These getters expose the private key strings read-only.
         */
        val bundleKey: String
            get() {
                return BUNDLE_KEY
            }

        val entityNameKey: String
            get() {
                return ENTITY_NAME_KEY
            }

        val entityIdKey: String
            get() {
                return ENTITY_ID_KEY
            }

        val openTwiceKey: String
            get() {
                return OPEN_TWICE_KEY
            }

        val forOnceKey: String
            get() {
                return FOR_ONCE_KEY
            }
    }

}
