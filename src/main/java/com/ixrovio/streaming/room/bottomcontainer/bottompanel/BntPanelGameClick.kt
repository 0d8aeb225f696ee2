/*
 * Click handler that ignores its argument and reports GAME to the listener, when one exists.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel

class BntPanelGameClick(
    private val panelItemClick: BntPanelView.PanelItemClick?
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        panelItemClick?.onItemClick(BntPanelView.ButtonType.GAME)
    }
}
