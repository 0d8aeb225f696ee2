/*
 * Collapses the assigned InputPanelView when run; panelView must be set before run is called.
 */
package com.velvatra.webcs.widget

class OnBackPressedRunnable : Runnable {
    lateinit var panelView: InputPanelView
    override fun run() {
        panelView.setPanelState(
            InputPanelView.Companion.PanelStatus.NONE,
            InputPanelView.Companion.PanelStatus.NONE,
            0
        )
    }
}
