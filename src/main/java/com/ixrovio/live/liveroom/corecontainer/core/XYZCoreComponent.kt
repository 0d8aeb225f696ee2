/*
 * Handles core live-room behavior that is driven by bus events, room messages and room refreshes.
 * Follow and unfollow clicks become API calls whose success updates the shared follow cache. Share
 * results and share-to-feed requests trigger reporting calls and a delayed share dialog, and a
 * pending awaken scheme is opened when the room initializes. onCreate adjusts the content pager
 * margin and registers two EventManager handlers owned by this component, which onDestroy
 * unregisters. Each RxJava subscription here is handed to addToComposite, and extraAwakenScheme is
 * the state passed from the event that stores a scheme to the refresh that consumes it.
 */
package com.ixrovio.live.liveroom.corecontainer.core

import android.text.TextUtils
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.AchievementMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomMuteMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.user.UserRelationManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.doric.plugin.XxqCommonPlugin
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.ShareLiveResult
import com.ixrovio.live.liveroom.common.dialog.ShareToBXDiscoverDialog
import com.ixrovio.live.liveroom.common.entity.LiveRoomModel
import com.ixrovio.live.liveroom.common.helper.LiveEmpiricHelper
import com.ixrovio.live.liveroom.common.monitor.LiveMonitor
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.common.view.SwipeViewPager
import com.ixrovio.live.utils.TransUtils
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.utils.setTopMargin
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.event.EventManager
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class XYZCoreComponent : LiveComponent() {

    /**
     * Scheme waiting to be opened. It is set by RoomNextSuccessEvent or taken from the room model,
     * consumed and cleared by openScheme on an INIT or RESTORE refresh, and cleared again in
     * onDestroy.
     */
    private var extraAwakenScheme: String? = null

    /**
     * Kept as a field so the success callback in shareContentToBX can dismiss the dialog that
     * shareToBx created. It is replaced on every non-timeline shareToBx call.
     */
    private var shareToBXDiscoverDialog: ShareToBXDiscoverDialog? = null

    /**
     * 上报直播间关注行为
     */
    private fun followUser(uid: String, source: Int) {
        // Each method brackets its body with AppMethodBeat.i and .o using the same id, and each
        // early return in this file also calls .o so the pair stays balanced.
        AppMethodBeat.i(66160)
        val accountService = AccountService.getInstance()
        // Only logged-in users reach the follow API. Otherwise the session is cleared, no request
        // is sent and the local follow cache is left unchanged.
        if (accountService.isLoggedIn) {
            val disposable =
                LiveApi.followUserFromRoom(uid, LiveRepository.getInstance().liveRoomId, source)
                    .subscribeWith(object : XxqResultSubscriber<Any>() {
                        override fun onSuccesses(t: Any?) {
                            AppMethodBeat.i(66087)
                            // The local relation cache is updated only after the server reports
                            // success, so a failed request leaves the cache as it was.
                            UserRelationManager.getInstance().addFollow(uid)
                            AppMethodBeat.o(66087)
                        }
                    })
            addToComposite(disposable)
        } else {
            AccountService.getInstance().clearSession()
        }
        AppMethodBeat.o(66160)
    }

    /***分享成功上报的一些操作***/
    private fun handleShareResult() {
        AppMethodBeat.i(66159)
        // Shared by both share paths, channel shares through onSharedResult and feed shares
        // through shareContentToBX, so the custom IM message and the empiric report fire once per
        // successful share.
        IMSdk.getInstance().sendCustomMessage(11429)
        LiveEmpiricHelper.reportEmpiric(3, 1)
        AppMethodBeat.o(66159)
    }

    /**
     * 回调分享渠道
     *
     * @param sharedResult 渠道分享结果
     */
    private fun onSharedResult(sharedResult: Boolean, way: Int) {
        AppMethodBeat.i(66153)
        // Failed channel shares and logged-out users stop here without any report or API call.
        if (!sharedResult) {
            AppMethodBeat.o(66153)
            return
        }
        val accountService = AccountService.getInstance()
        if (!accountService.isLoggedIn) {
            AppMethodBeat.o(66153)
            return
        }
        /***分享成功上报的一些操作***/
        handleShareResult()
        // Inside apply, forwardDraw and shareLiveRoomToAnchor resolve on LiveApi. Both are
        // fire-and-forget subscribe() calls that pass the channel way through, whereas shareToBx
        // passes the fixed value 5.
        LiveApi.apply {
            addToComposite(
                forwardDraw(way).subscribe()
            )
            val liveRepository = LiveRepository.getInstance()
            addToComposite(
                shareLiveRoomToAnchor(
                    liveRepository.anchorUid,
                    TransUtils.buildShareParams(way)
                ).subscribe()
            )
        }
        AppMethodBeat.o(66153)
    }

    private fun openScheme() {
        AppMethodBeat.i(66142)
        // 如果有跳转，先跳转到相应的界面
        val liveRoomModel = acquire(LiveRoomModel::class.java)
        val content = liveRoomModel?.content
        if (!TextUtils.isEmpty(content)) {
            extraAwakenScheme = content
        }
        if (!TextUtils.isEmpty(extraAwakenScheme)) {
            RouterUtils.navigate(extraAwakenScheme)
            // Cleared after navigating, so a later INIT or RESTORE refresh does not reopen the
            // scheme unless the room model still carries it.
            extraAwakenScheme = null
        }
        AppMethodBeat.o(66142)
    }

    private fun registerEvent() {
        AppMethodBeat.i(66151)
        EventManager.run {
            // Both handlers are registered with this component as owner, so
            // EventManager.unregisterAny(this) in onDestroy removes them. A null ShareLiveResult
            // payload is ignored.
            registerHandler(
                "shareResultEvent",
                this@XYZCoreComponent
            ) { shareLiveResult: ShareLiveResult? ->
                AppMethodBeat.i(66102)
                if (shareLiveResult == null) {
                    AppMethodBeat.o(66102)
                    return@registerHandler
                }
                onSharedResult(shareLiveResult.success, shareLiveResult.way)
                AppMethodBeat.o(66102)
            }
            // Null or empty source strings are dropped before shareToBx, which needs a non-null
            // source to build the dialog.
            registerHandler("shareToBxDiscover", this@XYZCoreComponent) { source: String? ->
                AppMethodBeat.i(66109)
                if (source.isNullOrEmpty()) {
                    AppMethodBeat.o(66109)
                    return@registerHandler
                }
                shareToBx(source)
                AppMethodBeat.o(66109)
            }
        }
        AppMethodBeat.o(66151)
    }

    /**
     * 分享直播间内容至动态
     */
    private fun shareContentToBX(shareContent: String) {
        AppMethodBeat.i(66156)
        val liveRepository = LiveRepository.getInstance()
        // The title is the anchor name with a fixed suffix appended. Because showErrorToast is
        // true, the subscriber shows a toast when the request fails.
        val disposable = LiveApi.shareFun(
            shareContent,
            liveRepository.liveRoomId,
            liveRepository.anchorName + "的直播间",
            liveRepository.getAnchorAvatar(),
            liveRepository.anchorUid
        ).subscribeWith(object : XxqResultSubscriber<Any>(showErrorToast = true) {
            override fun onSuccesses(t: Any?) {
                AppMethodBeat.i(66113)
                // super.onSuccesses runs first. After it come the reporting, a toast whose text
                // depends on CommonUtils.isCommunityPackage, and dismissal of the dialog if one is
                // still held.
                super.onSuccesses(t)
                // 分享成功，有分享成功的一些操作
                handleShareResult()
                LuxToast.showToast(if (CommonUtils.isCommunityPackage) "已分享至社区动态" else "已分享至比心动态")
                shareToBXDiscoverDialog?.dismiss()
                AppMethodBeat.o(66113)
            }
        })
        addToComposite(disposable)
        AppMethodBeat.o(66156)
    }

    private fun shareToBx(source: String) {
        AppMethodBeat.i(66155)
        // Timeline-share packages go straight to the timeline creation route, using the
        // repository's share title, image and scheme, instead of showing the dialog.
        if (CommonUtils.isTimelineSharePackage) {
            ARouter.getInstance().build("/dynamic/createTimeline")
                .withInt("timelineType", 3)
                .withString("couponTitle", LiveRepository.getInstance().shareTitle)
                .withString("shareImage", LiveRepository.getInstance().shareImage)
                .withString("resultPage", LiveRepository.getInstance().shareScheme)
                .navigation()
        } else {
            shareToBXDiscoverDialog = ShareToBXDiscoverDialog(source)
            // 延迟 500ms 后再显示分享弹窗
            val disposable = Observable.just("LiveRoomActivity")
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(t: String?) {
                        AppMethodBeat.i(66120)
                        val manager = currentFragmentManager
                        // If no fragment manager is available when the delay ends, the dialog is
                        // neither given its listener nor shown.
                        if (manager != null) {
                            // When the user submits content, the anchor share report with way 5 is
                            // sent along with shareContentToBX, which posts the content and
                            // dismisses the dialog on success.
                            shareToBXDiscoverDialog?.setShareInfoListener { shareContent ->
                                AppMethodBeat.i(66117)
                                val disposable = LiveApi.shareLiveRoomToAnchor(
                                    LiveRepository.getInstance().anchorUid,
                                    TransUtils.buildShareParams(5)
                                ).subscribe()
                                addToComposite(disposable)
                                shareContentToBX(shareContent)
                                AppMethodBeat.o(66117)
                            }
                            shareToBXDiscoverDialog?.show(manager)
                        }
                        AppMethodBeat.o(66120)
                    }
                })
            addToComposite(disposable)
        }
        // forwardDraw(5) runs on both branches as soon as shareToBx is called, before the delayed
        // dialog appears.
        val disposable = LiveApi.forwardDraw(5).subscribe()
        addToComposite(disposable)
        AppMethodBeat.o(66155)
    }

    /**
     * 上报直播间取消关注行为
     */
    private fun unFollowUser(uid: String) {
        AppMethodBeat.i(66161)
        // Unlike followUser, there is no login check here. The local cache drops the uid only
        // after the server reports success.
        val disposable = LiveApi.unFollowUser(uid)
            .subscribeWith(object : XxqResultSubscriber<Any>() {
                override fun onSuccesses(t: Any?) {
                    AppMethodBeat.i(66124)
                    UserRelationManager.getInstance().removeFollow(uid)
                    AppMethodBeat.o(66124)
                }
            })
        addToComposite(disposable)
        AppMethodBeat.o(66161)
    }

    private fun updateContentVPTopMargin() {
        AppMethodBeat.i(66134)
        // The pager is pushed down by the status bar height. Nothing happens if getView returns
        // null.
        val swipeViewPager = getView<SwipeViewPager>(R.id.vpContent)
        if (swipeViewPager != null) {
            swipeViewPager.setTopMargin(
                LuxStatusBarHelper.getStatusBarHeight(context)
            )
        }
        AppMethodBeat.o(66134)
    }

    override fun onCreate() {
        AppMethodBeat.i(66132)
        super.onCreate()
        updateContentVPTopMargin()
        // Runs after super.onCreate. The handlers registered here are paired with unregisterAny in
        // onDestroy.
        registerEvent()
        AppMethodBeat.o(66132)
    }

    override fun onDestroy() {
        AppMethodBeat.i(66136)
        super.onDestroy()
        // Removes both handlers added by registerEvent and drops any pending scheme, so no scheme
        // is opened after destruction.
        EventManager.unregisterAny(this)
        extraAwakenScheme = null
        AppMethodBeat.o(66136)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(66139)
        if (event is LiveEvent.FollowClickEvent) {
            // A true status means follow and a false status means unfollow. The event's source is
            // passed on only for a follow.
            if (event.status) {
                followUser(event.uid, event.source)
            } else {
                unFollowUser(event.uid)
            }
        } else if (event is LiveEvent.OpenSameLiveRoomEvent) {
            // OpenSameLiveRoomEvent navigates at once, while RoomNextSuccessEvent only stores its
            // scheme for openScheme on the next INIT or RESTORE refresh.
            RouterUtils.navigate(event.extraAwakenScheme)
        } else if (event is LiveEvent.RoomNextSuccessEvent) {
            this.extraAwakenScheme = event.extraAwakenScheme
        } else if (event is LiveEvent.LiveLinkStartEvent) {
            // Each start event records its mode in LiveMonitor, and any of the three end events
            // resets the mode to "default".
            LiveMonitor.record("link")
        } else if (event is LiveEvent.AudioSceneStart) {
            LiveMonitor.record("stage")
        } else if (event is LiveEvent.MultiLinkStartEvent) {
            LiveMonitor.record("multiLink")
        } else if (event is LiveEvent.LiveLinkEndEvent || event == LiveEvent.AudioSceneEnd || event == LiveEvent.MultiLinkEndEvent) {
            // LiveLinkEndEvent is matched by type, while AudioSceneEnd and MultiLinkEndEvent are
            // matched by equality.
            LiveMonitor.record("default")
        }
        AppMethodBeat.o(66139)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(66149)
        if (message is AchievementMessage) {
            // The achievement item is serialized to JSON and handed to a Doric dialog panel, with
            // the same name used for both panel arguments.
            XxqCommonPlugin.showDoricDialog(
                "AchievementLiveDialogPanel",
                "AchievementLiveDialogPanel", JsonUtil.toJsonString(message.achievementItem)
            )
        } else if (message is CRoomMuteMessage) {
            // Mute handling is posted to the UI thread because it may build a dialog. Only a muted
            // uid that is the current user sees the tips, and empty tips or a null context show
            // nothing.
            this.runOnUiThread {
                AppMethodBeat.i(66095)
                val loginUid = LiveUserManager.getInstance().isCurrentUser(message.uid)
                if (loginUid) {
                    val tips :String = message.tips ?: ""
                    val activity = context
                    if (!TextUtils.isEmpty(tips) && activity != null) {
                        LuxAlertDialog.Builder(activity)
                            .setMessage(tips)
                            .setPositiveButton(getResString(this, R.string.live_sure_text), null)
                            .show()
                    }
                }

                AppMethodBeat.o(66095)
            }
        }
        AppMethodBeat.o(66149)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(66146)
        super.onRoomRefresh(type, roomType, liveType)
        // INIT and RESTORE open any pending scheme. SWITCH clears Glide's memory cache, and any
        // exception from that call is caught and logged with its stack trace instead of being
        // thrown. Other refresh types do nothing beyond super.
        if (type == RefreshType.INIT || type == RefreshType.RESTORE) {
            openScheme()
        } else if (type == RefreshType.SWITCH) {
            kotlin.runCatching {
                Glide.get(EnvironmentService.getInstance().context).clearMemory()
            }.exceptionOrNull()?.let {
                LogUtil.log("glide clearMemory Crash ${Log.getStackTraceString(it)} ")
            }
        }
        AppMethodBeat.o(66146)
    }

}
