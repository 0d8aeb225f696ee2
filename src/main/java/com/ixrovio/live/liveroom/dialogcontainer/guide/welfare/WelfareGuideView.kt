/*
 * Inflates the welfare guide layout and fills it with the nickname and avatar from a level-up
 * message. Taps on join and close go to one Boolean callback, true for join and false for close.
 * Join also opens the message's scheme first, and close logs a click with behavior "0". The
 * callback is read at tap time, so the delegate may set it after bindData.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide.welfare

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.WelfareLevelUpMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.tracker.YppTracker

class WelfareGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Receives true for join and false for close. While it is null, taps do only the navigation or
     * tracking.
     */
    private var joinCallback: ((Boolean) -> Unit)? = null

    init {
        inflate(context, R.layout.live_view_welfare_guide, this)
    }

    fun bindData(c: WelfareLevelUpMessage) {
        findViewById<TextView>(R.id.tvNickName).text = "@${c.username.stringOrEmpty}"
        findViewById<YppImageView>(R.id.ivAvatar)?.loadString(c.avatar)
        // Listeners are set again on every bind, so each one captures the message currently shown.
        findViewById<TextView>(R.id.tvJoin)?.setOnClickListener {
            RouterUtils.navigate(c.scheme)
            // Navigation starts before the callback runs, so the card closes after the route is
            // opened.
            joinCallback?.invoke(true)
        }
        findViewById<YppImageView>(R.id.ivClose)?.setOnClickListener {
            joinCallback?.invoke(false)
            YppTracker.trackClickWithArgs(
                "ElementId-B29HCD8B",
                "PageId-48BDED64",
                "behavior",
                "0"
            )
        }
    }

    fun setOnJoinCallback(onClickListener: ((Boolean) -> Unit)?) {
        joinCallback = onClickListener
    }
}
