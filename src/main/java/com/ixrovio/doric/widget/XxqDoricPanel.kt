/*
 * A DoricPanel with a single intent callback: notifyIntent passes an intent name and result to it,
 * and LoadDoricCallback sets it to forward into XxqCustomDoricView's listeners. Nothing happens
 * while the callback is unset.
 */
package com.ixrovio.doric.widget

import android.content.Context
import android.util.AttributeSet
import pub.doric.DoricPanel

class XxqDoricPanel : DoricPanel {

    var intentListener: ((String, String?) -> Unit)? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    fun notifyIntent(intentName: String, result: String?) {
        intentListener?.invoke(intentName, result)
    }
}
