/*
 * Shows a screen after payment that invites the user to refer friends. It reads course details
 * from its arguments, shows a referral blurb taken from remote config, and asks the view model for
 * post-payment list data, which it shows in a RecyclerView. The screen switches between loading,
 * content, no-network and server-error states. init runs all setup once the view exists. The share
 * button fills placeholders in a remote-config template, and the retry buttons repeat the same
 * request with the same arguments.
 */
package app.renbetix

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Html.FROM_HTML_MODE_COMPACT
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper
import app.common.ViewUtils
import app.common.setDebouncedClick
import app.ixmezo.viewmodel.RenbeTixInfoViewModel
import app.share.ShareHelper
import app.ui.messages.MessageHelper
import app.viewmodel2.ViewModelFactory
import com.google.android.material.button.MaterialButton
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.payment.R
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.ixmeZoPostPaymentScreen.activity.RenbeTixReferralInfoActivity
import com.dornerio.tbapp.ui.R.id as ViewIds
import courselist.CourseItemDecoration
import app.renbetix.adapter.PostPaymentAdapter

/**
 * Built through Factory.newInstance, so every field below keeps its default until readArguments
 * copies values out of that Bundle.
 */
class RenbeTixReferralFragment : BaseFragment() {
    /**
     * state and the three booleans fall back to 0 or false when their keys are absent, because
     * getInt and getBoolean return those defaults. The string fields instead keep their empty
     * starting value.
     */
    private var state: Int = 0
    private var courseId = ""
    private var courseTitle = ""
    private var courseStartingTime = ""
    private var courseIcon = ""
    private var isSelectPurchase: Boolean = false
    private var passValidity = ""
    private var isSkillCourse = false
    private var isCoachNotAvailable = false
    /**
     * Assigned in initClickListeners, which runs before any share click can happen, so the click
     * handler always finds it set.
     */
    private lateinit var inviteShare: ShareHelper
    private val firebaseRemoteConfig = RemoteConfigManager.getInstance()

    /**
     * Replaces every "{referralCode}" in the template, so a template of "Join with {referralCode}"
     * and the code AB12 gives "Join with AB12".
     */
    private fun buildPassReferralText(): String {
        var passReferralText = firebaseRemoteConfig.getPostPaymentPassReferralText()
        passReferralText = passReferralText.replace("{referralCode}", referralCode)
        return passReferralText
    }

    /**
     * The course name is substituted before "{courseId}", so a title that itself contains
     * "{courseId}" would also have that text replaced by the id.
     */
    private fun buildSelectReferralText(): String {
        var selectReferralText = firebaseRemoteConfig.getPostPaymentSelectReferralText()
        selectReferralText = selectReferralText.replace("{courseName}", courseTitle)
        selectReferralText = selectReferralText.replace("{courseId}", courseId)
        selectReferralText = selectReferralText.replace("{referralCode}", referralCode)
        return selectReferralText
    }

    private lateinit var adapter: PostPaymentAdapter
    /**
     * Guards the decoration, which is added only once per RecyclerView. Without it, every Success
     * (for example after each retry) would stack another CourseItemDecoration and add its spacing
     * again.
     */
    private var itemDecorationAdded = false
    /**
     * Created lazily by the factory with this fragment's resources, and scoped to the fragment by
     * viewModels.
     */
    private val viewModel by viewModels<RenbeTixInfoViewModel> {
        ViewModelFactory(RenbeTixInfoViewModel::class) {
            RenbeTixInfoViewModel(resources)
        }
    }

    /**
     * Read once when the fragment object is built, so a referral id saved later is not picked up
     * by the share text.
     */
    private var referralCode = MySharedPreferences.getReferId()

    /**
     * If arguments is null, nothing is assigned and all fields keep their defaults.
     */
    private fun readArguments() {
        arguments?.apply {
            courseId = getString("course_id") ?: courseId
            courseTitle = getString("course_title") ?: courseTitle
            courseStartingTime = getString("course_starting_time") ?: courseStartingTime
            state = getInt("state")
            courseIcon = getString("course_icon") ?: courseIcon
            isSelectPurchase = getBoolean("is_select_purchase")
            passValidity = getString("pass_validity") ?: passValidity
            isSkillCourse = getBoolean("is_skill_course")
            isCoachNotAvailable = getBoolean("is_coach_not_available")
        }
    }

    /**
     * The result is not returned here; it arrives through postPaymentLiveData, which
     * observeResults handles.
     */
    private fun fetchData() {
        viewModel.fetchPostPaymentData(
            courseId,
            courseTitle,
            isSelectPurchase,
            courseStartingTime,
            state,
            passValidity,
            isSkillCourse,
            isCoachNotAvailable
        )
    }

    /**
     * Picks the pass or the select HTML from remote config. Only the select branch records the
     * shown event, keyed by courseId. The two-argument Html.fromHtml exists from API 24 (N)
     * onward, so older devices use the one-argument form.
     */
    private fun setReferralText() {
        if (!isSelectPurchase) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view?.findViewById<TextView>(R.id.refer_tv)!!.text =
                    Html.fromHtml(
                        firebaseRemoteConfig.getPostPaymentPassReferral(),
                        FROM_HTML_MODE_COMPACT
                    )
            } else {
                view?.findViewById<TextView>(R.id.refer_tv)!!.text =
                    Html.fromHtml(firebaseRemoteConfig.getPostPaymentPassReferral())
            }
        } else {
            RenbeTixEvents.trackReferralShown(courseId)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view?.findViewById<TextView>(R.id.refer_tv)!!.text =
                    Html.fromHtml(
                        firebaseRemoteConfig.getPostPaymentSelectReferral(),
                        FROM_HTML_MODE_COMPACT
                    )
            } else {
                view?.findViewById<TextView>(R.id.refer_tv)!!.text =
                    Html.fromHtml(firebaseRemoteConfig.getPostPaymentSelectReferral())
            }
        }
    }

    /**
     * Makes the referral block, its shadow and the list visible, and hides the progress bar and
     * both empty-state containers. It is called right after initAdapter, so the list shows up with
     * data.
     */
    private fun hideLoading() {
        view?.findViewById<View>(R.id.referral_layout)!!.visibility = VISIBLE
        view?.findViewById<View>(R.id.shadow)!!.visibility = VISIBLE
        view?.findViewById<View>(ViewIds.progress_bar_container)?.visibility = GONE
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = GONE
        view?.findViewById<View>(ViewIds.empty_state_error_container)?.visibility = GONE
        view?.findViewById<RecyclerView>(R.id.select_course_post_purchase_rv)!!.visibility = VISIBLE
    }

    /**
     * readArguments must come first, because setReferralText, fetchData and initClickListeners all
     * read isSelectPurchase and the course fields. initRV sets the layout manager before any
     * adapter arrives. A LiveData value set before observeResults still reaches the new observer
     * once it becomes active.
     */
    private fun init() {
        readArguments()
        setReferralText()
        initRV()
        fetchData()
        observeResults()
        initClickListeners()
        initNetworkContainer()
    }

    /**
     * Each Success builds a fresh adapter and replaces the previous one. result.data is submitted
     * as a MutableList<Any>.
     */
    private fun initAdapter(data: Any) {
        adapter = PostPaymentAdapter()
        view?.findViewById<RecyclerView>(R.id.select_course_post_purchase_rv)!!.adapter = adapter
        // updating data state
        adapter.submitList(data as MutableList<Any>)

        if (!itemDecorationAdded) {
            itemDecorationAdded = true
            view?.findViewById<RecyclerView>(R.id.select_course_post_purchase_rv)!!.addItemDecoration(
                CourseItemDecoration(
                    requireContext()
                )
            )
        }
    }

    private fun initClickListeners() {
        // A select purchase passes the course icon and false to ShareHelper; a pass purchase uses
        // the single-argument constructor.
        inviteShare = if (isSelectPurchase) {
            ShareHelper(requireActivity(), courseIcon, false)
        } else {
            ShareHelper(requireActivity())
        }

        with(ViewHelper) {
            view?.findViewById<View>(R.id.refer_your_friendmb)!!.setDebouncedClick {

                // The text is built at click time from the current field values and referralCode.
                if (isSelectPurchase) {
                    inviteShare.shareContent(buildSelectReferralText())
                } else {
                    inviteShare.shareContent(buildPassReferralText())
                }
            }
        }

        // Only a theme value of 1 recolours the know-more button; other values keep the colour
        // from the layout.
        if (MySharedPreferences.getTheme() == 1)
            context?.let {
                view?.findViewById<MaterialButton>(R.id.know_more_mb)!!.setBackgroundColor(
                    ContextCompat.getColor(
                        it,
                        com.dornerio.tbapp.resource_module.R.color.gray_1000
                    )
                )
            }

        with(ViewHelper) {
            view?.findViewById<View>(R.id.know_more_mb)!!.setDebouncedClick {

                // Opens the info screen with the same course details this fragment received.
                RenbeTixReferralInfoActivity.launch(
                    context = requireContext(),
                    courseTitle = courseTitle,
                    courseIcon = courseIcon,
                    isSelectPurchase = isSelectPurchase,
                    courseId = courseId
                )
            }
        }
    }

    /**
     * Both empty-state containers hold a retry TextView with the same id, and each one triggers
     * retry. The safe calls skip the listener if either view is not found.
     */
    private fun initNetworkContainer() {
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)
            ?.findViewById<TextView>(com.dornerio.tbapp.base_question.R.id.retry)
            ?.setOnClickListener {
                retry()
            }

        view?.findViewById<View>(ViewIds.empty_state_error_container)
            ?.findViewById<TextView>(com.dornerio.tbapp.base_question.R.id.retry)
            ?.setOnClickListener {
                retry()
            }
    }

    /**
     * The flag is reset because a recreated view brings a new RecyclerView, which needs its
     * decoration added again. The list is vertical and not reversed.
     */
    private fun initRV() {
        itemDecorationAdded = false
        val layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        view?.findViewById<RecyclerView>(R.id.select_course_post_purchase_rv)!!.layoutManager =
            layoutManager
    }

    /**
     * Tied to viewLifecycleOwner, so updates stop reaching the handler once the view is destroyed.
     * The lambda parameter is the RequestResult.
     */
    private fun observeResults() {
        viewModel.postPaymentLiveData.observe(
            viewLifecycleOwner
        ) { movies ->
            handleResult(movies)
        }
    }

    /**
     * For Error, network availability is checked when the error arrives. When offline, it shows
     * the no-network state; otherwise the failure counts as a server error.
     */
    private fun handleResult(result: RequestResult<Any>) {
        when (result) {
            is RequestResult.Loading -> showLoading()
            is RequestResult.Success -> {
                initAdapter(result.data)
                hideLoading()
            }
            is RequestResult.Error -> {
                val error = result.error
                if (NetworkUtils.isNetworkAvailable(requireContext())) {
                    onServerError(error)
                } else {
                    onNetworkError(error)
                }
            }
        }
    }

    /**
     * Shows only the no-network container, animates it in, and adds an error message saying no
     * network was found.
     */
    private fun onNetworkError(error: Throwable) {
        error.printStackTrace()
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = VISIBLE
        view?.findViewById<View>(ViewIds.empty_state_error_container)?.visibility = GONE
        view?.findViewById<View>(ViewIds.progress_bar_container)?.visibility = GONE
        ViewUtils.animateIn(view?.findViewById(ViewIds.empty_state_no_network_container))
        MessageHelper.showError(
            requireContext(),
            getString(com.dornerio.tbapp.resource_module.R.string.network_not_found)
        )
    }

    /**
     * Shows only the error container, and the message text comes from NetworkUtils.getErrorMessage
     * for this error.
     */
    private fun onServerError(error: Throwable) {
        view?.findViewById<View>(ViewIds.empty_state_error_container)?.visibility = VISIBLE
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = GONE
        view?.findViewById<View>(ViewIds.progress_bar_container)?.visibility = GONE
        ViewUtils.animateIn(view?.findViewById(ViewIds.empty_state_error_container))
        val message = NetworkUtils.getErrorMessage(requireContext(), error)
        MessageHelper.showError(requireContext(), message)
    }

    /**
     * Repeats fetchData's exact call. Its Loading, Success and Error results return through the
     * same observer and state switching.
     */
    private fun retry() {
        viewModel.fetchPostPaymentData(
            courseId,
            courseTitle,
            isSelectPurchase,
            courseStartingTime,
            state,
            passValidity,
            isSkillCourse,
            isCoachNotAvailable
        )
    }

    /**
     * Hides the list and both error containers but leaves referral_layout and shadow as they were.
     */
    private fun showLoading() {
        view?.findViewById<View>(ViewIds.progress_bar_container)?.visibility = VISIBLE
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = GONE
        view?.findViewById<View>(ViewIds.empty_state_error_container)?.visibility = GONE
        view?.findViewById<RecyclerView>(R.id.select_course_post_purchase_rv)!!.visibility = GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The result of super is ignored; the post_enrollment layout is inflated without attaching
        // it, and the container is used only for layout parameters.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.post_enrollment, container, false)
    }

    /**
     * init runs here because every step looks up views through view, which is only set from this
     * point on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    companion object Factory {
        /**
         * The keys expected in args are the ones readArguments reads.
         */
        fun newInstance(args: Bundle): RenbeTixReferralFragment {
            val fragment = RenbeTixReferralFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
