/*
 * FrameLayout that hosts a Doric view, loads the user card panel bundle into it and stays gone
 * until bindData shows it and pushes data. A "SecretUserCardMoreClicked" intent from the panel is
 * forwarded to the callback given to setMoreClickListener. release destroys the panel and drops
 * both references.
 */
package com.ixrovio.live.liveroom.dialogcontainer.usercard

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ixrovio.doric.widget.XxqCustomDoricView
import com.velvatra.lux.utils.gone
import com.velvatra.lux.utils.visible

class SecretDoricView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var doricView: XxqCustomDoricView? = null
    private var moreClickListener: (() -> Unit)? = null

    init {
        doricView = XxqCustomDoricView(context)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(doricView, layoutParams)

        // A clickable view consumes the touches it receives, so taps on the card do not fall
        // through to views beneath it.
        this.isClickable = true

        // The callback is read when the intent fires, so setMoreClickListener may run after init;
        // while it is null, the intent does nothing.
        doricView?.addIntentListener("SecretUserCardMoreClicked") {
            moreClickListener?.invoke()
        }

        doricView?.loadDoric("bundle://LiveUserCenter_UserCardPanel", null)
        // hidden until data is bound
        gone(true)
    }

    fun release() {
        // After this, doricView is null, so a later bindData only makes the view visible and
        // pushes no data.
        doricView?.destroyPanel()
        doricView = null

        moreClickListener = null

    }

    fun setMoreClickListener(block: () -> Unit) {
        moreClickListener = block
    }

    fun bindData(data: Any) {
        // Visibility is set before the data update, so the first bind both reveals the view and
        // fills it.
        visible(true)
        doricView?.updateData(data)
    }

    companion object
}
