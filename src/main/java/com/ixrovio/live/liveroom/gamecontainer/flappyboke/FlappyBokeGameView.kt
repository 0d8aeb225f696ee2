/*
 * Runs a live-room mini game driven by SEI packets passed to onSeiData: it adds an H5 game
 * fragment into game_container, shows a Doric help panel in doric_container, and removes both in
 * gameOver. onSeiData branches on data.a(): 1 or 2 loads the game when no fragment exists, 2 also
 * creates or refreshes the panel, 3 to 5 re-render the panel and arm a 3 s helpTimer, and 6 ends
 * the game. The fragment's plugin calls startGame once the page reports it has loaded, which
 * reveals the view and starts gameTimer, a once-per-second watchdog that can call errorExit.
 * attach has to run before loadGame so the fragment transaction has a manager. lastData holds the
 * previous packet, so panel calls fire only when a value changes.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSONBuilder
import com.ixrovio.baselive.sei.SEIData.FlappyBokeData
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.network.ApiConfig
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.NetworkUtils
import com.velvatra.util.log.LogUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.json.JSONObject

import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 * Des： 扫音game view
 */
class FlappyBokeGameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set only by attach; while it is null, the null-safe transaction chains in loadGame and
     * gameOver do nothing.
     */
    private var fragmentManager: FragmentManager? = null
    /**
     * A non-null fragment marks a loaded game, and onSeiData uses this to choose between loading
     * and forwarding data.
     */
    private var gameFragment: FlappyBokeFragment? = null
    private var callback: FlappyBokeGameCallback? = null
    /**
     * Null until showHelpPanel runs and cleared again by gameOver, so the next packet with a() of
     * 2 builds a fresh panel.
     */
    private var doricPanel: DoricPanel? = null

    /**
     * 最后一次处理的数据
     */
    private var lastData: FlappyBokeData? = null

    /**
     * 帮助信息定时器
     */
    private var helpTimer: Disposable? = null

    /**
     * 10s没有收到信息退出的定时器
     */
    private var gameTimer: Disposable? = null

    init {
        AppMethodBeat.i(5106)
        // Attached to this view, so game_container and doric_container can later be found with
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.live_layout_flappyboke, this, true)
        AppMethodBeat.o(5106)
    }

    /**
     * 注入fragment manager
     * @param fragmentManager
     */
    fun attach(fragmentManager: FragmentManager, callback: FlappyBokeGameCallback) {
        AppMethodBeat.i(5098)
        this.fragmentManager = fragmentManager
        this.callback = callback
        AppMethodBeat.o(5098)
    }

    /**
     * 可见时退出小游戏
     */
    fun exitIfVisible() {
        AppMethodBeat.i(5099)
        if (visibility == VISIBLE) {
            gameOver()
        }
        AppMethodBeat.o(5099)
    }

    /**
     * 处理SEI数据
     * @param data SEI数据
     */
    fun onSeiData(data: FlappyBokeData) {
        AppMethodBeat.i(5100)
        // The first packet with a() of 2 builds the panel from full JSON; later ones call
        // setSupportCount only when b() differs from the previous packet.
        if (data.a() == 2) {
            if (doricPanel == null) {
                showHelpPanel(data)
            } else {
                if (data.b() != lastData?.b()) {
                    doricPanel?.doricContext?.callEntity("setSupportCount", data.b())
                }
            }
        } else if (data.a() in 3..5) {
            // Re-renders only when a() changes, so packets 4, 4, 4 give one updateCurrentPanel
            // call; nothing happens while doricPanel is null.
            if (data.a() != lastData?.a()) {
                doricPanel?.visibility = VISIBLE
                doricPanel?.doricContext?.callEntity(
                    "updateCurrentPanel",
                    buildGameJson(data)
                )
            }
        }
        // Loading starts only for a() of 1 or 2; a first packet of 3 does not load a game but is
        // still stored in lastData.
        if (gameFragment == null) {
            if (data.a() in 1..2) {
                loadGame(data.f())
            }
        } else {
            // d() is forwarded on every packet, whether or not it changed.
            gameFragment?.setAudienceData(data.d())
            if (data.a() != lastData?.a()) {
                if (data.a() in 3..5) {
                    // Disposing first keeps only the latest transition: 3 then 4 within 3 s
                    // cancels the timer armed by 3.
                    helpTimer?.dispose()
                    helpTimer =
                        Flowable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : SimpleSubscriber<Long>() {
                                override fun onResult(isSuccess: Boolean, e: Long?) {
                                    AppMethodBeat.i(5096)
                                    doricPanel?.visibility = INVISIBLE
                                    // The closure holds the packet that armed the timer; after 3 s
                                    // the panel hides, and only for 4 or 5 does the game end.
                                    if (data.a() != 3) {
                                        gameOver()
                                    }
                                    AppMethodBeat.o(5096)
                                }
                            })
                } else if (data.a() == 6) {
                    // 游戏结束
                    gameOver()
                }
            }
        }
        // Stored last so every comparison above sees the previous packet.
        lastData = data
        AppMethodBeat.o(5100)
    }

    /**
     * 加载游戏
     * @param difficulty 游戏难度
     */
    private fun loadGame(difficulty: String) {
        AppMethodBeat.i(5101)
        LogUtil.i("${TAG}$difficulty game loading...")
        gameFragment = FlappyBokeFragment()
        gameFragment?.apply {
            arguments = Bundle().apply {
                // The difficulty from f() is appended to the ApiConfig.a(2) base as a difficulty
                // query parameter.
                putString(
                    "url", "${ApiConfig.a(2)}&difficulty=$difficulty"
                )
            }
            // The delegate lambda is what calls startGame when the plugin receives game_game_load.
            a(FlappyBokePluginFactory(FlappyBokeGameDelegate {
                startGame()
            }))
            a(FlappyBokeH5View())
        }

        // Any exception from the transaction is swallowed, and gameFragment stays assigned either
        // way.
        runCatching {
            fragmentManager?.beginTransaction()
                ?.add(R.id.game_container, gameFragment!!)
                ?.commit()
        }
        // Visible but transparent, so the fragment is laid out while unseen; startGame reveals it
        // by setting alpha to 1.
        alpha = 0f
        visibility = VISIBLE
        AppMethodBeat.o(5101)
    }

    /**
     * 游戏开始
     */
    private fun startGame() {
        AppMethodBeat.i(5099)
        if (gameFragment == null) {
            AppMethodBeat.o(5099)
            return
        }
        // An alpha of 1 means the game has already started, so a repeated load event does not
        // restart the callback or the timer.
        if (alpha == 1f) {
            AppMethodBeat.o(5099)
            return
        }
        LogUtil.i("${TAG}game start")
        alpha = 1f
        gameFragment?.notifyGameStart()
        callback?.onGameStart()
        // 10s定时器开始计时
        gameTimer =
            Flowable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(isSuccess: Boolean, current: Long) {
                        AppMethodBeat.i(5090)
                        // Ticks from 0 s onward; once more than 10 000 ms have passed since the
                        // value from SEIManager.a.a().a(), errorExit runs and disposes this timer.
                        if (System.currentTimeMillis() - SEIManager.a.a().a() > 10 * 1000) {
                            errorExit()
                        }
                        AppMethodBeat.o(5090)
                    }
                })
        AppMethodBeat.o(5099)
    }

    /**
     * 游戏结束
     */
    private fun gameOver() {
        AppMethodBeat.i(5099)
        LogUtil.i("${TAG}game over")
        // Each step checks for null, so a repeated call only hides the view again and invokes
        // onGameEnd once more.
        gameTimer?.dispose()
        gameTimer = null
        helpTimer?.dispose()
        helpTimer = null
        gameFragment?.let {
            runCatching {
                fragmentManager?.beginTransaction()?.remove(it)?.commit()
            }
        }
        gameFragment = null
        findViewById<FrameLayout>(R.id.doric_container).removeAllViews()
        doricPanel = null
        visibility = GONE
        callback?.onGameEnd()
        AppMethodBeat.o(5099)
    }

    /**
     * 10s没有收到sei数据退出
     */
    private fun errorExit() {
        AppMethodBeat.i(5099)
        LogUtil.e("${TAG}game error exit")
        // Stops the watchdog and replaces any pending helpTimer with a 3 s delay that ends the
        // game.
        gameTimer?.dispose()
        gameTimer = null
        helpTimer?.dispose()
        helpTimer = Flowable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(isSuccess: Boolean, aLong: Long?) {
                    AppMethodBeat.i(5088)
                    gameOver()
                    AppMethodBeat.o(5088)
                }

            })
        // The report and the panel update happen only when online; offline, only the delayed
        // gameOver remains.
        if (NetworkUtils.isNetworkConnected()) {
            Soraka.c(
                "LIVE_AUDIENCE",
                "FLAPPY_BOKE_ANCHOR_ERRO_EXIT",
                "XXQ:音阶挑战主播异常退出",
                "音节挑战游戏中10s没有收到sei"
            )
            // Passing isAnchorExit true makes buildGameJson send state 5 whatever a() holds.
            if (doricPanel == null) {
                showHelpPanel(lastData!!, true)
            } else {
                doricPanel?.visibility = VISIBLE
                doricPanel?.doricContext?.callEntity(
                    "updateCurrentPanel",
                    buildGameJson(lastData!!, true)
                )
            }
        }
        AppMethodBeat.o(5099)
    }

    /**
     * 添加help panel并展示
     * @param data 运行参数
     */
    private fun showHelpPanel(data: FlappyBokeData, isAnchorExit: Boolean = false) {
        AppMethodBeat.i(5102)
        // The panel is added at once with -1,-1 sizes, but it is configured only when the bundle
        // loads; onError and onFinish do nothing, so on failure the panel stays empty.
        doricPanel = DoricPanel(context)
        findViewById<FrameLayout>(R.id.doric_container).addView(doricPanel, -1, -1)
        // Evaluates to Live_FlappyHelpPanel.
        val location = "Live_${"FlappyHelpPanel"}"
        DoricJSLoaderManager.getInstance().loadJSBundle("bundle://$location").setCallback(object : AsyncResult.Callback<String> {
            override fun onResult(result: String) {
                AppMethodBeat.i(5094)
                // doricPanel is read when the callback runs, so if gameOver has already cleared
                // it, configuration is skipped.
                doricPanel?.config(
                    result, "FlappyHelpPanel", buildGameJson(data, isAnchorExit).toString()
                )
                AppMethodBeat.o(5094)
            }

            override fun onFinish() {

            }

            override fun onError(e: Throwable?) {

            }
        })
        AppMethodBeat.o(5102)
    }

    /**
     * 构建json对象
     * @param data 运行参数
     */
    private fun buildGameJson(data: FlappyBokeData, isAnchorExit: Boolean = false): JSONObject {
        AppMethodBeat.i(5104)
        // role is always 2; for example, a packet with a() of 3 built with isAnchorExit true
        // yields state 5 and isAnchorExit true.
        val gameJson = JSONBuilder()
            .put("gameId", data.e())
            .put("uid", LiveUserManager.a().c())
            .put("liveRoomId", LiveRepository.a.a().H())
            .put("role", 2)
            .put("state", if (isAnchorExit) 5 else data.a())
            .put("helpStartTime", data.c())
            .put("supportCount", data.b())
            .put("isAnchorExit", isAnchorExit)
            .toJSONObject()
        AppMethodBeat.o(5104)
        return gameJson
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(5099)
        super.onDetachedFromWindow()
        // Only the timers are disposed here; the fragment and panel references are kept.
        gameTimer?.dispose()
        helpTimer?.dispose()
        AppMethodBeat.o(5099)
    }

    companion object {
        private const val TAG = "[LiveRoom][FlappyBokeGame] "
    }
}
