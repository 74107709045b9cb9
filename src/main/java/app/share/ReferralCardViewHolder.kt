/*
 * Renders a referral promotion card as a RecyclerView item and handles its two actions. The
 * companion create inflates the layout and builds the holder. bind then fills the title and
 * description from the response and wires both clicks. The terms link opens TermsBottomSheet with
 * the same response and page type. The invite button shares the card's text through a ShareHelper
 * built during bind, records an invite-friends analytics event and posts a SelectExploreEvent on
 * the default EventBus.
 */
package app.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.ReferralEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.InviteFriendsEvent
import com.dornerio.tbapp.models.velviRa.SelectExploreEvent
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.referral.R
import databinding.ReferralCardBinding
import de.greenrobot.event.EventBus

class ReferralCardViewHolder(private val binding: ReferralCardBinding, val pageType: String?) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Rebuilt on every bind so the share image matches the card currently shown; the invite click
     * reads it, so bind must run before any click.
     */
    private lateinit var inviteShare: ShareHelper

    fun bind(fragmentManager: FragmentManager, referralCardResponse: ReferralCardResponse) {
        binding.apply {
            inviteShare = ShareHelper(itemView.context, referralCardResponse.data?.card?.shareInfo?.image, true)
            // HtmlCompat flag 0 is FROM_HTML_MODE_LEGACY, so HTML markup in the title renders as
            // styled text; a null title skips the assignment and leaves whatever text the recycled
            // view already had.
            referralCardResponse.data?.card?.title?.let { this.title.text = HtmlCompat.fromHtml(it, 0) }
            referralCardResponse.data?.card?.description?.let { this.homeText.text = it.toString() }
            this.termAndCondition.setOnClickListener {
                onLearnMoreClick(fragmentManager,referralCardResponse,this@ReferralCardViewHolder,it)
            }

            inviteCTA.setOnClickListener {
                onInviteClick(this@ReferralCardViewHolder,referralCardResponse,it)
            }

        }
    }

    private fun onLearnMoreClick(
        fragmentManager: FragmentManager,
        referralCardResponse: ReferralCardResponse,
        viewHolder: ReferralCardViewHolder,
        view: View
    ) {
        TermsBottomSheet.show(
            fragmentManager,
            referralCardResponse,
            viewHolder.itemView.context,
            pageType
        )
    }

    private fun onInviteClick(viewHolder: ReferralCardViewHolder, referralCardResponse: ReferralCardResponse, view: View?) {
        // Only the card text is passed here; the image was already handed to ShareHelper in bind.
        viewHolder.inviteShare.shareContent(referralCardResponse.data?.card?.shareInfo?.text)
        viewHolder.sendInviteAnalytics()
    }

    /**
     * Source "normal" tells this invite apart from the sheet's "learnMore" invites; a null page
     * type leaves setPageType uncalled.
     */
    private fun sendInviteAnalytics() {
        val referralEventAttributes = ReferralEventAttributes()
        val student = MySharedPreferences.getStudent()
        referralEventAttributes.sid = student._id
        pageType?.let { referralEventAttributes.setPageType(it) }
        referralEventAttributes.client = "tbApp"
        referralEventAttributes.source = "normal"
        Analytics.track(InviteFriendsEvent(referralEventAttributes), itemView.context)
        EventBus.getDefault().post(SelectExploreEvent("InviteFriends", "Invite Friends"))
    }

    companion object {
        private val LAYOUT_RES = R.layout.referral_card_layout

        val layoutRes: Int
            get() = LAYOUT_RES


        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
            pageType: String?
        ): ReferralCardViewHolder {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            val binding = DataBindingUtil.inflate<ReferralCardBinding>(
                inflater, layoutRes, viewGroup, false
            )
            return ReferralCardViewHolder(binding, pageType)
        }
    }
}
