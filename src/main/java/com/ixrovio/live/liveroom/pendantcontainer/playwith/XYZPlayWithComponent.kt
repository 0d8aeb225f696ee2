/*
 * Shows two pendants in a live room: a play-with pendant built from the accompany info API, and a
 * doing-game part built from the current-game API or from pushed messages. Room refreshes and
 * RefreshMicInfo events start refreshAccompanyInfo and refreshDoingGamePart. Both are gated by
 * needShow and feed subscribeUI and updateDoingGame, which inflate their view stubs lazily on
 * first use. The component registers as the repository's play-with observer in onCreate and clears
 * it in onDestroy, so pushed queue and game messages reach updateQueueCount and updateDoingGame in
 * between. Each network or Rx subscription is passed to addToComposite.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith

import android.text.TextUtils
import android.view.ViewStub

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.im.msg.CRoomBeginGameMessage
import com.ixrovio.baselive.im.msg.CRoomPlayWithMessage
import com.ixrovio.baselive.im.msg.DoingGameData
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.PlayWithObserver
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.AccompanyCurrentBean
import com.ixrovio.live.liveroom.common.data.bean.AccompanyInfoBean
import com.ixrovio.live.liveroom.common.data.bean.AccompanyQueueBean
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.plugins.PlayWithTaskPlugin
import com.ixrovio.live.liveroom.common.plugins.QueueJumpPlugin
import com.ixrovio.live.liveroom.pendantcontainer.playwith.view.DoingGamePartView
import com.ixrovio.live.liveroom.pendantcontainer.playwith.view.PlayWithGuideDialog
import com.ixrovio.live.liveroom.pendantcontainer.playwith.view.PlayWithView
import com.ixrovio.network.ApiSubscriber
import com.elralix.net.exception.ApiException
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.core.H5PluginManager
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Serves both as a room component, getting lifecycle and LiveEvent callbacks, and as the
 * PlayWithObserver that the repository calls with pushed play-with messages.
 */
class XYZPlayWithComponent : BaseComponent(), PlayWithObserver {

    /**
     * Stays null until the view stub is inflated in subscribeUI, and is set back to null in
     * onDestroy.
     */
    private var playWithView: PlayWithView? = null
    private var doingGamePartView: DoingGamePartView? = null

    /**
     * Holds the last non-null accompany info fetched; the pendant click and the guide read it, so
     * clearing it on room exit makes pendant clicks do nothing until the next successful fetch.
     */
    private var accompanyInfoBean: AccompanyInfoBean? = null
    /**
     * Once set, it is never rebuilt during this instance's lifetime, so the guide is created at
     * most once per component instance.
     */
    private var playWithGuideDialog: PlayWithGuideDialog? = null

    override fun onCreate() {
        AppMethodBeat.i(6944)

        super.onCreate()
        registerPlugin()
        // From here on, the repository can call updateQueueCount and updateDoingGame on this
        // component.
        LiveRepository.instance().setPlayWithObserver(this)

        AppMethodBeat.o(6944)
    }

    override fun onResume() {
        AppMethodBeat.i(6944)

        super.onResume()
        // The task info is removed as soon as it is read, so it is acted on only once; only type 0
        // posts ChatClickEvent.
        acquire(PlayWithTaskPlugin.TaskParamInfo::class.java)?.let {
            remove(PlayWithTaskPlugin.TaskParamInfo::class.java)
            if (it.type == 0) {
                postEvent(LiveEvent.ChatClickEvent)
            }
        }

        AppMethodBeat.o(6944)
    }

    override fun onDestroy() {
        AppMethodBeat.i(6944)

        super.onDestroy()
        // Cleared before the fields are dropped so that pushed messages no longer reach a
        // destroyed component.
        LiveRepository.instance().setPlayWithObserver(null)
        playWithView = null
        doingGamePartView = null
        accompanyInfoBean = null
        playWithGuideDialog = null

        AppMethodBeat.o(6944)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(6948)

        if (event is LiveEvent.RefreshMicInfo) {
            // A refresh is skipped while that part is already visible, so mic-info events do not
            // re-fetch data already shown; a visible pendant that should no longer show is hidden.
            if (playWithView?.isPartVisible() != true || !needShow()) {
                refreshAccompanyInfo()
            }
            if (doingGamePartView?.isGameVisible() != true) {
                refreshDoingGamePart()
            }
        }

        AppMethodBeat.o(6948)
    }

    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(6945)

        // Only hides the views; the data is fetched again on the next room refresh.
        playWithView?.hide()
        doingGamePartView?.hide()

        AppMethodBeat.o(6945)
    }

    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(6945)

        AppMethodBeat.o(6945)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(6946)

        // Unlike the RefreshMicInfo path, both fetches run here whether or not the pendants are
        // already visible.
        refreshAccompanyInfo()
        refreshDoingGamePart()

        AppMethodBeat.o(6946)
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(6945)

        accompanyInfoBean = null

        AppMethodBeat.o(6945)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        AppMethodBeat.i(6947)

        // Only the doing-game part is refreshed on rotation; the play-with pendant is left as it
        // is.
        doingGamePartView?.refresh()

        AppMethodBeat.o(6947)
    }

    private fun registerPlugin() {
        AppMethodBeat.i(6944)

        H5PluginManager.registerPluginFactory(object : H5PluginManager.PluginFactory {
            override fun registerPlugins(manager: H5PluginManager?) {
                AppMethodBeat.i(6927)

                // Both H5 plugins are added through one factory, whose name is returned by
                // getName.
                manager?.addPlugin(QueueJumpPlugin::class.java, null)
                manager?.addPlugin(PlayWithTaskPlugin::class.java, null)

                AppMethodBeat.o(6927)
            }

            override fun getName(): String {
                return "playWithPlugin"
            }
        })

        AppMethodBeat.o(6944)
    }

    private fun refreshAccompanyInfo() {
        AppMethodBeat.i(6944)

        if (needShow()) {
            // Only a successful, non-null response updates the bean and the UI; a null body leaves
            // the previous state and pendant unchanged.
            LiveApi.getAccompanyInfo(LiveRepository.instance().roomId)
                .subscribeWith(object : ApiSubscriber<AccompanyInfoBean?>() {

                    override fun onSuccess(bean: AccompanyInfoBean?) {
                        AppMethodBeat.i(6923)

                        bean?.let {
                            accompanyInfoBean = it
                            subscribeUI()
                        }

                        AppMethodBeat.o(6923)
                    }
                })
                .let {
                    addToComposite(it)
                }
        } else {
            // When the show conditions fail, the pendant is hidden without any request.
            playWithView?.hide()
        }

        AppMethodBeat.o(6944)
    }

    private fun refreshDoingGamePart() {
        AppMethodBeat.i(6944)

        if (needShow()) {
            LiveApi.getAccompanyCurrent(LiveRepository.instance().roomId)
                .subscribeWith(object : ApiSubscriber<AccompanyCurrentBean?>() {

                    override fun onSuccess(bean: AccompanyCurrentBean?) {
                        AppMethodBeat.i(6925)

                        updateDoingGame(bean)

                        AppMethodBeat.o(6925)
                    }
                })
                .let {
                    addToComposite(it)
                }
        } else {
            // A null argument makes updateDoingGame take its error branch, which clears the
            // doing-game data.
            updateDoingGame(null)
        }

        AppMethodBeat.o(6944)
    }

    /**
     * Example: in a ROUND room with no RoundMicInfo or an empty anchorUid, the result is false
     * whatever the other flags are; in any other case all four repository flags must be true.
     */
    private fun needShow(): Boolean {
        AppMethodBeat.i(6949)

        if (LiveRepository.instance().roomType == RoomType.ROUND) {
            val mRound = acquire(RoundMicInfo::class.java)
            val anchorUid = mRound?.anchorUid ?: ""
            if (TextUtils.isEmpty(anchorUid)) {
                AppMethodBeat.o(6949)

                return false
            }
        }

        return (LiveRepository.instance().isOnline
            && LiveRepository.instance().roomInfo.isLiving
            && LiveRepository.instance().roomInfo.isVideo
            && LiveRepository.instance().isMicOpen)
            .also { AppMethodBeat.o(6949) }
    }

    private fun subscribeUI() {
        AppMethodBeat.i(6944)

        if (playWithView == null) {
            // A ViewStub can be inflated only once, so the null check ensures inflate runs a
            // single time and the listeners are attached just once.
            val stub = getView(R.id.playWithViewStub) as ViewStub?
            playWithView = stub?.inflate() as PlayWithView?
            playWithView?.run {
                // 设置陪玩挂件点击监听
                setPlayWithClickListener {
                    AppMethodBeat.i(6930)

                    // A click does nothing if no accompany info has been fetched yet.
                    accompanyInfoBean?.let {
                        // In landscape, an orientation change event is posted before navigating to
                        // the accompany page at wapUrl.
                        if (!isVertical()) {
                            postEvent(LiveEvent.OrientationChangeEvent(1))
                        }
                        ARouter.getInstance().build(it.wapUrl).navigation()

                        PlayGameTrace.trackPlayWithClick(!isVertical())
                    }

                    AppMethodBeat.o(6930)
                }

                // 设置排队按钮点击监听
                subscribeBtnClick {
                    AppMethodBeat.i(6935)

                    YppTracker.trackClick("ElementId-ABBDDBB5", "PageId-H89A69BG",
                        "watchtype",
                        if (isVertical()) { "1" } else { "0" })

                    if (!isVertical()) {
                        postEvent(LiveEvent.OrientationChangeEvent(1))
                    }
                    val accountService = AccountService.getInstance()
                    // Queueing needs a logged-in account; otherwise trace result "1" is sent and
                    // the login flow is started instead.
                    if (accountService.isLogin()) {
                        LiveApi.getAccompanyQueue(LiveRepository.instance().roomId)
                            .subscribeWith(object : ApiSubscriber<AccompanyQueueBean>() {

                                override fun onSuccess(dataBean: AccompanyQueueBean) {
                                    AppMethodBeat.i(6931)

                                    // Trace result "3" is sent on every successful queue response,
                                    // whether or not the game profile has been filled in.
                                    PlayGameTrace.trackQueueResult("3")

                                    // If isFill is false, the user is sent to fillUrl; otherwise
                                    // the toast shows queueIndex as the queue position.
                                    if (!dataBean.isFill) {
                                        LuxToast.show("排队成功，请填写游戏资料")
                                        ARouter.getInstance().build(dataBean.fillUrl).navigation()
                                    } else {
                                        LuxToast.show("排队成功，当前处于第${dataBean.queueIndex}位")
                                    }

                                    AppMethodBeat.o(6931)
                                }

                                override fun onFailure(e: ApiException?) {
                                    AppMethodBeat.i(6933)

                                    // The default ApiSubscriber failure handling still runs; trace
                                    // "2" is sent only when the message matches that exact string,
                                    // and a null exception gives a null message, which is not
                                    // equal.
                                    super.onFailure(e)
                                    if (e?.message.equals("车票不足")) {
                                        PlayGameTrace.trackQueueResult("2")
                                    }

                                    AppMethodBeat.o(6933)
                                }
                            })
                            .also {
                                addToComposite(it)
                            }
                    } else {
                        PlayGameTrace.trackQueueResult("1")
                        AccountService.getInstance().login()
                    }

                    AppMethodBeat.o(6935)
                }
            }
        }

        // 显示新手引导弹窗
        val isFirst = LivePreference.getInstance().isPlayWithGuideFirst()
        LogUtil.d("playWithGuide: isNewUser = ${accompanyInfoBean?.isNewUser}, isFirst = $isFirst")
        // The guide is built only for a new user whose preference still marks the guide as never
        // seen, and only when no dialog has been created yet.
        if (playWithGuideDialog == null) {
            accompanyInfoBean?.run {
                if (isNewUser && isFirst) {
                    PlayWithGuideDialog().also {
                        playWithGuideDialog = it

                        it.setTargetView(playWithView)
                        it.setGuideListener(object : PlayWithGuideDialog.OnGuideListener {
                            override fun onGuideFinished() {
                                AppMethodBeat.i(6936)
                                playWithGuideDialog?.dismiss()
                                // The preference is cleared only when the guide finishes, so
                                // closing it another way leaves it to be shown again by a later
                                // instance.
                                LivePreference.getInstance().setPlayWithGuideFirst(false)
                                AppMethodBeat.o(6936)
                            }
                        })
                        getFragmentManager("LiveRoomActivity")?.run {
                            playWithGuideDialog?.show(this)
                        }
                    }
                }
            }
        }

        // Runs on every successful fetch, even when the view was already inflated, so the anchor
        // state and cover stay current.
        accompanyInfoBean?.run {
            playWithView?.updateAnchorState(this)
            playWithView?.loadPendantImage(this.cover)
        }

        AppMethodBeat.o(6944)
    }

    override fun updateQueueCount(msg: CRoomPlayWithMessage) {
        AppMethodBeat.i(6950)

        val accountService = AccountService.getInstance()
        // Logged-in users fetch the full accompany info again; other users only get the pushed
        // queue count applied to the view.
        if (accountService.isLogin()) {
            refreshAccompanyInfo()
        } else {
            playWithView?.onQueueCountChanged(msg.queueCount)
        }

        AppMethodBeat.o(6950)
    }

    override fun updateDoingGame(msg: DoingGameData?) {
        AppMethodBeat.i(6951)

        // Turns the nullable message into a single-item stream; null becomes an error, so both the
        // "game" and "no game" cases are handled in subscribe.
        Observable.create<DoingGameData> { emitter ->
            AppMethodBeat.i(6937)

            if (msg != null) {
                emitter.onNext(msg)
                emitter.onComplete()
            } else {
                emitter.onError(NullPointerException())
            }

            AppMethodBeat.o(6937)
        }
            .doOnSubscribe {
                AppMethodBeat.i(6939)
                inflateDoingGame()
                AppMethodBeat.o(6939)
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                AppMethodBeat.i(6941)

                // When the current user's own begin-game message arrives, the anchor state is set
                // from a fixed local bean; every other message triggers a fresh accompany info
                // fetch.
                if (data is CRoomBeginGameMessage
                    && LiveUserManager.getInstance().isSelf(data.uidStr)
                ) {
                    playWithView?.updateAnchorState(AccompanyInfoBean(0, null, null, true))
                } else {
                    refreshAccompanyInfo()
                }

                doingGamePartView?.setDoingGameData(data)
                // The click listener is replaced on each emission, so it always uses the latest
                // game data.
                setDoingGamePartClick(data)

                AppMethodBeat.o(6941)
            }, { _ ->
                AppMethodBeat.i(6943)

                // Reached for a null message, clearing what the doing-game part shows.
                doingGamePartView?.setDoingGameData(null)

                AppMethodBeat.o(6943)
            })
            .let {
                addToComposite(it)
            }

        AppMethodBeat.o(6951)
    }

    private fun inflateDoingGame() {
        AppMethodBeat.i(6944)

        if (doingGamePartView == null) {
            val stub = getView(R.id.doingGameStub) as ViewStub?
            doingGamePartView = stub?.inflate() as DoingGamePartView
        }

        AppMethodBeat.o(6944)
    }

    private fun setDoingGamePartClick(b: DoingGameData) {
        AppMethodBeat.i(6951)

        doingGamePartView?.setOnClickListener {
            AppMethodBeat.i(6928)
            // Clicks are ignored when the uid is empty or belongs to the current user; otherwise a
            // trace is sent and a UserClickEvent is posted with that uid.
            if (!TextUtils.isEmpty(b.uidStr) && !LiveUserManager.getInstance().isSelf(b.uidStr)) {
                PlayGameTrace.trackUserClick(b.uidStr)
                postEvent(LiveEvent.UserClickEvent(b.uidStr))
            }
            AppMethodBeat.o(6928)
        }

        AppMethodBeat.o(6951)
    }
}
