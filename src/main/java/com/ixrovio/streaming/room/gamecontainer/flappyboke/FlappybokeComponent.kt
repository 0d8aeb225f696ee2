/*
 * Runs the Flappy Boke mini-game in the streaming room. It takes game apply, start, end and help
 * callbacks and in-app LiveEvents, and turns them into updates to a game view that is inflated
 * lazily, a start dialog, an over dialog and the shared SEIFlappyBoke.bean. It ignores callbacks
 * whose scene is not FLAPPY_BOKE. The two counters increasedPeople and tipPeople hold -1 until the
 * first apply message seeds them from bubbleCount, and after that they move by one per event.
 * onGameStart replaces SEIFlappyBoke.bean, and later help callbacks and help-result events write
 * into the bean it created.
 */
package com.ixrovio.streaming.room.gamecontainer.flappyboke

import android.view.ViewStub

import com.ixrovio.baselive.extension.switch
import com.ixrovio.baselive.im.msg.FlappybokeUserHelpMessage
import com.ixrovio.baselive.im.msg.GameApplyCancelMessage
import com.ixrovio.baselive.im.msg.GameApplyMessage
import com.ixrovio.baselive.im.msg.GameEndMessage
import com.ixrovio.baselive.im.msg.GameStartMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.FlappybokeObserver
import com.ixrovio.live.liveroom.common.GameObserver
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.FlappybokeOverData
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.FlappybokeBean
import com.ixrovio.streaming.data.bean.FlappybokeBody
import com.ixrovio.streaming.data.bean.FlappybokeBodyBean
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.sei.SEIFlappyBoke
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.util.log.LogUtil

class FlappybokeComponent : StmComponent(),
        FlappybokeObserver,
        GameObserver {

    companion object {
        private const val TAG = "[LiveRoom][game]"
    }

    /**
     * It is inflated from the flappybokeStub ViewStub on the first game start and reused after
     * that. It is null before then, so every use goes through a safe call.
     */
    private var gameView: FlappybokeGameView? = null

    /**
     * It is set when panel action 1 opens the dialog and cleared by the dialog's dismiss listener,
     * so updateSponsorCount only reaches a dialog that is still showing.
     */
    private var startDialog: FlappybokeStartDialog? = null

    /**
     * It holds the latest over dialog so panel action 2 can dismiss it. Each game end with
     * positive income replaces it.
     */
    private var overDialog: FlappybokeOverDialog? = null

    //会增的startDialog  人数
    private var increasedPeople: Int = -1

    //TIP toast显示的人数
    private var tipPeople: Int = -1


    override fun onCreate() {
        super.onCreate()
        // The observer stays registered only while the component is alive, and onDestroy passes
        // null to remove it.
        LiveRepository.getInstance().setFlappybokeObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        LiveRepository.getInstance().setFlappybokeObserver(null)
    }

    override fun onGameApply(msg: GameApplyMessage) {
        if (msg.scene != "FLAPPY_BOKE") {
            return
        }
        // For example, a first apply with bubbleCount 5 sets both counters to 5. The next apply
        // makes them 6, and the tip event carries 6.
        switch {
            if (increasedPeople == -1) {
                increasedPeople = msg.bubbleCount
            } else {
                increasedPeople++
            }
            if (tipPeople == -1) {
                tipPeople = msg.bubbleCount
            } else {
                tipPeople++
            }
            postEvent(LiveEvent.TipShowEvent("FLAPPY_BOKE", tipPeople))
        }
    }

    override fun onGameApplyCancel(msg: GameApplyCancelMessage) {}

    override fun onReceiveEvent(event: LiveEvent) {
        // Events are matched by type, and types not listed here are ignored. Both failure
        // countdowns reset the view in the same way: clear the panel, hide the fragment and set
        // progress to 0.
        if (event is LiveEvent.FBHelpGameFailureCountDown) {
            gameView?.clearDoricPanel()
            gameView?.hideGameFragment()
            gameView?.updateProgress(0)
        } else if (event is LiveEvent.FBHelpSucCountDown) {
            // The state code is written only when the current bean has a flappyboke body, so these
            // events leave the bean unchanged until a game start has filled it.
            if (SEIFlappyBoke.bean.body?.flappyboke != null) {
                SEIFlappyBoke.bean.body?.flappyboke?.state = 1
            }
            gameView?.restoreGame()
            gameView?.clearDoricPanel()
        } else if (event is LiveEvent.FBHelpFailureCountDown) {
            gameView?.clearDoricPanel()
            gameView?.hideGameFragment()
            gameView?.updateProgress(0)
        } else if (event is LiveEvent.FBHelpResult) {
            if (event.result) {
                if (SEIFlappyBoke.bean.body?.flappyboke != null) {
                    SEIFlappyBoke.bean.body?.flappyboke?.state = 3
                }
            } else {
                if (SEIFlappyBoke.bean.body?.flappyboke != null) {
                    SEIFlappyBoke.bean.body?.flappyboke?.state = 4
                }
            }
        } else if (event is LiveEvent.FlappyBokePanelEvent) {
            if (event.action == 2) {

                hideOverDialog()
            } else if (event.action == 1) {
                // The dialog gets the current pending count, which is still -1 if no apply has
                // arrived.
                startDialog = FlappybokeStartDialog.getInstance(increasedPeople)
                startDialog?.setDialogListener(object : BaseDialogFragment.DialogListener {
                    override fun onDismiss() {
                        startDialog = null
                    }
                })
                // Resetting to 0 rather than -1 means the next apply counts up from 0 and does not
                // reseed from bubbleCount.
                tipPeople = 0
                startDialog?.show(fragmentManager)
            } else if (event.action == 3) {
               startDialog?.dismiss()
            }
        } else if (event is LiveEvent.FBCleanIncreasePeople) {
            // As with tipPeople, 0 is not the -1 seed, so later applies add to zero.
            increasedPeople = 0
            startDialog?.updateSponsorCount(increasedPeople)
        } else if (event is LiveEvent.FBVolumeEvent) {
            gameView?.updateProgress(event.volume)
        }
    }

    private fun hideOverDialog() {
        overDialog?.dismiss()
    }

    /**
     * 游戏开始
     */
    override fun onGameStart(msg: GameStartMessage) {
        if (msg.scene != "FLAPPY_BOKE") {
            return
        }
        switch {
            acquire(GameStatus::class.java)?.setGameRunning(true)
            postEvent(LiveEvent.RequestLayoutEvent)
            if (gameView == null) {
                // A ViewStub can be inflated only once, so the null check makes later starts reuse
                // the view that is already inflated.
                gameView = getView<ViewStub>(R.id.flappybokeStub)?.inflate() as? FlappybokeGameView
            }
            // If the activity's fragment manager is missing, the game does not start and the bean
            // is not replaced, but the running flag and layout request above have already taken
            // effect.
            val manager = getFragmentManager("StreamingActivity")
            if (manager != null) {
                gameView?.startGame(manager, msg.gameId, msg.difficulty!!)
                //赋值接口回掉返回的数据
                SEIFlappyBoke.bean = FlappybokeBean(FlappybokeBody(flappyboke = FlappybokeBodyBean(msg.gameId, 1, msg.difficulty)))
                LiveHelper.postEvent(LiveEvent.FBGameStartEvent)
            }
            // A started game uses up one sponsor, so the pending count drops by one. If no apply
            // has arrived yet, the count stays at -1.
            if (increasedPeople != -1) {
                increasedPeople--
            }
            LogUtil.log("$TAG game start ${msg.scene}")
        }
    }

    /**
     * 游戏结束
     */
    override fun onGameEnd(endMessage: GameEndMessage) {
        if (endMessage.scene != "FLAPPY_BOKE") {
            return
        }
        switch {
            acquire(GameStatus::class.java)?.setGameRunning(false)
            postEvent(LiveEvent.RequestLayoutEvent)

            // The over dialog appears only when anchorIncome in ext is above zero. A null ext
            // counts as 0 and shows nothing.
            if ((endMessage.ext?.getIntValue("anchorIncome") ?: 0) > 0) {
                val data = FlappybokeOverData(true, endMessage.ext?.getIntValue("anchorIncome")!!, endMessage.gameId)
                overDialog = FlappybokeOverDialog.getInstance(data)
                val manager = getFragmentManager("StreamingActivity")
                if (manager != null) {
                    overDialog?.show(manager)
                }
            }

            LogUtil.log("$TAG game end ${endMessage.scene}")

        }
    }

    /**
     * 有人助力
     */
    override fun onGameHelp(msg: FlappybokeUserHelpMessage) {
        switch {
            // This updates supportCount in place on the bean created by onGameStart. Unlike the
            // other callbacks, it does not check the scene.
            SEIFlappyBoke.bean.body?.flappyboke?.supportCount = msg.supportCount
            msg.supportList?.let {
                gameView?.setHelpUsers(it)
            }
        }
    }
}
