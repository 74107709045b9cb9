// Views of layout onboarding_branding_item by id, as the Kotlin Android Extensions plugin gave them to the code that
// imports this package: on the view that holds them.
package kotlinx.android.synthetic.main.onboarding_branding_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dornerio.tbapp.R

val View.on_boarding_image: ImageView
    get() = findViewById(R.id.on_boarding_image)

val View.on_boarding_sub_heading: TextView
    get() = findViewById(R.id.on_boarding_sub_heading)
