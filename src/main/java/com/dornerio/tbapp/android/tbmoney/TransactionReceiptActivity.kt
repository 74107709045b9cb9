package com.dornerio.tbapp.android.tbmoney

import android.content.Context
import android.content.Intent
import com.dornerio.tbapp.orderSummary.OrderSummaryActivity
import fragments.OrderSummaryFragment

/** The receipt of one transaction: the order summary of the payments the server logged under its id. */
object TransactionReceiptActivity {

    @JvmStatic
    fun start(context: Context, transId: String) {
        context.startActivity(Intent(context, OrderSummaryActivity::class.java).putExtra(OrderSummaryFragment.TXN_ID, transId))
    }
}
