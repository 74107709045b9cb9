/*
 * Matches a deep link URI against the test and doubt routes and builds a pair of the context and
 * the bundle for the matched screen. It posts that pair to DeeplinkModule and then clears the
 * stored deep link URL. Test routes are checked first, and a URI that matches neither route is
 * ignored.
 */
package deeplink

import android.content.Context
import android.net.Uri
import com.dornerio.tbapp.models.bundles.activities.DoubtBundle
import com.dornerio.tbapp.models.bundles.activities.TestQuestionActivityBundle
import com.dornerio.tbapp.prefs.MySharedPreferences

class DeeplinkRouter {

    companion object{

        fun handleDeeplink(data:Uri,context: Context){
            if (DeeplinkUtils.isTestRoute(data)) {
                val id = DeeplinkUtils.getTestIdFromTestRoute(data)
                val activityIntent: Pair<Any, Any> =
                    Pair(
                        context,
                        TestQuestionActivityBundle(id)
                    )
                DeeplinkModule.initDeepLinkModuleChannel(activityIntent)
                // The send is launched in its own coroutine, so the URL is cleared without waiting
                // for a receiver to take the pair.
                MySharedPreferences.setDeepLinkUrl("")

            }else if(DeeplinkUtils.isDoubtRoute(data) || DeeplinkUtils.isDoubtDeepLink(data)){
                val entityId = DeeplinkUtils.getDoubtEntityId(data)
                val doubtId = DeeplinkUtils.getDoubtId(data)
                // When the doubt id is empty, nothing is sent and the stored deep link URL is left
                // as it is.
                if (doubtId.isNotEmpty()){
                    val activityIntent: Pair<Any, Any> =
                        Pair(
                            context,
                            DoubtBundle(entityId,doubtId)
                        )
                    DeeplinkModule.initDeepLinkModuleChannel(activityIntent)
                    MySharedPreferences.setDeepLinkUrl("")

                }
            }
        }
    }
}
