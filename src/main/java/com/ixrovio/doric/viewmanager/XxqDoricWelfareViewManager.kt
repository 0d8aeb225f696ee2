/*
 * Claims welfare-type components. Binding stores params built against welfareRootView on the panel
 * but neither removes nor adds it, and when the root or welfareRootView is missing the panel's
 * params are left unchanged.
 */
package com.ixrovio.doric.viewmanager

import android.view.ViewGroup
import com.ixrovio.doric.R
import com.ixrovio.doric.core.BaseXxqDoricViewManager
import com.ixrovio.doric.entity.ComponentLayout
import pub.doric.DoricPanel

/**
 * welfare_panel 组件：只按 welfareRootView 给出布局参数；组件可见时才由 XxqDoricComponent 加入 welfareRootView
 */
class XxqDoricWelfareViewManager : BaseXxqDoricViewManager() {

    override fun acceptsParentType(parentType: String): Boolean {
        return parentType == ComponentLayout.TYPE_WELFARE
    }

    override fun bindPanel(rootView: ViewGroup?, doricPanel: DoricPanel, jsData: ComponentLayout) {
        val parent = rootView?.findViewById<ViewGroup>(R.id.welfareRootView) ?: return
        doricPanel.layoutParams = createLayoutParams(parent, jsData)
    }
}
