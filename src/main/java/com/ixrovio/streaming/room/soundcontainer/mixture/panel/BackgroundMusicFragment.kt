/*
 * Hosts the background-music panel, a Doric JS bundle rendered into dpBackgroundMusic, and carries
 * its events back into native playlist and player state. In initData3 the bundle is loaded
 * asynchronously with a JSON snapshot of MusicPlayList, and a VoiceToast slider is wired to read
 * and write BgMusicPlayer.volume. The panel talks back by posting LiveEvent.DoricEvent objects on
 * the default EventBus, which receiveEvent dispatches by key on the main thread. The fragment
 * registers on the bus in onCreate and unregisters in onDestroy, and it forwards its resume, pause
 * and destroy callbacks to the panel.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel

import android.os.Bundle
import android.text.TextUtils
import com.github.pengfeizhou.jscore.JSONBuilder
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.MusicInfo
import com.ixrovio.streaming.data.bean.MusicListData
import com.ixrovio.streaming.data.bean.PlayModel
import com.ixrovio.streaming.room.soundcontainer.mixture.mixplayer.BgMusicPlayer
import com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter.MusicPlayList
import com.ixrovio.streaming.room.soundcontainer.view.LyricsHandleFloatingView
import com.velvatra.lux.base.BaseFragment
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import kotlinx.android.synthetic.main.stm_fragment_background_music_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class BackgroundMusicFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.stm_fragment_background_music_layout

    override fun needToolBar(): Boolean = false

    /**
     * Stays null until initData3 runs, so toggleVoiceToast does nothing before then.
     */
    var voiceToast: VoiceToast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerBus(true)
    }

    override fun initData3() {
        super.initData3()
        loadDoricPanel()
        initVoiceVolume()
    }

    fun initVoiceVolume() {
        // The popup anchors on the fragment's root layout and starts at the player's current
        // volume; each drag step on its slider writes the new percentage straight back to
        // BgMusicPlayer.volume.
        voiceToast = VoiceToast(clRootBgMusic)
        voiceToast?.setVolume(BgMusicPlayer.volume.toFloat())
        voiceToast?.setProgressListener(object : VerticalProgressBar.ProgressInterface {
            override fun onProgress(progress: Int) {
                BgMusicPlayer.volume = progress
            }

        })
    }

    fun loadDoricPanel() {
        val bundleName = "BackgroundMusicPanel"
        val bundle = "bundle://Live_${bundleName}"
        // The snapshot is taken before the load starts, so the panel sees playlist state as it was
        // at that moment. pageIndex is 1 when the current page is "HotRecommend" and 0 for any
        // other page, including "MyMusic".
        val param = JSONBuilder().let {
            it.put("playMode", MusicPlayList.instance.getPlayModel().modelState.toInt())
            it.put("currentPlayMusicId", MusicPlayList.instance.getCurrentPlayMusicId())
            it.put("currentPage", MusicPlayList.instance.getCurrentPage())
            it.put("pageIndex", if (MusicPlayList.instance.getCurrentPage() == "HotRecommend") 1 else 0)
            it.put("isLyricShow", LyricsHandleFloatingView.isShown())
            it.toJSONObject()
        }

        DoricJSLoaderManager.getInstance().loadJSBundle(bundle).setCallback(object : AsyncResult.Callback<String?> {
            override fun onError(t: Throwable?) {
                LogUtil.log("[Stream] doric ${bundleName}:load error ${t?.message}")
            }

            override fun onFinish() {
            }

            // Empty or null bundle text leaves the panel unconfigured. Otherwise the panel is
            // resumed right after config, because the fragment's own onResume may already have run
            // while the bundle was loading.
            override fun onResult(data: String?) {
                if (TextUtils.isEmpty(data)) {
                    LogUtil.log("[Stream] doric ${bundleName}:result is null")
                    return
                }
                dpBackgroundMusic?.config(data, bundleName, param.toString())
                dpBackgroundMusic?.onActivityResume()
            }
        })
    }

    /**
     * onCreate passes true and onDestroy passes false.
     */
    fun registerBus(register: Boolean) {
        if (register && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        } else {
            EventBus.getDefault().unregister(this)
        }
    }

    fun toggleVoiceToast() {
        voiceToast?.toggle()
    }

    fun isMyMusicList(): Boolean {
        return MusicPlayList.instance.getCurrentPage() == "MyMusic"
    }

    fun json2Music(data: String): MusicInfo {
        return JsonUtil.fromJsonWithTypeToken(data, object : TypeToken<MusicInfo>() {})
    }

    override fun onResume() {
        super.onResume()
        dpBackgroundMusic?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        dpBackgroundMusic?.onActivityPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        dpBackgroundMusic?.onActivityDestroy()
        registerBus(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun receiveEvent(event: LiveEvent) {
        if (event is LiveEvent.DoricEvent) {
            when (event.key) {
                "bgMusicVoiceVolume" -> {
                    toggleVoiceToast()
                }
                "bgMusicListMorePanel" -> {
                    // Extra pages of tracks only apply if their referer is the page now shown. The
                    // whole incoming page is appended unless the current list already holds every
                    // track in it: with [a, b, c] loaded, [b, c] is dropped but [c, d] is added in
                    // full. A null current list counts as not containing them.
                    val morePanel = JsonUtil.fromJsonWithTypeToken(event.data, object : TypeToken<MusicListData>() {})
                    val playList = MusicPlayList.instance
                    if (playList.getCurrentPage() != morePanel.referer) return
                    morePanel.list?.let { musicList ->
                        val nums = playList.getMusicList()
                        if (nums?.containsAll(musicList) == true) {
                            return
                        }
                        playList.addMusicList(morePanel.list)
                    }
                }
                "bgMusicPlayModel" -> {
                    // A missing body or mode passes null to updatePlayMode.
                    val model = JsonUtil.fromJsonWithTypeToken(event.data, object : TypeToken<PlayModel>() {})
                    MusicPlayList.instance.updatePlayMode(model?.mode)
                }
                "bgMusicAdd" -> {
                    // Adding and deleting only touch the playlist while the "MyMusic" page is
                    // current; events that arrive while another page is shown are dropped.
                    if (!isMyMusicList()) return
                    MusicPlayList.instance.addMusic(json2Music(event.data))
                }
                "bgMusicDelete" -> {
                    if (!isMyMusicList()) return
                    MusicPlayList.instance.deleteMusic(json2Music(event.data).musicId)
                }
            }
        }
    }
}
