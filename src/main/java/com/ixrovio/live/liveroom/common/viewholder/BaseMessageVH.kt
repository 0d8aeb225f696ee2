/*
 * Shared helpers for item delegates that bind CRoomMessage rows in the chat list. setBackground
 * draws a message's decoration bubble as a stretchable nine-patch behind its layout.
 * setMultiLinkTag fills or hides the seat tag beside a message, and through the optional
 * acquireWidth callback it reports how much horizontal space the tag takes, so the caller can
 * reserve it. Both return early when PatchDispatcher.dispatch reports isSupported. The nested
 * AddEmoticonClickSpan runs a supplied action on click.
 */
package com.ixrovio.live.liveroom.common.viewholder

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.im.msg.MultiLinkTagItem
import com.ixrovio.live.R
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.view.animation.AnimateTextView
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.toPx

abstract class BaseMessageVH : ItemViewDelegate<CRoomMessage> {

    /**
     * An empty or null bubble url clears the background. Otherwise the image is requested at
     * requireWidth by requireHeight, 38 by 28 dp by default, with a one-unit stretch region
     * centred on each axis. When cLayout is null, no load is started.
     */
    fun setBackground(msgLayout: FrameLayout?, cLayout: AnimateTextView?, item: CRoomMessage,
                      requireWidth: Int = 38f.toPx(),
                      requireHeight: Int = 28f.toPx()) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(msgLayout, cLayout, item, requireWidth, requireHeight), this, false, 4684, 1).isSupported) {
            return
        }

        val chatDecorationBubble = item.chatDecorationBubble
        if (chatDecorationBubble.isNullOrEmpty()) {
            msgLayout?.background = null
        } else {
            cLayout?.let { textView ->
                val chatDecoration = ImageLoaderNew.loadNinePatchWithCallbacks(chatDecorationBubble, msgLayout, { requester ->
                    requester.override(requireWidth, requireHeight).transform(ChatBubbleFitXY)
                }, { _, patchBuilder ->
                    patchBuilder.addXCenteredStretch(1)
                    patchBuilder.addYCenteredStretch(1)
                })
                textView.addDisposable(chatDecoration)
            }
        }
    }


    /**
     * tagView must already have layoutParams, because its width is written directly below.
     */
    fun setMultiLinkTag(tagView: TextView, item: CRoomMessage, recyclerV: AnimateTextView?,
                        acquireWidth: ((Int) -> Unit)? = null) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tagView, item, recyclerV, acquireWidth), this, false, 4684, 2).isSupported) {
            return
        }

        // Only text and gift-collect messages carry seat data; every other message type hides the
        // tag.
        if (item is CRoomTextMessage || item is GiftCollectMessage) {
            val multiLinkTagItem =
                    if (item is CRoomTextMessage) {
                        item.multiLinkTagInfo
                    } else if (item is GiftCollectMessage) {
                        // When multiLinkInfo is null, every field here is null, so seatNumber
                        // fails the check below and the tag is hidden.
                        MultiLinkTagItem(item.multiLinkInfo?.rewardSeat, item.multiLinkInfo?.rewardTag,
                                item.multiLinkInfo?.tagBaseImgL, item.multiLinkInfo?.tagBaseImgS)
                    } else {
                        null
                    }

            if (multiLinkTagItem?.seatNumber != null) {
                tagView.visibility = View.VISIBLE
                //如果没有附加tag,那就兼容以前的数字显示吧
                if (multiLinkTagItem.tag.isNullOrEmpty() && multiLinkTagItem.seatNumber != 1) {
                    // Example: seat 3 with no tag gets a fixed 14dp badge showing "3" and reports
                    // 4dp plus 14dp to acquireWidth. It then returns before the wrap-content path.
                    // Seat 1 without a tag skips this branch and gets the text label below.
                    acquireWidth?.invoke(LuxScreenUtil.dp2px(4f) + LuxScreenUtil.dp2px(14f))
                    tagView.layoutParams.width = LuxScreenUtil.dp2px(14f)
                    tagView.text = multiLinkTagItem.seatNumber.toString()
                    tagView.setPadding(0, 0, 0, 0)
                    tagView.setBackgroundResource(R.drawable.base_live_tag_multi_link_anchor_label)
                    return
                }
                // Seat 1 shows a fixed text label in place of its number; any other seat shows the
                // number itself.
                val stringBuilder = StringBuilder()
                stringBuilder.append(
                        when (multiLinkTagItem.seatNumber) {
                            1 -> "房主"
                            else -> multiLinkTagItem.seatNumber.toString()
                        }
                )
                var ssBuilder: SpannableString? = null
                // With a tag, for example seat 2 and tag "A", the text becomes "2 A". The part
                // before the first space is opaque white and the rest is white at B3 alpha, about
                // 70%. The seat part never contains a space, so the first space is always the
                // separator. Without a tag, the plain string is used and no spans are set.
                if (!multiLinkTagItem.tag.isNullOrEmpty()) {
                    stringBuilder.append(" ")
                    stringBuilder.append(multiLinkTagItem.tag)
                    ssBuilder = SpannableString(stringBuilder.toString())
                    // 房主、数字占一份style
                    ssBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, stringBuilder.indexOf(" "),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    ssBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor("#B3FFFFFF")), stringBuilder.indexOf(" "),
                            ssBuilder.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                tagView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                tagView.text = ssBuilder ?: stringBuilder.toString()
                // The reported width is the measured text plus 8dp, matching the 4dp padding on
                // each side, plus another 4dp. The width is measured from the text just assigned,
                // so this step must follow setting the text.
                acquireWidth?.let {
                    val measureWidth =
                            (tagView.paint.measureText(tagView.text.toString()) +
                                    LuxScreenUtil.dp2px(8f)
                                    ).toInt()
                    it(LuxScreenUtil.dp2px(4f) + measureWidth)
                }
                tagView.setPadding(4f.toPx(), 0, 4f.toPx(), 0)
                tagView.setBackgroundResource(R.drawable.base_live_tag_multi_link_anchor_label)
            } else {
                // Clearing the background as well as hiding the view matters when a recycled row
                // showed a tag before.
                tagView.background = null
                tagView.visibility = View.GONE
            }
        } else {
            tagView.background = null
            tagView.visibility = View.GONE
        }
    }


    /**
     * action must be assigned before the first click; otherwise onClick throws on the
     * uninitialized lateinit property.
     */
    private class AddEmoticonClickSpan : ClickableSpan() {

        lateinit var action: () -> Unit

        override fun onClick(widget: View) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(widget), this, false, 4681, 0).isSupported) {
                return
            }
            AppMethodBeat.i(64805)

            action()
            AppMethodBeat.o(64805)
        }

        override fun updateDrawState(ds: TextPaint) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(ds), this, false, 4681, 1).isSupported) {
                return
            }
            AppMethodBeat.i(64809)

            // Not calling super skips the link colour and underline that ClickableSpan normally
            // applies, so the text keeps its surrounding style.
            ds.isUnderlineText = false
            AppMethodBeat.o(64809)
        }
    }
}
