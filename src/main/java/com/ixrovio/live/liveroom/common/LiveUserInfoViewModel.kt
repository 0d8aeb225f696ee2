/*
 * Backs a live-room user card and its moderation actions. Each action method sends one request
 * through LiveApi, hands the subscription to RxViewModel.register, and on success writes a Boolean
 * or a model into one of the public SingleLiveData fields, sometimes with a snackbar.
 * fetchUserData is the one composed flow: it merges two or three deferred Observables from
 * fetchPeopleInfo, fetchGiftWall and, for a super admin, fetchAdminInfo. Each of those publishes
 * its own LiveData and then completes. Several actions share one LiveData and differ only in the
 * Boolean written, so observers must read the value, not just the event.
 */
package com.ixrovio.live.liveroom.common

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.LiveManageInfo
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.liveroom.dialogcontainer.usercard.LiveGiftWallInfo
import com.ixrovio.live.utils.SingleLiveData
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.SimpleObserver
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Every method here has the same frame. It first asks PatchDispatcher.dispatch, and if isSupported
 * comes back the body is skipped. Otherwise the body runs between AppMethodBeat.i and
 * AppMethodBeat.o with matching ids. The early return sits before the i call, so the pair stays
 * balanced; new early exits must keep that order.
 */
class LiveUserInfoViewModel(application: Application) : RxViewModel(application) {

    // 设置管理员结果
    val adminAssigned: SingleLiveData<Boolean> = SingleLiveData()

    // 取消管理员结果
    val adminRemoved: SingleLiveData<Boolean> = SingleLiveData()

    // 管理设置信息
    val manageInfo: SingleLiveData<LiveManageInfo> = SingleLiveData()

    // 管理设置信息，附带调用方传入的数值
    val manageInfoWithDuration: SingleLiveData<Pair<LiveManageInfo, Int>> = SingleLiveData()

    // 通过用户信息操作的结果
    val speakState: SingleLiveData<Boolean> = SingleLiveData()

    // 禁言结果
    val muteState: SingleLiveData<Boolean> = SingleLiveData()

    // 取消禁播结果
    val unmuteState: SingleLiveData<Boolean> = SingleLiveData()

    // 踢人结果
    val kickOutState: SingleLiveData<Boolean> = SingleLiveData()

    /**
     * Only fetchUserData touches this in the shown code, calling clear() once the merged fetch
     * ends by completion or by error.
     */
    val fetchState: SingleLiveData<Any> = SingleLiveData()

    // 管理员信息
    val adminInfo: SingleLiveData<LiveManageInfo> = SingleLiveData()
    /**
     * Written by the subscriber built in fetchPeopleInfo. It may receive null if the response
     * model is null.
     */
    val peopleInfo: SingleLiveData<LivePeopleInfo> = SingleLiveData()
    /**
     * Written by the subscriber built in fetchGiftWall. As with peopleInfo, a null model is
     * published as is.
     */
    val giftWallInfo: SingleLiveData<LiveGiftWallInfo> = SingleLiveData()

    /**
     * 取消禁言
     */
    fun cancelMuteUser(liveRoomId: String, uid: String, minute: Int) {
        // When the dispatcher handles the call, no request is made and no state changes. Callers
        // cannot tell this apart from a request that is still pending.
        if (PatchDispatcher.dispatch(arrayOf(liveRoomId, uid, minute), this, false, 3893, 9).isSupported) {
            return
        }
        AppMethodBeat.i(31845)
        // Sends reportWatchTime with the room id, uid and minute count. Only success is handled
        // here; on failure this class writes nothing.
        register(LiveApi.instance.reportWatchTime(liveRoomId, uid, minute)
                .subscribeWith(object : XxqResultSubscriber<Boolean>(null, true) {
                    // The returned flag t is never read. Any success shows the cancel-mute toast
                    // and writes false to muteState, the same LiveData muteUser sets to true.
                    fun onCancelMuteSuccess(t: Boolean?) {
                        if (PatchDispatcher.dispatch(arrayOf(t), this, false, 3878, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31543)
                        SnackBarUtil.showErrorResToast(R.string.live_text_cancel_mute_success)
                        muteState.value = false
                        AppMethodBeat.o(31543)
                    }

                    override fun onSuccesses(t: Boolean?) {
                        AppMethodBeat.i(31544)
                        onCancelMuteSuccess(t)
                        AppMethodBeat.o(31544)
                    }
                }))
        AppMethodBeat.o(31845)
    }

    fun cancelRoomBan(liveRoomId: String) {
        if (PatchDispatcher.dispatch(arrayOf(liveRoomId), this, false, 3893, 13).isSupported) {
            return
        }
        AppMethodBeat.i(31853)
        // Calls queryLiveRoomState for the room. Success shows a fixed toast and writes false to
        // unmuteState, which no other method in this class writes.
        register(LiveApi.instance.queryLiveRoomState(liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<Boolean>(null, true) {
                    fun onCancelRoomBanSuccess(baseBean: Boolean?) {
                        if (PatchDispatcher.dispatch(arrayOf(baseBean), this, false, 3875, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31529)
                        SnackBarUtil.showErrorToast("取消禁播成功")
                        unmuteState.value = false
                        AppMethodBeat.o(31529)
                    }

                    override fun onSuccesses(t: Boolean?) {
                        AppMethodBeat.i(31531)
                        onCancelRoomBanSuccess(t)
                        AppMethodBeat.o(31531)
                    }
                }))
        AppMethodBeat.o(31853)
    }

    fun unbanUser(liveRoomId: String, uid: String, minute: Int) {
        if (PatchDispatcher.dispatch(arrayOf(liveRoomId, uid, minute), this, false, 3893, 15).isSupported) {
            return
        }
        AppMethodBeat.i(31856)
        // Uses reportStayTime, the same endpoint banUserWithInfo calls. The two differ only in
        // which LiveData they update.
        register(LiveApi.instance.reportStayTime(liveRoomId, uid, minute)
                .subscribeWith(object : XxqResultSubscriber<Boolean>(null, true) {
                    fun onUnbanSuccess(baseBean: Boolean?) {
                        if (PatchDispatcher.dispatch(arrayOf(baseBean), this, false, 3876, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31533)
                        // No toast is shown here, unlike kickOutUser. The false value is what
                        // separates this result from a kick-out on the shared kickOutState.
                        kickOutState.value = false
                        AppMethodBeat.o(31533)
                    }

                    override fun onSuccesses(t: Boolean?) {
                        AppMethodBeat.i(31535)
                        onUnbanSuccess(t)
                        AppMethodBeat.o(31535)
                    }
                }))
        AppMethodBeat.o(31856)
    }

    fun banUserWithInfo(liveRoomId: String, peopleInfo: LivePeopleInfo, minute: Int) {
        if (PatchDispatcher.dispatch(arrayOf(liveRoomId, peopleInfo, minute), this, false, 3893, 12).isSupported) {
            return
        }
        AppMethodBeat.i(31851)
        // Only peopleInfo.uid is read from the model. Any other field in it has no effect on the
        // request.
        register(LiveApi.instance.reportStayTime(liveRoomId, peopleInfo.uid, minute)
                .subscribeWith(object : XxqResultSubscriber<Boolean>(null, true) {
                    fun onBanSuccess(baseBean: Boolean?) {
                        if (PatchDispatcher.dispatch(arrayOf(baseBean), this, false, 3877, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31539)
                        // speakState gets false here and true from kickOutUserWithInfo. Observers
                        // see both through this one field.
                        speakState.value = false
                        AppMethodBeat.o(31539)
                    }

                    override fun onSuccesses(t: Boolean?) {
                        AppMethodBeat.i(31541)
                        onBanSuccess(t)
                        AppMethodBeat.o(31541)
                    }
                }))
        AppMethodBeat.o(31851)
    }

    // 合并拉取用户信息、礼物墙及（超管时）管理信息
    fun fetchUserData(uid: String, liveRoomId: String, roomType: String) {
        if (PatchDispatcher.dispatch(arrayOf(uid, liveRoomId, roomType), this, false, 3893, 0).isSupported) {
            return
        }
        AppMethodBeat.i(31827)
        // The list is built eagerly, but each entry is a cold Observable, so no request starts
        // until the merge subscribes. Example: for a normal admin the list holds 2 sources (people
        // info, gift wall). With LiveRepository.instance.isSuperAdmin true it holds 3.
        val observableList = mutableListOf<ObservableSource<Any>>().apply {
            add(fetchPeopleInfo(liveRoomId, uid, roomType))
            add(fetchGiftWall(uid))
            if (LiveRepository.instance.isSuperAdmin) {
                add(fetchAdminInfo(uid))
            }
        }

        // mergeDelayError lets every source run even if one fails first. It then reports a single
        // terminal error after the rest finish. The sources only complete or fail and emit no
        // items, so only onComplete or onError arrive here, both on the main thread.
        register(
                Observable.mergeDelayError(observableList).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : SimpleObserver<Any>() {
                            override fun onComplete() {
                                if (PatchDispatcher.dispatch(arrayOf(), this, false, 3879, 1).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(31550)
                                super.onComplete()
                                // Clearing on completion lets observers of fetchState treat the
                                // clear as the end of the combined load. The individual results
                                // arrive earlier through peopleInfo, giftWallInfo and adminInfo.
                                fetchState.clear()
                                AppMethodBeat.o(31550)
                            }

                            override fun onError(e: Throwable) {
                                if (PatchDispatcher.dispatch(arrayOf(e), this, false, 3879, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(31547)
                                super.onError(e)
                                LogUtil.d("[LiveUserInfoViewModel] [fetchData] errorMsg:" + e.message)
                                // The error path also clears fetchState, so the end signal looks
                                // the same as success. The only difference is the debug log
                                // carrying the failure reason.
                                fetchState.clear()
                                AppMethodBeat.o(31547)
                            }
                        }))
        AppMethodBeat.o(31827)
    }

    fun fetchGiftWall(uid: String): ObservableSource<Any> {
        val result = PatchDispatcher.dispatch(arrayOf(uid), this, false, 3893, 1)
        if (result.isSupported) {
            // When patched, the dispatcher's result is cast to ObservableSource<Any> unchecked. A
            // wrong type would only fail later, when fetchUserData adds it to the merge.
            return result.result as ObservableSource<Any>
        }
        AppMethodBeat.i(31829)
        // Observable.create defers the API call to subscription time. subscribeOn(Schedulers.io())
        // moves that subscribe call, and the request setup in it, onto an IO thread.
        val observeable = Observable.create(object : ObservableOnSubscribe<Any> {
            override fun subscribe(emitter: ObservableEmitter<Any>) {
                if (PatchDispatcher.dispatch(arrayOf(emitter), this, false, 3881, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(31558)
                // The inner API subscription is registered separately from the outer one. It
                // bridges callbacks into the emitter: a reported error becomes onError and a
                // success becomes onComplete.
                register(LiveApiNew.instance.fetchLiveGiftWall(uid).subscribeWith(object : XxqResultSubscriber<LiveGiftWallInfo>() {
                    override fun reportError(reason: String) {
                        if (PatchDispatcher.dispatch(arrayOf(reason), this, false, 3880, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31556)
                        super.reportError(reason)
                        // The reason string is wrapped in a plain Throwable. It then travels
                        // through mergeDelayError and shows up as e.message in fetchUserData's
                        // log.
                        emitter.onError(Throwable(reason))
                        AppMethodBeat.o(31556)
                    }

                    fun onGiftWallLoaded(model: LiveGiftWallInfo?) {
                        if (PatchDispatcher.dispatch(arrayOf(model), this, false, 3880, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31554)
                        // The base onSuccesses runs first, then the LiveData is set, then the
                        // emitter completes. The merge can therefore only finish after
                        // giftWallInfo has been written, even when the model is null.
                        super.onSuccesses(model)
                        giftWallInfo.value = model
                        emitter.onComplete()
                        AppMethodBeat.o(31554)
                    }

                    override fun onSuccesses(t: LiveGiftWallInfo?) {
                        AppMethodBeat.i(31555)
                        onGiftWallLoaded(t)
                        AppMethodBeat.o(31555)
                    }
                }))
                AppMethodBeat.o(31558)
            }
        }).subscribeOn(Schedulers.io())
        AppMethodBeat.o(31829)
        return observeable
    }

    fun fetchAdminInfo(uid: String): ObservableSource<Any> {
        val result = PatchDispatcher.dispatch(arrayOf(uid), this, false, 3893, 3)
        if (result.isSupported) {
            return result.result as ObservableSource<Any>
        }
        AppMethodBeat.i(31833)
        val observable = Observable.create(object : ObservableOnSubscribe<Any> {
            override fun subscribe(emitter: ObservableEmitter<Any>) {
                if (PatchDispatcher.dispatch(arrayOf(emitter), this, false, 3883, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(31570)
                // The anchor uid comes from LiveRepository.instance.getAnchorUid() at subscribe
                // time, not from a parameter as in fetchManageInfo. It reflects whatever the
                // repository holds when the merge subscribes.
                register(LiveApi.instance.getLiveManageInfo(LiveRepository.instance.getAnchorUid(), uid)
                        .subscribeWith(object : XxqResultSubscriber<LiveManageInfo>() {
                            override fun reportError(reason: String) {
                                if (PatchDispatcher.dispatch(arrayOf(reason), this, false, 3882, 1).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(31565)
                                super.reportError(reason)
                                emitter.onError(Throwable(reason))
                                AppMethodBeat.o(31565)
                            }

                            fun onAdminInfoLoaded(model: LiveManageInfo?) {
                                if (PatchDispatcher.dispatch(arrayOf(model), this, false, 3882, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(31561)
                                // Unlike the gift-wall and people-info paths, this one does not
                                // call super.onSuccesses before publishing. A null model is
                                // written to adminInfo unchanged.
                                adminInfo.value = model
                                emitter.onComplete()
                                AppMethodBeat.o(31561)
                            }

                            override fun onSuccesses(t: LiveManageInfo?) {
                                AppMethodBeat.i(31563)
                                onAdminInfoLoaded(t)
                                AppMethodBeat.o(31563)
                            }
                        })
                )
                AppMethodBeat.o(31570)
            }
        }).subscribeOn(Schedulers.io())
        AppMethodBeat.o(31833)
        return observable
    }

    /**
     * The return type is Observable<Any>, which is an ObservableSource<Any>, so it fits the list
     * in fetchUserData without conversion.
     */
    fun fetchPeopleInfo(liveRoomId: String, uid: String, roomType: String): Observable<Any> {
        val result = PatchDispatcher.dispatch(arrayOf(liveRoomId, uid, roomType), this, false, 3893, 2)
        if (result.isSupported) {
            return result.result as Observable<Any>
        }
        AppMethodBeat.i(31831)
        val observable = Observable.create(object : ObservableOnSubscribe<Any> {
            override fun subscribe(emitter: ObservableEmitter<Any>) {
                if (PatchDispatcher.dispatch(arrayOf(emitter), this, false, 3885, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(31787)
                // roomType is passed through unchanged to getLivePeopleInfo alongside the room id
                // and uid.
                register(LiveApi.instance.getLivePeopleInfo(liveRoomId, uid, roomType)
                        .subscribeWith(object : XxqResultSubscriber<LivePeopleInfo>() {
                            override fun reportError(reason: String) {
                                if (PatchDispatcher.dispatch(arrayOf(reason), this, false, 3884, 1).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(31577)
                                super.reportError(reason)
                                emitter.onError(Throwable(reason))
                                AppMethodBeat.o(31577)
                            }

                            fun onPeopleInfoLoaded(model: LivePeopleInfo?) {
                                if (PatchDispatcher.dispatch(arrayOf(model), this, false, 3884, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(31574)
                                super.onSuccesses(model)
                                // peopleInfo is set before onComplete, so observers already have
                                // the model when fetchState is cleared.
                                peopleInfo.value = model
                                emitter.onComplete()
                                AppMethodBeat.o(31574)
                            }

                            override fun onSuccesses(t: LivePeopleInfo?) {
                                AppMethodBeat.i(31576)
                                onPeopleInfoLoaded(t)
                                AppMethodBeat.o(31576)
                            }
                        })
                )
                AppMethodBeat.o(31787)
            }
        }).subscribeOn(Schedulers.io())
        AppMethodBeat.o(31831)
        return observable
    }

    fun fetchManageInfo(anchorUid: String, uid: String) {
        if (PatchDispatcher.dispatch(arrayOf(anchorUid, uid), this, false, 3893, 6).isSupported) {
            return
        }
        AppMethodBeat.i(31839)
        // A one-off request, independent of fetchUserData. Its result goes to manageInfo, not
        // adminInfo, even though both use getLiveManageInfo.
        register(LiveApi.instance.getLiveManageInfo(anchorUid, uid)
                .subscribeWith(object : XxqResultSubscriber<LiveManageInfo>(null, true) {
                    fun onManageInfoLoaded(model: LiveManageInfo?) {
                        if (PatchDispatcher.dispatch(arrayOf(model), this, false, 3888, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31797)
                        super.onSuccesses(model)
                        // A null model is dropped, so manageInfo keeps its previous value and
                        // observers get no event.
                        if (model != null) {
                            manageInfo.value = model
                        }
                        AppMethodBeat.o(31797)
                    }

                    override fun onSuccesses(t: LiveManageInfo?) {
                        AppMethodBeat.i(31799)
                        onManageInfoLoaded(t)
                        AppMethodBeat.o(31799)
                    }
                }))
        AppMethodBeat.o(31839)
    }

    fun muteUser(liveRoomId: String, uid: String, minute: Int) {
        if (PatchDispatcher.dispatch(arrayOf(liveRoomId, uid, minute), this, false, 3893, 8).isSupported) {
            return
        }
        AppMethodBeat.i(31843)
        // Sends reportLiveTime with the minute count. Success toasts and writes true to muteState,
        // the value cancelMuteUser's false is told apart from.
        register(LiveApi.instance.reportLiveTime(liveRoomId, uid, minute)
                .subscribeWith(object : XxqResultSubscriber<Boolean>(null, true) {
                    fun onMuteSuccess(t: Boolean?) {
                        if (PatchDispatcher.dispatch(arrayOf(t), this, false, 3889, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31801)
                        SnackBarUtil.showErrorResToast(R.string.live_text_mute_success)
                        muteState.value = true
                        AppMethodBeat.o(31801)
                    }

                    override fun onSuccesses(t: Boolean?) {
                        AppMethodBeat.i(31803)
                        onMuteSuccess(t)
                        AppMethodBeat.o(31803)
                    }
                }))
        AppMethodBeat.o(31843)
    }

    /**
     * 取消管理员
     */
    fun removeAdmin(uid: String) {
        if (PatchDispatcher.dispatch(arrayOf(uid), this, false, 3893, 5).isSupported) {
            return
        }
        AppMethodBeat.i(31837)
        // Calls queryUserStatus for the uid. Success writes to adminRemoved and then shows the
        // remove-admin toast.
        register(LiveApi.instance.queryUserStatus(uid)
                .subscribeWith(object : XxqResultSubscriber<Boolean>(null, true) {
                    fun onRemoveAdminSuccess(t: Boolean?) {
                        if (PatchDispatcher.dispatch(arrayOf(t), this, false, 3890, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31805)
                        // A null flag counts as success: null gives true, true stays true, and an
                        // explicit false is published as false. The toast is shown in every case.
                        adminRemoved.value = t ?: true
                        SnackBarUtil.showErrorResToast(R.string.live_text_remove_admin_success)
                        AppMethodBeat.o(31805)
                    }

                    override fun onSuccesses(t: Boolean?) {
                        AppMethodBeat.i(31807)
                        onRemoveAdminSuccess(t)
                        AppMethodBeat.o(31807)
                    }
                }))
        AppMethodBeat.o(31837)
    }

    /**
     * toastVariable is not sent to the server. It is captured by the subscriber and paired with
     * the response.
     */
    fun fetchManageInfoWithDuration(anchorUid: String, uid: String, toastVariable: Int) {
        if (PatchDispatcher.dispatch(arrayOf(anchorUid, uid, toastVariable), this, false, 3893, 7).isSupported) {
            return
        }
        AppMethodBeat.i(31841)
        register(LiveApi.instance.getLiveManageInfo(anchorUid, uid)
                .subscribeWith(object : XxqResultSubscriber<LiveManageInfo>(null, true) {
                    fun onManageInfoWithDurationLoaded(model: LiveManageInfo?) {
                        if (PatchDispatcher.dispatch(arrayOf(model), this, false, 3891, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31808)
                        super.onSuccesses(model)
                        if (model != null) {
                            // Example: with toastVariable 30 and a non-null model, observers
                            // receive Pair(model, 30). A null model publishes nothing, so the 30
                            // is lost.
                            manageInfoWithDuration.value = Pair(model, toastVariable)
                        }
                        AppMethodBeat.o(31808)
                    }

                    override fun onSuccesses(t: LiveManageInfo?) {
                        AppMethodBeat.i(31809)
                        onManageInfoWithDurationLoaded(t)
                        AppMethodBeat.o(31809)
                    }
                }))
        AppMethodBeat.o(31841)
    }

    fun kickOutUserWithInfo(liveRoomId: String, peopleInfo: LivePeopleInfo, minute: Int) {
        if (PatchDispatcher.dispatch(arrayOf(liveRoomId, peopleInfo, minute), this, false, 3893, 11).isSupported) {
            return
        }
        AppMethodBeat.i(31849)
        // Uses reportPlayTime, like kickOutUser, with only peopleInfo.uid. It shows no toast and
        // reports through speakState = true instead of kickOutState.
        register(LiveApi.instance.reportPlayTime(liveRoomId, peopleInfo.uid, minute)
                .subscribeWith(object : XxqResultSubscriber<Boolean>(null, true) {
                    fun onKickOutWithInfoSuccess(baseBean: Boolean?) {
                        if (PatchDispatcher.dispatch(arrayOf(baseBean), this, false, 3887, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31794)
                        speakState.value = true
                        AppMethodBeat.o(31794)
                    }

                    override fun onSuccesses(t: Boolean?) {
                        AppMethodBeat.i(31795)
                        onKickOutWithInfoSuccess(t)
                        AppMethodBeat.o(31795)
                    }
                }))
        AppMethodBeat.o(31849)
    }

    /**
     * 踢出房间
     */
    fun kickOutUser(liveRoomId: String, uid: String, minute: Int) {
        if (PatchDispatcher.dispatch(arrayOf(liveRoomId, uid, minute), this, false, 3893, 10).isSupported) {
            return
        }
        AppMethodBeat.i(31847)
        // Same endpoint as kickOutUserWithInfo. Here success shows the kick-out toast and writes
        // true to kickOutState, the field unbanUser sets to false.
        register(LiveApi.instance.reportPlayTime(liveRoomId, uid, minute)
                .subscribeWith(object : XxqResultSubscriber<Boolean>(null, true) {
                    fun onKickOutSuccess(baseBean: Boolean?) {
                        if (PatchDispatcher.dispatch(arrayOf(baseBean), this, false, 3886, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31790)
                        SnackBarUtil.showErrorResToast(R.string.live_text_kick_out_success)
                        kickOutState.value = true
                        AppMethodBeat.o(31790)
                    }

                    override fun onSuccesses(t: Boolean?) {
                        AppMethodBeat.i(31792)
                        onKickOutSuccess(t)
                        AppMethodBeat.o(31792)
                    }
                }))
        AppMethodBeat.o(31847)
    }

    /**
     * 设置管理员
     */
    fun setAdmin(uid: String) {
        if (PatchDispatcher.dispatch(arrayOf(uid), this, false, 3893, 4).isSupported) {
            return
        }
        AppMethodBeat.i(31835)
        // Calls queryUserFlag for the uid. Success goes through the base onSuccesses before the
        // admin flag is published.
        register(LiveApi.instance.queryUserFlag(uid)
                .subscribeWith(object : XxqResultSubscriber<Boolean>(null, true) {
                    fun onSetAdminSuccess(model: Boolean?) {
                        if (PatchDispatcher.dispatch(arrayOf(model), this, false, 3874, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31523)
                        super.onSuccesses(model)
                        // As in removeAdmin, a null flag is published as true and an explicit
                        // false as false. The set-admin toast is shown either way.
                        adminAssigned.value = model ?: true
                        SnackBarUtil.showErrorResToast(R.string.live_text_set_up_admin_success)
                        AppMethodBeat.o(31523)
                    }

                    override fun onSuccesses(t: Boolean?) {
                        AppMethodBeat.i(31525)
                        onSetAdminSuccess(t)
                        AppMethodBeat.o(31525)
                    }
                }))
        AppMethodBeat.o(31835)
    }

    fun superWarn(liveRoomId: String) {
        if (PatchDispatcher.dispatch(arrayOf(liveRoomId), this, false, 3893, 14).isSupported) {
            return
        }
        AppMethodBeat.i(31855)
        // Calls queryLiveRoomFlag for the room and ignores the returned flag.
        register(LiveApi.instance.queryLiveRoomFlag(liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<Boolean>(null, true) {
                    fun onSuperWarnSuccess(baseBean: Boolean?) {
                        if (PatchDispatcher.dispatch(arrayOf(baseBean), this, false, 3892, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31811)
                        // Success only shows a fixed toast. No LiveData changes, so observers of
                        // this view model are not notified.
                        SnackBarUtil.showErrorToast("警告成功")
                        AppMethodBeat.o(31811)
                    }

                    override fun onSuccesses(t: Boolean?) {
                        AppMethodBeat.i(31813)
                        onSuperWarnSuccess(t)
                        AppMethodBeat.o(31813)
                    }
                }))
        AppMethodBeat.o(31855)
    }

}
