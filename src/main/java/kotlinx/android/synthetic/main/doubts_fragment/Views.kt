// Views of layout doubts_fragment by id, as the Kotlin Android Extensions plugin gave them to the code that
// imports this package: on the fragment that shows the layout.
package kotlinx.android.synthetic.main.doubts_fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dornerio.tbapp.R
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout

val Fragment.doubts_tl: TabLayout
    get() = requireView().findViewById(R.id.doubts_tl)

val Fragment.doubts_view_pager: ViewPager2
    get() = requireView().findViewById(R.id.doubts_view_pager)

val Fragment.filter_iv: ImageView
    get() = requireView().findViewById(R.id.filter_iv)

val Fragment.search_hint_tv: TextView
    get() = requireView().findViewById(R.id.search_hint_tv)

val Fragment.user_layout_include: LinearLayout
    get() = requireView().findViewById(R.id.user_layout_include)

val Fragment.pullToRefresh: SwipeRefreshLayout
    get() = requireView().findViewById(R.id.pullToRefresh)
