/*
 * Binds chat-room action-card messages into one shared card layout for a multi-type list adapter.
 * The adapter uses getLayoutId to inflate the card and convert to bind each item. convert casts
 * the item to CRoomMessage, and bindMessage fills the views only when the message is a
 * CRoomFollowMessage, choosing the cover, texts and click behaviour by msgAction.type. Click
 * handlers either call ChatRoomApi and, on success, write isSelect back into the message so a
 * later rebind shows the selected state, or dispatch board messages through the ChatRoomDriver
 * singleton's container.
 */
package com.elralix.chatroom.ui.msg.viewholder

import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.MsgActionEntity
import com.elralix.chatroom.entity.PopGiftPanelControlModel
import com.elralix.chatroom.im.message.CRoomFollowMessage
import com.elralix.chatroom.im.message.CRoomMessage
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.PopControlData
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.util.ChatRoomTracker
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.util.base.ScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * Holds no fields, so every bind reads all of its state from the message and its views.
 */
class FollowActionMsgVH: ItemViewDelegate<MultiItemEntity> {
    override fun getLayoutId(): Int {
        return R.layout.chatroom_message_follow_card
    }

    /**
     * The cast accepts null. A CRoomMessage that is not a CRoomFollowMessage reaches bindMessage
     * and leaves the views as they were.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?, position: Int) {
        bindMessage(holder, item as CRoomMessage?, position)
    }

    /**
     * Does nothing for a null url, so the view keeps whatever image an earlier bind loaded.
     * isCircle picks between the two circle-type arguments through chooseValue, and the stroke and
     * corner radius are converted from dp to px.
     */
    private fun loadCover(ypp:YppImageView, isCircle:Boolean, url:String?){
        if (url != null) {
            ypp.setCircleType(isCircle.chooseValue(1,2))
                    .setStroke(ScreenUtil.dp2px(1f) ,R.color.white)
                    .setRadius(ScreenUtil.dp2px(8f))
                    .load(url)
        }
    }

    /**
     * Looks up the five card views by id on every call, then configures them from the message's
     * action.
     */
    fun bindMessage(holder: BaseViewHolder, m: CRoomMessage?, position: Int) {
        val tvTitle = holder.getView(R.id.tvTitle) as TextView
        val ivCover =holder.getView(R.id.yppImageView) as YppImageView
        val ivAvatarTag =holder.getView(R.id.ivAvatarTag) as ImageView
        val tvContent =holder.getView(R.id.tvContent) as TextView
        val tvOperate =holder.getView(R.id.tvOperate) as TextView

        // Title visibility and tag visibility are reset before the branch because VOICE_REWARD
        // hides the title and shows the tag, and a reused holder would otherwise keep that state.
        if (m is CRoomFollowMessage) {
            // The selected state comes from the message itself, so it survives recycling once a
            // click has set it.
            tvOperate.isSelected = m.msgAction.isSelect
            tvTitle.text = m.content
            tvTitle.setViewVisible(true)
            ivAvatarTag.setViewVisible(false)
            
            when (m.msgAction.type) {
                MsgActionEntity.ActionEnumType.FOLLOW -> {
                    loadCover(ivCover, true, m.msgAction.avatar)
                    tvContent.text = "喜欢Ta就关注下"
                    tvOperate.text = m.msgAction.isSelect.chooseValue("已关注","关注")
                    // The listener captures this bind's m and tvOperate. When the action is
                    // already selected, a tap is only tracked and no request is sent.
                    tvOperate.setOnClickListener {
                        if (m.msgAction.isSelect) {
                            AutoTrackerHelper.trackViewOnClick(it)
                            return@setOnClickListener
                        }
                        // Subscribes for hostUid. The card switches to the selected label only in
                        // onSuccess, and the message flag is set so a rebind keeps it. The click
                        // is tracked right after subscribing, not after the response.
                        ChatRoomApi.blockUser(m.msgAction.hostUid).subscribe(object : ApiSubscriber<Boolean>(false) {
                            override fun onSuccess(data: Boolean?) {
                                super.onSuccess(data)
                                m.msgAction.isSelect = true
                                tvOperate.isSelected =  true
                                tvOperate.text = "已关注"
                            }
                        })
                        AutoTrackerHelper.trackViewOnClick(it)
                    }
                }

                MsgActionEntity.ActionEnumType.COLLECT -> {
                    loadCover(ivCover, false, m.msgAction.roomCover)
                    tvContent.text = "点点收藏不迷路"
                    tvOperate.text =m.msgAction.isSelect.chooseValue("已收藏","收藏")
                    tvOperate.setOnClickListener {
                        if (m.msgAction.isSelect) {
                            AutoTrackerHelper.trackViewOnClick(it)
                            return@setOnClickListener
                        }
                        // Same pattern for roomId. On success it also marks the room as collected
                        // in the container's CRoomCreateModel.
                        ChatRoomApi.enableRoomOption(m.msgAction.roomId).subscribe(object : ApiSubscriber<Boolean>() {
                            override fun onSuccess(data: Boolean?) {
                                m.msgAction.isSelect = true
                                tvOperate.isSelected = true
                                tvOperate.text = "已收藏"
                                // The set lambda changes the current model in place and returns
                                // that same instance as the new value. If the driver, the
                                // container or the observable is null, the chain stops without
                                // effect.
                                ChatRoomDriver.getInstance()?.container?.
                                        observe(CRoomCreateModel::class.java)?.
                                        set {
                                            it?.setIsCollect(true)
                                            it
                                        }
                            }
                        })
                        AutoTrackerHelper.trackViewOnClick(it)
                    }
                }

                MsgActionEntity.ActionEnumType.GUARD -> {
                    loadCover(ivCover, true, m.msgAction.avatar)
                    tvContent.text = "打赏任意礼物"
                    tvOperate.text ="加入"
                    // This branch has no selected state: every tap dispatches
                    // MSG_GUARD_DIALOG_SHOW_UP to the container and is tracked.
                    tvOperate.setOnClickListener {
                        ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_GUARD_DIALOG_SHOW_UP)
                        AutoTrackerHelper.trackViewOnClick(it)
                    }
                }

                MsgActionEntity.ActionEnumType.VOICE_REWARD -> {
                    // Shows the tag image in place of the title and uses the message content as
                    // the body text.
                    ivAvatarTag.setViewVisible(true)
                    tvTitle.setViewVisible(false)

                    loadCover(ivCover, true, m.msgAction.avatar)
                    tvContent.text = m.content
                    tvOperate.text = "打赏"

                    val tagImage = m.msgAction.voiceRewardModel?.avatarTag

                    // The listener sets the bitmap itself and sizes the tag view to the bitmap's
                    // pixel size, so a 120x40 bitmap gives a 120x40 view. Returning false lets
                    // Glide go on to deliver the resource to its own target.
                    ImageLoader.loadBitmapWithListener(ivAvatarTag, tagImage, object : RequestListener<Bitmap>{
                        override fun onResourceReady(bitmap: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            if (bitmap != null){
                                ivAvatarTag.setImageBitmap(bitmap)
                                ivAvatarTag.layoutParams.width = bitmap.width
                                ivAvatarTag.layoutParams.height = bitmap.height
                            }
                            return false
                        }
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource:Boolean):Boolean{
                            return false
                        }
                    })

                    tvOperate.setOnClickListener {

                        // masterUid may be null here, and it is passed to the tracker as it is.
                        ChatRoomTracker.trackElementWithExt("ElementId-559873A2", "targetUid", m.msgAction?.voiceRewardModel?.masterUid)

                        //过滤用户是否在房间
                        ChatRoomDriver.getInstance()?.run {
                            // master is the seat that getMasterSeat finds in the current room
                            // info. When either the room info or the seat is null, nothing is
                            // dispatched and only the click is tracked.
                            val master = getRoomInfoModel(this)?.let { getMasterSeat(it) }
                            if (master != null) {
                                // If the reward targets the current master, the gift panel opens
                                // aimed at that uid; otherwise it opens with no target. For
                                // example, a masterUid of "42" and a seat uid of "42" take this
                                // branch.
                                if (TextUtils.equals(m.msgAction.voiceRewardModel?.masterUid, master.uid)){
                                    //过滤礼物
                                    val tabId = m.msgAction.voiceRewardModel?.tabId
                                    val giftId = m.msgAction.voiceRewardModel?.giftId

                                    // A non-empty tabId first provides a PopControlData so the
                                    // panel opens on that tab, with giftId defaulting to an empty
                                    // string. toInt turns the string tab id into a number, so "3"
                                    // becomes 3.
                                    if (!tabId.isNullOrEmpty()){
                                        ChatRoomDriver.getInstance()?.provide(PopControlData(false, PopGiftPanelControlModel(tabId!!.toInt(),
                                                giftId ?: "")))
                                    }
                                    ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_GIFT_SHOW, master.uid)
                                }else{
                                    ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_GIFT_SHOW)
                                }
                            }

                        }

                        AutoTrackerHelper.trackViewOnClick(it)
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(): FollowActionMsgVH {
            return FollowActionMsgVH()
        }
    }
}
