package im

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import lessons2.LessonsExploreSharedViewModel

/** One kind of styled row: its layout (also its view type) and how its holder is built with the tap listener. */
internal class StyleRowFactory<VH : StyleViewHolder>(
    private val layoutId: Int,
    private val build: (View, LessonsExploreSharedViewModel?) -> VH
) {
    fun getLayoutId(): Int = layoutId

    fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup, listener: LessonsExploreSharedViewModel?): VH =
        build(inflater.inflate(layoutId, parent, false), listener)
}
