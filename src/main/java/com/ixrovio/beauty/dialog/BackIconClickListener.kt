/*
 * Click listener that runs its optional callback; clicks do nothing while the callback is null.
 */
package com.ixrovio.beauty.dialog

import android.view.View

/**
 * 返回键监听
 */
class BackIconClickListener : View.OnClickListener {
    var callback: (() -> Unit)? = null
    override fun onClick(view: View?) {
        callback?.invoke()
    }
}
