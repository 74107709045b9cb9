package com.dornerio.tbapp.android.current_affairs

import android.content.Context
import android.content.Intent
import com.dornerio.tbapp.ca_module.views.CAActivity

/**
 * Current affairs as home's quick link and the current-affairs channel open it: the news-card reader.
 * Its start bundle's tab, quiz and date are not read by this screen, so it opens on today's cards.
 */
class CurrentAffairsActivity : CAActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, bundle: CurrentAffairsStartBundleWrapper) {
            val intent = Intent(context, CurrentAffairsActivity::class.java).putExtra("startBundle", bundle)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
