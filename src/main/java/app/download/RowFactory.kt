package app.download

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** One kind of row: the layout its holder shows (also its view type) and how the holder is built. */
class RowFactory<VH : RecyclerView.ViewHolder>(
    private val layoutId: Int,
    private val build: (Context, LayoutInflater, ViewGroup) -> VH
) {
    fun getLayoutId(): Int = layoutId

    fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): VH = build(context, inflater, parent)
}
