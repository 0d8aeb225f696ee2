/*
 * Turns gift highlight room messages into queued highlight banners, downloading the two images
 * each one needs first. onReceiveMsg passes messages from non-new users to highlight, which checks
 * notFilterHighlight and then, on the UI thread, chains a gift-image download and a background
 * download built by generateObservable. When both finish, the message goes to enqueueHighLight on
 * the HighLightView that getHighLightRootView creates on first use. mGiftHighLightMessage holds
 * the latest accepted message and is shared by the priority filter, the click listener,
 * resetHighlight and the dismiss listener. Each method first calls PatchDispatcher.dispatch and
 * returns its result instead of running the body when isSupported is true.
 */
package com.ixrovio.live.liveroom.giftcontainer.highlight

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.GiftHighLightMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.GiftPanelState
import com.ixrovio.live.liveroom.giftcontainer.effect.CheckMD5Throwable
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.mivomex.common.util.SimpleObserver
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.ceres.CeresDownloadService
import com.velvatra.ceres.down.CeresDownloadCenter
import com.velvatra.ceres.down.CeresFileUtils
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File

class XYZGiftHighLightComponent : BaseComponent() {

    companion object {
        /**
         * Time in milliseconds: 60 * 1000 = 60000, one minute, compared in notFilterHighlight with
         * the time elapsed since GiftHighLightDataSingleton.instance.lastValue.
         */
        const val TRIGGER_VIEW_TIME = 60 * 1000;
    }

    /**
     * Created on the first guide callback and then reused; room exit and orientation changes
     * dismiss it but keep the instance.
     */
    private var giftHighLightGuideDialog: GiftHighLightGuideDialog? = null
    private var highLightRootView: HighLightView? = null
    /**
     * Latest message whose downloads were started; null means none, and notFilterHighlight then
     * uses Int.MIN_VALUE as the priority to beat.
     */
    private var mGiftHighLightMessage: GiftHighLightMessage? = null

    /**
     * Builds the view only while the field is null, so if the context or stub is missing the field
     * stays null and the next call tries again.
     */
    private fun getHighLightRootView(): HighLightView? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 6738, 0)
        if (patchResult.isSupported) {
            return patchResult.result as HighLightView?
        }
        // AppMethodBeat.i and AppMethodBeat.o bracket the body, and the early returns that come
        // after the i call also call o.
        AppMethodBeat.i(100846)
        if (highLightRootView == null) {
            // Inside the live room activity the view is built in code, pinned to the parent's
            // bottom-start corner 52dp above the bottom, and put in place of the stub within
            // clFragmentTop.
            if (LiveRepository.getInstance().isInLiveRoomActivity(context)) {//手动创建视图并替换占位的 ViewStub
                context?.let {
                    highLightRootView = HighLightView(it)
                    val layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.bottomMargin = LuxScreenUtil.dp2px(52f)
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    highLightRootView?.layoutParams = layoutParams
                    replaceView(R.id.giftHighLightStub, getView(R.id.clFragmentTop) as ViewGroup?, highLightRootView)
                }
            } else {
                // Any other host inflates the stub, which works only once; later calls reuse the
                // cached field.
                val stub = getView(R.id.giftHighLightStub) as ViewStub?
                highLightRootView = stub?.inflate() as HighLightView?
            }
            // Listeners and the initial GONE state are applied once, right after creation.
            highLightRootView?.setOnViewProgressClickListener(onViewClickListener)
            highLightRootView?.setOnDismissListener(onDismissListener)
            highLightRootView?.setOnGuideShowListener(onGuideShowListener)
            highLightRootView?.visibility = View.GONE
        }
        val noBoxDialog = highLightRootView
        AppMethodBeat.o(100846)
        return noBoxDialog
    }

    /**
     * Room reset, enter and refresh do nothing beyond the dispatch check and tracing.
     */
    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 6738, 1).isSupported) return
        AppMethodBeat.i(100847)
        AppMethodBeat.o(100847)
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 6738, 2).isSupported) return
        AppMethodBeat.i(100848)
        AppMethodBeat.o(100848)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf(type, roomType, liveType), this, false, 6738, 3).isSupported) return
        AppMethodBeat.i(100849)

        AppMethodBeat.o(100849)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 6738, 4).isSupported) return
        AppMethodBeat.i(100850)
        // Hides and clears the highlight, then closes the guide dialog if it was created.
        resetHighlight()
        giftHighLightGuideDialog?.dismiss()
        AppMethodBeat.o(100850)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(isVertical), this, false, 6738, 5).isSupported) return
        AppMethodBeat.i(100851)
        resetHighlight()
        giftHighLightGuideDialog?.dismiss()
        AppMethodBeat.o(100851)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 6738, 6).isSupported) return
        AppMethodBeat.i(100852)
        // Only the panel opening resets the highlight; a closing panel restores nothing.
        if (event is LiveEvent.GiftPanelEvent) {//有礼物弹窗时 重置高光逻辑
            if (event.showing) {
                resetHighlight()
            }
        }
        AppMethodBeat.o(100852)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 6738, 7).isSupported) return
        AppMethodBeat.i(100853)
        if (message is GiftHighLightMessage) {//礼物高光消息
            // New users get no highlight and no downloads.
            if (!LiveUserManager.getInstance().userInfo.isNewUser) {
                highlight(message)
            }
        }
        AppMethodBeat.o(100853)
    }

    /**
     * The filter runs on the calling thread before the hop to the UI thread, so it reads
     * mGiftHighLightMessage as it stands at that moment.
     */
    private fun highlight(msg: GiftHighLightMessage) {
        if (PatchDispatcher.dispatch(arrayOf(msg), this, false, 6738, 8).isSupported) return
        AppMethodBeat.i(100854)
        if (!notFilterHighlight(msg)) {
            AppMethodBeat.o(100854)
            return
        }
        runOnUiThread {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 6734, 0).isSupported) return@runOnUiThread
            AppMethodBeat.i(100842)
            val giftImg = msg.giftHighLightInfo?.img ?: ""
            val highLightAnimBg = msg.show?.showImgUrl ?: ""
            // Both URLs must be non-empty; otherwise nothing downloads and mGiftHighLightMessage
            // stays unchanged.
            if (giftImg.isNotEmpty() && highLightAnimBg.isNotEmpty()) {
                val taskObservableList = mutableListOf<ObservableSource<Any>>()
                addGiftImgTask(taskObservableList, giftImg, msg)
                addHighlightBgTask(taskObservableList, highLightAnimBg, msg)
                // concat subscribes the background task only after the gift image task completes,
                // and the first error ends the chain without reaching onComplete.
                val observable = Observable.concat(taskObservableList)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : SimpleObserver<Any>() {
                            override fun onComplete() {
                                if (PatchDispatcher.dispatch(arrayOf(), this, false, 6733, 0).isSupported) return
                                AppMethodBeat.i(100839)
                                // By now both success blocks have run, so giftHighLightInfo.path
                                // and show.path hold the local file paths.
                                getHighLightRootView()?.enqueueHighLight(msg)
                                LiveTraceUtil.reportGameHighlight(msg.gameType, msg.highLightType.intOrZero())
                                // The counter grows only while the guide flag is on. For example,
                                // counts 0, 1, 2, 3 after four highlights, and onGuideShow needs
                                // more than 2.
                                if (LivePreference.getInstance().giftHighlightGuide) {
                                    LivePreference.getInstance().giftHighlightGuideCount = LivePreference.getInstance().giftHighlightGuideCount + 1
                                }
                                AppMethodBeat.o(100839)
                            }

                            // An error skips the enqueue but leaves mGiftHighLightMessage set, so
                            // messages with equal or lower priority are still filtered out until a
                            // reset or dismiss.
                            override fun onError(e: Throwable) {
                                if (PatchDispatcher.dispatch(arrayOf(e), this, false, 6733, 1).isSupported) return
                                AppMethodBeat.i(100840)
                                super.onError(e)
                                LiveGiftMonitor.reportError(e)
                                AppMethodBeat.o(100840)
                            }
                        })
                addToComposite(observable as Disposable)
                // Set right after subscribing, whether or not the downloads have finished, so
                // later messages are compared against this priority.
                mGiftHighLightMessage = msg
            }
            AppMethodBeat.o(100842)
        }
        AppMethodBeat.o(100854)
    }

    /**
     * Does nothing to the view if it was never created, but always clears the stored message.
     */
    private fun resetHighlight() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6738, 9).isSupported) return
        AppMethodBeat.i(100855)
        highLightRootView?.visibility = View.GONE
        highLightRootView?.reset()
        mGiftHighLightMessage = null
        AppMethodBeat.o(100855)
    }

    /**
     * A logged-out click only clears the session. A logged-in click turns the guide flag off and
     * posts a reward event with the current message's gift id and type, and 0 as the type when it
     * is missing.
     */
    private val onViewClickListener = View.OnClickListener {//触发 进度式点击事件
        if (PatchDispatcher.dispatch(arrayOf(it), this, false, 6737, 0).isSupported) return@OnClickListener
        AppMethodBeat.i(100845)
        if (!AccountService.getInstance().isLoggedIn()) {//未登录处理
            AccountService.getInstance().clearSession()
            AppMethodBeat.o(100845)
            return@OnClickListener
        }
        LivePreference.getInstance().giftHighlightGuide = false
        LiveHelper.postEvent(LiveEvent.RewardGiftEvent(ConvertUtils.parseInt(mGiftHighLightMessage?.giftHighLightInfo?.giftId), mGiftHighLightMessage?.giftHighLightInfo?.giftType.intOrZero(), "高光时刻打赏"))
        AppMethodBeat.o(100845)
    }
    /**
     * Returns true to let a message through, and all four conditions must hold: more than 60000 ms
     * since lastValue, the gift panel is not showing, isShowHighlightTips is on, and the priority
     * is strictly higher. For example, a current priority of 3 rejects a new 3 and accepts a new
     * 5.
     */
    private fun notFilterHighlight(msg: GiftHighLightMessage): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(msg), this, false, 6738, 10)
        if (patchResult.isSupported) return patchResult.result as Boolean
        AppMethodBeat.i(100856)
        val diff = System.currentTimeMillis() - GiftHighLightDataSingleton.instance.lastValue
        val priority = mGiftHighLightMessage?.priority ?: Int.MIN_VALUE
        // A missing GiftPanelState counts as not showing.
        val preferHigher = acquire(GiftPanelState::class.java)?.isShowing ?: false
        val result = diff > TRIGGER_VIEW_TIME && !preferHigher && LivePreference.getInstance().isShowHighlightTips && msg.priority > priority
        AppMethodBeat.o(100856)
        return result
    }

    /**
     * The gift image task supplies the gift image URL and, on success, writes the local file path
     * into giftHighLightInfo.path.
     */
    private fun addGiftImgTask(taskObservableList: MutableList<ObservableSource<Any>>, giftImg: String, msg: GiftHighLightMessage) {
        if (PatchDispatcher.dispatch(arrayOf(taskObservableList, giftImg, msg), this, false, 6738, 12).isSupported) return
        AppMethodBeat.i(100858)
        taskObservableList.add(generateObservable({
            AppMethodBeat.i(100830)
            AppMethodBeat.o(100830)
            return@generateObservable giftImg
        }, {
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 6728, 0).isSupported) return@generateObservable
            AppMethodBeat.i(100832)
            msg.giftHighLightInfo?.path = it
            AppMethodBeat.o(100832)
        }))
        AppMethodBeat.o(100858)
    }

    /**
     * The background task supplies the show image URL and stores its downloaded path in show.path.
     */
    private fun addHighlightBgTask(taskObservableList: MutableList<ObservableSource<Any>>, highLightAnimBg: String, msg: GiftHighLightMessage) {
        if (PatchDispatcher.dispatch(arrayOf(taskObservableList, highLightAnimBg, msg), this, false, 6738, 11).isSupported) return
        AppMethodBeat.i(100857)
        taskObservableList.add(generateObservable({
            AppMethodBeat.i(100833)
            AppMethodBeat.o(100833)
            return@generateObservable highLightAnimBg
        }, {
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 6730, 0).isSupported) return@generateObservable
            AppMethodBeat.i(100835)
            msg.show?.path = it
            AppMethodBeat.o(100835)
        }))
        AppMethodBeat.o(100857)
    }

    /**
     * Builds a source that emits no items. On subscribe it reads the URL, downloads it to the
     * directory and cache limit for the event's resType, and then signals either onComplete or
     * onError.
     */
    private fun generateObservable(urlBlock: () -> String, successBlock: (String) -> Unit): ObservableSource<Any> {
        val patchResult = PatchDispatcher.dispatch(arrayOf(urlBlock, successBlock), this, false, 6738, 13)
        if (patchResult.isSupported) return patchResult.result as ObservableSource<Any>
        AppMethodBeat.i(100859)
        return ObservableSource<Any> {
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 6732, 0).isSupported) return@ObservableSource
            AppMethodBeat.i(100838)
            val event = ReportEvent.Builder().url(urlBlock.invoke()).build()
            // An empty URL is logged and fails at once without starting a download.
            if (TextUtils.isEmpty(event.url)) {
                LogUtil.error("LiveGiftMonitor", "onDownloadFailed [type: ${event.resType}] [url: ${event.url}] [reason: url为空]")
                it.onError(Throwable("[URL_EMPTY_ERROR]"))
            } else {
                CeresDownloadService.getInstance().download(event.url.stringOrEmpty(),
                        EffectHelper.getResDir(event.resType),
                        EffectHelper.getCacheLimit(event.resType),
                        object : CeresDownloadCenter.DownloadCallback {
                            override fun onError(url: String?, e: Exception?) {
                                if (PatchDispatcher.dispatch(arrayOf(url, e), this, false, 6731, 0).isSupported) return
                                AppMethodBeat.i(100836)
                                it.onError(Throwable(e?.message.stringOrEmpty()))
                                AppMethodBeat.o(100836)
                            }

                            override fun onSuccess(url: String?, resFile: File?) {
                                if (PatchDispatcher.dispatch(arrayOf(url, resFile), this, false, 6731, 1).isSupported) return
                                AppMethodBeat.i(100837)
                                // A successful callback still fails unless the file is non-null
                                // and exists.
                                if (resFile != null && resFile.exists()) {
                                    val md5Hex = CeresFileUtils.fileMd5Hex(resFile)
                                    // The MD5 is checked only when the event carries one. On
                                    // mismatch the computed hash is stored in event.tag and
                                    // reported, and the error carries the file path.
                                    if (!TextUtils.isEmpty(event.md5)) {
                                        if (!TextUtils.equals(event.md5, md5Hex)) {
                                            event.tag = md5Hex
                                            LiveGiftMonitor.reportMd5Mismatch(event)
                                            val error = CheckMD5Throwable(resFile.absolutePath, "MD5校验失败")
                                            it.onError(error)
                                            AppMethodBeat.o(100837)
                                            return
                                        }
                                        LiveGiftMonitor.reportMd5Match(event)
                                    }
                                    // The path is stored before onComplete, so concat moves on
                                    // only after this task's path is written.
                                    successBlock.invoke(resFile.absolutePath)
                                    it.onComplete()
                                } else {
                                    // The message records whether the file was null or only
                                    // missing on disk.
                                    val throwable = Throwable("获取缓存文件失败 文件是否为空:${resFile == null}")
                                    it.onError(throwable)
                                }
                                AppMethodBeat.o(100837)
                            }
                        })
            }
            AppMethodBeat.o(100838)
        }.apply {
            AppMethodBeat.o(100859)
        }
    }

    /**
     * Clearing the message lets the next highlight of any priority above Int.MIN_VALUE pass the
     * priority check.
     */
    private val onDismissListener = object : HighLightView.OnDismissListener {
        override fun onDismiss() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 6735, 0).isSupported) return
            AppMethodBeat.i(100843)
            mGiftHighLightMessage = null
            AppMethodBeat.o(100843)
        }
    }

    /**
     * Without a fragment manager nothing happens, and the dialog is not created.
     */
    private val onGuideShowListener = object : HighLightView.OnGuideShowListener {
        override fun onGuideShow(isShow: Boolean) {
            if (PatchDispatcher.dispatch(arrayOf(isShow), this, false, 6736, 0).isSupported) return
            AppMethodBeat.i(100844)
            val currentFragmentManager = currentFragmentManager ?: run {
                AppMethodBeat.o(100844)
                return
            }
            if (giftHighLightGuideDialog == null) {
                giftHighLightGuideDialog = GiftHighLightGuideDialog.newInstance()
            }
            giftHighLightGuideDialog?.let { dialog ->
                val isShowing = dialog.isVisible
                val guideCount = LivePreference.getInstance().giftHighlightGuideCount
                val isShowGiftHighlightGuide = LivePreference.getInstance().giftHighlightGuide && guideCount > 2
                // The guide shows only if it is not already visible, the view asks for it, the
                // guide flag is on and the count is above 2. Any other combination, including
                // isShow false, dismisses it.
                if (!isShowing && isShow && isShowGiftHighlightGuide) {
                    giftHighLightGuideDialog?.show(currentFragmentManager)
                    // Turning the flag off here keeps the guide from showing again and stops the
                    // counter in onComplete.
                    LivePreference.getInstance().giftHighlightGuide = false
                } else {
                    giftHighLightGuideDialog?.dismiss()
                }
            }
            AppMethodBeat.o(100844)
        }
    }
}
