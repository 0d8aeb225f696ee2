/*
 * Chooses and drives the animated background of the login home screen. setupBackground hides the
 * scrolling-image view, the video view and the voice button, and may show a close button. It then
 * stores a handler for the given background type in callback, and the helper's own lifecycle
 * methods only forward to that handler. Type 1 yields LoginBgScrollPNG, type 3 yields
 * LoginBgDynamic playing a bundled video, and any other type leaves callback null. setupBackground
 * must run before onCreate, because a handler reveals and starts its view only when the forwarded
 * hooks arrive.
 */
package com.ixrovio.login.ui.home

import android.slkmedia.mediaplayer.MediaPlayer
import android.slkmedia.mediaplayer.YPPVideoView
import android.view.View
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.login.R
import com.ixrovio.login.sp.LoginSPUtil
import com.ixrovio.login.tools.OneKeyLoginHelper
import com.ixrovio.login.ui.view.XxqAutoPullView
import com.ixrovio.login.utils.LoginABUtil
import com.mivomex.common.Config
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.setVisible
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil

/**
 * BG类型联动辅助处理
 */
class LoginHomeHelper : OnHomeHelperCallback {

    /**
     * Handler picked by the last setupBackground call; it is null before that call, or when the
     * type is neither 1 nor 3.
     */
    var callback: OnHomeHelperCallback? = null

    /**
     * 设置bg动态背景
     */
    fun setupBackground(homeView: View?, homeBgType: Int) {
        // When the patch dispatcher reports the call as supported, the method returns at once and
        // leaves callback unchanged.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(homeView, homeBgType), this, false, 11501, 0).isSupported) {
            return
        }
        var target: OnHomeHelperCallback? = null
        AppMethodBeat.i(21788)
        val bgAutoPullView: XxqAutoPullView? = homeView?.findViewById(R.id.bgAutoPullView)
        // Both background views start hidden, and only the chosen handler's onCreate makes its own
        // view visible again, so an unknown type shows neither.
        bgAutoPullView?.visibility = View.GONE
        val voiceView: YPPVideoView? = homeView?.findViewById(R.id.bgVideoView)
        voiceView?.visibility = View.GONE
        // The close button is shown and wired to finish the current activity only in the default
        // environment; elsewhere its visibility stays as the layout sets it.
        if (Config.isDefaultEnvironment()) {
            val closeView: TextView? = homeView?.findViewById(R.id.tvClose)
            closeView?.visibility = View.VISIBLE

            IconFontUtils.applyIconFontRes(closeView, R.string.login_universe_close)
            closeView?.setOnClickListener(CloseClickListener)
        }

        val audioController: TextView? = homeView?.findViewById(R.id.tvBgVoice)
        // The voice button starts hidden; LoginBgDynamic shows it in onCreate when needVoiceBtn is
        // true.
        audioController?.visibility = View.GONE

        // Example: homeBgType 3 builds a video handler over bgVideoView with the voice button
        // enabled, while homeBgType 2 falls to else and callback becomes null.
        when (homeBgType) {
            1 -> {//滚动图片背景
                target = LoginBgScrollPNG(bgAutoPullView)
            }
            3 -> {//视频背景
                target = LoginBgDynamic(voiceView, audioController, ProjectConfigServiceImpl.getProjectAsset("login_keke_video.mp4"), true)
            }
            else -> {
            }
        }
        // Assigned on every call, so a later call with an unsupported type clears any earlier
        // handler.
        callback = target
        AppMethodBeat.o(21788)
    }

    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11501, 1).isSupported) {
            return
        }
        AppMethodBeat.i(21790)
        // Each forwarded hook does nothing while callback is null.
        callback?.onCreate()
        AppMethodBeat.o(21790)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11501, 2).isSupported) {
            return
        }
        AppMethodBeat.i(21792)
        callback?.onResume()
        AppMethodBeat.o(21792)
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11501, 3).isSupported) {
            return
        }
        AppMethodBeat.i(21794)
        callback?.onPause()
        AppMethodBeat.o(21794)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11501, 4).isSupported) {
            return
        }
        AppMethodBeat.i(21795)
        callback?.onDestroy()
        AppMethodBeat.o(21795)
    }

    /**
     * Plays source as a looping asset video behind the login screen, with an optional mute toggle
     * whose state is saved through LoginSPUtil.
     */
    class LoginBgDynamic(var videoView: YPPVideoView?, var audioController: TextView?, val source: String, var needVoiceBtn: Boolean) : OnHomeHelperCallback {

        /**
         * Defaults to true; onCreate replaces it with the stored preference, passing this value as
         * the fallback.
         */
        var voiceOn: Boolean = true

        /**
         * When audioController is null, neither the icon nor the player's mute state changes;
         * otherwise both follow voiceOn.
         */
        private fun updateVoiceView() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11498, 4).isSupported) {
                return
            }
            AppMethodBeat.i(21759)
            audioController?.let {
                if (voiceOn) {
                    IconFontUtils.applyIconFontRes(it, R.string.login_universe_voice_on)
                } else {
                    IconFontUtils.applyIconFontRes(it, R.string.login_universe_voice_off)
                }
                videoView?.setMute(!voiceOn)
            }
            AppMethodBeat.o(21759)
        }

        override fun onCreate() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11498, 0).isSupported) {
                return
            }
            AppMethodBeat.i(21748)
            // Any failure while setting up playback or the toggle is logged and swallowed, so the
            // screen still opens without a working background.
            try {

                videoView?.visibility = View.VISIBLE
                audioController?.setVisible(needVoiceBtn)
                voiceOn = LoginSPUtil.getSingleton().isBgAudioEnabled(voiceOn)
                videoView?.apply {
                    initialize(MediaPlayer.MediaPlayerOptions())
                    setLooping(true)
                    setAssetDataSource(source)

                    setVideoScalingMode(2)
                    setScreenOn(true)
                    // Playback is only prepared here; onResume calls start.
                    prepareAsyncToPlay()
                }
                audioController?.apply {
                    // Applies the restored voiceOn to the icon and the player before the first
                    // click.
                    updateVoiceView()
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 11497, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(21742)
                            // Each click flips the flag, saves it, and refreshes the icon and mute
                            // state, then reports the new value as "1" or "0".
                            voiceOn = !voiceOn
                            LoginSPUtil.getSingleton().setBgAudioEnabled(voiceOn)
                            updateVoiceView()

                            YppTracker.trackClickWithParams(
                                "ElementId-8HA43G33",
                                "PageId-764F5HF4",
                                mapOf(
                                    "switchTo" to (if (voiceOn) "1" else "0"),
                                    LoginABUtil.getMovieTypePair(LoginABUtil.variant),
                                    OneKeyLoginHelper.getTrackParams()
                                )
                            )
                            AppMethodBeat.o(21742)
                        }
                    })
                }
            } catch (ex: Throwable) {
                LogUtil.d("LoginBgDynamic onCreate ${ex.message}")
            }
            AppMethodBeat.o(21748)
        }

        override fun onResume() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11498, 1).isSupported) {
                return
            }
            AppMethodBeat.i(21750)
            try {
                // After onDestroy, videoView is null, so this call is skipped.
                videoView?.start()
            } catch (ex: Throwable) {
                LogUtil.d("LoginBgDynamic onResume ${ex.message}")
            }
            AppMethodBeat.o(21750)
        }

        override fun onPause() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11498, 2).isSupported) {
                return
            }
            AppMethodBeat.i(21752)
            try {
                videoView?.pause()
            } catch (ex: Throwable) {
                LogUtil.d("LoginBgDynamic onPause ${ex.message}")
            }
            AppMethodBeat.o(21752)
        }

        override fun onDestroy() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11498, 3).isSupported) {
                return
            }
            AppMethodBeat.i(21755)
            try {
                videoView?.run {
                    release()
                }
            } catch (ex: Throwable) {
                LogUtil.d("LoginBgDynamic onDestroy ${ex.message}")
            } finally {
                // Cleared in finally, so the reference is dropped even when release throws, and
                // later hooks skip the player.
                videoView = null
            }
            AppMethodBeat.o(21755)
        }
    }

    /**
     * Shows the scrolling-image view, runs its auto pull while the screen is resumed and stops it
     * on pause.
     */
    class LoginBgScrollPNG(var autoPullView: XxqAutoPullView? = null) : OnHomeHelperCallback {
        override fun onCreate() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11499, 0).isSupported) {
                return
            }
            AppMethodBeat.i(21770)
            autoPullView?.visibility = View.VISIBLE
            autoPullView?.setTotalTime(120000L)
            AppMethodBeat.o(21770)
        }

        override fun onResume() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11499, 1).isSupported) {
                return
            }
            AppMethodBeat.i(21771)
            autoPullView?.startAutoPull()
            AppMethodBeat.o(21771)
        }

        override fun onPause() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11499, 2).isSupported) {
                return
            }
            AppMethodBeat.i(21773)
            autoPullView?.stopAutoPull()
            AppMethodBeat.o(21773)
        }

        override fun onDestroy() {
            // Drops the view reference so later forwarded calls do nothing; stopping the pull is
            // left to onPause.
            autoPullView = null
        }
    }
}
