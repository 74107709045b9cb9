/*
 * Exposes the referral image link from the RemoteConfigManager singleton through a static call.
 */
package app.share;

import com.dornerio.tbapp.analytics.RemoteConfigManager;

public class AnalyticsIds {

    public static String getReferralImageLink(){
        return RemoteConfigManager.getInstance().getReferralImageLink();
    }

}
