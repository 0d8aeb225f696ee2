/*
 * Receives room messages, picks out user-update messages of type 11203 whose needLevelUpPopup() is
 * true, and queues them so that their level-up dialogs are shown one after another. Each enqueue
 * posts showNextLevelUpDialog to the UI thread. The isLevelUpShowing flag decides whether the next
 * message is polled now or retried after a 1-second timer. A message is shown only after
 * LevelUpDownloadManager returns its animation resource. The dialog's destroy callback clears the
 * flag, advances the queue and sends a tracking event. The room lifecycle hooks other than
 * onDestroy only run the dispatch check and trace markers.
 */
package com.ixrovio.live.liveroom.dialogcontainer.levelup

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.dialogcontainer.levelup.helper.LevelUpAnimResConfig
import com.ixrovio.live.liveroom.dialogcontainer.levelup.helper.LevelUpDownloadManager
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.net.lift.RxSchedulers
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import io.reactivex.Flowable
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

class XYZLevelUpComponent : BaseComponent() {

    /**
     * Messages are added from onReceiveMsg's thread and polled on the UI thread, so a concurrent
     * queue is used; messages are shown in the order they arrive.
     */
    private val levelUpQueue: ConcurrentLinkedQueue<CRoomUpdateUserMessage> = ConcurrentLinkedQueue()

    /**
     * Set to true as soon as a message is polled, and set back to false by the dialog's onDestroy
     * or by the 1-second timer; while it is true, no new message is polled.
     */
    private var isLevelUpShowing = false

    private fun enqueueLevelUpMessage(message: CRoomUpdateUserMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 5084, 6).isSupported) {
            return
        }
        AppMethodBeat.i(75965);
        // The message is added before the UI-thread post, so the posted showNextLevelUpDialog can
        // already poll it; if a dialog is marked showing, the message stays queued.
        levelUpQueue.add(message)
        runOnUiThread {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5080, 0).isSupported) {
                return@runOnUiThread
            }
            AppMethodBeat.i(75930);
            showNextLevelUpDialog()
            AppMethodBeat.o(75930);
        }
        AppMethodBeat.o(75965);
    }

    private fun showLevelUpDialogImpl(message: CRoomUpdateUserMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 5084, 8).isSupported) return
        AppMethodBeat.i(75969);
        // A message with a blank or null effect url or md5 gets no dialog, and it has already been
        // removed from the queue by showNextLevelUpDialog.
        val url = message.effectUrl
        if (url.isNullOrBlank()) {
            AppMethodBeat.o(75969);
            return
        }
        val md5 = message.effectMd5
        if (md5.isNullOrBlank()) {
            AppMethodBeat.o(75969);
            return
        }
        val configInfo = LevelUpAnimResConfig(message.effectUrl, message.effectMd5, message.level)
        // The callback receives the downloaded animation resource, or null; with null, no dialog
        // is built for this message.
        LevelUpDownloadManager.getInstanceLazy().getEffectRes(configInfo) { res ->
            if (PatchDispatcher.dispatch(arrayOf<Any?>(res), this, false, 5082, 0).isSupported) {
                return@getEffectRes
            }
            AppMethodBeat.i(75939);
            if (res != null) {
                // A null levelGroup or privilegeList falls back to an empty string or an empty
                // list, so the dialog always receives non-null values.
                val dialog = LiveLevelUpDialogV2.newInstance(
                    isLand = true, userLevel = message.level,
                    levelTitle = message.levelGroup ?: "", levelUpAnimRes = res,
                    privilegeList = message.privilegeList ?: arrayListOf()
                )
                showDialog(dialog,message.userId)
            }
            AppMethodBeat.o(75939);
        }
        AppMethodBeat.o(75969);
    }

    private fun showDialog(dialog: ManagedDialogFragment,userId: String?) {
        if (PatchDispatcher.dispatch(arrayOf(dialog,userId), this, false, 5084, 9).isSupported) {
            return
        }
        AppMethodBeat.i(75971);
        dialog.setDialogListener(object : BaseDialogFragment.DialogListener{
            override fun onDestroy() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5081, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(75935);
                // The flag is cleared before advancing; otherwise showNextLevelUpDialog would take
                // the busy branch and wait for the timer instead of showing the next message at
                // once.
                isLevelUpShowing = false
                showNextLevelUpDialog()
                val trackExtras = hashMapOf<String, String>()
                //等级提升用户id
                trackExtras["level_up_user_id"] = userId ?: ""
                //当前主播id
                trackExtras["anchorId"] = LiveRepository.getInstance().anchorUid
                //直播间id
                trackExtras["live_room_id"] = LiveRepository.getInstance().liveRoomId
                YppTracker.trackClickLegacyMap("ElementId-FH5H4B52", trackExtras)
                AppMethodBeat.o(75935);
            }

        })
        currentFragmentManager?.let { dialog.show(it) }
        AppMethodBeat.o(75971);
    }

    private fun showNextLevelUpDialog() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5084, 7).isSupported) {
            return
        }
        AppMethodBeat.i(75967);
        // Busy branch example: A's dialog is up and B arrives at t=0. The timer runs on io and
        // switches to main at t=1000, forces the flag false and recurses, which polls B and shows
        // it even if A is still on screen. Each call made while busy schedules its own timer.
        if (isLevelUpShowing) {
            val disposable = Flowable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .subscribe { time ->
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(time), this, false, 5083, 0).isSupported) {
                        return@subscribe
                    }
                    AppMethodBeat.i(75945);
                    //超时消除正在播放的弹窗
                    isLevelUpShowing = false
                    showNextLevelUpDialog()
                    AppMethodBeat.o(75945);
                }
            addToComposite(disposable)
        } else {
            // poll() returns null on an empty queue, so nothing happens and the flag stays false;
            // otherwise the flag is set right after the show is started.
            levelUpQueue.poll()?.apply {
                showLevelUpDialogImpl(this)
                isLevelUpShowing = true
            }
        }
        AppMethodBeat.o(75967);
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 5084, 5).isSupported) {
            return
        }
        AppMethodBeat.i(75964);
        // Every other message type, and type 11203 messages that don't need a popup, are ignored.
        if (message is CRoomUpdateUserMessage && message.type == 11203) {
            if (message.needLevelUpPopup()) {
                enqueueLevelUpMessage(message)
            }
        }
        AppMethodBeat.o(75964);
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5084, 4).isSupported) {
            return
        }
        AppMethodBeat.i(75963);
        super.onDestroy()
        // Pending messages are dropped when the component is destroyed; a dialog already on screen
        // is not touched here.
        levelUpQueue.clear()
        AppMethodBeat.o(75963);
    }

    /**
     * Orientation changes are deliberately ignored.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5084, 1).isSupported) {
            return
        }
        AppMethodBeat.i(75954);
        AppMethodBeat.o(75954);
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5084, 3).isSupported) {
            return
        }
        AppMethodBeat.i(75960);
        AppMethodBeat.o(75960);
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, roomType, liveType), this, false, 5084, 2).isSupported) {
            return
        }
        AppMethodBeat.i(75957);
        AppMethodBeat.o(75957);
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5084, 0).isSupported) {
            return
        }
        AppMethodBeat.i(75951);
        AppMethodBeat.o(75951);
    }
}
