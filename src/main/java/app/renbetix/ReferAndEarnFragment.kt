/*
 * Builds a post-purchase referral screen whose behaviour turns on one flag from the arguments
 * bundle: course mode shares a course deep link and a remote-config template, while general mode
 * shares a store link and a generic referral message. onViewCreated reads the arguments, wires the
 * copy button and list, subscribes to the view model's two LiveData streams, and only then asks
 * the view model to load. Successful list results fill the RecyclerView. The referred-user
 * response sets the visible link and binds every share icon. The course fields and referralCode
 * are shared by all link and text builders.
 */
package app.renbetix

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.ReferralMessageUtils
import app.common.ToastUtils
import app.common.setOnDebouncedClickListener
import app.renbetix.adapter.AttachmentAdapter
import app.renbetix.adapter.ReferralItemDecoration
import app.ixmezo.viewmodel.RenbeTixInfoViewModel
import app.share.ShareHelper
import app.viewmodel2.ViewModelFactory
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.referral.NoReferredUser
import com.dornerio.tbapp.models.referral.ReferredUserResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.payment.R
import com.dornerio.tbapp.prefs.MySharedPreferences
import kotlinx.android.synthetic.main.refer_fragment_and_earn_post_payment.*

class ReferAndEarnFragment : BaseFragment() {

    // Callers pass the bundle keys that readArguments looks up; any missing key leaves the
    // matching field at its default.
    companion object Factory {
        fun newInstance(bundle: Bundle) = ReferAndEarnFragment().apply {
            arguments = bundle
        }
    }

    private lateinit var adapter: AttachmentAdapter
    private lateinit var inviteShare: ShareHelper

    // These empty defaults stay in place when the bundle lacks the key and are then substituted
    // as-is into share text and links.
    private var courseTitle: String = ""
    private var courseIcon: String = ""
    private var courseId: String = ""
    // Chooses the link and the message for the copy button and for every share icon: true gives
    // the deep link with the template text, false gives the store link with the generic message.
    private var isSelectPurchase: Boolean = false
    private val analytics = RemoteConfigManager.getInstance()

    private var decorationAdded = false

    // The factory lambda hands the fragment's resources to the view model, which is scoped to this
    // fragment.
    private val viewModel by viewModels<RenbeTixInfoViewModel>(
        factoryProducer = {
            ViewModelFactory(RenbeTixInfoViewModel::class) {
                RenbeTixInfoViewModel(resources)
            }
        }
    )
    // Read once when the fragment is constructed, so a later change in preferences is not seen by
    // this instance.
    private var referralCode = MySharedPreferences.getReferId()

    // Placeholders are replaced literally; for example, template "Join {courseName}" with
    // courseTitle "Algebra" becomes "Join Algebra", and a placeholder the template lacks has no
    // effect.
    private fun buildShareText(): String {
        val template = analytics.getPostPaymentSelectReferralText()
        return template
            .replace("{courseName}", courseTitle)
            .replace("{courseId}", courseId)
            .replace(
                "{referralCode}",
                referralCode
            )
    }

    private fun buildReferralMessage(referralCode: String) : String {
        return ReferralMessageUtils.getReferralMsgShareText(referralCode)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.refer_fragment_and_earn_post_payment,
            container,
            false
        )
    }

    // init must run before loadReferralData so the course fields are set and the observers exist
    // when results are posted.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        loadReferralData()
    }

    private fun init() {
        readArguments()
        setupCopyButton()
        initRV()
        observeViewModel()
    }

    // getBoolean returns false when the key is absent, which puts the screen in general mode.
    private fun readArguments() {
        arguments?.let { bundle ->
            bundle.getString("course_title")?.let { courseTitle = it }
            bundle.getString("course_icon")?.let { courseIcon = it }
            bundle.getString("course_id")?.let { courseId = it }
            isSelectPurchase = bundle.getBoolean("is_select_purchase")
        }
    }

    private fun setupCopyButton() {
        copy_mb.setOnDebouncedClickListener {
            val clipboard =
                requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Both branches use the same clip label; only the copied text differs by mode.
            val clip: ClipData? = if (isSelectPurchase) {
                ClipData.newPlainText("referral_code", getDeeplink())
            } else {
                ClipData.newPlainText("referral_code", getPlayStoreLink())
            }
            if (clip != null) {
                clipboard.setPrimaryClip(clip)
                // The toast is shown only after the clip is set.
                ToastUtils.showToast(activity, "Referral link has been copied")
            }
        }
    }

    // Passes the icon and title taken from the arguments, so this depends on readArguments having
    // run first.
    private fun loadReferralData() {
        viewModel.loadReferralList(isSelectPurchase, courseIcon, courseTitle)
        viewModel.fetchReferralData()
    }

    // A fresh adapter is created on every successful result, and the result is cast to a mutable
    // list before submission.
    private fun initAdapter(result: Any) {
        adapter = AttachmentAdapter(childFragmentManager)
        post_enrollment_referral_rv.adapter = adapter
        adapter.submitList(result as MutableList<Any>)

        // Add the item decoration only once, even if the list is submitted again
        if (!decorationAdded) {
            decorationAdded = true
            post_enrollment_referral_rv.addItemDecoration(
                ReferralItemDecoration(requireContext())
            )
        }
    }

    private fun initRV() {
        val llm = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            false
        )
        post_enrollment_referral_rv.layoutManager = llm
        // Reset here because init runs on every view creation, so a newly inflated RecyclerView
        // gets its decoration once, on the first result.
        decorationAdded = false
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner removes the observers when the view is destroyed, so
        // callbacks never touch views from a destroyed layout.
        viewModel.referralLiveData.observe(viewLifecycleOwner) { result ->
            processResult(result)
        }
        viewModel.referredUserLiveData.observe(viewLifecycleOwner) { referredUserResponse ->
            showReferralInfo(referredUserResponse)
        }
    }

    private fun processResult(result: RequestResult<Any>) {
        // Results other than Success are ignored, leaving whatever list is already shown.
        when (result) {
            is RequestResult.Success -> {
                val response = result.data
                handleSuccess(response)
            }
            else -> {}
        }
    }

    private fun handleSuccess(result: Any) {
        initAdapter(result)
    }

    private fun showReferralInfo(referredUserResponse: ReferredUserResponse) {
        // A new ShareHelper is built and all share listeners are rebound on every emission; course
        // mode passes the course icon to it.
        inviteShare = if (isSelectPurchase) {
            ShareHelper(requireActivity(), courseIcon, false)
        } else {
            ShareHelper(requireActivity())
        }
        val data = referredUserResponse.data
        // In general mode the Facebook handler takes its referral code from this object, which is
        // filled from the response, while the other handlers use the code from preferences.
        val noReferredUser = NoReferredUser()
        if (isSelectPurchase) {
            referral_link.text = getDeeplink()
        } else {
            referral_link.text = getPlayStoreLink()
        }
        noReferredUser.cashbackAmount = data.cashbackAmount.toString()
        noReferredUser.referralCode = data.referrals.id
        noReferredUser.cashbackImage = data.smallImageUrl
        noReferredUser.referrerCashbackImage = data.smallReferrerUrl
        noReferredUser.refereeCashbackImage = data.smallRefereeUrl
        // Each icon builds its text at click time, so it uses the field values current then.
        whatsApp_iv.setOnDebouncedClickListener {
            if (isSelectPurchase) {
                // The cashback amount is converted with toInt() before it is passed along; in
                // general mode an empty icon is passed.
                inviteShare.shareToWhatsApp(
                    buildShareText(),
                    data.cashbackAmount.toInt(),
                    courseIcon
                )
            } else {
                inviteShare.shareToWhatsApp(
                    buildReferralMessage(referralCode),
                    data.cashbackAmount.toInt(),
                    ""
                )
            }
        }
        facebook_iv.setOnDebouncedClickListener {
            if (isSelectPurchase) {
                // In course mode the course icon value, prefixed with "https:", is sent as the
                // link, while general mode sends the store link.
                inviteShare.shareToFacebook(context as Activity?, buildShareText(), "https:$courseIcon")
            } else {
                inviteShare.shareToFacebook(
                    context as Activity?,
                    buildReferralMessage(noReferredUser.referralCode),
                    getPlayStoreLink()
                )
            }
        }
        instagram_iv.setOnDebouncedClickListener {
            if (isSelectPurchase) {
                inviteShare.shareToInstagram(buildShareText())
            } else {
                inviteShare.shareToInstagram(
                    buildReferralMessage(
                        referralCode
                    )
                )
            }
        }
        twitter_iv.setOnDebouncedClickListener {
            if (isSelectPurchase) {
                inviteShare.shareToTwitter(buildShareText())
            } else {
                inviteShare.shareToTwitter(
                    buildReferralMessage(
                        referralCode
                    )
                )
            }
        }
        phone_iv.setOnDebouncedClickListener {
            if (isSelectPurchase) {
                inviteShare.shareViaSms(buildShareText())
            } else {
                inviteShare.shareViaSms(
                    buildReferralMessage(
                        referralCode
                    )
                )
            }
        }
        show_more_iv.setOnDebouncedClickListener {
            if (isSelectPurchase) {
                inviteShare.shareContent(buildShareText())
            } else {
                inviteShare.shareContent(
                    buildReferralMessage(
                        referralCode
                    )
                )
            }
        }
    }

    // Embeds the preference referral code in the referrer query parameter of the store URL.
    private fun getPlayStoreLink(): String {
        return "https://play.google.com/store/apps/details?id=com.dornerio.tbapp&referrer=testbook_id%3D$referralCode"
    }

    // Appends courseId to the deep link path; an empty courseId gives a path that ends with a
    // slash.
    private fun getDeeplink(): String {
        return "https://link.app.example/2qFShLpZ39?\$deeplink_path=app://main/select/$courseId"
    }
}
