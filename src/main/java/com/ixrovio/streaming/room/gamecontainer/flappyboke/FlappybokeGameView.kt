/*
 * Hosts an H5 game fragment plus a Doric overlay panel in a live room and reacts to the game's
 * events. startGame builds a GameFragment with a difficulty-tagged URL and a
 * FlappybokePluginFactory wrapping this view, so actions raised by the page come back through
 * FlappybokePlugin to showGame, togglePause and onGameOver. Those handlers write state codes into
 * the shared SEIFlappyBoke.bean, swap the Doric panel in doric_container, and at the end remove
 * the fragment and report the result. fm, gameId, isHelp and doricPanel are shared across these
 * calls, so startGame has to run before the others.
 */
package com.ixrovio.streaming.room.gamecontainer.flappyboke

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.FlappybokeHelpBean
import com.ixrovio.network.ApiConfig
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.sei.SEIFlappyBoke
import com.elralix.net.util.JsonUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.stm_flappyboke_container.*
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 *
 * 包括游戏+doric面板
 */
class FlappybokeGameView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FlappybokePluginCallback {

    var pluginFactory: FlappybokePluginFactory? = null
    var gameFragment: GameFragment? = null

    var fm: FragmentManager? = null

    var doricPanel: DoricPanel? = null

    /**
     * True while the help panel is showing; flipped by togglePause and reset to false by the
     * failure branch and by reportGameResult.
     */
    var isHelp: Boolean = false

    /**
     * Collects the result-report subscriptions so they can be dropped in onDetachedFromWindow.
     */
    private val disposables = CompositeDisposable()

    var gameId: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.stm_flappyboke_container, this, true)
    }

    override fun startGame(fm: FragmentManager, gameId: String, difficulty: String) {
        try {
            this.gameId = gameId
            this.fm = fm
            visibility = View.VISIBLE

            gameFragment = GameFragment()
            pluginFactory = FlappybokePluginFactory(this)
            gameFragment?.let {
                val sendBundle = Bundle()
                // The difficulty is appended as a query parameter, so for example "hard" adds
                // "&difficulty=hard" to the base URL.
                sendBundle.putString("url", "${ApiConfig.getH5BaseUrl(1)}&difficulty=$difficulty")
                it.arguments = sendBundle
            }
            // The fragment's container stays invisible until the page sends its load event and
            // showGame makes it visible.
            game_container.visibility = View.INVISIBLE
            gameFragment?.pluginFactory = pluginFactory
            fm.beginTransaction().replace(R.id.game_container, gameFragment!!).commitAllowingStateLoss()

        } catch (e: Throwable) {

        }
    }

    override fun showGame() {
        gameFragment?.startGame()
        game_container.visibility = View.VISIBLE
        clearDoricPanel()
    }

    override fun updateProgress(progress: Double) {
        // Values below 0.48 are ignored; for example, 0.5 sends volume 50, while 0.3 sends
        // nothing.
        if (progress >= 0.48) {
            gameFragment?.sendVolume((progress * 100).toInt())
        }
    }

    override fun restoreGame() {
        gameFragment?.continueGame()

    }

    override fun onGameOver() {
        // The end state is written into the shared SEI bean before the fragment is removed and the
        // result reported.
        SEIFlappyBoke.bean.body?.flappyboke?.state = 6
        hideGameFragment()
        clearDoricPanel()
        reportGameResult(1)
    }

    override fun togglePause() {
        // Each call alternates branches: the first sets state 2, stamps helpStartTime and shows
        // the help panel; the next sets state 5 and shows the failure panel.
        if (isHelp) {
            SEIFlappyBoke.bean.body?.flappyboke?.state = 5
            showFailurePanel()
            isHelp = false

        } else {
            isHelp = true
            SEIFlappyBoke.bean.body?.flappyboke?.state = 2
            SEIFlappyBoke.bean.body?.flappyboke?.helpStartTime = System.currentTimeMillis()

            showHelpPanel()
        }
    }

    fun setHelpUsers(helpUsers: String) {
        // Hands the raw string to the panel's setSupportListTemp entity; does nothing when no
        // panel has been created.
        doricPanel?.doricContext?.callEntity("setSupportListTemp", helpUsers)
    }

    fun clearDoricPanel() {
        doricPanel?.onActivityDestroy()
        doric_container.removeAllViews()
        doric_container.visibility = View.GONE
    }

    fun hideGameFragment() {
        if (gameFragment != null) {
            // Uses the fm property set by startGame; if it is null only the
            // visibility change takes effect.
            fm?.beginTransaction()?.remove(gameFragment!!)?.commitAllowingStateLoss()
        }
        visibility = View.GONE
    }

    fun reportGameResult(result: Int) {
        isHelp = false
        LiveHelper.postEvent(LiveEvent.FBGameEndEvent)
        // gameId must have been set by startGame; the subscription is kept in disposables.
        disposables.add(StreamApi.reportGameResult("FLAPPY_BOKE", result, LiveRepository.getInstance().getLiveRoomId(), gameId!!).subscribe())

    }

    private fun showHelpPanel() {
        val json = getHelpIngConfig()

        loadDoricPanel(json)

    }

    private fun showFailurePanel() {
        val json = getChallengeFailureConfig()
        loadDoricPanel(json)

    }

    private fun loadDoricPanel(json: String) {
        // Destroys any earlier panel and empties the container through clearDoricPanel first.
        clearDoricPanel()
        doricPanel = DoricPanel(context)
        doric_container.addView(doricPanel, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val doricUrl = "bundle://Live_FlappyHelpPanel"
        // The JS bundle loads asynchronously; the panel is configured and the container shown only
        // in onResult, so on error the container stays hidden from the preceding clearDoricPanel.
        DoricJSLoaderManager.getInstance().loadJSBundle(doricUrl).setCallback(object : AsyncResult.Callback<String> {
            override fun onFinish() {}
            override fun onResult(result: String) {
                doricPanel?.config(result, "FlappyHelpPanel", json)
                doric_container?.visibility = View.VISIBLE
            }

            override fun onError(e: Throwable?) {
                LogUtil.i("[LiveRoom][game] game error FLAPPY_BOKEFlappyHelpPanel")
            }
        })
    }

    private fun getChallengeFailureConfig(): String {

        val fbokeDataBean = FlappybokeHelpBean(5)
        return JsonUtil.toJson(fbokeDataBean)

    }

    private fun getHelpIngConfig(): String {

        // The help config carries 2 and the current time, while the failure config above carries
        // only 5.
        val fbokeDataBean = FlappybokeHelpBean(2, 0, null, System.currentTimeMillis())
        return JsonUtil.toJson(fbokeDataBean)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }
}
