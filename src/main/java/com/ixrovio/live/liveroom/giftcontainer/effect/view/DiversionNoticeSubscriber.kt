/*
 * Shows the diversion notice in a NoticeHoverView once an async load delivers an optional
 * Drawable. The notice text goes into the marquee, with the image appended when there is one. The
 * notice box then plays its enter animation and, 3000 ms later, slides off to the left. When the
 * slide ends, the box is hidden and parked off the right edge, isShowing is cleared, and
 * scheduleNext is called on the hover view.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.ixrovio.live.liveroom.giftcontainer.effect.view.notice.NoticeHoverView
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.widget.MarqueeTextView
import com.velvatra.lux.utils.LuxScreenUtil

class DiversionNoticeSubscriber(private val hoverView: NoticeHoverView) : SimpleSubscriber<Any>() {
    override fun onResult(result: Boolean, o: Any?) {
        AppMethodBeat.i(5543)
        // The payload must be null or a Drawable; any other type makes this cast throw.
        showDiversionNotice(result, o as Drawable?)
        AppMethodBeat.o(5543)
    }

    protected fun showDiversionNotice(result: Boolean, drawable: Drawable?) {
        AppMethodBeat.i(5542)
        // Drops the result when the view is detached or its notice has already ended, so a load
        // that finishes late does not show stale content.
        if (!hoverView.isAttachedToWindow || !hoverView.isShowing) {
            AppMethodBeat.o(5542)
            return
        }

        val content = if (drawable != null) {
            // Sizes the image to 35 by 14 dp so it sits inline after the text; a missing current
            // notice contributes an empty string.
            drawable.setBounds(0, 0, LuxScreenUtil.dp2px(35f), LuxScreenUtil.dp2px(14f))
            // If SpanUtils yields null, the plain notice text is used instead.
            SpanUtils()
                .append(hoverView.currentNotice?.content ?: "")
                .appendImage(drawable, 2)
                .create() ?: hoverView.currentNotice?.content
        } else {
            hoverView.currentNotice?.content
        }
        hoverView.findViewById<MarqueeTextView>(R.id.tvDiversionContent).text = content
        EffectHelper.playEnterAnimation(hoverView.findViewById<View>(R.id.diversionNotice)
        ) {
            // The delayed block rechecks attachment because the view can be detached during the
            // 3000 ms wait; with no handler, nothing is posted.
            hoverView.handler?.postDelayed({
                if (!hoverView.isAttachedToWindow) {
                    return@postDelayed
                }
                hoverView.findViewById<View>(R.id.diversionNotice)?.let { notice ->
                    notice.animate()
                        .translationX(-1f * LuxScreenUtil.getScreenWidth())
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                AppMethodBeat.i(5541)
                                if (!hoverView.isAttachedToWindow) {
                                    AppMethodBeat.o(5541)
                                    return
                                }
                                // Parks the box one screen width to the right, for example at 1080
                                // after sliding to -1080 on a 1080 px screen, ready for the next
                                // enter animation.
                                notice.translationX = LuxScreenUtil.getScreenWidth().toFloat()
                                notice.visibility = View.GONE
                                hoverView.isShowing = false
                                hoverView.scheduleNext()
                                AppMethodBeat.o(5541)
                            }
                        }).start()
                }
            }, 3000)
        }
        AppMethodBeat.o(5542)
    }
}
