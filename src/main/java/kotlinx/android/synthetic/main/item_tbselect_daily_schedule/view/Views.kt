// Views of layout item_tbselect_daily_schedule by id, as the Kotlin Android Extensions plugin gave them to the code that
// imports this package: on the view that holds them.
package kotlinx.android.synthetic.main.item_tbselect_daily_schedule.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R

val View.daily_schedule_date_rv: RecyclerView
    get() = findViewById(R.id.daily_schedule_date_rv)
