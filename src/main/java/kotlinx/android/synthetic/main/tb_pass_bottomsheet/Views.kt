// Views of layout tb_pass_bottomsheet by id, as the Kotlin Android Extensions plugin gave them to the code that
// imports this package: on the fragment that shows the layout.
package kotlinx.android.synthetic.main.tb_pass_bottomsheet

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R

val Fragment.back_iv: ImageView
    get() = requireView().findViewById(R.id.back_iv)

val Fragment.limit_include: LinearLayout
    get() = requireView().findViewById(R.id.limit_include)

val Fragment.tb_pass_container_rv: RecyclerView
    get() = requireView().findViewById(R.id.tb_pass_container_rv)

val Fragment.header_include: LinearLayout
    get() = requireView().findViewById(R.id.header_include)

val Fragment.buy_cta_include: LinearLayout
    get() = requireView().findViewById(R.id.buy_cta_include)

val Fragment.offer_include: LinearLayout
    get() = requireView().findViewById(R.id.offer_include)

val Fragment.referralStripLayout: LinearLayout
    get() = requireView().findViewById(R.id.referralStripLayout)
