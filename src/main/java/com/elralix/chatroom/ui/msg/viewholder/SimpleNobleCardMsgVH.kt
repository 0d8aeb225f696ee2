/*
 * Binds a noble experience card row. The plain content text is shown at once. The card icon is
 * then fetched through the preload service, and the text is replaced by a styled span that carries
 * the card's name, count and type with the icon inline. Animated PNG files are decoded as an
 * APNGDrawable, which is handed over at its start callback. Other files go through ImageLoader's
 * drawable Flowable. Both async paths compare the TextView's tag with the bound message before
 * rewriting, so a row already rebound to another item keeps its new text.
 */
package com.elralix.chatroom.ui.msg.viewholder

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.widget.TextView

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.NobleExperienceCardAttachment
import com.elralix.chatroom.im.message.CRoomMessage
import com.elralix.chatroom.im.message.CRoomNobleCardMessage
import com.elralix.chatroom.util.CacheDirUtil
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.apng.decode.APNGParser
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.util.base.ResourceUtils

class SimpleNobleCardMsgVH : ItemViewDelegate<MultiItemEntity> {
    override fun getLayoutId() = R.layout.item_simple_room_noble_card_message

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?, position: Int) {
        convertMessage(holder, item as CRoomMessage, position)
    }

    companion object {
        @JvmStatic
        fun create(): SimpleNobleCardMsgVH {
            return SimpleNobleCardMsgVH()
        }
    }

    fun convertMessage(holder: BaseViewHolder?, message: CRoomMessage?, position: Int) {
        // Only a CRoomNobleCardMessage is bound here; for any other message the row's views are
        // not touched.
        if (message is CRoomNobleCardMessage) {
            val contentView: TextView? = holder?.itemView?.findViewById(R.id.tv_content)
            contentView?.let {
                it.text = message.content
                // The message tag is what later async callbacks compare against to detect that
                // this row was rebound to another item.
                it.setTag(R.id.chatroom_msg_id, message)
            }
            val card = message.attachment as NobleExperienceCardAttachment

            val icon = card.icon
            // A null or empty icon skips the download, so the row keeps the plain content text.
            if (icon != null && icon.isNotEmpty()) {
                PreloadService.getInstance().addTask(object : PreloadTask() {
                    override fun getUrl(): String {
                        return icon
                    }

                    override fun getCacheDir(): String {
                        // Downloaded icons go to the module's common cache directory.
                        return CacheDirUtil.commonCacheDir(ChatRoomModule.getContext())
                    }

                    override fun onLoadSuccess(path: String?) {
                        // The downloaded file is checked for the APNG format. APNG files get an
                        // animated drawable, and any other file is decoded by ImageLoader.
                        if (APNGParser.isAPNG(path)) {
                            val drawable = APNGDrawable.fromFile(path)
                            drawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                // The span gets the drawable at its first start callback, after
                                // drawable.start() below has run.
                                override fun onAnimationStart(callbackDrawable: Drawable?) {
                                    super.onAnimationStart(callbackDrawable)
                                    // The view may have been recycled for another item meanwhile
                                    if (contentView?.getTag(R.id.chatroom_msg_id) === message && callbackDrawable != null) {
                                        buildCardSpan(contentView, callbackDrawable, card)

                                    }
                                    // stop() runs whether or not the span was built, so the
                                    // animation halts after its start callback either way.
                                    drawable.stop()
                                }
                            })
                            drawable.start()
                        } else {
                            ImageLoader
                                    .loadDrawableFlowable(path)
                                    .subscribe(object : SimpleSubscriber<Drawable>() {

                                        override fun onNext(t: Drawable?) {
                                            super.onNext(t)
                                            // Same identity check as the APNG path. A null
                                            // drawable or a rebound view leaves the text as it is.
                                            if (contentView?.getTag(R.id.chatroom_msg_id) === message && t != null) {
                                                buildCardSpan(contentView, t, card)
                                            }
                                        }
                                    })
                        }
                    }
                })
            }
        }
    }

    /**
     * Builds the final card text: the name in white, fixed text in blue, the icon, then blue text
     * with the card's num and type interpolated. The result replaces whatever the view shows.
     */
    private fun buildCardSpan(view: TextView?, drawable: Drawable, cardAtt: NobleExperienceCardAttachment) {
        val spanUtils = SpanUtils()
        val blue = ResourceUtils.getColor(R.color.color_chatroom_msg_blue)

        // A Drawable's bounds default to zero size, so they must be set before it is inlined. Here
        // the icon is fixed at 24×24 dp.
        drawable.bounds = Rect(0, 0, LuxScreenUtil.dp2px(24f), LuxScreenUtil.dp2px(24f))
        // A null name falls back to an empty string, so the line still starts with the blue fixed
        // text.
        spanUtils.append(cardAtt.name
                ?: "").setForegroundColor(Color.WHITE)
                .append("在本房间使用了").setForegroundColor(blue)
                .appendImage(drawable, 2)
                .append("贵族体验卡，获得${cardAtt.num}天${cardAtt.type}贵族")
                .setForegroundColor(blue)
        view?.text = spanUtils.create()
    }
}
