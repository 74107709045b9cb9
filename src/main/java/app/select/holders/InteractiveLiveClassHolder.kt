/*
 * Inflates the interactive live classes row through data binding and fills in its title; create
 * supplies the binding, and bind must run before the row shows any text.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.viewType.InteractiveLiveClasses
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.databinding.ItemIntractiveLiveClassesBinding

class InteractiveLiveClassHolder(private val binding: ItemIntractiveLiveClassesBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object Factory {

        private val layoutRes = R.layout.item_intractive_live_classes

        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
        ): InteractiveLiveClassHolder {

            val binding: ItemIntractiveLiveClassesBinding =
                DataBindingUtil.inflate(inflater, getLayoutRes(), viewGroup, false)
            return InteractiveLiveClassHolder(binding)
        }

        fun getLayoutRes() = layoutRes

    }

    /**
     * item.title is a string resource id, resolved against the row's context so the text for the
     * current locale is shown.
     */
    fun bind(item: InteractiveLiveClasses) {
        binding.titleTxt.text = binding.root.context.getString(item.title)
    }

}
