/*
 * Claims common-type components and adds their panel straight into the root view, with layout
 * params built from the component data. A panel still in another parent is removed first, and a
 * null root does nothing.
 */
package com.ixrovio.doric.viewmanager

import android.view.ViewGroup
import com.ixrovio.doric.R
import com.ixrovio.doric.core.BaseXxqDoricViewManager
import com.ixrovio.doric.entity.ComponentLayout
import pub.doric.DoricPanel

/**
 * common_panel 组件：直接加在房间根布局中，按组件给出的大小、对齐和边距摆放
 */
class XxqDoricCommonViewManager : BaseXxqDoricViewManager() {

    override fun acceptsParentType(parentType: String): Boolean {
        return parentType == ComponentLayout.TYPE_COMMON
    }

    override fun bindPanel(rootView: ViewGroup?, doricPanel: DoricPanel, jsData: ComponentLayout) {
        val parent = rootView ?: return
        (doricPanel.parent as? ViewGroup)?.removeView(doricPanel)
        parent.addView(doricPanel, createLayoutParams(parent, jsData))
    }
}
