/*
 * Activity that hosts the order summary screen. It inflates a data-bound layout and places an
 * OrderSummaryFragment, built from the launching intent's extras, into the container view.
 */
package com.dornerio.tbapp.orderSummary

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.payment.R
import databinding.ActivityOrderSummaryBinding
import fragments.OrderSummaryFragment

class OrderSummaryActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        val binding = DataBindingUtil.setContentView<ActivityOrderSummaryBinding>(this, R.layout.activity_order_summary)
        setBinding(binding)
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, so replacing it again would discard that restored state.
        if(savedInstanceState==null){
            supportFragmentManager.apply { beginTransaction().replace(R.id.container,OrderSummaryFragment.newInstance(bundle)).commit() }
        }
    }

    fun setBinding(getBinding: ActivityOrderSummaryBinding) {

    }
}
