/*
 * Shows the elapsed streaming time and watches push quality, offering a lower encoder quality when
 * the monitor reports a weak bitrate. onCreate binds the duration text, registers callbacks with
 * CheckPushStateHelper through initCheck, and installs a RoomSingleton time callback. Each tick
 * stores and redraws the time and asks the helper to report. The helper pulls current fps and
 * bitrate through one callback and pushes its verdict through another into handleViewShow, which
 * may show ChangeRateDialog. onDestroy tears all of this down.
 */
package com.ixrovio.streaming.screen.room.container.popupcontainer

import android.text.format.DateUtils
import android.widget.TextView

import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.parseLongOrZero
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.streaming.R
import com.ixrovio.streaming.StreamingModule
import com.ixrovio.streaming.common.tools.CheckPushStateHelper
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.popupcontainer.dialog.ChangeRateDialog
import com.ixrovio.streaming.room.popupcontainer.view.PushStateView
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.app.AppLifecycleManager

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class ScreenTimePopupComponent : StmComponent() {
    private var viewTime: TextView? = null
    /**
     * Last elapsed time from the room callback, in seconds as DateUtils.formatElapsedTime expects;
     * the 50 ms timer redraws it between callbacks.
     */
    private var curTime : Long = 0L
    private var forceRefresh : Disposable? = null
    private var checkTextView : PushStateView? = null//检测弹窗主view
    /**
     * Set in initCheck as well as after each dialog check, so no dialog can appear in the first
     * minute of the stream.
     */
    private var checkDialogShowTimeStamp : Long = 0//检测弹窗显示时刻记录
    private var rateDialog: ChangeRateDialog? = null
    /**
     * Written only by the dialog's second callback; when true the minimum gap between dialogs
     * grows from one to three minutes.
     */
    var isClickDiss: Boolean = false
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onRoomExit(type: WhereType) {
    }

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onCreate() {
        super.onCreate()
        viewTime = getView(R.id.txvStreamingDuration) as TextView?
        initCheck()
        RoomSingleton.getInstance()
            .setTimeCountCallBack { aTime: Long?
                                    ->
                curTime = aTime ?: 0
                handleLiveTime(aTime ?: 0)
                // Every tick also triggers a helper report, which in the end may call
                // handleViewShow.
                CheckPushStateHelper.getInstance().reportState()
            }
        // The redraw timer runs only for fallbackType pushes; it starts at once and is held in
        // forceRefresh so onDestroy can dispose it.
        if (RoomSingleton
                .getInstance()
                .roomData
                .nowPushType == PushStmType.fallbackType
        ) {
            //每 50ms 刷新一次直播时长
            forceRefresh = Flowable.interval(0, 50, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { aLong: Long? ->
                    handleLiveTime(curTime)
                }.addToComposite()
        }
    }
    private fun handleLiveTime(time: Long) {
        // Example: a time of 3725 seconds is shown as 1:02:05.
        viewTime?.setText("直播时长 " + DateUtils.formatElapsedTime(time))
    }
    private fun handleViewShow(
        avageBitrate: Float,
        needShowDialog: Boolean,
        outTimes: Boolean = false
    ) {
        if (hostActivity() == null) return
        // The raw bitrate string is scaled to megabits, for example "2500000" gives 2.5; a missing
        // status gives 0.
        val maxbitRate: Float =
            (getNowVideoBitrate()?.toInt() ?: 0) / 1000f / 1000f
        checkTextView?.updateRate(avageBitrate, maxbitRate, outTimes, PushStmType.fallbackType)
        //弹窗最小间隔：点击关闭后 3 分钟，否则 1 分钟
        val isTimeLegal =
            if (isClickDiss) (System.currentTimeMillis() - checkDialogShowTimeStamp) > 180000 else System.currentTimeMillis() - checkDialogShowTimeStamp > 60000
        if (needShowDialog && isTimeLegal) {
            currentFragmentManager?.let {
                val high =
                    StreamingModule.findLowerQuality(PushStmType.fallbackType)
                // With no lower quality nothing is shown, yet the timestamp below still restarts
                // the interval.
                if (high != null) {
                    rateDialog = ChangeRateDialog.newInstance(
                        high.label ?: "高清",
                        {
                            // On confirm, the new rate is sent to the server with the room id (0
                            // if unparsable) and the quality id (1 if missing). The quality is
                            // then saved, applied to the live push, and the helper's collected
                            // samples are cleared.
                            val activity = hostActivity()
                            if (activity != null) {
                                LuxToast.showIconToast("切换成功")
                                StreamApi
                                    .updateEncoderRate(
                                        LiveRepository.getInstance()
                                            .liveRoomId.parseLongOrZero(),
                                        high.id
                                            ?.toInt() ?: 1
                                    ).subscribe { }.addToComposite()
                                StreamingModule.saveQuality(
                                    high,
                                    PushStmType.fallbackType
                                )
                                SonaSingleton.applyQuality(
                                    high,
                                    nowPushType
                                )
                                CheckPushStateHelper.getInstance().clearStateInfos()
                            }
                        },
                        {
                            // The dialog hands back a boolean that decides the longer or shorter
                            // wait before the next dialog.
                            setClickState(it)
                        })
                    rateDialog?.show(it)
                }
            }
            checkDialogShowTimeStamp = System.currentTimeMillis()
        }
    }
    private fun initCheck() {
        checkDialogShowTimeStamp = System.currentTimeMillis()
        val quality =
            StreamingModule.getSavedQuality(PushStmType.fallbackType)
        // With no saved quality the helper's maximum frame rate defaults to 20.
        val fps = quality?.fps ?: "20"
        CheckPushStateHelper.getInstance()
            .setMaxFps(fps.toFloat())
        CheckPushStateHelper.getInstance()
            .setCallbacks({ aUpdateFrame: CheckPushStateHelper.UpdateFrame ->
                hostActivity()?.let {
                    // Missing fps or bitrate is reported as -1; nothing is reported once the host
                    // activity is gone.
                    aUpdateFrame.onFrameUpdate(
                        getNowVideoFps()?.toInt() ?: -1,
                        getNowVideoBitrate()?.toInt() ?: -1
                    )
                }
            },
                { avageBitrate, needShowDialog, outTimes ->
                    val lifecycleManager = AppLifecycleManager.getInstance()
                    // Results that arrive while the app is in the background are dropped, so no
                    // dialog opens there.
                    if (lifecycleManager.isForeground()) handleViewShow(
                        avageBitrate,
                        needShowDialog,
                        outTimes
                    )
                })
    }

    private fun setClickState(is_checked: Boolean) {
        isClickDiss = is_checked
    }

    /**
     * Returns the raw string from the current stream status, or null when no delegate is set.
     */
    fun getNowVideoBitrate(): String? {
        return SonaSingleton.delegate?.getStreamStatus()?.videoBitrate
    }

    fun getNowVideoFps(): String? {
        return SonaSingleton.delegate?.getStreamStatus()?.videoFps
    }
    override fun onDestroy() {
        // Releases the room singleton, dismisses any open dialog, resets the helper and stops the
        // redraw timer before the base teardown.
        RoomSingleton.getInstance().release()
        rateDialog?.dismiss()
        CheckPushStateHelper.getInstance().reset()
        forceRefresh?.dispose()
        forceRefresh = null
        super.onDestroy()
    }
}
