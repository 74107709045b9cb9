// Stand-in for the Juspay payments SDK's HyperServices (served by no registry here). Checkout only
// builds one, bound to the screen's content view; it starts no payment and grants nothing.
package `in`.juspay.services

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity

class HyperServices(val activity: FragmentActivity, val container: ViewGroup)
