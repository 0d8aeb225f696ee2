/*
 * Binds a song-order chat message into a card that shows a current singer and a next singer, each
 * with a name, avatar and tag image, plus a notice line, and makes the card open the song-order
 * board on click. convert casts the list item to CRoomMessage and passes it to convertMessage.
 * convertMessage looks up every view and stamps both tag views with the item, but only fills the
 * card when the message is a CRoomSongMessage. The two tag images load asynchronously, and each
 * callback compares the view's stored tag with the item it was started for. For that reason the
 * stamps must be written before any load begins.
 */
package com.elralix.chatroom.ui.msg.viewholder

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.SongOrderAttachment
import com.elralix.chatroom.im.message.CRoomMessage
import com.elralix.chatroom.im.message.CRoomSongMessage
import com.elralix.chatroom.kotlin.loadAvatar
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId4
import com.elralix.chatroom.util.FastClickLimitUtil
import com.mivomex.common.SimpleSubscriber
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import kotlin.jvm.JvmStatic

/**
 * 点歌消息ViewHolder
 *
 */
class SimpleSongOrderMsgVH : ItemViewDelegate<MultiItemEntity> {

    override fun getLayoutId(): Int {
        return R.layout.chatroom_message_song_order_layout
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity, position: Int) {
        AppMethodBeat.i(14164)
        // The unchecked cast throws ClassCastException for any item that is not a CRoomMessage, so
        // this delegate must only receive such items.
        convertMessage(helper, item as CRoomMessage, position)
        AppMethodBeat.o(14164)
    }

    fun convertMessage(helper: BaseViewHolder, item: CRoomMessage, position: Int) {
        AppMethodBeat.i(14163)
        val tvCurrentSingerName = helper.getView<TextView>(R.id.current_singer_name)
        val ivCurrentSingerAvatar = helper.getView<ImageView>(R.id.current_singer_avatar)
        val ivCurrentSingerTag = helper.getView<ImageView>(R.id.current_singer_tag)
        val tvNextSingerName = helper.getView<TextView>(R.id.next_singer_name)
        val ivNextSingerAvatar = helper.getView<ImageView>(R.id.next_singer_avatar)
        val ivNextSingerTag = helper.getView<ImageView>(R.id.next_singer_tag)
        val messageSongOrder = helper.getView<View>(R.id.message_song_order)
        val annouce = helper.getView<TextView>(R.id.annouce)
        // Each tag view stores the item under its own id so the callbacks can detect recycling by
        // identity (===). This runs for non-song messages too, so a recycled view never keeps the
        // previous owner and a late result from that owner is ignored.
        ivCurrentSingerTag.setTag(R.id.current_singer_tag, item)
        ivNextSingerTag.setTag(R.id.next_singer_tag, item)

        if (item is CRoomSongMessage) {
            // The cast assumes every CRoomSongMessage carries a SongOrderAttachment; any other
            // attachment type throws here.
            val songattachment = item.attachment as SongOrderAttachment
            // Both tags are cleared first so a recycled view does not show the previous message's
            // tag while the new one loads, or if none arrives.
            ivCurrentSingerTag.setImageDrawable(null)
            ivNextSingerTag.setImageDrawable(null)
            // A null or empty curName takes the placeholder branch: fixed text, the empty-avatar
            // drawable and no tag load, so the current tag stays cleared.
            if (TextUtils.isEmpty(songattachment.curName)) {
                tvCurrentSingerName.text = "无当前歌手"
                ivCurrentSingerAvatar.setImageResource(R.drawable.chatroom_singer_avatar_empty)
            } else {
                tvCurrentSingerName.text = songattachment.curName
                ivCurrentSingerAvatar.loadAvatar(songattachment.curAvatar)
                // The tag loads asynchronously and is checked against the bound item, so after
                // recycling a late result is dropped.
                ImageLoader.loadDrawableFlowable(songattachment.curOfficeLabel).subscribe(object :
                    SimpleSubscriber<Drawable?>() {
                    override fun onNext(t: Drawable?) {
                        AppMethodBeat.i(14158)
                        setDrawable(t)
                        AppMethodBeat.o(14158)
                    }

                    private fun setDrawable(drawable: Drawable?) {
                        AppMethodBeat.i(14157)
                        if (ivCurrentSingerTag.getTag(R.id.current_singer_tag) === item) {
                            ivCurrentSingerTag.setImageDrawable(drawable)
                        }
                        AppMethodBeat.o(14157)
                    }
                })
            }
            // The next singer follows the same rule, except that its avatar uses the empty-avatar
            // drawable as a loading placeholder instead of going through loadAvatar.
            if (TextUtils.isEmpty(songattachment.nextName)) {
                tvNextSingerName.text = "无当前歌手"
                ivNextSingerAvatar.setImageResource(R.drawable.chatroom_singer_avatar_empty)
            } else {
                tvNextSingerName.text = songattachment.nextName
                ImageLoader.loadUrlWithPlaceholder(
                    songattachment.nextAvatar,
                    ivNextSingerAvatar,
                    R.drawable.chatroom_singer_avatar_empty
                )
            }
            // The dimmed next-singer avatar is set outside both branches, so every bound view gets
            // it whether or not a next singer exists.
            ivNextSingerAvatar.alpha = 0.8f
            // Unlike the current tag, this load starts even when nextName is empty, so a label can
            // appear next to the placeholder text.
            ImageLoader.loadDrawableFlowable(songattachment.nextOfficeLabel).subscribe(object :
                SimpleSubscriber<Drawable?>() {
                override fun onNext(t: Drawable?) {
                    AppMethodBeat.i(14160)
                    setDrawable(t)
                    AppMethodBeat.o(14160)
                }

                private fun setDrawable(drawable: Drawable?) {
                    AppMethodBeat.i(14159)
                    if (ivNextSingerTag.getTag(R.id.next_singer_tag) === item) {
                        ivNextSingerTag.setImageDrawable(drawable)
                    }
                    AppMethodBeat.o(14159)
                }
            })
            annouce.text = songattachment.notice
            // A new listener is set on every song bind and replaces the one left by the view's
            // previous item.
            messageSongOrder.setOnClickListener(object : View.OnClickListener {
                @TrackerDataInstrumented
                override fun onClick(v: View?) {
                    AppMethodBeat.i(14161)
                    // A click inside the fast-click window only records the auto-tracking event
                    // and returns, so the board is not opened and the custom click event is not
                    // sent.
                    if (FastClickLimitUtil.isFastClick()) {
                        AutoTrackerHelper.trackViewOnClick(v)
                        AppMethodBeat.o(14161)
                        return
                    }
                    // If getInstance() or its container is null, nothing is dispatched, and the
                    // roomId sent in the event below is null.
                    ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_OPEN_SONG_ORDER)
                    YppTracker.trackClickWithParams(
                        "ElementId-D5CC432B", "PageId-58F7722D",
                        mapOf(
                            "roomId" to ChatRoomDriver.getInstance()?.container?.getRoomId4()
                        )
                    )
                    AutoTrackerHelper.trackViewOnClick(v)
                    AppMethodBeat.o(14161)
                }
            })
        }
        AppMethodBeat.o(14163)
    }

    companion object {
        @JvmStatic

        fun newInstance(): SimpleSongOrderMsgVH {
            // Plain factory that only wraps the no-argument constructor.
            AppMethodBeat.i(14156)
            val simpleSongOrderMsgVH = SimpleSongOrderMsgVH()
            AppMethodBeat.o(14156)
            return simpleSongOrderMsgVH
        }
    }
}
