/*
 * Plays MP4 video on a YPPVideoView in two ways. preloadAndPlay hands the URL to PreloadService,
 * which caches it in the common cache dir. When the local file arrives and its URL is still the
 * latest one requested, the player is initialized, set to loop and started on prepare.
 * playFromPath stops current playback and prepares a file that is already local. Player events
 * come through SimpleMp4Callback listeners and are forwarded to the optional
 * ChatroomVideoViewCallback with post, so the caller's callback runs from the view's message
 * queue. The initialized flag lets only the first init call take effect until release, and
 * currentUrl is shared across preload requests to drop stale ones.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.slkmedia.mediaplayer.MediaPlayer
import android.slkmedia.mediaplayer.YPPVideoView
import android.text.TextUtils
import android.util.AttributeSet

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.callback.SimpleMp4Callback
import com.elralix.chatroom.util.CacheDirUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask

/**
 * @desc: 房间播放mp4视频view
 */
class ChatroomVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YPPVideoView(context, attrs, defStyleAttr) {
    /**
     * 记录当前的url，用来判断预加载完成之后，是否和当前的url一致
     */
    private var currentUrl: String? = null

    /**
     * 播放器是否已初始化
     */
    private var initialized = false

    override fun release() {
        AppMethodBeat.i(14970)
        super.release()
        // Clearing the flag lets the next initPlayerMode1 or initPlayerMode2 call build and apply
        // options again on the released player.
        initialized = false
        AppMethodBeat.o(14970)
    }

    fun initPlayerMode1() {
        AppMethodBeat.i(14970)
        // Both init methods return early here, so whichever runs first fixes the player mode. A
        // later call to the other one does nothing until release() is called.
        if (initialized) {
            //已经初始化
            AppMethodBeat.o(14970)
            return
        }

        val options = MediaPlayer.MediaPlayerOptions()
        options.mediaPlayerMode = 0x01
        options.videoDecodeMode = 2
        options.externalRenderMode = 1
        options.isUseNewPrivateMediaPlayerCore = true
        options.enableAsyncDNSResolver = false
        options.backupDir = "/sdcard/YPPMediaPlayer"

        options.isVideoOpaque = false
        this.initialize(options, YPPVideoView.TEXTUREVIEW_CONTAINER, false)
        this.setVideoScalingMode(7)
        this.setVideoMaskMode(1)
        // The flag is set only after initialize and the scaling and mask setup have run, so if one
        // of them throws, a later call tries again.
        initialized = true
        AppMethodBeat.o(14970)
    }

    /**
     * Matches initPlayerMode1 except for the mediaPlayerMode value.
     */
    fun initPlayerMode2() {
        AppMethodBeat.i(14970)
        if (initialized) {
            //已经初始化
            AppMethodBeat.o(14970)
            return
        }
        val options = MediaPlayer.MediaPlayerOptions()
        options.mediaPlayerMode = 0x02
        options.videoDecodeMode = 2
        options.externalRenderMode = 1
        options.isUseNewPrivateMediaPlayerCore = true
        options.enableAsyncDNSResolver = false
        options.backupDir = "/sdcard/YPPMediaPlayer"
        options.isVideoOpaque = false
        this.initialize(options, YPPVideoView.TEXTUREVIEW_CONTAINER, false)
        this.setVideoScalingMode(7)
        this.setVideoMaskMode(1)
        initialized = true
        AppMethodBeat.o(14970)
    }

    /**
     * 预加载视频，然后展示，自动播放
     */
    fun preloadAndPlay(url: String, callback: ChatroomVideoViewCallback?) {
        AppMethodBeat.i(14971)
        // A later call overwrites this value before its own task finishes. For example,
        // preloadAndPlay(A) then preloadAndPlay(B): when A loads, currentUrl is B, so A is dropped
        // without playing and without any callback.
        currentUrl = url
        PreloadService.getInstance().addTask(object : PreloadTask() {
            override fun getUrl(): String {
                AppMethodBeat.i(14961)
                // Returns the url captured for this task, so the stale check below compares this
                // task's own URL with the latest one.
                val str = url
                AppMethodBeat.o(14961)
                return str
            }

            override fun getCacheDir(): String {
                AppMethodBeat.i(14961)
                val service = EnvironmentService.getInstance()
                // The cache dir comes from the EnvironmentService context, not from this view's
                // context.
                val commonCacheDir = CacheDirUtil.commonCacheDir(service.context)
                AppMethodBeat.o(14961)
                return commonCacheDir
            }

            override fun onLoadSuccess(localPath: String?) {
                AppMethodBeat.i(14962)
                //预加载失败
                if (localPath == null) {
                    if (callback != null) {
                        callback.onLoadFailed()
                    }
                    AppMethodBeat.o(14962)
                    return
                }
                //不一样了，不播放了
                if (!TextUtils.equals(getUrl(), currentUrl)) {
                    AppMethodBeat.o(14962)
                    return
                }

                // This is a no-op if the player is already initialized, so a player set up by
                // initPlayerMode2 keeps that mode.
                initPlayerMode1()
                setDataSource(localPath, 3)
                //循环播放
                setLooping(true)
                // The listener is set before prepareAsyncToPlay, so a quick prepare event still
                // reaches it.
                setListener(object : SimpleMp4Callback() {
                    override fun onPrepared() {
                        AppMethodBeat.i(14959)
                        super.onPrepared()
                        //准备好了，马上播放
                        start()
                        post(object : Runnable {
                            override fun run() {
                                AppMethodBeat.i(14958)
                                if (callback != null) {
                                    callback.onPrepared()
                                }
                                AppMethodBeat.o(14958)
                            }
                        })
                        AppMethodBeat.o(14959)
                    }

                    override fun onError(what: Int, extra: Int) {
                        AppMethodBeat.i(14960)
                        super.onError(what, extra)
                        post(object : Runnable {
                            override fun run() {
                                AppMethodBeat.i(14957)
                                if (callback != null) {
                                    callback.onError(what, extra)
                                }
                                AppMethodBeat.o(14957)
                            }
                        })
                        AppMethodBeat.o(14960)
                    }

                    override fun onCompletion() {
                        AppMethodBeat.i(14959)
                        super.onCompletion()
                        post(object : Runnable {
                            override fun run() {
                                AppMethodBeat.i(14956)
                                if (callback != null) {
                                    callback.onCompletion()
                                }
                                AppMethodBeat.o(14956)
                            }
                        })
                        AppMethodBeat.o(14959)
                    }
                })
                prepareAsyncToPlay()
                AppMethodBeat.o(14962)
            }

            // The exception is not passed on; the caller only learns that the load failed.
            override fun onLoadError(e: Exception?) {
                AppMethodBeat.i(14963)
                //预加载失败
                if (callback != null) {
                    callback.onLoadFailed()
                }
                AppMethodBeat.o(14963)
            }
        })
        AppMethodBeat.o(14971)
    }

    /**
     * 直接从本地播放视频，事先已经下载好了
     */
    fun playFromPath(path: String, callback: ChatroomVideoViewCallback?) {
        AppMethodBeat.i(14971)
        // Playback is stopped before the new source is set. Unlike preloadAndPlay, this method
        // calls no init method and does not set looping.
        stop(true)
        setDataSource(path, 3)
        setListener(object : SimpleMp4Callback() {
            // Unlike the preload listener, this onPrepared does not call start(); it only forwards
            // the event.
            override fun onPrepared() {
                AppMethodBeat.i(14968)
                super.onPrepared()
                post(object : Runnable {
                    override fun run() {
                        AppMethodBeat.i(14966)
                        if (callback != null) {
                            callback.onPrepared()
                        }
                        AppMethodBeat.o(14966)
                    }
                })
                AppMethodBeat.o(14968)
            }

            override fun onError(what: Int, extra: Int) {
                AppMethodBeat.i(14969)
                super.onError(what, extra)
                post(object : Runnable {
                    override fun run() {
                        AppMethodBeat.i(14965)
                        if (callback != null) {
                            callback.onError(what, extra)
                        }
                        AppMethodBeat.o(14965)
                    }
                })
                AppMethodBeat.o(14969)
            }

            override fun onCompletion() {
                AppMethodBeat.i(14968)
                post(object : Runnable {
                    override fun run() {
                        AppMethodBeat.i(14964)
                        if (callback != null) {
                            callback.onCompletion()
                        }
                        AppMethodBeat.o(14964)
                    }
                })
                AppMethodBeat.o(14968)
            }

            // Only this path forwards size changes; the listener in preloadAndPlay does not
            // override onVideoSizeChanged.
            override fun onVideoSizeChanged(width: Int, height: Int) {
                AppMethodBeat.i(14969)
                post(object : Runnable {
                    override fun run() {
                        AppMethodBeat.i(14967)
                        if (callback != null) {
                            callback.onVideoSizeChanged(width, height)
                        }
                        AppMethodBeat.o(14967)
                    }
                })
                AppMethodBeat.o(14969)
            }
        })
        prepareAsyncToPlay()
        AppMethodBeat.o(14971)
    }

     /**
      * Adds onLoadFailed, which only preloadAndPlay calls, when the preload fails or returns no
      * local path. The player events come from SimpleMp4Callback, which anonymous objects in this
      * file extend while overriding only some of its methods.
      */
     abstract class ChatroomVideoViewCallback : SimpleMp4Callback() {
        abstract fun onLoadFailed()
    }
}
