/*
 * Opens a URL in a Chrome custom tab, but only after checking that the com.android.chrome package
 * is installed and enabled. openUrl is the only public entry point and calls isChromeEnabled. That
 * check can itself show a toast and open Chrome's app settings. Both methods report problems
 * through showToast, which picks a toast helper by API level. Nothing is kept between calls.
 */
package app.chrome

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.browser.customtabs.CustomTabsIntent as TabIntent
import com.dornerio.tbapp.general.Common
import toasts.SafeToast

class ChromeTabLauncher {

    companion object {
        /**
         * Returns true only when Chrome is installed and enabled; a null context, a missing
         * package or a disabled package all give false.
         */
        private fun isChromeEnabled(context: Context?): Boolean {
            if (context != null) {
                try {
                    val packageManager = context.packageManager
                    // Throws NameNotFoundException when Chrome is not installed, which lands in
                    // the catch below and falls through to false.
                    val info =
                        packageManager.getPackageInfo("com.android.chrome", 0)
                    if (info != null) {
                        val ai = packageManager.getApplicationInfo("com.android.chrome", 0)
                        if (!ai.enabled) {
                            // The toast and the jump to Chrome's app details screen happen only
                            // for an Activity that is not finishing; any other context just gets
                            // false.
                            if (context is Activity && !context.isFinishing) {
                                showToast(context, "Please enable Chrome on your phone")
                                ContextCompat.startActivity(
                                    context,
                                    Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", "com.android.chrome", null)
                                    ), null
                                )
                            }
                            return false
                        }
                        return true
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    // Chrome is not installed
                }
            }
            return false
        }

        private fun showToast(context: Context, message: String) {
            // On API level 25 the toast goes through SafeToast, whose bad-token listener logs the
            // message under "failed toast" instead of showing it.
            if (Build.VERSION.SDK_INT == 25) {
                SafeToast
                    .makeText(context, message, Toast.LENGTH_SHORT)
                    .setBadTokenListener { toast: Toast -> Log.e("failed toast", message) }
                    .show()
            } else {
                Common.showToast(context, message)
            }
        }

        fun openUrl(context: Context?, url: String) {
            if (context != null) {

                // A default builder with no options, so the tab uses stock Custom Tabs styling.
                val intentBuilder = TabIntent.Builder()
                val customTabsIntent: TabIntent = intentBuilder.build()

                if (isChromeEnabled(context)) {
                    // Pinning the package makes the tab open in Chrome rather than another browser
                    // that handles custom tabs.
                    customTabsIntent.intent.setPackage("com.android.chrome")

                    try {
                        // An ActivityNotFoundException here is caught and ignored, so the user
                        // sees nothing.
                        customTabsIntent.launchUrl(context, Uri.parse(url))
                    } catch (e: ActivityNotFoundException) {
                    }
                } else {
                    // Also reached when Chrome is installed but disabled; from an Activity the
                    // user then gets two toasts, first the enable prompt from isChromeEnabled and
                    // then this one.
                    showToast(context, "Please install and enable Chrome on your phone")
                }
            }
        }

    }
}
