// Views of layout item_tbselect_daily_schedule_date by id, as the Kotlin Android Extensions plugin gave them to the code that
// imports this package: on the view that holds them.
package kotlinx.android.synthetic.main.item_tbselect_daily_schedule_date.view

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dornerio.tbapp.R

val View.date_container_cl: ConstraintLayout
    get() = findViewById(R.id.date_container_cl)

val View.date_tv: TextView
    get() = findViewById(R.id.date_tv)

val View.week_tv: TextView
    get() = findViewById(R.id.week_tv)
