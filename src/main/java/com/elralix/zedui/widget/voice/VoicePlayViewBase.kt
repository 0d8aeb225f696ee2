/*
 * Shows a voice clip's length beside a wave icon, plays or stops the clip through the shared
 * AudioPlayerHelper, and counts the remaining seconds down while it plays. Subclasses supply the
 * layout, the idle wave image and the animated APNG wave. The constructor inflates that layout and
 * finds the views, so bindData or setData must be called afterwards. Taps go through
 * togglePlayback, which gets permission from AudioVideoMutexHelper before playing. The playback
 * listener then switches the wave, the text and the countdown timers, which are all held in one
 * CompositeDisposable.
 */
package com.elralix.zedui.widget.voice

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elralix.zedui.R
import com.elralix.zedui.widget.utils.AudioPlayerHelper
import com.elralix.zedui.widget.utils.AudioVideoMutexHelper
import com.velvatra.util.base.rx.SimpleSubscriber
import com.velvatra.animation.apng.APNGDrawable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmOverloads

abstract class VoicePlayViewBase @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * initViews finds these by id, so every layout returned by getLayoutId must contain
     * ivVoiceWave, tvDuration and voiceRoot.
     */
    private lateinit var ivVoiceWave: ImageView
    private lateinit var tvDuration: TextView
    private lateinit var voiceRoot: ConstraintLayout

    /**
     * A null remote link is stored as an empty string. url and localPath together identify this
     * clip in isSameSource checks.
     */
    private var url: String = ""
    private var localPath: String? = null
    /**
     * Clip length in seconds, which formatDuration expects. It is also the number of ticks in the
     * countdown started by onPrepared2.
     */
    private var duration: Long = 0

    private var playClickListener: OnBtnPlayClickListener? = null
    /**
     * Holds the running countdown. It is cleared whenever playback changes or the view is rebound
     * to another clip, so old ticks stop writing into tvDuration.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Built on first use, which comes after construction, and then reused for every play of this
     * view.
     */
    open val apngDrawable by lazy {
        APNGDrawable.fromResource(context, getWaveAPNG())
    }

    /**
     * This runs inside the base constructor, before subclass property initializers, so getLayoutId
     * and initViews overrides must not read subclass fields.
     */
    init {
        inflate(context, getLayoutId(), this)
        initViews()
    }

    abstract fun getLayoutId(): Int
    abstract fun getWaveBg(): Int
    abstract fun getWaveAPNG(): Int

    open fun initViews() {
        ivVoiceWave = findViewById(R.id.ivVoiceWave)
        tvDuration = findViewById(R.id.tvDuration)
        voiceRoot = findViewById(R.id.voiceRoot)

        // The font is loaded from assets each time a view is constructed.
        tvDuration.typeface = Typeface.createFromAsset(context.assets, "iconfont/GilroyBold.otf")
    }

    fun setData(remoteLink: String?, duration: Int, playOnClick: Boolean) {
        // Passes an empty local path rather than null, so togglePlayback calls play with an empty
        // path and the remote link.
        bindData("", remoteLink, duration, playOnClick)
    }

    fun bindData(
        localPath: String?,
        remoteLink: String?,
        duration: Int,
        playOnClick: Boolean
    ) {
        this.url = remoteLink ?: ""
        this.localPath = localPath
        this.duration = duration.toLong()
        tvDuration.text = formatDuration(this.duration)
        // When playOnClick is false, the root still gets a listener, so taps are consumed but do
        // nothing.
        voiceRoot.setOnClickListener {
            if (playOnClick) {
                togglePlayback()
            }
        }

        // This covers a view rebound while its clip is already playing, such as a recycled list
        // row. It continues from the player's position: with duration 30 and position 12, the text
        // shows 18".
        if (AudioPlayerHelper.instance.isSameSource(url, this.localPath)) {
            val positionSeconds = AudioPlayerHelper.instance.getCurrentPositionSeconds()
            // This uses the Int parameter, not the field. The result is negative if the position
            // is past the duration, and coerceAtLeast(0) then turns the timer into an empty range.
            val countDownSeconds = duration - positionSeconds
            tvDuration.text = formatDuration(countDownSeconds.toLong())
            ivVoiceWave.setImageDrawable(apngDrawable)
            apngDrawable?.start()
            ivVoiceWave.isSelected = true
            AudioVideoMutexHelper.instance.checkOnSeat(
                context,
                object : AudioVideoMutexHelper.AudioMutexListener {
                    override fun onAllowed() {
                        AudioPlayerHelper.instance.addListener(audioPlayListener)
                        // intervalRange with count n emits 0 to n-1 at one-second steps with no
                        // initial delay. For 18 the text goes 18", 17" and so on down to 1".
                        disposables.add(
                            Flowable.intervalRange(
                                0,
                                countDownSeconds.toLong().coerceAtLeast(0),
                                0,
                                1,
                                TimeUnit.SECONDS
                            )
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(object : SimpleSubscriber<Long>() {
                                    @SuppressLint("SetTextI18n")
                                    override fun onNext(seconds: Long) {
                                        super.onNext(seconds)
                                        if (countDownSeconds > 0) {
                                            tvDuration.text =
                                                formatDuration(countDownSeconds - seconds)
                                        }
                                    }
                                }))
                    }
                })
        } else {
            // This clip is not the one playing, so the view returns to its idle look and any
            // countdown left from a previous binding stops.
            disposables.clear()
            apngDrawable?.stop()
            ivVoiceWave.isSelected = false
            ivVoiceWave.setImageResource(getWaveBg())
        }
    }

    private fun togglePlayback() {
        // The wave's selected state is the only record of whether this view is playing.
        if (ivVoiceWave.isSelected) {
            //在播放中，停止播放
            AudioPlayerHelper.instance.stopPlayback()
        } else {
            //暂停掉所有音频
            AudioPlayerHelper.instance.stopPlayback()

            //播放音频 音视频互斥
            AudioVideoMutexHelper.instance.checkOnSeat(
                context,
                object : AudioVideoMutexHelper.AudioMutexListener {
                    override fun onAllowed() {
                        // The listener is registered before play is called, so it is in place when
                        // the player reports onPrepared2.
                        AudioPlayerHelper.instance.addListener(audioPlayListener)
                        if (localPath == null) {
                            AudioPlayerHelper.instance.play("", url)
                        } else {
                            AudioPlayerHelper.instance.play(localPath!!, url)
                        }
                    }
                })
        }
    }

    private val audioPlayListener = object : AudioPlayerHelper.RecordPlayListener {
        override fun onPrepared2() {
            // Callbacks are shared by all clips, so the animation and countdown start only when
            // the prepared source matches this view.
            if (AudioPlayerHelper.instance.isSameSource(url, localPath)) {
                playClickListener?.onPlayStateChanged(true)
                ivVoiceWave.setImageDrawable(apngDrawable)
                apngDrawable?.start()
                ivVoiceWave.isSelected = true
                disposables.add(
                    Flowable.intervalRange(0, duration, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : SimpleSubscriber<Long>() {
                            @SuppressLint("SetTextI18n")
                            override fun onNext(seconds: Long) {
                                super.onNext(seconds)
                                if (duration > 0) {
                                    tvDuration.text = formatDuration(duration - seconds)
                                }
                            }
                        }))
            }
        }

        override fun onPlayingChanged(playing: Boolean) {
            // This handles any change from the helper: it resets the wave, shows the full length
            // again and stops the countdown. Once playback has stopped, it resumes media that the
            // mutex had paused.
            playClickListener?.onPlayStateChanged(false)
            apngDrawable?.stop()
            ivVoiceWave.setImageResource(getWaveBg())
            tvDuration.text = formatDuration(duration)
            ivVoiceWave.isSelected = false
            disposables.clear()
            if (!playing) {
                AudioVideoMutexHelper.instance.resumeRunningMedia()
            }
        }

        override fun onError2() {}
    }

    /**
     * 格式化时间
     *
     * @param duration 时长  单位秒
     * @return 格式化字符串
     */
    private fun formatDuration(duration: Long): String {
        // Example: 75 seconds gives minute 1 and second 15, shown as 1'15". Seconds are not
        // zero-padded, so 65 seconds shows as 1'5".
        val minute = (duration / 60).toInt()
        val second = (duration % 60).toInt()
        var minuteStr = minute.toString()
        var secondStr = second.toString()
        // A clip of 60 minutes or more is capped at 59'59".
        if (minute > 59) {
            minuteStr = "59"
            secondStr = "59"
        }
        // Under one minute only the seconds are shown, for example 45".
        return if ("" == minuteStr || "0" == minuteStr) {
            "$secondStr\""
        } else minuteStr + "'" + secondStr + "\""
    }

    /**
     * The listener gets true when this view's clip is prepared and false on every playing change
     * reported by the helper.
     */
    fun setBtnPlayClickListener(onBtnPlayClickListener: OnBtnPlayClickListener) {
        this.playClickListener = onBtnPlayClickListener
    }

    interface OnBtnPlayClickListener {
        /**
         * 播放状态改变
         *
         * @param isPlaying 是否在播放中
         */
        fun onPlayStateChanged(isPlaying: Boolean)
    }
}
