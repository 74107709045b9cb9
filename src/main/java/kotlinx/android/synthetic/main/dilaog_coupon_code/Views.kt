// Views of layout dilaog_coupon_code by id, as the Kotlin Android Extensions plugin gave them to the code that
// imports this package: on the fragment that shows the layout.
package kotlinx.android.synthetic.main.dilaog_coupon_code

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.dornerio.tbapp.R
import com.google.android.material.button.MaterialButton

val Fragment.coupon_code_button: MaterialButton
    get() = requireView().findViewById(R.id.coupon_code_button)

val Fragment.redeem_coupon_code_et: EditText
    get() = requireView().findViewById(R.id.redeem_coupon_code_et)
