/*
 * Base for AME music players that applies the TXCopyrightedMedia license from room data, throttles
 * progress values onto the main thread and hands preloading to AMEMusicLoader. Subclasses push
 * positions into progressSubject and receive them through onProgressUpdate. release tears down the
 * subscription and any pending main-thread posts, and it destroys the SDK only if a license was
 * applied.
 */
package com.velvatra.sona.component.internel.audio.ame

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.tencent.txcopyrightedmedia.TXCopyrightedMedia
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.component.audio.IAudioMusicPlayer
import com.velvatra.sona.data.entity.SonaRoomData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

abstract class BaseAMEMusicPlayer(component: AudioComponent?) : IAudioMusicPlayer {
    private val handler = Handler(Looper.getMainLooper())
    private var licensed = false
    var progressSubject: PublishSubject<Long> = PublishSubject.create()
        private set
    /**
     * 0 表示空闲，1 表示播放中
     */
    @Volatile
    var playState = 0
    /**
     * throttleFirst passes the first value of each 1000 ms window, so values sent at 0, 300 and
     * 1200 ms deliver only the 0 and 1200 ones.
     */
    private var progressDisposable: Disposable? =
        progressSubject.throttleFirst(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onProgressUpdate(it)
            }, {
                it.printStackTrace()
            })

    init {
        val licenseUrl = component?.acquire(SonaRoomData::class.java)?.licenseUrl ?: ""
        val licenseKey = component?.acquire(SonaRoomData::class.java)?.licenseKey ?: ""
        // Both license fields must be non-empty; otherwise the SDK is neither licensed nor
        // initialized, and licensed stays false.
        if (!TextUtils.isEmpty(licenseUrl) && !TextUtils.isEmpty(licenseKey)) {
            licensed = true
            TXCopyrightedMedia.instance()
                .setLicense(EnvironmentService.getInstance().context, licenseUrl, licenseKey)
            TXCopyrightedMedia.instance().init()
        }
    }

    fun runOnUI(callback: () -> Unit) {
        // Off the main thread the callback is posted to the handler and runs later; on the main
        // thread it runs immediately.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post {
                callback.invoke()
            }
        } else {
            callback.invoke()
        }
    }

    /**
     * 进度回调，已做1秒的频率控制，所以频繁发送进度也没关系
     */
    abstract fun onProgressUpdate(progress: Long)

    fun isPlaying() = playState == 1
    fun isIdle() = playState == 0

    fun preloadMusic(
        musicId: String,
        bitrateDefinition: String,
        token: String,
        loaderCallback: IAMEMusicLoaderCallback?
    ) {
        AMEMusicLoader.load(musicId, bitrateDefinition, token, loaderCallback)
    }

    fun cancelPreload() {
        AMEMusicLoader.cancelPreload()
    }

    open fun release() {
        progressDisposable?.dispose()
        handler.removeCallbacksAndMessages(null)
        // destroy is paired with the init done in the constructor, so it runs only when that init
        // happened.
        if (licensed) {
            TXCopyrightedMedia.instance().destroy()
        }
    }
}
