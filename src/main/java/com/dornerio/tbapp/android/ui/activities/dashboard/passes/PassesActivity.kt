package com.dornerio.tbapp.android.ui.activities.dashboard.passes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.payment.BasePaymentActivity

/**
 * Host of the passes page (PassesFragment), a payment screen: buying a pass goes through
 * BasePaymentActivity. The intent's extras become the page's arguments (e.g. a coupon to apply).
 */
class PassesActivity : BasePaymentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passes)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.passes_container, PassesFragment.newInstance(intent.extras)).commit()
        }
    }

    override fun openAllPaymentActivity(toPurchaseModel: ToPurchaseModel) {
        toPurchaseModel.screen = Analytics.getCurrentScreenName()
        openAllPaymentIntentContract.launch(toPurchaseModel)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PassesActivity::class.java))
        }

        @JvmStatic
        fun open(context: Context) = start(context)
    }
}
