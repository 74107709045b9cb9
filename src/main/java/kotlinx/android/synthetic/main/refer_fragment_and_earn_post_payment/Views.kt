// Views of layout refer_fragment_and_earn_post_payment by id, as the Kotlin Android Extensions plugin gave them to the code that
// imports this package: on the fragment that shows the layout.
package kotlinx.android.synthetic.main.refer_fragment_and_earn_post_payment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.google.android.material.button.MaterialButton

val Fragment.copy_mb: MaterialButton
    get() = requireView().findViewById(R.id.copy_mb)

val Fragment.facebook_iv: ImageView
    get() = requireView().findViewById(R.id.facebook_iv)

val Fragment.instagram_iv: ImageView
    get() = requireView().findViewById(R.id.instagram_iv)

val Fragment.phone_iv: ImageView
    get() = requireView().findViewById(R.id.phone_iv)

val Fragment.post_enrollment_referral_rv: RecyclerView
    get() = requireView().findViewById(R.id.post_enrollment_referral_rv)

val Fragment.referral_link: TextView
    get() = requireView().findViewById(R.id.referral_link)

val Fragment.show_more_iv: ImageView
    get() = requireView().findViewById(R.id.show_more_iv)

val Fragment.twitter_iv: ImageView
    get() = requireView().findViewById(R.id.twitter_iv)

val Fragment.whatsApp_iv: ImageView
    get() = requireView().findViewById(R.id.whatsApp_iv)
