package listeners

import android.view.View
import com.dornerio.tbapp.models.passes.TBPass

/** A pass card was tapped. */
interface TbPassClickListener {
    fun onTbPassClick(view: View, tbPass: TBPass)
}
