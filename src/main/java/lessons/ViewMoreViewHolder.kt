package lessons

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.masterclass.R
import com.dornerio.tbapp.models.masterclassmodule.ViewMoreModel
import de.greenrobot.event.EventBus
import masterclass.ViewMoreFlag

/**
 * The "View more" row under a page of masterclass series. A tap posts ViewMoreFlag(true); the
 * screen that shows the list (subscribed on the bus) appends the next page.
 */
class ViewMoreViewHolder(private val textView: TextView) : RecyclerView.ViewHolder(textView) {

    fun bind(item: ViewMoreModel) {
        textView.setText(item.text)
        textView.setOnClickListener { EventBus.getDefault().post(ViewMoreFlag(true)) }
    }

    companion object {
        fun getLayoutRes(): Int = R.layout.item_masterclass_view_more

        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup) =
            ViewMoreViewHolder(inflater.inflate(getLayoutRes(), parent, false) as TextView)
    }
}
