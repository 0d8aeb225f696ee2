/*
 * Turns a chat-room share request into a rendered share card or into an invite screen, depending
 * on the incoming board message. A room share fetches the share info and fills a hidden card view
 * created in setup. It then loads three images in parallel, saves a snapshot of the card to a
 * cache file, and passes room and share JSON to RouterManager.openShare. An intimate invite first
 * checks the room count, then sends room JSON to a contact picker route. setup must run before
 * doShare for the card and its image file to exist.
 */
package com.elralix.chatroom.main.common

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.pattern.Container
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.share.ChatRoomShareBean
import com.elralix.chatroom.entity.share.WechatShareInfo
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.SharingFlag
import com.elralix.chatroom.main.getDriver
import com.elralix.chatroom.main.getPlayType
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.main.isGangUpPlay
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.mivomex.common.SimpleSubscriber
import com.elralix.chatroom.util.View2BitmapUtil
import com.elralix.chatroom.util.imgload.ImageLoader
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Function3
import java.io.File

/**
 * Board that reacts to three message types. It keeps one hidden card view inside the root it is
 * given and reuses it for every share.
 */
class ShareBoard(container: Container) : ChatRoomBoard(container) {
    /**
     * Hidden card inflated in setup. It stays null until then, and while it is null every view
     * update and the snapshot are skipped.
     */
    private var shareBitmapView: View? = null
    /**
     * Last saved card image. It is only reassigned when shareBitmapView exists, so the path sent
     * with a share is whatever this field last held, possibly null.
     */
    private var shareFile: File? = null
    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        // Paired i and o calls with the same number bracket each body in this class; keep them
        // balanced on every return path.
        AppMethodBeat.i(11677);
        // Exactly three message types are accepted. === on enum constants is an identity check,
        // which for enums matches equality.
        val boolean = msgType === BoardMessage.MSG_ROOM_SHARE || msgType === BoardMessage.MSG_STATION_SHARE_CALLBACK || msgType === BoardMessage.MSG_INTIMATE_INVITE
        AppMethodBeat.o(11677);
        return boolean
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        AppMethodBeat.i(11678);
        when (msgType) {
            BoardMessage.MSG_ROOM_SHARE -> {
                // Room share: fetch share info for the current room, then render and open the
                // share card. The subscription is handed to register.
                register(ChatRoomApi.getRoomShareInfo(getRoomId()).subscribeWith(object :
                    ApiSubscriber<ChatRoomShareBean>() {
                    override fun handleData(chatRoomShareBean: ChatRoomShareBean) {
                        AppMethodBeat.i(11661);
                        super.handleData(chatRoomShareBean)
                        doShare(chatRoomShareBean)
                        AppMethodBeat.o(11661);
                    }
                }))
            }
            BoardMessage.MSG_STATION_SHARE_CALLBACK -> register(
                ChatRoomApi.kickUser(
                    ChatRoomUserManager.instance.uid,
                    getRoomId()
                ).subscribeWith(object : ApiSubscriber<Boolean?>() {

                })
            )
            // Intimate invite: the room's count is fetched first and decides whether the invite
            // goes ahead.
            BoardMessage.MSG_INTIMATE_INVITE -> register(
                ChatRoomApi.getCount(getRoomId()).subscribeWith(object :
                    ApiSubscriber<Int?>() {
                    override fun handleData(integer: Int?) {
                        AppMethodBeat.i(11663);
                        super.handleData(integer)
                        // A null count does nothing, with no toast and no invite. For example, 2
                        // or more shows the toast and stops, while 1 or 0 continues to
                        // handleIntimateInvite.
                        if (integer != null) {
                            if (integer.toInt() >= 2) {
                                showToast("亲密模式只支持2人在房间内")
                            } else {
                                handleIntimateInvite()
                            }
                        }
                        AppMethodBeat.o(11663);
                    }
                })
            )
            else -> {
            }
        }
        AppMethodBeat.o(11678);
    }

    /**
     * Fetches the share info again and passes a room JSON to the contact picker route, without
     * building the card image.
     */
    private fun handleIntimateInvite() {
        AppMethodBeat.i(11679);
        register(ChatRoomApi.getRoomShareInfo(getRoomId()).subscribeWith(object :
            ApiSubscriber<ChatRoomShareBean>() {
            override fun handleData(bean: ChatRoomShareBean) {
                AppMethodBeat.i(11659);
                super.handleData(bean)
                // Carries the same six room fields as roomJson in doShare, without the bubble and
                // scene keys.
                val `object` = JSONObject()
                `object`["roomId"] = bean.roomId
                `object`["roomNo"] = bean.roomNo
                `object`["roomOwnerName"] = bean.ownerNickname
                `object`["roomName"] = bean.roomName
                `object`["roomAvatar"] = bean.ownerAvatar
                `object`["shareBXTimeline"] = bean.shareBXTimeline
                // Gson serializes the fastjson map, which is a Map, into a JSON object string that
                // is sent as the shareToApp extra.
                val shareToApp = Gson().toJson(`object`)
                ARouter.getInstance().build("/share/selectlastestcontactforintimate")
                    .withString("shareToApp", shareToApp).navigation()
                AppMethodBeat.o(11659);
            }
        }))
        AppMethodBeat.o(11679);
    }

    /**
     * Inflates the share card without a parent and attaches it to root at a fixed dp size, so the
     * snapshot has a known size. It then hides the card.
     */
    override fun setup(root: ViewGroup?) {
        AppMethodBeat.i(11680);
        shareBitmapView =
            View.inflate(context, R.layout.chatroom_wx_mini_bitmap_layout, null)
        // A null root leaves the card detached from any parent.
        root?.addView(
            shareBitmapView,
            FrameLayout.LayoutParams(
                LuxScreenUtil.dp2px(374.46f),
                LuxScreenUtil.dp2px(542f)
            )
        )
        // INVISIBLE rather than GONE keeps the card measured and laid out while unseen, so it can
        // still be drawn into a bitmap.
        shareBitmapView?.visibility = View.INVISIBLE
        AppMethodBeat.o(11680);
    }

    /**
     * Fills the card text and starts three image loads. Once all three have reported, it snapshots
     * the card and opens the share with three JSON payloads.
     */
    fun doShare(chatRoomShareBean: ChatRoomShareBean) {
        AppMethodBeat.i(11681);
        val view = shareBitmapView
        // The app type picks the icon and two labels. Any type other than the two checked falls to
        // the last branch.
        if (ChatRoomModule.AppType.BX === ChatRoomModule.getAppType()) {
            view?.findViewById<ImageView>(R.id.mini_icon)
                ?.setImageResource(R.drawable.chatroom_share_mini_bx)
            view?.findViewById<TextView>(R.id.mini_program)?.text = "星河陪练"
            view?.findViewById<TextView>(R.id.yuer_audio)?.text = "星河陪练-聊天室"
        } else if (ChatRoomModule.AppType.XXQ === ChatRoomModule.getAppType()) {
            view?.findViewById<ImageView>(R.id.mini_icon)
                ?.setImageResource(R.drawable.chatroom_share_mini_zb)
            view?.findViewById<TextView>(R.id.mini_program)?.text = "云雀直播"
            view?.findViewById<TextView>(R.id.yuer_audio)?.text = "云雀直播-聊天室"
        } else {
            view?.findViewById<ImageView>(R.id.mini_icon)
                ?.setImageResource(R.drawable.chatroom_share_logo)
            view?.findViewById<TextView>(R.id.mini_program)?.text = "云雀语音"
            view?.findViewById<TextView>(R.id.yuer_audio)?.text = "云雀语音"
        }
        view?.findViewById<TextView>(R.id.room_title)?.text = chatRoomShareBean.roomName
        // The cover source is shareImg unless it is null or empty, in which case ownerAvatar is
        // used. shareIcon below follows the same rule.
        val renderCover = renderCover(
            if (!TextUtils.isEmpty(chatRoomShareBean.shareImg))
                chatRoomShareBean.shareImg
            else
                chatRoomShareBean.ownerAvatar
        )
        // Null share info yields a null URL here and also in renderQRCode.
        val renderCoverBg = renderCoverBg(chatRoomShareBean.wechatShareInfo?.backgroundUrl)
        val renderQRCode = renderQRCode(chatRoomShareBean.wechatShareInfo)
        //封面、背景、小程序码都加载完后生成分享图并打开分享
        register(Flowable.zip(
            renderCover, renderCoverBg, renderQRCode,
            Function3<Boolean, Boolean, Boolean, Boolean> { aBoolean: Boolean, aBoolean1: Boolean, aBoolean2: Boolean -> aBoolean && aBoolean1 && aBoolean2 }).subscribeWith(
            object : SimpleSubscriber<Boolean?>() {
                // The combined flag is not read here. The card is snapshotted with whatever the
                // image views hold once all three sources have reported.
                override fun onNext(aBoolean: Boolean?) {
                    AppMethodBeat.i(11657);
                    super.onNext(aBoolean)
                    if (shareBitmapView != null) {
                        val shareBitmap = View2BitmapUtil.toBitmap(shareBitmapView!!)
                        // Every share uses the fixed name CHATROOM_MINI_SHARE under
                        // externalCacheDir.
                        shareFile = View2BitmapUtil.saveBitmap(
                            File(context.externalCacheDir, "CHATROOM_MINI_SHARE"),
                            shareBitmap
                        )
                    }
                    // roomJson describes the room for the share screen and is later turned into a
                    // string by Gson.
                    val roomJson = JSONObject()
                    roomJson["roomId"] = chatRoomShareBean.roomId
                    roomJson["roomNo"] = chatRoomShareBean.roomNo
                    roomJson["roomOwnerName"] = chatRoomShareBean.ownerNickname
                    roomJson["roomName"] = chatRoomShareBean.roomName
                    roomJson["roomAvatar"] = chatRoomShareBean.ownerAvatar
                    roomJson["shareBXTimeline"] = chatRoomShareBean.shareBXTimeline
                    //群聊气泡
                    if (!TextUtils.isEmpty(chatRoomShareBean.inviteFriendsDesc) && getDriver()
                            ?.isGangUpPlay() == true
                    ) {
                        roomJson["bubbleBadgeTitle"] = chatRoomShareBean.inviteFriendsDesc
                    }
                    // The play check alone sets the scene key, even when inviteFriendsDesc is
                    // empty.
                    if (getDriver()?.isGangUpPlay() == true) {
                        roomJson["scene"] = "blackRoom"
                    }
                    val roomJsonStr = Gson().toJson(roomJson)
                    // shareJson carries the share payload. Null share info leaves shareUrl,
                    // shareWeappSchema and shareWeappUserName null.
                    val shareJson = JSONObject()
                    shareJson["roomId"] = chatRoomShareBean.roomId
                    shareJson["shareTitle"] = chatRoomShareBean.shareTitle
                    shareJson["shareDescription"] = chatRoomShareBean.shareSecondTitle
                    shareJson["shareUrl"] = chatRoomShareBean.wechatShareInfo?.webpageUrl
                    shareJson["shareIcon"] =
                        if (TextUtils.isEmpty(
                                chatRoomShareBean.shareImg
                            )
                        ) chatRoomShareBean.ownerAvatar else chatRoomShareBean.shareImg
                    // Every share from this board sets the same fixed object type.
                    shareJson["shareObjectType"] = 3
                    shareJson["roomName"] = chatRoomShareBean.roomName
                    shareJson["audioUrl"] = chatRoomShareBean.audioUrl
                    shareJson["shareWeappSchema"] = chatRoomShareBean.wechatShareInfo?.path
                    // Null when no card snapshot has ever been saved.
                    shareJson["sharePicPath"] = shareFile?.absolutePath
                    shareJson["shareWeappUserName"] = chatRoomShareBean.wechatShareInfo?.userName
                    shareJson["shareWeappTitle"] = chatRoomShareBean.roomName
                    val shareJsonStr = Gson().toJson(shareJson)
                    //tracker
                    val jsonObject = JSONObject()
                    jsonObject["chatroom_id"] = getRoomId()
                    jsonObject["platfrom_id"] = getPlayType().type
                    // Passes the room, share and tracking JSON strings, in that order.
                    RouterManager.openShare(
                        roomJsonStr,
                        shareJsonStr,
                        Gson().toJson(jsonObject)
                    )
                    // Published only after openShare is called; the error path below never reaches
                    // it.
                    provide(SharingFlag())
                    AppMethodBeat.o(11657);
                }

                // Only delegates to SimpleSubscriber, so no share opens and no flag is provided.
                override fun onError(e: Throwable?) {
                    AppMethodBeat.i(11658);
                    super.onError(e)
                    AppMethodBeat.o(11658);
                }
            }
        ))
        AppMethodBeat.o(11681);
    }

    /**
     * Returns a cold source: the cover load starts only when zip subscribes, not when this method
     * runs. Each loaded drawable is set on room_cover and emits true, a load error emits false,
     * and the source never completes.
     */
    private fun renderCover(coverUrl: String?): Flowable<Boolean> {
        AppMethodBeat.i(11682);
        val flowable = Flowable.create<Boolean>(object : FlowableOnSubscribe<Boolean> {
            override fun subscribe(emitter: FlowableEmitter<Boolean>) {
                AppMethodBeat.i(11668);
                ImageLoader.loadDrawableFlowable(coverUrl)
                    .subscribe(object : SimpleSubscriber<Drawable?>() {
                        override fun onNext(drawable: Drawable?) {
                            AppMethodBeat.i(11666);
                            showCover(drawable)
                            AppMethodBeat.o(11666);
                        }

                        // Emits true even when the drawable is null, because only load errors map
                        // to false.
                        private fun showCover(drawable: Drawable?) {
                            AppMethodBeat.i(11665);
                            shareBitmapView?.findViewById<ImageView>(R.id.room_cover)
                                ?.setImageDrawable(drawable)
                            emitter.onNext(true)
                            AppMethodBeat.o(11665);
                        }

                        override fun onError(e: Throwable?) {
                            AppMethodBeat.i(11667);
                            emitter.onNext(false)
                            AppMethodBeat.o(11667);
                        }
                    })
                AppMethodBeat.o(11668);
            }
        }, BackpressureStrategy.BUFFER)
        AppMethodBeat.o(11682);
        return flowable
    }

    /**
     * Follows the renderCover pattern, but loads the background URL into room_cover_bg.
     */
    private fun renderCoverBg(coverBgUrl: String?): Flowable<Boolean> {
        AppMethodBeat.i(11682);
        val flowable = Flowable.create<Boolean>(object : FlowableOnSubscribe<Boolean> {
            override fun subscribe(emitter: FlowableEmitter<Boolean>) {
                AppMethodBeat.i(11672);
                ImageLoader.loadDrawableFlowable(coverBgUrl)
                    .subscribe(object : SimpleSubscriber<Drawable?>() {
                        override fun onNext(drawable: Drawable?) {
                            AppMethodBeat.i(11670);
                            showCoverBg(drawable)
                            AppMethodBeat.o(11670);
                        }

                        private fun showCoverBg(drawable: Drawable?) {
                            AppMethodBeat.i(11669);
                            shareBitmapView?.findViewById<ImageView>(R.id.room_cover_bg)
                                ?.setImageDrawable(drawable)
                            emitter.onNext(true)
                            AppMethodBeat.o(11669);
                        }

                        override fun onError(e: Throwable?) {
                            AppMethodBeat.i(11671);
                            emitter.onNext(false)
                            AppMethodBeat.o(11671);
                        }
                    })
                AppMethodBeat.o(11672);
            }
        }, BackpressureStrategy.BUFFER)
        AppMethodBeat.o(11682);
        return flowable
    }

    /**
     * Follows the renderCover pattern, loading the share info's wxacode into mini_program_pic.
     * Null share info loads a null URL.
     */
    private fun renderQRCode(wechatShareInfo: WechatShareInfo?): Flowable<Boolean> {
        AppMethodBeat.i(11683);
        val flowable = Flowable.create<Boolean>(object : FlowableOnSubscribe<Boolean> {
            override fun subscribe(emitter: FlowableEmitter<Boolean>) {
                AppMethodBeat.i(11676);
                ImageLoader.loadDrawableFlowable(wechatShareInfo?.wxacode)
                    .subscribe(object : SimpleSubscriber<Drawable?>() {
                        override fun onNext(drawable: Drawable?) {
                            AppMethodBeat.i(11674);
                            showQRCode(drawable)
                            AppMethodBeat.o(11674);
                        }

                        private fun showQRCode(drawable: Drawable?) {
                            AppMethodBeat.i(11673);
                            shareBitmapView?.findViewById<ImageView>(R.id.mini_program_pic)
                                ?.setImageDrawable(
                                    drawable
                                )
                            emitter.onNext(true)
                            AppMethodBeat.o(11673);
                        }

                        override fun onError(e: Throwable?) {
                            AppMethodBeat.i(11675);
                            emitter.onNext(false)
                            AppMethodBeat.o(11675);
                        }
                    })
                AppMethodBeat.o(11676);
            }
        }, BackpressureStrategy.BUFFER)
        AppMethodBeat.o(11683);
        return flowable
    }

    /**
     * The initializer only brackets itself with trace calls; it sets no state.
     */
    init {
        AppMethodBeat.i(11684);
        AppMethodBeat.o(11684);
    }
}
