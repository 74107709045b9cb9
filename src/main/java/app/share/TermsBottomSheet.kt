/*
 * Presents a referral card's details in a bottom sheet that switches between a summary view and a
 * terms-and-conditions list, and both views offer an invite share. The companion show displays the
 * fragment and stores the response, a ShareHelper and the page type in static fields.
 * onViewCreated and the click handlers later read those fields. When the dialog is shown,
 * configureSheet sizes and expands it, and a global layout listener active between onStart and
 * onStop keeps it expanded. Share clicks also record a learnMore invite analytics event.
 */
package app.share

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.setOnClickWithDelay
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.ReferralEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.InviteFriendsEvent
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.referral.R
import databinding.TermsSheetBinding

/**
 * Content, page type and share helper come from companion fields, which must be assigned before
 * onViewCreated runs; a sheet restored without them (after process death) closes.
 */
class TermsBottomSheet : BottomSheetDialogFragment() {
    lateinit var binding: TermsSheetBinding
    private lateinit var adapter : TermsAdapter
    /**
     * Kept in a field so onStop removes the same listener instance that onStart added.
     */
    private val expandListener = ViewTreeObserver.OnGlobalLayoutListener { expandSheet() }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // configureSheet runs each time the dialog is shown, not when it is created.
        dialog.setOnShowListener { onSheetShown(it) }
        return dialog
    }

    private fun configureSheet(dialog: BottomSheetDialog) {
        // WRAP_CONTENT is -2, so the sheet wraps its content and the peek height becomes -2 / 2 =
        // -1, which is BottomSheetBehavior's PEEK_HEIGHT_AUTO; expandSheet later replaces it with
        // the measured height.
        val sheetHeight = getSheetHeight()
        val bottomSheet =
            dialog.findViewById<FrameLayout>(com.intercom.input.gallery.R.id.design_bottom_sheet)
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)

        val layoutParams = bottomSheet.layoutParams
        layoutParams?.height = sheetHeight
        bottomSheet.layoutParams = layoutParams

        // Set the bottom sheet state to expanded
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        bottomSheetBehavior.setPeekHeight(sheetHeight / 2)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =  DataBindingUtil.inflate<ViewDataBinding>(
        inflater,
        R.layout.term_and_condition_bottomsheet,
        container,
        false
        ) as TermsSheetBinding
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Expand the bottom sheet once it is laid out
        // expandSheet runs after every layout pass, including when the terms list is toggled in,
        // until onStop removes the listener.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(expandListener)
    }

    override fun onStop() {
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(expandListener)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restored after the process was killed, the companion fields are unset, so it closes.
        if (!hasContent()) return dismiss()
        // show assigns the companion fields right after committing the fragment transaction, and
        // that commit runs asynchronously, so the fields are set before this point.
        bindContent(response)
    }

    /**
     * Fills the summary texts, wires the toggles and share buttons, then sets up the terms list;
     * all three steps use the binding, so they must follow onCreateView.
     */
    private fun bindContent(response: ReferralCardResponse) {
        bindReferralInfo(response)
        bindCtaListeners()
        initRV()
    }

    /**
     * Each call creates a new adapter; submitList with a null tnc list leaves the list empty, and
     * entries must be Strings for TermsAdapter's cast.
     */
    private fun setupTermsList(referralCardResponse: ReferralCardResponse) {
        adapter = TermsAdapter()
        val rv = binding.termsAndConditionsCL.findViewById<RecyclerView>(R.id.termConditionRecycler_RV)
        rv.adapter = adapter
        adapter.submitList(referralCardResponse.data?.card?.referralInfo?.tnc)
    }

    /**
     * Reads description entries 0 and 1, so the response is expected to carry at least two; null
     * values reach the views through toString.
     */
    private fun bindReferralInfo(response: ReferralCardResponse) {
        val referralInfo = response.data?.card?.referralInfo
        binding.title.text = referralInfo?.title.toString()
        binding.descriptionOne.text = referralInfo?.description?.get(0).toString()
        binding.descriptionTwo.text = referralInfo?.description?.get(1).toString()
    }


    private fun initRV() {
        // The RecyclerView sits inside the terms container, so it is looked up there rather than
        // through a binding field.
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val rv = binding.termsAndConditionsCL.findViewById<RecyclerView>(R.id.termConditionRecycler_RV)
        rv.layoutManager = layoutManager
        setupTermsList(response)
    }

    private fun bindCtaListeners() {
        // These two handlers swap the summary and terms containers in opposite directions.
        binding.viewTermsTVCTA.setOnClickWithDelay {
            binding.contentNormal.visibility = View.GONE
            binding.termsAndConditionsCL.visibility = View.VISIBLE

        }
        binding.termsAndConditionsCL.findViewById<TextView>(R.id.hide_button_CTA_TV).setOnClickWithDelay {
            binding.termsAndConditionsCL.visibility = View.GONE
            binding.contentNormal.visibility = View.VISIBLE
        }
        // Both invite buttons, one in the summary view and one in the terms view, share the same
        // card text and log the same learnMore event.
        binding.ctaIV.setOnClickWithDelay {
            inviteShare.shareContent(response.data?.card?.shareInfo?.text)
            trackLearnMore()
        }

        binding.termsAndConditionsCL.findViewById<TextView>(R.id.cta_invite_IV).setOnClickWithDelay {
            inviteShare.shareContent(response.data?.card?.shareInfo?.text)
            trackLearnMore()
        }
    }

    // Function to get the desired sheet height
    private fun getSheetHeight(): Int{
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Builds the same event as the card's invite but with source "learnMore" and the stored page
     * type, tracked with the fragment's context.
     */
    private fun trackLearnMore() {
        val referralEventAttributes = ReferralEventAttributes()
        val student = MySharedPreferences.getStudent()
        referralEventAttributes.sid = student._id
        referralEventAttributes.setPageType(pageType)
        referralEventAttributes.client = "tbApp"
        referralEventAttributes.source = "learnMore"
        Analytics.track(InviteFriendsEvent(referralEventAttributes), context)
    }

    companion object {
        private val TAG = "TermAndConditionBottomSheet"
        /**
         * These static fields outlive the fragment and are shared by every instance, so a later
         * show replaces the content read by any sheet still open.
         */
        private lateinit var inviteShare: ShareHelper
        private lateinit var response: ReferralCardResponse
        private var pageType : String = ""

        fun getTag(): String {
            return TAG
        }

        /**
         * Only response is checked; show assigns all three fields together.
         */
        private fun hasContent() = ::response.isInitialized

        fun show(fm: FragmentManager, referralCardResponse: ReferralCardResponse, context: Context, pageType: String?): TermsBottomSheet {
            val bottomSheet = TermsBottomSheet()
            bottomSheet.show(fm, getTag())
            response = referralCardResponse
            inviteShare = ShareHelper(context)
            // String?.toString stores a null page type as the text "null", and trackLearnMore
            // sends it on.
            Companion.pageType = pageType.toString()
            return bottomSheet
        }
    }



    private fun onSheetShown(dialogInterface: DialogInterface) {
        configureSheet(dialogInterface as BottomSheetDialog)
    }

    private fun expandSheet() {
        // Runs on every layout pass while the sheet is started. It re-expands the sheet and sets
        // the peek height to the sheet's current height, so the collapsed state shows it whole. It
        // also sets the container background to transparent.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(com.intercom.input.gallery.R.id.design_bottom_sheet)
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        bottomSheetBehavior.setPeekHeight(bottomSheet.height)

        bottomSheet.setBackgroundResource(android.R.color.transparent)
    }
}
