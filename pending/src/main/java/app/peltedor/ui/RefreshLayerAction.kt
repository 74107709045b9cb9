/*
 * Each time it is invoked, asks the container to refresh the layer for the stored story item.
 */
package app.peltedor.ui

import com.fentavio.peltedor.data.StoryData

internal class RefreshLayerAction(private val storyItem: StoryItem, private val container: LayerContainer, storyData: StoryData) :
    Function0<Unit> {

    override fun invoke() {
        container.refreshLayer(storyItem)
    }
}
