/*
 * Claims components whose parent type is basement and adds their Doric panel to the root view's
 * clBasement group. The panel is first removed from any earlier parent, since a view can have only
 * one parent. A null root or missing group skips the bind.
 */
package com.ixrovio.doric.viewmanager

import android.view.ViewGroup
import com.ixrovio.doric.R
import com.ixrovio.doric.core.BaseXxqDoricViewManager
import com.ixrovio.doric.entity.ComponentLayout
import pub.doric.DoricPanel

/**
 * basement_panel 组件：加在底层 clBasement 中
 */
class XxqDoricBasementViewManager : BaseXxqDoricViewManager() {

    override fun acceptsParentType(parentType: String): Boolean {
        return parentType == ComponentLayout.TYPE_BASEMENT
    }

    override fun bindPanel(rootView: ViewGroup?, doricPanel: DoricPanel, jsData: ComponentLayout) {
        val parent = rootView?.findViewById<ViewGroup>(R.id.clBasement) ?: return
        (doricPanel.parent as? ViewGroup)?.removeView(doricPanel)
        parent.addView(doricPanel, createLayoutParams(parent, jsData))
    }
}
