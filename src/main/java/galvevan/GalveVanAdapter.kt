/*
 * Shows a mixed list of title, radio and link components in a RecyclerView, with one view holder
 * per item class. Each item class maps to its holder's layoutId, which serves as the view type.
 * onCreateViewHolder turns that id back into a holder, and onBindViewHolder casts the item to the
 * matching class. Radio clicks go to the supplied callback, and link holders receive the fragment
 * manager. List updates are diffed with ItemDiffCallback.
 */
package galvevan

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.galveVan.SimpleRadioCallback
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitle
import com.dornerio.tbapp.models.galveVan.components.LeftLinkCTA
import com.dornerio.tbapp.models.galveVan.components.SimpleRadio
import galvevan.ui.LeftLinkCtaViewHolder
import galvevan.ui.SimpleRadioViewHolder
import galvevan.title.LandingTitleViewHolder

class GalveVanAdapter(
    private val fragmentManager: FragmentManager,
    private val simpleRadioClickCallBack: (studyItem: SimpleRadioCallback) -> Unit?,
) :
    ListAdapter<Any, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    override fun getItemViewType(position: Int): Int {
        // A negative position, such as the -1 of a view being removed, skips the lookup and falls
        // to the default, which returns 0 and matches no holder.
        if (position >= 0) {
            val item = getItem(position)

            when (item) {
                is LandingScreenTitle -> return LandingTitleViewHolder.layoutId
                is SimpleRadio -> return SimpleRadioViewHolder.layoutId
                is LeftLinkCTA -> return LeftLinkCtaViewHolder.layoutId
            }
        }
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holder class and item class agree because the holder was created for this position's
        // view type.
        val item = getItem(position)
        //whenever new item is added we need to add its ViewHolder here
        when (holder) {
            is LandingTitleViewHolder -> holder.bind(item as LandingScreenTitle)
            is SimpleRadioViewHolder -> holder.bind(item as SimpleRadio)
            is LeftLinkCtaViewHolder -> holder.bind(item as LeftLinkCTA)
        }
    }

    /**
     * Any view type without a branch yields null, and the !! then throws NullPointerException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        //whenever new item is added we need to add its ViewHolder here...
        return when (viewType) {
            LandingTitleViewHolder.layoutId -> LandingTitleViewHolder.create(inflater, parent)
            SimpleRadioViewHolder.layoutId -> SimpleRadioViewHolder.create(
                inflater, parent) { simpleRadioClickCallBack(it) }
            LeftLinkCtaViewHolder.layoutId -> LeftLinkCtaViewHolder.create(inflater, parent,
                fragmentManager)
            else -> null
        }!!
    }
}
