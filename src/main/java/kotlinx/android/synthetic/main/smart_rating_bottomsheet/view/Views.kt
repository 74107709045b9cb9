// Views of layout smart_rating_bottomsheet by id, as the Kotlin Android Extensions plugin gave them to the code that
// imports this package: on the view that holds them.
package kotlinx.android.synthetic.main.smart_rating_bottomsheet.view

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.dornerio.tbapp.R

/**
 * Each getter here calls findViewById on every access and keeps nothing. The receiver must be the
 * inflated sheet or a view containing it. A view without the id yields null, which fails at the
 * non-null return type.
 */
val View.cl_feedback_container: ConstraintLayout
    get() = findViewById(R.id.cl_feedback_container)

val View.cl_greeting: ConstraintLayout
    get() = findViewById(R.id.cl_greeting)

val View.dancing_star: LottieAnimationView
    get() = findViewById(R.id.dancing_star)

val View.et_additional_comment: EditText
    get() = findViewById(R.id.et_additional_comment)

val View.ll_feedback_list: LinearLayout
    get() = findViewById(R.id.ll_feedback_list)

/**
 * rating_star_1 to rating_star_5 are five separate ids with one getter each; nothing here indexes
 * them by number.
 */
val View.rating_star_1: LottieAnimationView
    get() = findViewById(R.id.rating_star_1)

val View.rating_star_2: LottieAnimationView
    get() = findViewById(R.id.rating_star_2)

val View.rating_star_3: LottieAnimationView
    get() = findViewById(R.id.rating_star_3)

val View.rating_star_4: LottieAnimationView
    get() = findViewById(R.id.rating_star_4)

val View.rating_star_5: LottieAnimationView
    get() = findViewById(R.id.rating_star_5)

val View.thanks_note: TextView
    get() = findViewById(R.id.thanks_note)

val View.tv_rate_us_5_star: TextView
    get() = findViewById(R.id.tv_rate_us_5_star)

val View.tv_reason_heading: TextView
    get() = findViewById(R.id.tv_reason_heading)

val View.tv_submit_feedback: TextView
    get() = findViewById(R.id.tv_submit_feedback)

/**
 * Like the stars and dancing_star, this is a LottieAnimationView, so callers can drive its
 * animation through that library's API.
 */
val View.thumbsup: LottieAnimationView
    get() = findViewById(R.id.thumbsup)
