// Views of layout smart_feedback_list_item by id, as the Kotlin Android Extensions plugin gave them to the code that
// imports this package: on the view that holds them.
package kotlinx.android.synthetic.main.smart_feedback_list_item.view

import android.view.View
import android.widget.CheckBox
import com.dornerio.tbapp.R

val View.feedback_checkbox: CheckBox
    get() = findViewById(R.id.feedback_checkbox)
