/*
 * Callbacks for panel item clicks and switch toggles, each tagged with the adapter's menu type.
 */
package com.ixrovio.beauty.dialog.panel

import com.ixrovio.beauty.bean.Node

interface RecyclerPanelListener {

    fun onItemClick(node: Node, position: Int, menu: Int)
    fun onSwitchChanged(isOpen: Boolean, node: Node?, position: Int, menu: Int)
}
