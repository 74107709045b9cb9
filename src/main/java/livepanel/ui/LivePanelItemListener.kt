/*
 * Callback that receives a live panel item and its list position.
 */
package livepanel.ui

import com.dornerio.tbapp.models.livePanel.model.LivePanelDataWrapper

interface LivePanelItemListener {
    fun onItemAction(liveTest: LivePanelDataWrapper, position: Int)
}
