package com.dornerio.tbapp.android.tbmoney

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.dornerio.tbapp.R
import fragments.OrderSummaryFragment

/** The receipt of one transaction: the payments the server logged under its id. */
class TransactionReceiptActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        if (savedInstanceState == null) {
            val args = bundleOf(OrderSummaryFragment.TXN_ID to intent.getStringExtra(TRANS_ID))
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, OrderSummaryFragment.newInstance(args)).commit()
        }
    }

    companion object {
        private const val TRANS_ID = "trans_id"

        @JvmStatic
        fun start(context: Context, transId: String) {
            context.startActivity(Intent(context, TransactionReceiptActivity::class.java).putExtra(TRANS_ID, transId))
        }
    }
}
