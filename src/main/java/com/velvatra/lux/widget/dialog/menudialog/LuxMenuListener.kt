/*
 * Callback contract for a menu dialog: confirm, cancel, or a tapped item position.
 */
package com.velvatra.lux.widget.dialog.menudialog

/**
 * @Description: 项目里面的菜单点击事件监听
 */
interface LuxMenuListener {
    fun onConfirm()
    fun onCancel()
    fun onItemClick(position: Int)
}
