package app.common

import com.dornerio.tbapp.analytics.RemoteConfigManager

/** The message a student shares to invite friends: the remote template with their referral code put in. */
object ReferralMessageUtils {

    @JvmStatic
    fun getReferralMsgShareText(referralCode: String): String =
        RemoteConfigManager.getInstance().referralMessageShareText.replace("{referralCode}", referralCode)
}
