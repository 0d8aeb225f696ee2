/*
 * Wraps the live-room link (连麦) network calls from StreamApi and LiveCommonApi, subscribes each
 * one with an XxqResultSubscriber, and passes outcomes to callbacks supplied by the caller. Every
 * subscription goes through addDisposable into one CompositeDisposable. clearDisposables is
 * therefore the one place that cancels all pending requests together; until it runs, callbacks can
 * still fire. Each method first calls PatchDispatcher.dispatch with its arguments and its own
 * index, returns early when the result reports isSupported, and otherwise wraps its body in
 * matching AppMethodBeat.i/o calls. fetchLinkGames also caches AVLinkGames in Provider.instance
 * and hands related state to other room components.
 */
package com.ixrovio.streaming.room.gamecontainer.link

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.provideService
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.livecommon.api.LiveCommonApi
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.AVLinkGames
import com.ixrovio.streaming.data.bean.InviteGameResult
import com.ixrovio.streaming.data.bean.MultiLinkInfo
import com.ixrovio.streaming.data.bean.NetErrorExt
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.StmStickerManager
import com.ixrovio.streaming.room.dialogcontainer.StmPermissionDialog
import com.elralix.net.bean.ResponseResult
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.toast.LuxToast
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 直播间内请求接口方法
 *
 */
class StmLinkRequest {
    /**
     * 所有请求的集合
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * 加入请求到集合中
     */
    fun addDisposable(disposable: Disposable): Disposable {
        // PatchDispatcher.dispatch receives this method's arguments first. When it reports
        // isSupported, its result is cast to Disposable and returned, and nothing is added to the
        // set. The early-return check at the top of every method below follows the same pattern.
        val result: PatchResult = com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(disposable), this, false, 1846, 0)
        if (result.isSupported) {
            return (result.result as Disposable)
        }
        // The i/o calls share one id and wrap the real work. Every method in this class keeps its
        // pair matched on each path it can take.
        com.bx.soraka.trace.core.AppMethodBeat.i(89977);
        // Adding the request to the shared CompositeDisposable ties its lifetime to
        // clearDisposables. The same object is returned so the call can sit inside a chain.
        disposables.add(disposable);
        com.bx.soraka.trace.core.AppMethodBeat.o(89977);
        return disposable;
    }


    /**
     * 挂断连麦
     */
    fun stopLink(linkId: String, block: (() -> Unit)?) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(linkId, block), this, false, 1846, 1).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(89979);
        // block is optional and runs only after removeLink succeeds. A failure goes to the
        // subscriber's default handling and block is not called.
        StreamApi.removeLink(linkId).subscribeWith(object : XxqResultSubscriber<Any>() {
            override fun onSuccesses(model: Any?) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 1844, 0).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89969);
                // super.onSuccesses runs before the callback, so the default success handling
                // finishes before any caller code runs.
                super.onSuccesses(model)
                block?.invoke()
                com.bx.soraka.trace.core.AppMethodBeat.o(89969);
            }
        }).apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(89979);
    }

    /**
     * 取消连麦匹配
     */
    fun cancelLinkMatching() {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1846, 2).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(89982);
        // Fire-and-forget: the Boolean result is ignored and no callback is offered. Errors go to
        // the default handling of a subscriber built with netErrorToast = true.
        StreamApi.stopLinkingMatching()
                .subscribeWith(object : XxqResultSubscriber<Boolean>(netErrorToast = true) {
                })
                .apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(89982);
    }

    /**
     * 连麦匹配
     */
    fun linkMatching(block: () -> Unit) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(block), this, false, 1846, 4).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(89984);
        // block runs on any successful response, whatever the Boolean says. For example, a model
        // of false or null still calls block. A failed request never calls it.
        StreamApi.checkCategoryStatus().subscribeWith(object : XxqResultSubscriber<Boolean>(netErrorToast = true) {
            override fun onSuccesses(model: Boolean?) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 1838, 0).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89935);
                block()
                com.bx.soraka.trace.core.AppMethodBeat.o(89935);
            }
        }).apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(89984);
    }

    /**
     * 请求失败时回调 block
     */
    fun recAVLinkAva(block: () -> Unit) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(block), this, false, 1846, 7).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(89988);
        // The callback is inverted here: block runs only from reportError, after
        // super.reportError, and a successful response does nothing.
        StreamApi.recAVLinkAva().subscribeWith(object : XxqResultSubscriber<Boolean>() {
            override fun reportError(reason: String) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 1840, 0).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89946);
                super.reportError(reason)
                block()
                com.bx.soraka.trace.core.AppMethodBeat.o(89946);
            }
        }).apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(89988);
    }

    /**
     * 请求失败时回调 block
     */
    fun recUnavailableLink(block: () -> Unit) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(block), this, false, 1846, 6).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(89987);
        // Same shape as recAVLinkAva but calls recAVLinkUnAva. block fires only when the request
        // reports an error.
        StreamApi.recAVLinkUnAva().subscribeWith(object : XxqResultSubscriber<Boolean>() {
            override fun reportError(reason: String) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 1841, 0).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89950);
                super.reportError(reason)
                block()
                com.bx.soraka.trace.core.AppMethodBeat.o(89950);
            }

        }).apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(89987);
    }

    /**
     * 取消连麦邀请
     */
    fun cancelLinkInvite() {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1846, 3).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(89983);
        // Sends getSwitchStatus with an empty subscriber. The caller gets nothing back, and only
        // the subscriber's default handling applies to the result.
        StreamApi.getSwitchStatus()
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {})
                .apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(89983);
    }

    /**
     * 连麦拉黑，成功或失败都回调 block
     */
    fun addLinkBlackList(uid: String?, inviteId: Long = 0, block: (() -> Unit)? = null) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(uid, inviteId, block), this, false, 1846, 14).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(90000);
        // A null uid is passed through stringOrEmpty rather than rejected. inviteId defaults to 0
        // and is sent as is.
        StreamApi.setAVLinkBlackList(uid.stringOrEmpty(), inviteId).subscribeWith(object : XxqResultSubscriber<Boolean>(netErrorToast = true) {

            override fun onSuccesses(model: Boolean?) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 1827, 0).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89662);
                // The toast appears only on success, but block runs on both success and error, so
                // callers can finish their UI step whichever way the request ends.
                LuxToast.showToast("已连麦拉黑");
                block?.invoke()
                com.bx.soraka.trace.core.AppMethodBeat.o(89662);
            }

            override fun reportError(reason: String) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 1827, 1).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89665);
                // super.reportError runs first so the default error reporting still happens before
                // the optional block.
                super.reportError(reason)
                block?.invoke()
                com.bx.soraka.trace.core.AppMethodBeat.o(89665);
            }
        }).apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(90000);
    }

    /**
     * 邀请主播连麦
     */
    fun inviteAnchorLink(uid: String?, block: () -> Unit) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(uid, block), this, false, 1846, 5).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(89985);
        // A null uid passes through stringOrEmpty. block runs only on success, whatever the
        // Boolean value is.
        StreamApi.inviteUsers(uid.stringOrEmpty()).subscribeWith(object : XxqResultSubscriber<Boolean>(netErrorToast = true) {
            override fun onSuccesses(model: Boolean?) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 1834, 0).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89906);
                block()
                com.bx.soraka.trace.core.AppMethodBeat.o(89906);
            }
        }).apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(89985);
    }

    /**
     * 拒绝所有连麦邀请
     */
    fun linkInviteRejectAll(success: (() -> Unit)? = null, error: (() -> Unit)? = null) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(success, error), this, false, 1846, 13).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(89997);
        // This sends checkPermission. success and error are separate optional callbacks, and
        // either may be null, in which case that outcome only gets the default handling.
        StreamApi.checkPermission().subscribeWith(object : XxqResultSubscriber<Boolean>(netErrorToast = true) {

            override fun onSuccesses(model: Boolean?) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 1837, 0).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89925);
                success?.invoke()
                com.bx.soraka.trace.core.AppMethodBeat.o(89925);
            }

            override fun reportError(reason: String) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 1837, 1).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89929);
                super.reportError(reason)
                error?.invoke()
                com.bx.soraka.trace.core.AppMethodBeat.o(89929);
            }
        }).apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(89997);
    }

    /**
     * 拒绝连麦邀请，成功或失败都回调 block
     */
    fun linkInviteReject(inviteId: String, block: () -> Unit) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(inviteId, block), this, false, 1846, 12).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(89995);
        // rejectInvite calls the same block on success and on error, so the caller cannot tell the
        // two outcomes apart from the callback.
        StreamApi.rejectInvite(inviteId).subscribeWith(object : XxqResultSubscriber<Boolean>(netErrorToast = true) {

            override fun onSuccesses(model: Boolean?) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 1836, 0).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89916);
                block()
                com.bx.soraka.trace.core.AppMethodBeat.o(89916);
            }

            override fun reportError(reason: String) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 1836, 1).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89921);
                super.reportError(reason)
                block()
                com.bx.soraka.trace.core.AppMethodBeat.o(89921);
            }
        }).apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(89995);
    }

    /**
     * 接受连麦邀请，成功或失败都回调 block
     */
    fun linkInviteAccept(inviteId: String, block: () -> Unit) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(inviteId, block), this, false, 1846, 11).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(89994);
        // acceptInvite mirrors linkInviteReject: block runs on both outcomes, after
        // super.reportError in the error case.
        StreamApi.acceptInvite(inviteId).subscribeWith(object : XxqResultSubscriber<Boolean>(netErrorToast = true) {

            override fun onSuccesses(model: Boolean?) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 1835, 0).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89910);
                block()
                com.bx.soraka.trace.core.AppMethodBeat.o(89910);
            }

            override fun reportError(reason: String) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 1835, 1).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89913);
                super.reportError(reason)
                block()
                com.bx.soraka.trace.core.AppMethodBeat.o(89913);
            }

        }).apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(89994);
    }

    /**
     * 拉取连麦玩法配置，已有缓存时直接使用
     */
    fun fetchLinkGames(block: (AVLinkGames) -> Unit) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(block), this, false, 1846, 10).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(89993);
        // apply returns its receiver. When Provider already holds an AVLinkGames, block runs with
        // the cached value, the elvis branch is skipped, no request is sent and nothing is added
        // to disposables. Only a null from acquire leads to the request, which uses
        // LiveRepository's topCategoryId.
        Provider.instance.acquire(AVLinkGames::class.java)
                ?.apply {
                    block(this)
                }
                ?: StreamApi.getAvLinkGames(LiveRepository.getInstanceLazy().topCategoryId).subscribeWith(object : XxqResultSubscriber<AVLinkGames>(netErrorToast = true) {
                    override fun onSuccesses(model: AVLinkGames?) {
                        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 1833, 0).isSupported) { return }

                        com.bx.soraka.trace.core.AppMethodBeat.i(89902);
                        // A null model skips everything, so block is never called and nothing is
                        // cached. A later call will then send the request again.
                        model?.apply {
                            // Publishes AcceptLinkState from available and sets sticker activity
                            // from switchFaceU, then caches the model through
                            // Provider.instance.provide so later calls take the cached branch.
                            provideService(AcceptLinkState(available))
                            StmStickerManager.setLinkStickerActive(switchFaceU)
                            Provider.instance.provide(model)
                            // block runs before useNew is set from sharkSwitch on the first fetch,
                            // so code in block that reads RoomSingleton.useNew still sees the
                            // earlier value. The cached branch never touches useNew.
                            block(this)
                            RoomSingleton.getInstanceLazy().useNew = sharkSwitch
                        }
                        com.bx.soraka.trace.core.AppMethodBeat.o(89902);
                    }
                }).apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(89993);
    }

    /**
     * 停止连麦玩法
     */
    fun stopLinkGame(faceId: String) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(faceId), this, false, 1846, 9).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(89991);
        // Sends resetToothState for faceId without a callback. Errors go to default handling with
        // netErrorToast = true.
        StreamApi.resetToothState(faceId).subscribeWith(object : XxqResultSubscriber<Any>(netErrorToast = true) {})
                .apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(89991);

    }

    /**
     * 发起连麦玩法，失败且带有弹窗信息时展示权限弹窗
     */
    fun sponsorLinkGame(component: StmComponent, gameCode: String, faceId: String, block: (InviteGameResult?) -> Unit) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(component, gameCode, faceId, block), this, false, 1846, 8).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(89989);
        // On success block receives the model, which may be null. On failure block is never
        // called.
        StreamApi.inviteGame(gameCode, faceId).subscribeWith(object : XxqResultSubscriber<InviteGameResult>(netErrorToast = true) {
            override fun onSuccesses(model: InviteGameResult?) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 1843, 0).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89962);
                block(model)
                com.bx.soraka.trace.core.AppMethodBeat.o(89962);
            }

            override fun onFailure(responseResult: ResponseResult<InviteGameResult>?) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(responseResult), this, false, 1843, 1).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89965);
                // Default failure handling applies when code is "8000" or ext is null or empty.
                // For example, a null responseResult gives code null and ext null, so it reaches
                // super.onFailure(null). A code other than "8000" with a non-empty ext takes the
                // dialog branch instead.
                if (responseResult?.code == "8000" || responseResult?.ext.isNullOrEmpty()) {
                    super.onFailure(responseResult)
                } else {
                    // The dialog data is read from the ext keys popupTitle, popupMsg and
                    // popupLeftBtn. Each missing key passes through stringOrEmpty, and popupType
                    // is fixed at 4.
                    val error = NetErrorExt(
                            popupType = 4,
                            popupTitle = responseResult?.ext?.get("popupTitle").stringOrEmpty(),
                            popupMsg = responseResult?.ext?.get("popupMsg").stringOrEmpty(),
                            popupLeftBtnMsg = responseResult?.ext?.get("popupLeftBtn").stringOrEmpty()
                    )
                    // The permission dialog is shown through the given component in place of the
                    // default failure handling, and block is not called on this path.
                    component.showOnStmActivity(StmPermissionDialog.newInstance(error))
                }
                com.bx.soraka.trace.core.AppMethodBeat.o(89965);
            }
        }).apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(89989);
    }

    /**
     * 退出多人连麦
     */
    fun exitMultiLink(multiLinkId: String, successBlock: () -> Unit) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(multiLinkId, successBlock), this, false, 1846, 17).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(90005);
        // successBlock runs only after leaveMultiLink succeeds, following super.onSuccesses.
        // Failure only gets the default handling.
        StreamApi.leaveMultiLink(multiLinkId).subscribeWith(object : XxqResultSubscriber<Boolean>(netErrorToast = true) {

            override fun onSuccesses(model: Boolean?) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 1832, 0).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89666);
                super.onSuccesses(model)
                successBlock()
                com.bx.soraka.trace.core.AppMethodBeat.o(89666);
            }
        }).apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(90005);
    }

    /**
     * 拒绝多人连麦
     */
    fun rejectMultiLinkReject(multiLinkId: String, block: () -> Unit) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(multiLinkId, block), this, false, 1846, 15).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(90003);
        // This sends isMultiLinkValid. block runs on any successful response, whatever the Boolean
        // is, and is not called on failure.
        StreamApi.isMultiLinkValid(multiLinkId).subscribeWith(object : XxqResultSubscriber<Boolean>(netErrorToast = true) {

            override fun onSuccesses(model: Boolean?) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 1842, 0).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89956);
                super.onSuccesses(model)
                block()
                com.bx.soraka.trace.core.AppMethodBeat.o(89956);
            }
        }).apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(90003);
    }

    /**
     * 接受多人连麦
     */
    fun acceptMultiLink(multiLinkId: String, block: (MultiLinkInfo) -> Unit) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(multiLinkId, block), this, false, 1846, 16).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(90004);
        // block runs only when getMultiLinkInfo succeeds with a non-null model. A null body still
        // calls super.onSuccesses but nothing else.
        StreamApi.getMultiLinkInfo(multiLinkId).subscribeWith(object : XxqResultSubscriber<MultiLinkInfo>(netErrorToast = true) {
            override fun onSuccesses(model: MultiLinkInfo?) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 1826, 0).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89659);
                super.onSuccesses(model)
                model?.apply {
                    block(this)
                }
                com.bx.soraka.trace.core.AppMethodBeat.o(89659);
            }
        }).apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(90004);
    }

    /**
     * 切换多人玩法场景
     */
    fun changeMultiSudGame(gameScene: String, liveRoomId: String, anchorUid: String) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(gameScene, liveRoomId, anchorUid), this, false, 1846, 21).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(90014);
        // The game scene, room id and anchor uid are forwarded unchanged. There is no callback, so
        // the caller learns nothing of the result.
        StreamApi.changeMultiSudGame(gameScene, liveRoomId, anchorUid).subscribeWith(object : XxqResultSubscriber<Any>(netErrorToast = true) {})
                .apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(90014);

    }

    /**
     * 查询关注状态
     */
    fun queryFollowState(uid: String, block: (Map<String, Boolean>) -> Unit) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(uid, block), this, false, 1846, 18).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(90007);
        // The single uid is wrapped in a one-item list for queryFollowStatus. block receives the
        // returned map exactly as it comes back.
        LiveCommonApi.queryFollowStatus(listOf(uid)).subscribeWith(object : XxqResultSubscriber<Map<String, Boolean>>() {

            override fun onSuccesses(model: Map<String, Boolean>?) {
                if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 1839, 0).isSupported) { return }

                com.bx.soraka.trace.core.AppMethodBeat.i(89941);
                super.onSuccesses(model)
                // On a null model the o call is made before the early return so the trace pair
                // stays matched, and block is not called.
                if (model == null) {
                    com.bx.soraka.trace.core.AppMethodBeat.o(89941);
                    return
                }
                block(model)
                com.bx.soraka.trace.core.AppMethodBeat.o(89941);
            }

        }).apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(90007);
    }

    /**
     * 释放所有请求
     */
    fun clearDisposables() {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1846, 20).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(90012);
        // CompositeDisposable.clear disposes every tracked request and empties the set but keeps
        // it usable, so methods called later can still add new requests. Pending callbacks of
        // cleared requests no longer fire.
        disposables.clear()
        com.bx.soraka.trace.core.AppMethodBeat.o(90012);
    }

    /**
     * 清除积分
     */
    fun clearRewardScore(multiLinkId: String) {
        if (com.velvatra.avenger.base.PatchDispatcher.dispatch(arrayOf<Any?>(multiLinkId), this, false, 1846, 19).isSupported) { return }

        com.bx.soraka.trace.core.AppMethodBeat.i(90010);
        // This sends checkMultiLink for multiLinkId without a callback. Errors go to default
        // handling with netErrorToast = true.
        StreamApi.checkMultiLink(multiLinkId).subscribeWith(object : XxqResultSubscriber<Boolean>(netErrorToast = true) {})
                .apply { addDisposable(this) }
        com.bx.soraka.trace.core.AppMethodBeat.o(90010);
    }

}
