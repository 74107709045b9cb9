// Views of layout purchased_course_dashboard_fragment by id, as the Kotlin Android Extensions plugin gave them to the code that
// imports this package: on the fragment that shows the layout.
package kotlinx.android.synthetic.main.purchased_course_dashboard_fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R

val Fragment.checkout_include: LinearLayout
    get() = requireView().findViewById(R.id.checkout_include)

val Fragment.dashboard_continue_where_you_left_module: LinearLayout
    get() = requireView().findViewById(R.id.dashboard_continue_where_you_left_module)

val Fragment.dashboard_continue_where_you_left_module_shadow: View
    get() = requireView().findViewById(R.id.dashboard_continue_where_you_left_module_shadow)

val Fragment.loading_items: FrameLayout
    get() = requireView().findViewById(R.id.loading_items)

val Fragment.purchased_course_dashboard_rv: RecyclerView
    get() = requireView().findViewById(R.id.purchased_course_dashboard_rv)
