/*
 * Shows a star-rating bottom sheet that starts from a rating passed in its arguments and then
 * branches on the chosen stars. Five stars swap in a thank-you panel whose button opens the store
 * rating page. One to four stars list checkable reasons read from remote config for that star
 * count, plus a free-text comment. Submitting joins these into one underscore-separated string,
 * sends it through LessonsApiClient and plays a timed thank-you sequence before dismissing. Star
 * taps, submission and dismissal each write a timestamp through MySharedPreferences, and
 * submission also logs an analytics event when feedback extras were supplied.
 */
package ratingdialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.RateEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.EntityRatingAddedEvent
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackBottomSheetExtras
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackExtras
import com.dornerio.tbapp.feedback.R as FeedbackR
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import kotlinx.android.synthetic.main.smart_feedback_list_item.view.*
import kotlinx.android.synthetic.main.smart_rating_bottomsheet.view.*
import lessons.LessonsApiClient
import utils.AppUtils
import app.common.ViewUtils

/**
 * Only create() sets the arguments that onCreate reads, so instances should come from there rather
 * than the bare constructor.
 */
class RatingBottomSheet : BottomSheetDialogFragment() {
    lateinit var rootView: View
    /**
     * Holds the current star count, 1 to 5 once a star is tapped. It stays 0 if the bundle lacked
     * the key, because Bundle.getInt returns 0 for a missing key.
     */
    var rating = 0
    /**
     * Each reasonsN holds the raw remote-config text for an N-star rating, and loadFeedbackReasons
     * fills all four before any list is built.
     */
    private var reasons1: String = ""
    private var reasons2: String = ""
    private var reasons3: String = ""
    private var reasons4: String = ""
    /**
     * Holds the texts of the reason checkboxes that are currently checked, in the order they were
     * ticked, which is the order they are sent in.
     */
    val selectedReasons: MutableList<String> = ArrayList()

    companion object {
        // Lets callers put the starting rating in the bundle under the same private key that
        // onCreate reads.
        fun getRatingKey(): String {
            return RATING_KEY
        }

        // The bundle should hold the starting rating as an Int under getRatingKey(); the extras'
        // feedback extras are added to it, so both survive re-creation.
        fun create(bundle: Bundle, commonFeedbackBottomSheetExtras: CommonFeedbackBottomSheetExtras): RatingBottomSheet {
            val fragment = RatingBottomSheet()
            bundle.putParcelable(EXTRAS_KEY, commonFeedbackBottomSheetExtras.commonFeedbackExtras)
            fragment.arguments = bundle
            return fragment
        }

        private val RATING_KEY: String = "rating"
        private const val EXTRAS_KEY: String = "extras"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments
        // The double-bang throws if the fragment has no arguments at all. A missing rating key
        // still yields 0 rather than an error.
        rating = arguments?.getInt(RATING_KEY)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(FeedbackR.layout.smart_rating_bottomsheet, container, false)

        // Reasons must be loaded before restoreRatingState, because that call may build the reason
        // list straight away.
        loadFeedbackReasons()

        restoreRatingState(rootView)

        bindStarListeners(rootView)

        return rootView
    }

    private fun bindStarListeners(view: View) {
        view.rating_star_1.setOnClickListener {
            applyRating(1, view)
        }

        view.rating_star_2.setOnClickListener {
            applyRating(2, view)
        }

        view.rating_star_3.setOnClickListener {
            applyRating(3, view)
        }

        view.rating_star_4.setOnClickListener {
            applyRating(4, view)
        }

        view.rating_star_5.setOnClickListener {
            applyRating(5, view)
        }

        view.tv_submit_feedback.setOnClickListener {
            submitFeedback(rating)
        }
    }

    /**
     * Fills the first `rating` stars and empties the rest, then shows the reasons form for any
     * value other than 5. For example, rating 0 leaves every star untouched and still shows the
     * form, with an empty reason list. Rating 5 keeps the layout's default form and does not show
     * the thank-you panel.
     */
    private fun restoreRatingState(view: View) {
        rootView.cl_greeting.visibility = View.GONE
        rootView.cl_feedback_container.visibility = View.VISIBLE
        when (rating) {
            1 -> {
                view.rating_star_1.progress = 1f
                view.rating_star_2.progress = 0f
                view.rating_star_3.progress = 0f
                view.rating_star_4.progress = 0f
                view.rating_star_5.progress = 0f
            }
            2 -> {
                view.rating_star_1.progress = 1f
                view.rating_star_2.progress = 1f
                view.rating_star_3.progress = 0f
                view.rating_star_4.progress = 0f
                view.rating_star_5.progress = 0f
            }
            3 -> {
                view.rating_star_1.progress = 1f
                view.rating_star_2.progress = 1f
                view.rating_star_3.progress = 1f
                view.rating_star_4.progress = 0f
                view.rating_star_5.progress = 0f
            }
            4 -> {
                view.rating_star_1.progress = 1f
                view.rating_star_2.progress = 1f
                view.rating_star_3.progress = 1f
                view.rating_star_4.progress = 1f
                view.rating_star_5.progress = 0f
            }
            5 -> {
                view.rating_star_1.progress = 1f
                view.rating_star_2.progress = 1f
                view.rating_star_3.progress = 1f
                view.rating_star_4.progress = 1f
                view.rating_star_5.progress = 1f
            }
        }

        // Clearing the pulse on star 5 here keeps its view animation from running while the
        // reasons form is shown.
        if (rating != 5) {
            showReasonsForm(rating)
            showReasons(rating)
            playStarAnimation(false)
        }
    }

    override fun onStart() {
        super.onStart()
        // While the sheet is started, every layout pass forces the sheet expanded again
        // with a 450 px peek height.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(sheetLayoutListener)
    }

    override fun onStop() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(sheetLayoutListener)
        super.onStop()
    }

    /**
     * Looks up the dialog's internal sheet container and drives its BottomSheetBehavior. The
     * transparent background lets the inflated layout's own shape show through the sheet
     * container.
     */
    private val sheetLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val dialog = dialog as BottomSheetDialog
            val bottomSheet = dialog.findViewById<FrameLayout>(com.intercom.input.gallery.R.id.design_bottom_sheet)
            // Throws if the container id is not found in the dialog.
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = 450
            bottomSheet.setBackgroundResource(android.R.color.transparent)
    }

    /**
     * Replays the Lottie fill animation on stars 1 to num and sets the stars above num to empty.
     * For example, num 3 animates stars 1 to 3 and zeroes stars 4 and 5. Each tap rebuilds the
     * reason list, so any earlier ticks are lost.
     */
    private fun applyRating(num: Int, view: View) {
        rating = num
        if (rating == 1) {
            view.rating_star_1.playAnimation()
            view.rating_star_2.progress = 0f
            view.rating_star_3.progress = 0f
            view.rating_star_4.progress = 0f
            view.rating_star_5.progress = 0f
            showReasonsForm(1)
        } else if (rating == 2) {
            view.rating_star_1.playAnimation()
            view.rating_star_2.playAnimation()
            view.rating_star_3.progress = 0f
            view.rating_star_4.progress = 0f
            view.rating_star_5.progress = 0f
            showReasonsForm(2)
        } else if (rating == 3) {
            view.rating_star_1.playAnimation()
            view.rating_star_2.playAnimation()
            view.rating_star_3.playAnimation()
            view.rating_star_4.progress = 0f
            view.rating_star_5.progress = 0f
            showReasonsForm(3)
        } else if (rating == 4) {
            view.rating_star_1.playAnimation()
            view.rating_star_2.playAnimation()
            view.rating_star_3.playAnimation()
            view.rating_star_4.playAnimation()
            view.rating_star_5.progress = 0f
            showReasonsForm(4)
        } else if (rating == 5) {
            view.rating_star_1.playAnimation()
            view.rating_star_2.playAnimation()
            view.rating_star_3.playAnimation()
            view.rating_star_4.playAnimation()
            view.rating_star_5.playAnimation()
            showFiveStarThanks()
        }
        // Both branches stop the pulse on star 5, and only ratings below 5 rebuild the checkbox
        // list.
        if (rating != 5) {
            playStarAnimation(false)
            showReasons(rating)
        } else {
            playStarAnimation(false)
        }

        // Every tap, and not only a submit, stores the current time under the counter key.
        MySharedPreferences.saveFeedback(
            MySharedPreferences.counter,
            System.currentTimeMillis()
        )
    }

    private fun loadFeedbackReasons() {
        reasons1 = RemoteConfigManager.getInstance().feedbackRate1
        reasons2 = RemoteConfigManager.getInstance().feedbackRate2
        reasons3 = RemoteConfigManager.getInstance().feedbackRate3
        reasons4 = RemoteConfigManager.getInstance().feedbackRate4
    }

    /**
     * Splits the stored text for this rating on the literal "~|~" separator, so "a~|~b" becomes
     * two checkboxes. Ratings outside 1 to 4 produce no checkboxes. The selection is cleared first
     * because the old checkboxes are removed and their ticks no longer exist.
     */
    private fun showReasons(rating: Int) {
        selectedReasons.clear()
        var listOfReasons: MutableList<String> = ArrayList()
        if (rating == 1) {
            listOfReasons = reasons1.split("~|~") as MutableList<String>
        } else if (rating == 2) {
            listOfReasons = reasons2.split("~|~") as MutableList<String>
        } else if (rating == 3) {
            listOfReasons = reasons3.split("~|~") as MutableList<String>
        } else if (rating == 4) {
            listOfReasons = reasons4.split("~|~") as MutableList<String>
        }

        // Removing all old rows first keeps a rating change from stacking a second set of
        // checkboxes under the first.
        val linearLayout = rootView.findViewById<LinearLayout>(FeedbackR.id.ll_feedback_list)
        linearLayout.removeAllViews()
        for (reason in listOfReasons) {
            // add checkbox
            val linearLayoutItem =
                LayoutInflater.from(context).inflate(
                    FeedbackR.layout.smart_feedback_list_item,
                    linearLayout,
                    false
                )
            linearLayoutItem.feedback_checkbox.isChecked = false
            linearLayoutItem.feedback_checkbox.text = reason
            // Selection is tracked by the checkbox label text. If two reasons have the same text,
            // unticking one removes only the first matching entry.
            linearLayoutItem.feedback_checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
                                if (isChecked) {
                                    selectedReasons.add(buttonView.text.toString())
                                } else {
                                    selectedReasons.remove(buttonView.text.toString())
                                }
            }
            linearLayout.addView(linearLayoutItem)
        }
    }

    /**
     * Switches the shared panel into "what went wrong" mode. The rating parameter is not read, so
     * the same layout serves ratings 1 to 4.
     */
    private fun showReasonsForm(rating: Int) {
        rootView.ll_feedback_list.visibility = View.VISIBLE
        rootView.tv_reason_heading.text = getString(R.string.what_went_wrong)
        rootView.thumbsup.visibility = View.GONE
        rootView.et_additional_comment.visibility = View.VISIBLE
        rootView.tv_rate_us_5_star.visibility = View.GONE
        rootView.tv_submit_feedback.text = getString(R.string.submit_feedback)
    }

    /**
     * Puts the same views into thank-you mode. The comment box is made INVISIBLE rather than GONE,
     * so it keeps its space and the layout height stays steady.
     */
    private fun showFiveStarThanks() {
        rootView.ll_feedback_list.visibility = View.GONE
        rootView.tv_reason_heading.text = getString(R.string.thank_you_for_5_star)
        rootView.thumbsup.visibility = View.VISIBLE
        rootView.thumbsup.playAnimation()
        rootView.et_additional_comment.visibility = View.INVISIBLE
        rootView.tv_rate_us_5_star.visibility = View.VISIBLE
        rootView.tv_submit_feedback.text = getString(R.string.rate_on_playstore)
    }

    private fun submitFeedback(rating: Int) {
        // A 5-star submit hands off to the store and closes the sheet after one second. It sends
        // nothing to the feedback server.
        if (rating == 5) {
            // open playstore rating
            AppUtils.openPlayStoreRating(context)
            MySharedPreferences.saveFeedback(
                MySharedPreferences.stateOne,
                System.currentTimeMillis()
            )
            Handler().postDelayed({
                                      dialog?.dismiss()
                                  }, 1000)
        } else {
            // add reasons and comment (if any) to rating and send to server
            val ratingWithReasons = StringBuilder()
            ratingWithReasons.append(rating)

            if (selectedReasons.size > 0) {
                for (reason in selectedReasons) {
                    ratingWithReasons.append("_")
                    ratingWithReasons.append(reason)
                }
            }

            // A blank comment is skipped, so no trailing underscore is added.
            if (!TextUtils.isEmpty(rootView.et_additional_comment.text.toString())) {
                ratingWithReasons.append("_")
                ratingWithReasons.append(rootView.et_additional_comment.text.toString())
                // add comment
            }

            val lessonApiClient = LessonsApiClient()
            lessonApiClient.sendFeedback(context, ratingWithReasons.toString(), null)
            MySharedPreferences.saveFeedback(
                MySharedPreferences.counter,
                System.currentTimeMillis()
            )

            // Disabling the button blocks a second send while the thank-you sequence plays.
            rootView.tv_submit_feedback.text = getString(R.string.submitting_feedback)
            rootView.tv_submit_feedback.isEnabled = false

            // Runs a timeline on one handler. At 1 s the form fades out and the greeting fades in,
            // at 4 s the greeting starts a 500 ms fade, and at 4.5 s the sheet closes.
            val handler = Handler()
            handler.postDelayed(
                {
                    // The isAdded checks skip the view work if the fragment was detached during
                    // the delay.
                    if (isAdded) {
                        rootView.dancing_star.playAnimation()
                        rootView.thanks_note.text = getString(R.string.thank_you)
                        ViewUtils.fadeOut(rootView.cl_feedback_container, null, 27)
                        ViewUtils.fadeIn(rootView.cl_greeting, null, 27)
                    }

                },
                1000
            )
            handler.postDelayed(
                {
                    if (isAdded) {
                        ViewUtils.fadeOut(rootView.cl_greeting, null, 500)
                    }
                },
                4000
            )
            handler.postDelayed(
                {
                    dialog?.dismiss()
                }, 4500
            )
        }

        // Runs after either branch, so both a store hand-off and a server submit are tracked, each
        // with the fixed source value "Popup". Nothing is tracked if create was given extras that
        // held no feedback extras.
        var extras = arguments?.getParcelable<CommonFeedbackExtras>(EXTRAS_KEY)
        if (extras != null) {
            val rateEventAttributes = RateEventAttributes(
                extras.entityId,
                extras.entityName,
                extras.entityType,
                "Popup",
                extras.screenName
            )
            Analytics.trackEvent(EntityRatingAddedEvent(rateEventAttributes), context)
        }
    }

    /**
     * Every caller in this class passes false, so this only clears any pulse animation on star 5.
     */
    private fun playStarAnimation(play: Boolean) {
        if (play) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.pulse)
            rootView.rating_star_5.setAnimation(animation)
        } else {
            rootView.rating_star_5.clearAnimation()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // A 5-star rating stamps the counter on any dismissal, whether or not the store button was
        // pressed. Lower ratings rely on the stamps written in applyRating and submitFeedback
        // instead.
        if (rating == 5) {
            MySharedPreferences.saveFeedback(
                MySharedPreferences.counter,
                System.currentTimeMillis()
            )
        }
        super.onDismiss(dialog)
    }
}
