/*
 * Drives the streaming room's duration label, watermark and push-quality prompts. onCreate looks
 * up the views and sets the watermark's anchor id. For video rooms it calls initCheck, which
 * registers two callbacks with the shared CheckPushStateHelper: frame updates feed it the fps and
 * bitrate from the Sona stream status, and rate reports go to handleViewShow. handleViewShow may
 * open ChangeRateDialog to step down to a lower preset, throttled by checkDialogShowTimeStamp and
 * isClickDiss, which the dialog's second callback sets. A per-tick callback from RoomSingleton
 * refreshes the elapsed time and, for video rooms, reports push state; onDestroy releases
 * RoomSingleton and resets the helper.
 */
package com.ixrovio.streaming.room.popupcontainer

import android.text.format.DateUtils
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.view.WatermarkView
import com.ixrovio.streaming.R
import com.ixrovio.streaming.StreamingModule
import com.ixrovio.streaming.common.tools.CheckPushStateHelper
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.room.popupcontainer.dialog.ChangeRateDialog
import com.ixrovio.streaming.room.popupcontainer.view.PushStateView
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast

public class StmCommonPopupComponent : StmComponent() {

    /**
     * Set from the dialog's second callback; when true, the minimum gap between quality prompts is
     * three minutes instead of one.
     */
    var isClickDiss: Boolean = false
    private var viewTime: TextView? = null

    private var checkTextView: PushStateView? = null
    /**
     * Wall-clock milliseconds of the last prompt decision; initCheck seeds it with the current
     * time, so no prompt can appear in the first minute of checking.
     */
    private var checkDialogShowTimeStamp: Long = 0L

    /**
     * Formats the elapsed count as hours:minutes:seconds, so 3725 becomes 1:02:05, and puts it
     * into the duration string; with no context the label text is set to null.
     */
    private fun handleLiveTime(time: Long) {
        // When the dispatcher reports the call as supported, the method returns without running
        // its body; the same check opens every method and callback in these components.
        if (PatchDispatcher.dispatch(arrayOf(time), this, false, 2506, 7).isSupported) {
            return
        }
        AppMethodBeat.i(95409);
        viewTime?.text = context?.run {
            resources?.getString(R.string.stm_count_time_txt, DateUtils.formatElapsedTime(time))
        }
        AppMethodBeat.o(95409);
    }

    /**
     * Runs for each rate report from CheckPushStateHelper: it updates the rate view and decides
     * whether to offer a lower quality preset.
     */
    private fun handleViewShow(avageBitrate: Float, needShowDialog: Boolean, outTimes: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf(avageBitrate, needShowDialog, outTimes), this, false, 2506, 6).isSupported) {
            return
        }
        AppMethodBeat.i(95406);
        // Without a host activity nothing is shown; calling o before returning keeps the i/o pair
        // balanced.
        if (hostActivity() == null) {
            AppMethodBeat.o(95406);
            return
        }

        // A missing bitrate counts as 0; a bitrate of 1500000 gives pushSpeed 1500 and dnSpeed
        // 1.5.
        val nowVideoBitrateInt = nowVideoBitrate?.toInt() ?: 0
        //当前码率 kbps
        val pushSpeed = nowVideoBitrateInt / 1000f
        val dnSpeed = pushSpeed / 1000f

        //更新显示
        checkTextView?.updateRate(avageBitrate, dnSpeed, outTimes, PushStmType.getVideoLiveTypeId())

        //判断是否需要显示弹窗
        if (needShowDialog && if (isClickDiss) (System.currentTimeMillis() - checkDialogShowTimeStamp > 180 * 1000) else (System.currentTimeMillis() - checkDialogShowTimeStamp > 60 * 1000)) {
            // No dialog opens when there is no fragment manager or no preset lower than the
            // current one for this live type.
            currentFragmentManager?.let {
                StreamingModule.findLowerQuality(PushStmType.getVideoLiveTypeId())?.let { q ->
                    ChangeRateDialog.newInstance(q.label ?: "高清", onChangedCall@{
                        AppMethodBeat.i(95377);
                        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2500, 0).isSupported) {
                            AppMethodBeat.o(95377);
                            return@onChangedCall
                        }
                        AppMethodBeat.i(95378);
                        hostActivity()?.run {
                            //更新状态以及画质档位
                            LuxToast.show("切换成功")
                            // Saves the preset locally and sends the new encoder rate to the
                            // server (id 1 when null), ignoring the response and adding the
                            // subscription to the composite. It then applies the preset to the
                            // Sona stream and clears the helper's collected state, so later
                            // reports start from the new settings.
                            StreamingModule.saveQuality(q, PushStmType.getVideoLiveTypeId())

                            //更新后台
                            StreamApi.updateEncoderRate(LiveRepository.getInstanceLazy().liveRoomId.toLong(), q.id?.toInt()
                                    ?: 1)
                                    .subscribe(ResultIgnoringConsumer())
                                    ?.let { addToComposite(it) }

                            //sona修改帧率码率
                            SonaSingleton.applyQuality(q, nowPushType)

                            CheckPushStateHelper.getInstance().clearStateInfos()

                        }
                        AppMethodBeat.o(95378);
                        AppMethodBeat.o(95377);
                    }) {
                        AppMethodBeat.i(95381);
                        if (PatchDispatcher.dispatch(arrayOf(it), this, false, 2501, 0).isSupported) {
                            AppMethodBeat.o(95381);
                            return@newInstance
                        }
                        AppMethodBeat.i(95383);
                        setClickState(it)
                        AppMethodBeat.o(95383);
                        AppMethodBeat.o(95381);
                    }.show(it)
                }
            }
            // The timestamp resets whenever the throttle passes, even if no dialog opened, so the
            // next attempt waits a full interval.
            checkDialogShowTimeStamp = System.currentTimeMillis()
        }
        AppMethodBeat.o(95406);
    }

    /**
     * Seeds the throttle timestamp and sets the helper's frame limit from the saved preset's fps,
     * or 20 when none is saved. Only after that does it register the frame and rate callbacks.
     */
    private fun initCheck() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2506, 5).isSupported) {
            return
        }
        AppMethodBeat.i(95405);
        checkDialogShowTimeStamp = System.currentTimeMillis()

        CheckPushStateHelper.getInstance().setMaxFps(
                (StreamingModule.getSavedQuality(PushStmType.getVideoLiveTypeId())?.fps
                        ?: "20").toFloat())
        CheckPushStateHelper.getInstance().setCallbacks(onUpdateFrame@{
            AppMethodBeat.i(95389);
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 2503, 0).isSupported) {
                AppMethodBeat.o(95389);
                return@onUpdateFrame
            }
            AppMethodBeat.i(95390);
            hostActivity()?.run {
                // An unknown fps or bitrate is passed as -1.
                it.onFrameUpdate(nowVideoFps?.toInt() ?: -1, nowVideoBitrate?.toInt() ?: -1)
            }
            AppMethodBeat.o(95390);
            AppMethodBeat.o(95389);
        }) { bitrate, needShowDialog, outTimes ->
            AppMethodBeat.i(95392);
            if (PatchDispatcher.dispatch(arrayOf(bitrate, needShowDialog, outTimes), this, false, 2504, 0).isSupported) {
                AppMethodBeat.o(95392);
                return@setCallbacks
            }
            AppMethodBeat.i(95393);
            handleViewShow(bitrate, needShowDialog, outTimes)
            AppMethodBeat.o(95393);
            AppMethodBeat.o(95392);
        }
        AppMethodBeat.o(95405);
    }

    private fun setClickState(it: Boolean) {
        this@StmCommonPopupComponent.isClickDiss = it
    }

    /**
     * Reads the current bitrate string from the Sona delegate's stream status; null when there is
     * no delegate or no status.
     */
    val nowVideoBitrate: String? get() {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 2506, 3)
        if (result.isSupported) {
            return result.result as String?
        }
        AppMethodBeat.i(95403);
        val status = SonaSingleton.delegate?.getStreamStatus()
        AppMethodBeat.o(95403);
        return status?.videoBitrate
    }

    /**
     * Uses the same lookup as nowVideoBitrate but returns the frame rate.
     */
    val nowVideoFps: String? get() {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 2506, 4)
        if (result.isSupported) {
            return result.result as String?
        }
        AppMethodBeat.i(95404);
        val status = SonaSingleton.delegate?.getStreamStatus()
        AppMethodBeat.o(95404);
        return status?.videoFps
    }

    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2506, 0).isSupported) {
            return
        }
        AppMethodBeat.i(95399);
        super.onCreate()
        viewTime = getView(R.id.txvStreamingDuration)

        val watermarkView: WatermarkView? = getView(R.id.watermarkView)
        watermarkView?.setAnchorId(LiveUserManager.getInstance().liveUserInfo.universeNo)

        // The quality check runs only in video rooms; audio rooms still get the time display.
        if (LiveRepository.getInstanceLazy().getLiveTypeEnum().isVideo) {
            initCheck()
        }

        // Receives the elapsed count on each tick and shows a null count as 0.
        RoomSingleton.getInstanceLazy().setTimeCountCallBack(onTimeUpdate@{
            AppMethodBeat.i(95394);
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 2505, 0).isSupported) {
                AppMethodBeat.o(95394);
                return@onTimeUpdate
            }
            AppMethodBeat.i(95396);
            handleLiveTime(it ?: 0L)
            if (LiveRepository.getInstanceLazy().getLiveTypeEnum().isVideo) {
                //更新数据到后台
                CheckPushStateHelper.getInstance().reportState()
            }
            AppMethodBeat.o(95396);
            AppMethodBeat.o(95394);
        })
        AppMethodBeat.o(95399);
    }

    /**
     * Releases RoomSingleton and resets the shared helper before the base teardown.
     */
    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2506, 1).isSupported) {
            return
        }
        AppMethodBeat.i(95401);
        RoomSingleton.getInstanceLazy().release()
        CheckPushStateHelper.getInstance().reset()
        super.onDestroy()
        AppMethodBeat.o(95401);
    }

    override fun onDestroyView() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2506, 2).isSupported) {
            return
        }
        AppMethodBeat.i(95402);
        super.onDestroyView()
        checkTextView = null
        AppMethodBeat.o(95402);
    }

}
