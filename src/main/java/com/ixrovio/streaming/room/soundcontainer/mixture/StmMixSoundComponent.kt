/*
 * Connects the live room's background music to the player, playlist, picker dialog and floating
 * lyrics view for the component's lifetime. onCreate restores the saved volume and play mode,
 * registers a player listener and attaches the lyrics view. onDestroy saves those settings,
 * unregisters the listener and detaches the view. Events open the music dialog, or are routed by
 * key to replace the playlist, open or close search, or toggle lyrics.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture

import android.view.View
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.data.bean.LyricsShowPanel
import com.ixrovio.streaming.data.bean.MusicListData
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.soundcontainer.mixture.mixplayer.AbsPlayerListener
import com.ixrovio.streaming.room.soundcontainer.mixture.mixplayer.BgMusicPlayer
import com.ixrovio.streaming.room.soundcontainer.mixture.panel.BgMusicDialog
import com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter.MusicPlayList
import com.ixrovio.streaming.room.soundcontainer.view.LyricsHandleFloatingView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.sonalive.util.delayOnUiThread
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil

class StmMixSoundComponent : StmComponent() {
    /**
     * The listener has no overrides, and its identity matters: updateCallback gets this same
     * object with true in onCreate and with false in onDestroy.
     */
    private val playerCallback = object : AbsPlayerListener() {

    }

    private var bgMusicDialog: BgMusicDialog? = null

    override fun onCreate() {
        super.onCreate()
        val player = BgMusicPlayer
        player.initMusicPlayListener()
        getUsedMixMusicData()
        player.updateCallback(playerCallback,true)

        LyricsHandleFloatingView.getInstance().attachToActivity(AppLifecycleManager.getInstance().currentActivity)
    }

    override fun onDestroy() {
        MusicPlayList.instance.release()
        saveUsedMixMusicData()
        BgMusicPlayer.updateCallback(playerCallback,false)
        releaseLyrics()
        super.onDestroy()
    }

    private fun releaseLyrics() {
        LyricsHandleFloatingView.setShown(false)
        LyricsHandleFloatingView.getInstance().detachAsync()
        LyricsHandleFloatingView.getInstance().detachFromActivity(AppLifecycleManager.getInstance().currentActivity)
    }

    /**
     * Only ShowEffectMusicEvent and DoricEvent are handled, and every other event is ignored.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.ShowEffectMusicEvent) {
            showBgMusicDialog()
        } else if (event is LiveEvent.DoricEvent) {
            handleDoricEvent(event)
        }
    }

    //获取最后一次 音乐播放模型和最后播放的音量
    private fun getUsedMixMusicData(){
        // Each setting is applied only when both the preference store and the stored value are
        // non-null, so a first run keeps the player's and playlist's defaults.
        StreamPreference.getInstance()?.getBgMusicVolume()?.let {
            BgMusicPlayer.volume = it
        }

        StreamPreference.getInstance()?.getBgMusicPlayMode()?.let {
            MusicPlayList.instance.restoreMode(it)
        }
    }

    //保存最后一次 音乐播放模型和最后播放的音量
    private fun saveUsedMixMusicData(){
        StreamPreference.getInstance()?.setBgMusicVolume(BgMusicPlayer.volume)
        StreamPreference.getInstance()?.setBgMusicPlayMode(MusicPlayList.instance.getModel().modelState)
    }

    private fun handleDoricEvent(event: LiveEvent.DoricEvent) {
        // The list-panel and search-play keys do the same thing, and unknown keys fall into the
        // empty else branch.
        when (event.key) {
            "bgMusicListPanel" -> {
                playMusic(event)
            }
            "bgMusicSearchPlayEvent" -> {
                playMusic(event)
            }
            "bgMusicSearchShowEvent" -> {
                bgMusicDialog?.loadSearchPanel()
            }
            "bgMusicSearchDismissEvent" -> {
                bgMusicDialog?.dismiss()
                // After the search dialog is dismissed, a fresh BgMusicDialog is shown 100 ms
                // later.
                delayOnUiThread(100) {
                    showBgMusicDialog()
                }
            }
            "bgMusicLyricSelect" -> {
                showLyricsView(event.data)
            }
            else -> { }
        }
    }

    private fun playMusic(event: LiveEvent.DoricEvent) {
        val songTypeToken = object : TypeToken<MusicListData>() {}
        // If parsing yields null, the referer and the list are both set to null.
        val data = JsonUtil.fromJsonWithTypeToken(event.data, songTypeToken)
        MusicPlayList.instance.setReferer(data?.referer)
        MusicPlayList.instance.setList(data?.list)
        LogUtil.d("[playMusicList] ${data?.referer}")
    }

    private fun showBgMusicDialog(){
        // Every call makes a new dialog and overwrites the field. If there is no fragment manager,
        // the dialog is created but never shown.
        bgMusicDialog = BgMusicDialog()
        currentFragmentManager?.let {
            bgMusicDialog?.show(it)
        }
    }

    private fun showLyricsView(data: String) {
        val panel = JsonUtil.fromJsonWithTypeToken(data, object : TypeToken<LyricsShowPanel>() {})
        val floatView = LyricsHandleFloatingView.getInstance()
        val magnetView = floatView.magnetView
        // A null panel takes the hide branch, the same as isShow being false.
        if (panel != null && panel.isShow) {
            LyricsHandleFloatingView.setShown(true)
            magnetView?.visibility = View.VISIBLE
            setLyricsPosition()
        } else {
            LyricsHandleFloatingView.setShown(false)
            magnetView?.visibility = View.GONE
        }
    }

    private fun setLyricsPosition() {
        val floatView = LyricsHandleFloatingView.getInstance()
        val magnetView = floatView.magnetView
        // The position is applied through post on the view's queue: x is 24 dp, and y is 614 dp
        // above the screen bottom. For example, a 2400 px screen at 3x density gives 2400 - 1842 =
        // 558 px.
        magnetView?.post {
            magnetView.x = LuxScreenUtil.dp2px(24f).toFloat()
            magnetView.y = (LuxScreenUtil.getScreenHeight() - LuxScreenUtil.dp2px(614f)).toFloat()
        }
    }

    private fun initLyricsView(path: String) {
        LyricsHandleFloatingView.getInstance().attach()
        LyricsHandleFloatingView.getInstance().setLyrics(path)

        // Visibility follows the shared shown flag that showLyricsView and releaseLyrics set.
        if (LyricsHandleFloatingView.isShown()) {
            LyricsHandleFloatingView.getInstance().magnetView.visibility = View.VISIBLE
        } else {
            LyricsHandleFloatingView.getInstance().magnetView.visibility = View.GONE
        }
    }
}
