/*
 * Gives no-op left and right click handlers, so subclasses override only the side they need.
 */
package com.ixrovio.login.dialog

abstract class DialogViewClick : OnDialogViewClickListener {

    open fun onLeftClick() {}

    open fun onRightClick() {}
}
