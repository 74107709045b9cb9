// Views of layout tb_pass_bottomsheet by id, as the Kotlin Android Extensions plugin gave them to the code that
// imports this package: on the view that holds them.
package kotlinx.android.synthetic.main.tb_pass_bottomsheet.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dornerio.tbapp.R

/**
 * Each getter runs findViewById on its receiver at every access. It works on any view that
 * contains the id, such as an included row, not only the sheet's root.
 */
val View.titleHeadingTv: TextView
    get() = findViewById(R.id.titleHeadingTv)

val View.exam_counts: TextView
    get() = findViewById(R.id.exam_counts)

val View.active_pass_user: LinearLayout
    get() = findViewById(R.id.active_pass_user)

val View.pass_text: TextView
    get() = findViewById(R.id.pass_text)

val View.mock_test_count: TextView
    get() = findViewById(R.id.mock_test_count)

val View.pyp_count: TextView
    get() = findViewById(R.id.pyp_count)

val View.buy_pass_tv: TextView
    get() = findViewById(R.id.buy_pass_tv)

/**
 * The sibling package for the same layout also defines referralStripLayout, on Fragment; with both
 * imported, the receiver's type decides which one applies.
 */
val View.referralStripLayout: LinearLayout
    get() = findViewById(R.id.referralStripLayout)

val View.information_tv: TextView
    get() = findViewById(R.id.information_tv)

val View.coupon_code_remove_tv: TextView
    get() = findViewById(R.id.coupon_code_remove_tv)

val View.tick_iv: ImageView
    get() = findViewById(R.id.tick_iv)

val View.coupon_code_tv: TextView
    get() = findViewById(R.id.coupon_code_tv)

val View.more_offer_tv: TextView
    get() = findViewById(R.id.more_offer_tv)

/**
 * This getter is typed to an app view class, and findViewById infers that type from the declared
 * return.
 */
val View.studens_circle: com.dornerio.tbapp.customviews.StudentsImgsCircleViewPayment
    get() = findViewById(R.id.studens_circle)
