/*
 * Collects payment events and, only when the first element is a Context, dispatches on the bundle
 * type. The possible actions are a transaction receipt, the SelvoLia screen, showing or dismissing
 * the pass bottom sheet, the passes list, or SelvoLia built from params. The sheet shown by one
 * event is kept in ModuleChannelReceiver.cachedConfig, and that shared state is what a later
 * dismiss event acts on. Events without a Context are dropped.
 */
package app.deeplink

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.pass.PassBottomSheetFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.selvoLia.SelvoLiaActivity
import com.dornerio.tbapp.android.tbmoney.TransactionReceiptActivity
import com.dornerio.tbapp.android.ui.activities.dashboard.passes.PassesActivity
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.TransactionRecieptBundle
import com.dornerio.tbapp.models.bundles.PassesActivityBundle
import com.dornerio.tbapp.models.bundles.TBPassBottomSheetBundle
import com.dornerio.tbapp.models.bundles.TBPassBottomSheetDismissBundle
import com.dornerio.tbapp.models.params.SelvoLiaActivityParams
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.payment.PaymentModule
import java.lang.ref.WeakReference

internal class PaymentChannelCollector {

    suspend operator fun invoke() {
        // iterate all the events
        PaymentModule.paymentChannel.collect { event ->
            val context = event.first
            val bundle = event.second
            if(context is Context) {
                if (bundle is TransactionRecieptBundle) {
                    TransactionReceiptActivity.start(
                            context,
                            bundle.transId
                    );
                } else if (bundle is SelvoLiaBundle) {
                    SelvoLiaActivity.launch(
                            context,
                            bundle
                    )
                    // The slide-in animation is applied only when the sender is a
                    // BasePaymentActivity; other contexts launch with the default transition.
                    if(context is BasePaymentActivity)
                        context.overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                } else if (bundle is TBPassBottomSheetBundle) {

                    val bundleBottomSheet: Bundle = Bundle()
                    bundleBottomSheet.putParcelable(PassBottomSheetFragment.bundleKey, bundle)
                    // Each show event replaces the cached fragment, so a later dismiss reaches
                    // only the most recently created sheet.
                    ModuleChannelReceiver.cachedConfig = PassBottomSheetFragment.newInstance(bundleBottomSheet)
                    val tag: String = PassBottomSheetFragment.tagName
                    if (ModuleChannelReceiver.cachedConfig != null) {
                        try {
                            // The sheet is shown only on a BasePaymentActivity that is not
                            // finishing and has not saved its state, because FragmentManager
                            // throws IllegalStateException when a dialog is shown after state
                            // save.
                            WeakReference<Context>(context).get()?.let { context ->

                                if (context is BasePaymentActivity
                                        && !context.isFinishing
                                        && context.supportFragmentManager != null
                                        && !context.supportFragmentManager.isStateSaved()
                                ) {
                                    ModuleChannelReceiver.cachedConfig!!.show(
                                            context.supportFragmentManager,
                                            tag
                                    );
                                }
                            }
                        } catch (e: Exception) {
                            // Exceptions from showing are logged and sent to Crashlytics instead
                            // of propagating, so the collect loop keeps receiving later events.
                            Log.e("app was crashing - ", "But Prevented");
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                } else if (bundle is TBPassBottomSheetDismissBundle) {
                    if (ModuleChannelReceiver.cachedConfig != null) {
                        try {
                            // The fragment stays cached after dismissing. A failure is logged and
                            // reported the same way as in the show branch.
                            ModuleChannelReceiver.cachedConfig!!.dismiss();
                        } catch (e: Exception) {
                            Log.e("app was crashing - ", "But Prevented");
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                } else if (bundle is PassesActivityBundle) {
                    PassesActivity.start(
                            context
                    );
                } else if (bundle is SelvoLiaActivityParams) {
                    // Params fields may be null; orEmpty turns null into empty strings so
                    // SelvoLiaBundle always gets non-null values. This path applies no slide
                    // animation.
                    val selvoLiaBundle: SelvoLiaBundle = SelvoLiaBundle(
                            bundle.productId.orEmpty(), bundle.productTitle.orEmpty()
                    );
                    SelvoLiaActivity.launch(
                            context,
                            selvoLiaBundle
                    )
                }
            }
        }
    }
}
