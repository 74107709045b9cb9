/*
 * Hosts the fragment from LiveCourseNotesSharedViewModel.newInstance() inside a payment-capable
 * activity. On first launch onCreate goes through onNewIntent to init, which builds the toolbar,
 * sets up observers, logs a view event and places the fragment. After recreation it rebuilds the
 * toolbar and observers but logs no view event, and it reuses the fragment the manager restored.
 * The activity is registered with the default EventBus only between onStart and onStop. Payment
 * launches stamp the current analytics screen name on the model before starting the contract.
 */
package com.dornerio.tbapp.pyp_submodule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.PreviousYearPaperViewedEvent
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.payment.BasePaymentActivity
import de.greenrobot.event.EventBus
import app.common.ViewHelper
import pyp.LiveCourseNotesSharedViewModel

class PreviousYearPaperActivity : BasePaymentActivity() {

    /**
     * Set by initFragment, or after restore by the fragment already in the container.
     */
    lateinit var fragment: LiveCourseNotesSharedViewModel

    private fun trackScreenView() {
        Analytics.trackEvent(
            PreviousYearPaperViewedEvent(),
            this
        )
    }

    /**
     * Takes no intent extras, so every call does the same work whatever intent triggered it.
     */
    private fun init() {
        setupToolbar()
        initViewModelObservers()
        trackScreenView()
        initFragment()
    }

    private fun initFragment() {
        fragment = LiveCourseNotesSharedViewModel.newInstance()
        supportFragmentManager.beginTransaction().replace(com.dornerio.tbapp.test.R.id.container, fragment).commit()
    }

    private fun setupToolbar() {
        val toolbar = this.findViewById<View>(com.dornerio.tbapp.test.R.id.toolbar_actionbar) as Toolbar
        // The title is fixed text with an empty subtitle, and tapping it acts as back.
        ViewHelper.configureToolbar(toolbar, "Previous Year Papers", "").setOnClickListener {
            onBackPressed()
        }
        setSupportActionBar(toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.dornerio.tbapp.test.R.layout.activity_previous_year_paper)
        // On first launch, routes through onNewIntent so that it and later intents share one path. Each
        // call rebuilds the toolbar, logs a view event and replaces the fragment.
        if (savedInstanceState == null) {
            onNewIntent(intent)
        } else {
            // On restore no view event is logged. initFragment runs only when the container is
            // empty or holds a fragment of another type.
            setupToolbar()
            initViewModelObservers()
            (supportFragmentManager.findFragmentById(com.dornerio.tbapp.test.R.id.container) as? LiveCourseNotesSharedViewModel)
                ?.let { fragment = it } ?: initFragment()
        }
    }

    /**
     * The passed intent is not read here; init behaves the same for every intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        init()
    }

    override fun openAllPaymentActivity(purchaseModel: ToPurchaseModel) {
        val currentScreen = Analytics.getCurrentScreenName()
        // The screen field is overwritten with the current analytics screen before the payment
        // contract is launched.
        purchaseModel.screen = currentScreen
        openAllPaymentIntentContract.launch(purchaseModel)
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so the bus holds this activity only while it is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initViewModelObservers() {
    }

    companion object LAUNCHER {
        /**
         * Starts the activity with no extras, since nothing here reads any.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PreviousYearPaperActivity::class.java))
        }
    }
}
