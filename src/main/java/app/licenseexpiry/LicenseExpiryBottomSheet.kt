/*
 * Bottom sheet that shows the license_expiry_fragment layout with a single dismiss button and
 * decides from two counters in MySharedPreferences whether to show itself. Callers create it with
 * newInstance and then call showIfLicenseExpired with a fragment manager.
 */
package app.licenseexpiry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.prefs.MySharedPreferences

class LicenseExpiryBottomSheet : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): LicenseExpiryBottomSheet {
            return LicenseExpiryBottomSheet()
        }
    }

    private fun initViews() {

        view?.findViewById<Button>(R.id.dismiss_bt).let {
            it!!.setOnClickListener {
                onDismissClick()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.license_expiry_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews reads the fragment's view, which is only set once onCreateView has returned,
        // so it runs here; if dismiss_bt is missing from the layout the !! throws.
        initViews()
    }

    private fun onDismissClick() {
        this.dismiss()
    }

    fun showIfLicenseExpired(fragmentManager: FragmentManager) {
        val videoSessionCount = MySharedPreferences.getVideoLicenseSessionCount()
        val videoPopupCount = MySharedPreferences.getVideoLicensePopupCount()
        // Shown only while the popup has not been shown yet, in the first or second session
        if (videoSessionCount == 1 && videoPopupCount == 0 || videoSessionCount == 2 && videoPopupCount == 0) {
            show(fragmentManager, "LicenseExpiryBottomSheet")
            // Marking the popup as shown right after show means that, for example, a call in
            // session 2 with count 0 shows the sheet, and any later call sees count 1 and does
            // nothing.
            MySharedPreferences.setVideoLicensePopupCount(1)
        }
    }
}
