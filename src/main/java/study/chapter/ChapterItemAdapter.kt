/*
 * Shows a mixed list of chapter screen items in a RecyclerView and picks a view holder by each
 * item's class. getItemViewType maps each known item class to its holder's layout id.
 * onCreateViewHolder maps that id back to a holder factory, and onBindViewHolder casts the item to
 * the type its holder expects. Rows are read from items, which submitList swaps in after
 * ListAdapter has diffed the new list with ChapterItemDiffCallback.
 */
package study.chapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import lanneVex.LanneVexViewHolder
import com.dornerio.tbapp.models.galveVan.components.LanneVexCard
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitle
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitlewithSubtitle
import com.dornerio.tbapp.models.galveVan.components.ScreenTitle2
import com.dornerio.tbapp.models.galveVan.components.VerticalCard
import screentitle.LandingScreenTitleViewHolder
import screentitle.LandingScreenTitleWithSubtitleViewHolder
import screentitle.ScreenTitle2ViewHolder
import verticalcard.VerticalCardViewHolder

class ChapterItemAdapter(
    context: Context,
    private val fragmentManager: FragmentManager,
    activity : Activity,
    private val sourceScreen : String = ""
) : ListAdapter<Any, RecyclerView.ViewHolder>(ChapterItemDiffCallback()) {

    /**
     * Rows are read from this list rather than from the differ's current list. submitList replaces
     * it once the diff is committed, so getItem follows the same list as the item count.
     */
    var items : List<Any> = ArrayList<Any>()
    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * The holder's layout id doubles as the view type so onCreateViewHolder can match it back.
     * Items must be one of these five classes; any other gets ListAdapter's default type 0, which
     * has no holder below, and the trailing !! then throws a NullPointerException.
     */
    override fun getItemViewType(position: Int): Int {
        if (position >= 0) {
            val item = getItem(position)
            if (item is LandingScreenTitle) {
                return LandingScreenTitleViewHolder.Factory.getLayout()
            } else if (item is LandingScreenTitlewithSubtitle) {
                return LandingScreenTitleWithSubtitleViewHolder.Factory.getLayout()
            } else if (item is ScreenTitle2) {
                return ScreenTitle2ViewHolder.Factory.getLayout()
            } else if (item is VerticalCard) {
                return VerticalCardViewHolder.Factory.getLayout()
            }else if(item is LanneVexCard) {
                return LanneVexViewHolder.getLayoutId()
            }
        }
        return super.getItemViewType(position)
    }

    /**
     * Each cast holds because getItemViewType chose the holder from the same item's class, so a
     * holder only meets its own item type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item : Any = getItem(position)

        if (holder is LandingScreenTitleViewHolder) {
            holder.bind(item as LandingScreenTitle)
        }else if(holder is ScreenTitle2ViewHolder){
            holder.bind(item as ScreenTitle2)
        }else if(holder is VerticalCardViewHolder) {
            holder.bind(item as VerticalCard,sourceScreen)
        }else if(holder is LanneVexViewHolder){
            holder.bind(item as LanneVexCard)
        }else if(holder is LandingScreenTitleWithSubtitleViewHolder) {
            holder.bind(item as LandingScreenTitlewithSubtitle)
        }

    }

    /**
     * VerticalCard and LanneVex holders also receive the fragmentManager; the title holders need
     * only the inflater and parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context : Context = parent.context
        val inflater : LayoutInflater = LayoutInflater.from(context)

        return (if(viewType == LandingScreenTitleViewHolder.Factory.getLayout()){
            LandingScreenTitleViewHolder.Factory.create(inflater, parent)
        }else if(viewType == ScreenTitle2ViewHolder.Factory.getLayout()) {
            ScreenTitle2ViewHolder.Factory.create(inflater, parent)
        }else if(viewType == LandingScreenTitleWithSubtitleViewHolder.Factory.getLayout()){
            LandingScreenTitleWithSubtitleViewHolder.Factory.create(inflater, parent)
        }else if(viewType == VerticalCardViewHolder.Factory.getLayout()){
            VerticalCardViewHolder.Factory.create(inflater, parent,fragmentManager)
        }else if(viewType == LanneVexViewHolder.getLayoutId()){
            LanneVexViewHolder.create(inflater, parent,fragmentManager)
        }else{
            null
        })!!

    }
    /**
     * A null list leaves items as it was, while the differ's own list becomes empty.
     */
    override fun submitList(list: List<Any>?) {
        super.submitList(list) {
            list?.let {
                items = it
            }
        }
    }

}
