/*
 * Wraps one concrete player behind the ISuperPlayer interface and forwards nearly every call to
 * it. setScene chooses the concrete player from the scene number, a config switch and two A/B test
 * groups, and stores it in mPlayer; both factories call it right after construction, so mPlayer
 * exists before any other method runs. play records its url, mode and refresh so reload can replay
 * them later. Every fun first asks PatchDispatcher whether to handle the call; when that reports
 * isSupported it returns at once, using the patch result if it has a return value, and otherwise
 * runs its body between paired AppMethodBeat.i and AppMethodBeat.o calls with the same number.
 */
package com.velvatra.superplayer

import android.content.Context
import android.graphics.Bitmap
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.abtestservice.AbTestManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.configservice.ConfigService
import com.velvatra.superplayer.monitor.PlayerEventMonitor
import com.velvatra.util.log.LogUtil

class YPPSuperPlayer : ISuperPlayer {

    /**
     * Both factories differ only in the scene passed to setScene, 0 for live and 1 for on-demand;
     * with the config switch off, 0 selects TencentLivePlayer and 1 selects TencentVodPlayer.
     */
    companion object {
        /**
         * 创建直播播放器
         */
        fun createLivePlayer(): YPPSuperPlayer {
            // Here this is the companion object; a patched result is cast straight to the non-null
            // YPPSuperPlayer type, so a null or differently typed result makes the cast throw.
            val patchResult: PatchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 12533, 0)
            if (patchResult.isSupported) return patchResult.result as YPPSuperPlayer;
            AppMethodBeat.i(57052)
            val player = YPPSuperPlayer().apply {
                setScene(0)
            }
            AppMethodBeat.o(57052)
            return player
        }
        
        /**
         * 创建视频点播播放器
         */
        fun createVodPlayer(): YPPSuperPlayer {
            val patchResult: PatchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 12533, 1)
            if (patchResult.isSupported) return patchResult.result as YPPSuperPlayer;
            AppMethodBeat.i(57060)
            val player = YPPSuperPlayer().apply {
                setScene(1)
            }
            AppMethodBeat.o(57060)
            return player
        }
    }

    /**
     * 获取播放场景
     */
    var scene: Int = -1
        /**
         * Stays -1 until setScene runs; setScene is the only writer, and it records the value
         * before the delegate is built.
         */
        private set
    
    /**
     * Assigned only in setScene; reading it earlier throws UninitializedPropertyAccessException,
     * so every method that reaches mPlayer needs a prior setScene call. Each setScene call
     * replaces it with a fresh instance.
     */
    lateinit var mPlayer: ISuperPlayer
        private set
    /**
     * 主动调用[ISuperPlayer.play]的参数，用来恢复播放
     */
    var url: String = ""
        /**
         * Besides play, captureFrame also overwrites this, while mode and refresh keep the values
         * from the last play.
         */
        private set
    /**
     * Written only by play and read only by reload; they start as 0 and false.
     */
    private var mode: Int = 0
    private var refresh: Boolean = false

    /**
     * [getVideoView] and [getPlayerMonitor] in property form.
     */
    @get:JvmName("videoViewValue")
    val videoView: View?
        get() = getVideoView()

    /**
     * The JvmName annotations rename the property getters so they do not compile to getVideoView()
     * and getPlayerMonitor(), which would clash on the JVM with the interface methods of the same
     * signature.
     */
    @get:JvmName("playerMonitorValue")
    val playerMonitor: PlayerEventMonitor?
        get() = getPlayerMonitor()
    
    /**
     * 用上次的参数重新播放
     */
    fun reload() {
        // Before any play call this replays play("", 0, false). Because it goes through play, the
        // same arguments are written back to url, mode and refresh.
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 12534, 5).isSupported) return;
        AppMethodBeat.i(57125)
        play(url, mode, refresh)
        AppMethodBeat.o(57125)
    }
    
    override fun setLooping(loop: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(loop), this, false, 12534, 41).isSupported) return;
        AppMethodBeat.i(57350)
        mPlayer.setLooping(loop)
        AppMethodBeat.o(57350)
    }

    override fun captureFrame(url: String, func: (Bitmap) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(url, func), this, false, 12534, 14).isSupported) return;
        AppMethodBeat.i(57195)
        // Example: play("a", 1, true) followed by captureFrame("b", f) leaves url as "b", so a
        // later reload calls play("b", 1, true).
        this.url = url
        mPlayer.captureFrame(url, func)
        AppMethodBeat.o(57195)
    }

    override fun prepare() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 12534, 40).isSupported) return;
        AppMethodBeat.i(57344)
        mPlayer.prepare()
        AppMethodBeat.o(57344)
    }

    override fun captureScreenshot(ctx: Context, func: (Bitmap) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(ctx, func), this, false, 12534, 15).isSupported) return;
        AppMethodBeat.i(57198)
        mPlayer.captureScreenshot(ctx, func)
        AppMethodBeat.o(57198)
    }

    override fun getPlayerMonitor(): PlayerEventMonitor? {
        val patchResult: PatchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 12534, 36)
        // A patched result may be null here, which the nullable return type allows.
        if (patchResult.isSupported) return patchResult.result as PlayerEventMonitor?;
        AppMethodBeat.i(57338)
        val monitor = mPlayer.getPlayerMonitor()
        AppMethodBeat.o(57338)
        return monitor
    }

    override fun resetPlayer() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 12534, 28).isSupported) return;
        AppMethodBeat.i(57284)
        mPlayer.resetPlayer()
        AppMethodBeat.o(57284)
    }

    override fun clearState() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 12534, 33).isSupported) return;
        AppMethodBeat.i(57324)
        mPlayer.clearState()
        AppMethodBeat.o(57324)
    }

    override fun getDuration(): Float {
        val patchResult: PatchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 12534, 17)
        // The cast to Float throws if a patch reports isSupported with a null or non-Float result;
        // the Boolean and String getters below cast their patched results the same way.
        if (patchResult.isSupported) return patchResult.result as Float;
        AppMethodBeat.i(57232)
        val duration = mPlayer.getDuration()
        AppMethodBeat.o(57232)
        return duration
    }

    override fun setLiveListener(listener: ILiveListener?) {
        if (PatchDispatcher.dispatch(arrayOf(listener), this, false, 12534, 24).isSupported) return;
        AppMethodBeat.i(57267)
        mPlayer.setLiveListener(listener)
        AppMethodBeat.o(57267)
    }

    override fun setPlayerStateListener(listener: IPlayerStateListener?) {
        if (PatchDispatcher.dispatch(arrayOf(listener), this, false, 12534, 23).isSupported) return;
        AppMethodBeat.i(57256)
        mPlayer.setPlayerStateListener(listener)
        AppMethodBeat.o(57256)
    }

    override fun isPlaying(): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 12534, 13)
        if (patchResult.isSupported) return patchResult.result as Boolean;
        AppMethodBeat.i(57193)
        val playing = mPlayer.isPlaying()
        AppMethodBeat.o(57193)
        return playing
    }

    override fun getVideoView(): View? {
        val patchResult: PatchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 12534, 19)
        if (patchResult.isSupported) return patchResult.result as View?;
        AppMethodBeat.i(57245)
        val view = mPlayer.getVideoView()
        AppMethodBeat.o(57245)
        return view
    }

    override fun removeLiveListener(listener: ILiveListener?) {
        if (PatchDispatcher.dispatch(arrayOf(listener), this, false, 12534, 21).isSupported) return;
        AppMethodBeat.i(57249)
        mPlayer.removeLiveListener(listener)
        AppMethodBeat.o(57249)
    }

    override fun getCurrentUrl(): String {
        val patchResult: PatchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 12534, 39)
        if (patchResult.isSupported) return patchResult.result as String;
        AppMethodBeat.i(57343)
        val currentUrl = mPlayer.getCurrentUrl()
        AppMethodBeat.o(57343)
        return currentUrl
    }

    override fun matchesTag(tag: String): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf(tag), this, false, 12534, 31)
        if (patchResult.isSupported) return patchResult.result as Boolean;
        AppMethodBeat.i(57319)
        val matches = mPlayer.matchesTag(tag)
        AppMethodBeat.o(57319)
        return matches
    }

    override fun mute(toMute: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(toMute), this, false, 12534, 12).isSupported) return;
        AppMethodBeat.i(57170)
        mPlayer.mute(toMute)
        AppMethodBeat.o(57170)
    }

    override fun isAvailable(): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 12534, 34)
        if (patchResult.isSupported) return patchResult.result as Boolean;
        AppMethodBeat.i(57328)
        val available = mPlayer.isAvailable()
        AppMethodBeat.o(57328)
        return available
    }

    override fun setScene(scene: Int) {
        if (PatchDispatcher.dispatch(arrayOf(scene), this, false, 12534, 3).isSupported) return;
        AppMethodBeat.i(57105)
        // Recorded before the delegate is chosen, so the scene getter reflects this call; the
        // delegate also receives the value at the end.
        this.scene = scene
        // A new player instance is built on every call; listeners, tag and settings applied to the
        // previous mPlayer are not carried over, and the previous instance is not released here.
        mPlayer =
                if (ConfigService.getInstance().getBoolean("PlayerUseABTest", false)) {
                    val bxAbParam = AbTestManager.getInstance().getTestGroup("BXSwitchPlayer")
                    val yppAbParam = AbTestManager.getInstance().getTestGroup("SwitchPlayer")
                    LogUtil.log("YPPSuperPlayer", "$bxAbParam, $yppAbParam")
                    // 两个实验只要有一个命中，就使用腾讯云播放器
                    if (bxAbParam == "exp" || yppAbParam == "exp") {
                        when (scene) {
                            0 -> TencentLivePlayer()
                            1, 2 -> TencentVodPlayer()
                            else -> TencentVodPlayer()
                        }
                    } else {
                        YPPAVPlayer()
                    }
                } else {
                    when (scene) {
                        0 -> TencentLivePlayer()
                        1, 2 -> TencentVodPlayer()
                        else -> TencentVodPlayer()
                    }
                }
        // The chosen delegate still gets the scene, so YPPAVPlayer, which is picked without regard
        // to scene, receives it too.
        mPlayer.setScene(scene)
        AppMethodBeat.o(57105)
    }

    override fun addVodListener(listener: IVodListener?) {
        if (PatchDispatcher.dispatch(arrayOf(listener), this, false, 12534, 22).isSupported) return;
        AppMethodBeat.i(57255)
        mPlayer.addVodListener(listener)
        AppMethodBeat.o(57255)
    }

    override fun pause() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 12534, 9).isSupported) return;
        AppMethodBeat.i(57136)
        mPlayer.pause()
        AppMethodBeat.o(57136)
    }

    override fun removeVodListener(listener: IVodListener?) {
        if (PatchDispatcher.dispatch(arrayOf(listener), this, false, 12534, 25).isSupported) return;
        AppMethodBeat.i(57272)
        mPlayer.removeVodListener(listener)
        AppMethodBeat.o(57272)
    }

    override fun getMonitorValue(scene: PlayerEventMonitor.PlayerMonitorScene): Any? {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf(scene), this, false, 12534, 38)
        // Returned without a cast because the return type is Any?, so any patched value passes
        // through unchanged.
        if (patchResult.isSupported) return patchResult.result;
        AppMethodBeat.i(57342)
        val value = mPlayer.getMonitorValue(scene)
        AppMethodBeat.o(57342)
        return value
    }

    override fun release() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 12534, 4).isSupported) return;
        AppMethodBeat.i(57108)
        // mPlayer keeps pointing at the released delegate; later calls on this wrapper, reload
        // included, still go to that same instance.
        mPlayer.release()
        AppMethodBeat.o(57108)
    }

    override fun resume() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 12534, 8).isSupported) return;
        AppMethodBeat.i(57135)
        mPlayer.resume()
        AppMethodBeat.o(57135)
    }

    override fun removePlayerStateListener(listener: IPlayerStateListener?) {
        if (PatchDispatcher.dispatch(arrayOf(listener), this, false, 12534, 20).isSupported) return;
        AppMethodBeat.i(57246)
        mPlayer.removePlayerStateListener(listener)
        AppMethodBeat.o(57246)
    }

    override fun seek(time: Int) {
        if (PatchDispatcher.dispatch(arrayOf(time), this, false, 12534, 16).isSupported) return;
        AppMethodBeat.i(57199)
        mPlayer.seek(time)
        AppMethodBeat.o(57199)
    }

    override fun setVideoScalingMode(scaleMode: Int) {
        if (PatchDispatcher.dispatch(arrayOf(scaleMode), this, false, 12534, 10).isSupported) return;
        AppMethodBeat.i(57137)
        mPlayer.setVideoScalingMode(scaleMode)
        AppMethodBeat.o(57137)
    }

    override fun stop(clear: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(clear), this, false, 12534, 7).isSupported) return;
        AppMethodBeat.i(57134)
        // url, mode and refresh are left as they were, so a following reload replays the last play
        // arguments on this delegate.
        mPlayer.stop(clear)
        AppMethodBeat.o(57134)
    }

    override fun clearListeners() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 12534, 29).isSupported) return;
        AppMethodBeat.i(57293)
        mPlayer.clearListeners()
        AppMethodBeat.o(57293)
    }

    override fun setDataSource(url: String?, mode: Int): Boolean {
        // Unlike play, this stores neither url nor mode, so reload ignores a source set here.
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf(url, mode), this, false, 12534, 35)
        if (patchResult.isSupported) return patchResult.result as Boolean;
        AppMethodBeat.i(57332)
        val set = mPlayer.setDataSource(url, mode)
        AppMethodBeat.o(57332)
        return set
    }

    override fun play(url: String, mode: Int, refresh: Boolean) {
        // When the patch handles the call it returns before the fields below are written, so
        // reload keeps replaying the earlier arguments.
        if (PatchDispatcher.dispatch(arrayOf(url, mode, refresh), this, false, 12534, 6).isSupported) return;
        AppMethodBeat.i(57131)
        // Stored before delegating, so they are kept even if the delegate's play throws.
        this.url = url
        this.mode = mode
        this.refresh = refresh
        mPlayer.play(url, mode, refresh)
        AppMethodBeat.o(57131)
    }

    override fun suspend() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 12534, 27).isSupported) return;
        AppMethodBeat.i(57283)
        mPlayer.suspend()
        AppMethodBeat.o(57283)
    }

    override fun setTag(tag: String) {
        if (PatchDispatcher.dispatch(arrayOf(tag), this, false, 12534, 30).isSupported) return;
        AppMethodBeat.i(57307)
        // The tag lives on the current delegate, so matchesTag answers from whatever mPlayer
        // holds; after a later setScene the new delegate has not seen this tag.
        mPlayer.setTag(tag)
        AppMethodBeat.o(57307)
    }

    override fun setBufferThreshold(threshold: Int) {
        if (PatchDispatcher.dispatch(arrayOf(threshold), this, false, 12534, 26).isSupported) return;
        AppMethodBeat.i(57273)
        mPlayer.setBufferThreshold(threshold)
        AppMethodBeat.o(57273)
    }
 }
