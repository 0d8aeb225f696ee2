/*
 * One no-argument callback, so an implementer must capture for itself which name was pressed.
 */
package com.ixrovio.baselive.im.msg

/**
 * 公屏消息中用户名的长按监听
 */
interface OnNameLongClickListener {
    fun onNameLongClick()
}
