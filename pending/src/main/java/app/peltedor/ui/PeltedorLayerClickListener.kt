/*
 * On click, rebinds the layer's item content with a true flag, then marks the layer selected for
 * its selection target.
 */
package app.peltedor.ui

import android.view.View
import com.fentavio.peltedor.storylypresenter.storylylayer.PeltedorLayerView

internal class PeltedorLayerClickListener(private val layer: PeltedorLayerView) : View.OnClickListener {
    override fun onClick(v: View?) {
        layer.bindItem(layer.peltedorLayerItem.content, true)
        layer.updateSelectedState(true, layer.selectionTarget)
    }
}
