/*
 * Keeps one shared punishment pendant for a link PK game and controls how it is shown and when it
 * is removed. applyPunishPendant stores the pendant and starts downloading its files.
 * videoLinkHandleStick or audioLinkHandleStick then resolves a downloaded path and shows it,
 * either through an event or through the sticker manager. Each handler then starts a one-second
 * countdown from the pendant's remaining time. At zero, the given callback posts a removal event
 * and release clears the timer, the flag and the pendant. Both handlers read the stored pendant,
 * so neither shows anything unless applyPunishPendant stored one first.
 */
package com.ixrovio.streaming.room.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.data.entity.PunishPendantModel
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.livecommon.link.entity.LinkPKGameResult
import com.ixrovio.livecommon.link.utils.LiveFileUtils
import com.ixrovio.livecommon.link.utils.LiveStickerDownLoadManager
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.StickerType
import com.ixrovio.streaming.room.StmStickerManager
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * desc : 连麦游戏处罚挂件
 */
class StmLinkPKGameSticker {
    /**
     * Set only by applyPunishPendant, and cleared by release or by timer completion.
     */
    private var punishPendant: PunishPendantModel? = null
    /**
     * True from the moment a countdown subscribes until release or completion; callers read it
     * through isCountingDown.
     */
    private var countingDown: Boolean = false
    /**
     * Holds at most one running countdown, because startCountDownTimer disposes the old one before
     * replacing it.
     */
    private var countDownDisposable: Disposable? = null

    companion object {
        /**
         * lazy creates one instance on first access, and every caller shares it.
         */
        val instance: StmLinkPKGameSticker by lazy { StmLinkPKGameSticker() }
    }

    fun isCountingDown() = countingDown

    /**
     * 应用游戏惩罚挂件
     */
    fun applyPunishPendant(punishPendant: PunishPendantModel?) {
        AppMethodBeat.i(89352)
        // A null pendant or an inactive link sticker leaves any earlier stored pendant in place.
        // Each early return closes the AppMethodBeat pair opened above.
        if (punishPendant == null || !StmStickerManager.getLinkStickerActive()) {
            AppMethodBeat.o(89352)
            return
        }
        // Stored before the downloads start; this method only fetches the files and never shows
        // them.
        this@StmLinkPKGameSticker.punishPendant = punishPendant

        //预下载挂件
        punishPendant.pendantFile?.let {
            //下载挂件至本地
            LiveStickerDownLoadManager.instance.downloadIfMissing(it)
        }

        //预下载表情
        punishPendant.faceFileV2?.let {
            LiveStickerDownLoadManager.instance.downloadIfMissing(it)
        }
        AppMethodBeat.o(89352)
    }

    /**
     * 启动定时器，定时到后执行跟新UI和关闭挂件逻辑
     */
    fun startCountDownTimer(start:Long,c: ()->Unit){
        AppMethodBeat.i(89354)
        // Cancelling first makes a repeated call restart the countdown, so two timers never both
        // fire callbacks.
        cancelCountDownTimer()
        // intervalRange emits start+1 values, the first with no delay and then one per second, and
        // map turns them into start down to 0. For example, start=3 gives 3,2,1,0 over three
        // seconds, while start=0 gives a single immediate 0.
        countDownDisposable = Observable.intervalRange(0, start + 1, 0, 1, TimeUnit.SECONDS)
            .map {
                start - it
            }.observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // The flag is set at subscription, before the first value arrives.
                setCountingDown(true)
            }
            .doOnComplete {
                setCountingDown(false)
                punishPendant = null
            }
            .subscribe{
                 it?.apply {
                     if(this == 0L){
                         // The callback runs on the main thread because of the observeOn above.
                         c.invoke()
                         // Disposing stops the interval once 0 has been handled, so only one
                         // callback fires per countdown; release also resets the flag and the
                         // pendant, which the disposed doOnComplete no longer does.
                         release()
                     }
                 }
            }

        AppMethodBeat.o(89354)
    }

    fun setCountingDown(c:Boolean){
        countingDown = c
    }


    /**
     * 取消定时器
     */
    private fun cancelCountDownTimer(){
        AppMethodBeat.i(89355)
        countDownDisposable?.dispose()
        countDownDisposable = null
        AppMethodBeat.o(89355)
    }
    /**
     * 处理麦上挂件
     */
    fun videoLinkHandleStick(){
        AppMethodBeat.i(89358)

        //正在语音挑战中
        if(acquireService(LinkData::class.java)?.isActive.booleanOrFalse()){
            AppMethodBeat.o(89358)
            return
        }
        //当前贴纸为礼物
        if(StmStickerManager.isCurrentSticker(StickerType.GIFT)){
            AppMethodBeat.o(89358)
            return
        }
        LogUtil.i("[StmLinkSticker][handle sticker]")

        //当前直播模式是否为画中画直播模式
        val pipPushMode = RoomSingleton.instance.roomData.nowPushType == PushStmType.videoLiveTypeId
        //画中画上麦处于主屏
        val isMainScreen = RoomSingleton.instance.roomData.isCamScreening()
        val isHasPunishTerm = acquireService(LinkPKGameResult::class.java)?.hasPunish.booleanOrFalse()
        // && binds tighter than ||, so this branch runs when the stream is in neither PiP mode nor
        // main screen, or when there is no punish term. Otherwise the face sticker is shown
        // instead.
        if(!pipPushMode && !isMainScreen  || !isHasPunishTerm){

            val showStickerFolderPathLambda = { stickerFolderPath:String ->
                LiveHelper.postEvent(LiveEvent.ShowLinkPushViewStickerEvent(stickerFolderPath))
            }
            // If the pendant or its file is null, the method returns here, before any countdown
            // starts.
            LiveStickerDownLoadManager.instance.getResPath(punishPendant?.pendantFile
                    ?: run {
                        AppMethodBeat.o(89358)
                        return
                    }, showStickerFolderPathLambda)
        }else{
            val faceFile = punishPendant?.faceFileV2 ?: run {
                AppMethodBeat.o(89358)
                return
            }

            // The parent directory of the resolved face path is shown as a LINK sticker; a null or
            // empty parent is only logged.
            val showFacePathLambda  = {sticker:String ->
                val stickerFolderPath = LiveFileUtils.getParentDir(sticker)
                if(stickerFolderPath == null || stickerFolderPath.isEmpty()){
                    LogUtil.i("[StmLinkSticker][stickerFolderPath is empty]")
                }else{
                    StmStickerManager.showSticker(stickerFolderPath,StickerType.LINK)
                }

            }
            LiveStickerDownLoadManager.instance.getResPath(faceFile,showFacePathLambda)
        }
        // Remaining seconds are the duration minus the elapsed value divided by 1000, with missing
        // fields read as zero. For example, duration 60 and elapsed 45000 give 15.
        val remind = punishPendant?.duration.intOrZero() - LiveRepository.instance.getElapsedTime(punishPendant?.startTime.longOrZero())/1000
        LogUtil.e("showPunishFaceView", "duration:" + punishPendant?.duration.intOrZero() + " startTime:" + punishPendant?.startTime.longOrZero() + " startM:" + remind)
        // A negative remainder is clamped to 0, so an expired pendant gets a single immediate tick
        // and is removed at once.
        startCountDownTimer(remind.coerceAtLeast(0L)) {
            LiveHelper.postEvent(LiveEvent.RemoveLinkStickerEvent)
        }
        AppMethodBeat.o(89358)
    }

    /**
     * 处理语音挑战挂件
     */
    fun audioLinkHandleStick(){
        AppMethodBeat.i(89362)
        // The result text is read once, before the lambda, so the show event carries that value.
        val resultText = acquireService(LinkPKGameResult::class.java)?.gameResult.stringOrEmpty()
        punishPendant?.pendantFile?.let {
            // A zero or missing duration shows nothing and starts no timer.
            if(punishPendant?.duration.intOrZero() > 0){
                val getResPathLambda = {stickerFolderPath:String ->
                    LiveHelper.postEvent(LiveEvent.ShowAudioPunishFaceEvent(punishPendant?.duration,
                            punishPendant?.startTime,resultText,stickerFolderPath))
                }
                LiveStickerDownLoadManager.instance.getResPath(it, getResPathLambda)
                val remind = punishPendant?.duration.intOrZero() -
                        LiveRepository.instance.getElapsedTime(punishPendant?.startTime.longOrZero())/1000
                startCountDownTimer(remind.coerceAtLeast(0L)) {
                    LiveHelper.postEvent(LiveEvent.RemoveAudioPunishFaceEvent)
                }
            }
        }
        AppMethodBeat.o(89362)
    }

    /**
     * 回收
     */
    fun release(){
        AppMethodBeat.i(89363)
        LogUtil.i("[StmLInkPKGameSticker] release")
        // The countdown's own subscriber also calls this at zero, and disposing there ends the
        // interval.
        cancelCountDownTimer()
        countingDown = false
        punishPendant = null
        AppMethodBeat.o(89363)
    }
}
