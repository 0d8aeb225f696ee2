/*
 * Queues sticker gift effects so that each one waits for the one before it, and wraps a
 * VideoPlugin, forwarding the interface calls to it. Construction registers the delegate as the
 * sticker observer in LiveRepository and starts a single-thread executor that runs
 * DelayTaskComsumer every 100 ms. onStickerReward turns each sticker message into a DelayTask
 * whose start time is chained after the last queued task and the shared endTime, then puts it on a
 * DelayQueue. When a task comes due, execTask shows the effect through b and starts a timer that
 * clears it only if endTime has passed. sendAnimoji adds short timed effects and sounds, and c()
 * tears everything down.
 */
package com.ixrovio.streaming

import android.app.Application
import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.beauty.OnBeautyControlListener
import com.ixrovio.beauty.utils.AnimojiFileUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.StickerObserver
import com.ixrovio.live.liveroom.common.cache.GiftCache
import com.ixrovio.streaming.common.tools.StreamJavaUtils
import com.ixrovio.streaming.room.soundcontainer.mixture.mixplayer.MixAmbientPlayer
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.video.IMixBuffer
import com.velvatra.sona.component.video.OnVideoBeautyControlListener
import com.velvatra.sona.component.video.SEIProvider
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.VideoPlugin
import com.velvatra.sona.plugin.config.PluginConfig
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.entity.VideoDefinitionEnum
import com.velvatra.sona.plugin.observer.PluginObserver
import com.velvatra.sona.plugin.observer.VideoPluginObserver
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.BlockingQueue
import java.util.concurrent.DelayQueue
import java.util.concurrent.Delayed
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * 封装视频插件，贴纸礼物排队延时展示，等待上一个特效结束
 */
class StreamingSonaDelegate(videoPushPlugin: VideoPlugin) : StickerObserver,
    VideoPlugin {
    /**
     * The wrapped plugin that the interface overrides delegate to; assigned once in init from the
     * constructor argument.
     */
    private val videoPlugin: VideoPlugin
    /**
     * Holds the hide timers started by execTask and sendAnimoji; c() disposes it, which cancels
     * any hide that has not fired yet.
     */
    private val disposables: CompositeDisposable
    /**
     * Written on the executor thread by execTask, on the caller's thread by the DelayTask
     * constructor, and read on Rx timer threads in hideIfExpired, so it is volatile. Its value is
     * either the end of the running sticker (start plus duration) or the start of the last chained
     * task.
     */
    @Volatile
    var endTime: Long = 0
    /**
     * The wall-clock millisecond at which the latest DelayTask ran; only execTask writes it, and
     * only to derive endTime.
     */
    protected var startTime: Long = 0
    /**
     * A DelayQueue (see init), so take() hands out only tasks whose getDelay is zero or less,
     * earliest startTime first.
     */
    private val taskQueue: BlockingQueue<DelayTask>
    /**
     * A single-thread pool, so the consumer runs are never concurrent and stickers execute one
     * after another.
     */
    private val executor: ScheduledExecutorService

    /**
     * One polling pass per run. An empty queue returns at once, while a non-empty queue blocks in
     * take() until its head is due. That holds the only executor thread, and later fixed-rate runs
     * wait behind it.
     */
    class DelayTaskComsumer(queue: BlockingQueue<DelayTask>) : Runnable {
        private val queue: BlockingQueue<DelayTask>
        override fun run() {
            AppMethodBeat.i(53);
            try {
                // Skipping take() on an empty queue keeps a run short, so the next tick can notice
                // a newly added task within about 100 ms.
                if (queue.size > 0) {
                    val delayTask: DelayTask? = queue.take()
                    if (delayTask != null) {
                        delayTask.execTask()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AppMethodBeat.o(53);
        }

        init {
            AppMethodBeat.i(54);
            this.queue = queue
            AppMethodBeat.o(54);
        }
    }

    /**
     * One queued sticker effect with its due time. It implements Delayed so DelayQueue releases it
     * at startTime. It is inner so execTask can reach the delegate's endTime, startTime,
     * disposables and b.
     */
    inner class DelayTask(
        giftRewardMessage: GiftRewardMessage,
        preGiftRewardMessage: GiftRewardMessage?,
        prelastTime: Long
    ) : Delayed {
        val giftMessage: GiftRewardMessage
        protected val giftName: String?
        protected val preGiftMessage: GiftRewardMessage?
        protected val duration: Int
        /**
         * The wall-clock millisecond at which this task becomes due. It shadows the delegate's
         * field of the same name, which is why execTask writes through this@StreamingSonaDelegate.
         */
        protected var startTime: Long
        /**
         * DelayQueue orders its head by compareTo, so ordering by start time makes the
         * earliest-due sticker the next one released.
         */
        override fun compareTo(
            other: Delayed
        ): Int {
            AppMethodBeat.i(49);
            val res = compareByStartTime(other)
            AppMethodBeat.o(49);
            return res
        }

        /**
         * Negative when this task starts first. For example, start times 1000 and 1500 give (1000
         * - 1500) = -500. The argument is cast to DelayTask, which holds because the queue is
         * typed to DelayTask.
         */
        fun compareByStartTime(o: Delayed): Int {
            AppMethodBeat.i(48);
            val res: Int =
                (startTime - (o as DelayTask).startTime).toInt()
            AppMethodBeat.o(48);
            return res
        }

        /**
         * Milliseconds until startTime, converted to the unit DelayQueue asks for. For example, a
         * start 250 ms ahead gives 250_000_000 when asked in nanoseconds, and a start in the past
         * gives a negative delay, meaning due now.
         */
        override fun getDelay(unit: TimeUnit): Long {
            AppMethodBeat.i(50);
            val diff: Long = startTime - System.currentTimeMillis()
            val res: Long = unit.convert(diff, TimeUnit.MILLISECONDS)
            AppMethodBeat.o(50);
            return res
        }

        /**
         * Runs on the executor thread once the task leaves the queue. It records the real start
         * time, advances endTime, then loads and shows the effect and arms its hide timer.
         */
        fun execTask() {
            AppMethodBeat.i(51);
            // This uses the actual execution time, not the scheduled startTime. The consumer may
            // pick the task up late, and endTime should count from when the effect really starts.
            this@StreamingSonaDelegate.startTime = System.currentTimeMillis()
            // For example, run at 10_000 with a duration string of "3000" gives endTime 13_000.
            // This happens before the effect is loaded, so a later hideIfExpired compares against
            // this value.
            endTime = this@StreamingSonaDelegate.startTime + giftMessage.stickerEffectDuration!!.toLong()
            //播放礼物动画
            val path: String =
                GiftCache.getCacheDir() + "/" + StreamJavaUtils.getFileName(giftMessage.stickerEffect)
            giftMessage.stickerEffect?.let {
                // The effect is shown only from inside the load callback, so the hide timer's
                // duration counts from when loading finishes, not from execTask.
                GiftCache.loadEffect(it) {
                    b(path, 0)
                    // Added to disposables so that c() cancels a pending hide.
                    disposables.add(
                        Single.just<GiftRewardMessage>(
                            giftMessage
                        )
                            .delay(duration.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe(object : Consumer<GiftRewardMessage> {
                                override fun accept(t: GiftRewardMessage) {
                                    AppMethodBeat.i(41);
                                    hideIfExpired(t)
                                    AppMethodBeat.o(41);
                                }

                                // The effect is cleared only if no later sticker has moved endTime
                                // past now. For example, A runs at 0 for 3000 (endTime 3000), then
                                // B runs at 2000 for 3000 (endTime 5000). A's timer fires at about
                                // 3000, and since 3000 > 5000 is false, B stays visible.
                                private fun hideIfExpired(t: GiftRewardMessage) {
                                    AppMethodBeat.i(42);
                                    if (System.currentTimeMillis() > endTime) {
                                        //取消特效
                                        b(null, 0)
                                    }
                                    AppMethodBeat.o(42);
                                }
                            }, object : Consumer<Throwable> {
                                // A failure in the delay stream is only printed. The effect then
                                // stays until some later hide clears it.
                                override fun accept(t: Throwable) {
                                    AppMethodBeat.i(45);
                                    printError(t)
                                    AppMethodBeat.o(45);
                                }

                                private fun printError(t: Throwable) {
                                    AppMethodBeat.i(46);
                                    t.printStackTrace()
                                    AppMethodBeat.o(46);
                                }
                            })
                    )
                }
            }
            AppMethodBeat.o(51);
        }

        /**
         * Works out startTime from the delegate's endTime (passed in as prelastTime) and the last
         * queued message. If a start is chained, it also moves endTime to that start.
         */
        init {
            AppMethodBeat.i(52);
            giftMessage = giftRewardMessage
            preGiftMessage = preGiftRewardMessage
            giftName = giftRewardMessage.giftName
            // This parse is outside the try, so a null or non-numeric duration throws from the
            // constructor and the message is never queued; onStickerReward catches it.
            duration = Integer.parseInt(giftRewardMessage.stickerEffectDuration!!)
            // prelastTime is the delegate's endTime when the message arrived (now, if it is still 0
            // behind a queued message). It is the earliest moment this sticker may start.
            var lastTime = if (prelastTime == 0L && preGiftRewardMessage != null) System.currentTimeMillis() else prelastTime
            // A failed parse of the previous duration or of the interval is swallowed. lastTime
            // keeps whatever it held at that point, and the task is still built and queued.
            try {
                // Adds the duration of the last queued message, so this sticker starts only after
                // that one would have finished.
                if (preGiftRewardMessage != null) {
                    lastTime += Integer.parseInt(preGiftRewardMessage.stickerEffectDuration!!).toLong()
                }
                // Together with the inner check, the interval is added only when there is a
                // previous message with a different giftId, so repeats of the same gift run back
                // to back. For example, with endTime 0, a queued A of 3000 ms, now at 10_000 and a
                // different B with interval "500", lastTime = 10_000 + 3000 + 500 = 13_500.
                if (preGiftRewardMessage == null || giftRewardMessage.giftId != preGiftRewardMessage.giftId) {
                    if (preGiftRewardMessage != null) {
                        lastTime += java.lang.Long.parseLong(giftRewardMessage.stickerEffectinterval!!)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // lastTime is 0 only when nothing is queued and endTime was still 0, so the sticker
            // starts now and endTime is left for execTask to set. With nothing queued but endTime
            // set, say 9_000 while now is 12_000, startTime becomes 9_000, already due.
            if (lastTime == 0L) {
                startTime = System.currentTimeMillis()
            } else {
                startTime = lastTime
                // Setting endTime to the new start lets the next message chain from it. Because
                // hideIfExpired compares against endTime, it also keeps the effect currently
                // showing from being cleared before this start time.
                endTime = lastTime
            }
            AppMethodBeat.o(52);
        }
    }

    /**
     * Called through the StickerObserver registration made in init. Messages that are not stickers
     * are ignored.
     */
    override fun onStickerReward(message: GiftRewardMessage) {
        AppMethodBeat.i(66);
        if (message.isSticker) {
            Log.d("STICKER", "收到贴纸消息")
            try {
                // maxOrNull() returns the waiting task with the latest startTime, or null when
                // nothing is queued. Only its message feeds the chaining, together with the
                // current endTime.
                val preDelayTask: DelayTask? = taskQueue.maxOrNull()
                val currentDelayTask =
                    DelayTask(message, preDelayTask?.giftMessage, endTime)
                // DelayQueue is unbounded, so put() never waits. The task becomes visible to the
                // consumer's next take().
                taskQueue.put(currentDelayTask)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        AppMethodBeat.o(66);
    }

    /**
     * 发送animoji
     */
    fun sendAnimoji(
        x: Int, y: Int, index: Int,
        callback: ((Int) -> Unit)?
    ) {
        AppMethodBeat.i(67);
        // The callback the wrapped plugin passes back carries a code that selects the effect. Code
        // 1 shows miss.zip for 1100 ms. Code 2 shows hei.zip with boom.mp3 for 3000 ms. Codes 3
        // and 4 show jia.zip with plus1.mp3 for 1500 ms. Any other code shows nothing.
        videoPlugin?.b(x, y, index, { code ->
            AppMethodBeat.i(64);
            val context = EnvironmentService.i().d()
            when (code) {
                1 -> {
                    Log.d("Animoji", "显示miss特效")
                    //显示miss特效
                    val path: String = AnimojiFileUtil.getAnimojiFilePath(context, "miss.zip")
                    // Animoji effects pass type 1 to b, while stickers pass 0.
                    b(path, 1)
                    val disposable: Disposable =
                        Observable.timer(1100, TimeUnit.MILLISECONDS).subscribe(object :
                            Consumer<Long> {
                            override fun accept(t: Long) {
                                AppMethodBeat.i(57);
                                hideEffect(t)
                                AppMethodBeat.o(57);
                            }

                            fun hideEffect(index: Long) {
                                AppMethodBeat.i(58);
                                Log.d("Animoji", "隐藏miss特效")
                                // Clears through videoPlugin.b(null, 0) directly on a fixed timer,
                                // without the endTime check that sticker hides use.
                                videoPlugin?.b(null, 0)
                                AppMethodBeat.o(58);
                            }
                        })
                    // Kept in disposables so that c() cancels the timer.
                    disposable.addTo(disposables)
                }
                2 -> {
                    Log.d("Animoji", "显示炸弹特效")
                    //显示炸弹特效
                    val boomPath: String = AnimojiFileUtil.getAnimojiFilePath(context, "hei.zip")
                    b(boomPath, 1)
                    //播放炸弹声音
                    MixAmbientPlayer.Companion.getInstance(context.applicationContext as Application)
                        ?.let { mixAmbientPlayer ->
                            val musicPath: String = AnimojiFileUtil.getAnimojiFilePath(context, "boom.mp3")
                            mixAmbientPlayer.play(musicPath)
                        }
                    val disposable: Disposable =
                        Observable.timer(3000, TimeUnit.MILLISECONDS).subscribe(object :
                            Consumer<Long> {
                            override fun accept(t: Long) {
                                AppMethodBeat.i(59);
                                hideEffect(t)
                                AppMethodBeat.o(59);
                            }

                            fun hideEffect(index: Long) {
                                AppMethodBeat.i(60);
                                Log.d("Animoji", "隐藏炸弹特效")
                                videoPlugin?.b(null, 0)
                                AppMethodBeat.o(60);
                            }
                        })
                    disposable.addTo(disposables)
                }
                3, 4 -> {
                    Log.d("Animoji", "显示+1特效")
                    //显示+1特效
                    val jiaPath: String = AnimojiFileUtil.getAnimojiFilePath(context, "jia.zip")
                    b(jiaPath, 1)
                    val disposable: Disposable =
                        Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe(object :
                            Consumer<Long> {
                            override fun accept(t: Long) {
                                AppMethodBeat.i(61);
                                hideEffect(t)
                                AppMethodBeat.o(61);
                            }

                            fun hideEffect(index: Long) {
                                AppMethodBeat.i(62);
                                Log.d("Animoji", "隐藏+1特效")
                                videoPlugin?.b(null, 0)
                                AppMethodBeat.o(62);
                            }
                        })
                    disposable.addTo(disposables)

                    //播放+1声音
                    MixAmbientPlayer.Companion.getInstance(context.applicationContext as Application)
                        ?.let { mixAmbientPlayer ->
                            val musicPath: String = AnimojiFileUtil.getAnimojiFilePath(context, "plus1.mp3")
                            mixAmbientPlayer.play(musicPath)
                        }
                }
                else -> {
                }
            }
            // The caller's callback receives every code, including ones with no effect, after any
            // effect and timer have been set up.
            callback?.invoke(code)
            AppMethodBeat.o(64);
        })
        AppMethodBeat.o(67);
    }

    /**
     * Each read builds a fresh adapter around the listener that g() returns at that moment, so it
     * will not follow a later change in the wrapped plugin. Each method forwards its value to the
     * same-named method, and calls are dropped when that listener is null.
     */
    val controller: OnBeautyControlListener?
        get() {
            AppMethodBeat.i(68);
            val videoController: OnVideoBeautyControlListener? = g()
            val beautyController: OnBeautyControlListener =
                object : OnBeautyControlListener {
                    override fun b(b: Float) {
                        AppMethodBeat.i(55);
                        videoController?.b(b)
                        AppMethodBeat.o(55);
                    }

                    override fun h(h: Float) {
                        AppMethodBeat.i(55);
                        videoController?.h(h)
                        AppMethodBeat.o(55);
                    }

                    override fun q(b: Float) {
                        AppMethodBeat.i(55);
                        videoController?.q(b)
                        AppMethodBeat.o(55);
                    }

                    override fun w(w: Float) {
                        AppMethodBeat.i(55);
                        videoController?.w(w)
                        AppMethodBeat.o(55);
                    }

                    override fun d(d: Float) {
                        AppMethodBeat.i(55);
                        videoController?.d(d)
                        AppMethodBeat.o(55);
                    }

                    override fun j(j: Float) {
                        AppMethodBeat.i(55);
                        videoController?.j(j)
                        AppMethodBeat.o(55);
                    }

                    override fun n(n: Float) {
                        AppMethodBeat.i(55);
                        videoController?.n(n)
                        AppMethodBeat.o(55);
                    }

                    override fun l(l: Float) {
                        AppMethodBeat.i(55);
                        videoController?.l(l)
                        AppMethodBeat.o(55);
                    }

                    override fun v(v: Float) {
                        AppMethodBeat.i(55);
                        videoController?.v(v)
                        AppMethodBeat.o(55);
                    }

                    override fun u(u: Float) {
                        AppMethodBeat.i(55);
                        videoController?.u(u)
                        AppMethodBeat.o(55);
                    }

                    override fun r(r: Float) {
                        AppMethodBeat.i(55);
                        videoController?.r(r)
                        AppMethodBeat.o(55);
                    }

                    override fun s(s: Float) {
                        AppMethodBeat.i(55);
                        videoController?.s(s)
                        AppMethodBeat.o(55);
                    }

                    override fun t(t: Float) {
                        AppMethodBeat.i(55);
                        videoController?.t(t)
                        AppMethodBeat.o(55);
                    }

                    override fun c(c: Float) {
                        AppMethodBeat.i(55);
                        videoController?.c(c)
                        AppMethodBeat.o(55);
                    }

                    override fun f(f: Float) {
                        AppMethodBeat.i(55);
                        videoController?.f(f)
                        AppMethodBeat.o(55);
                    }

                    override fun z(z: Float) {
                        AppMethodBeat.i(55);
                        videoController?.z(z)
                        AppMethodBeat.o(55);
                    }

                    override fun a(a: Float) {
                        AppMethodBeat.i(55);
                        videoController?.a(a)
                        AppMethodBeat.o(55);
                    }

                    override fun e(e: Float) {
                        AppMethodBeat.i(55);
                        videoController?.e(e)
                        AppMethodBeat.o(55);
                    }

                    override fun o(o: Float) {
                        AppMethodBeat.i(55);
                        videoController?.o(o)
                        AppMethodBeat.o(55);
                    }

                    override fun g(g: Float) {
                        AppMethodBeat.i(55);
                        videoController?.g(g)
                        AppMethodBeat.o(55);
                    }

                    override fun i(i: Float) {
                        AppMethodBeat.i(55);
                        videoController?.i(i)
                        AppMethodBeat.o(55);
                    }

                    override fun p(p: Float) {
                        AppMethodBeat.i(55);
                        videoController?.p(p)
                        AppMethodBeat.o(55);
                    }

                    override fun m(m: Float) {
                        AppMethodBeat.i(55);
                        videoController?.m(m)
                        AppMethodBeat.o(55);
                    }

                    override fun k(k: Float) {
                        AppMethodBeat.i(55);
                        videoController?.k(k)
                        AppMethodBeat.o(55);
                    }

                    // The only two-argument setter in the adapter: it forwards the code together
                    // with the value.
                    override fun a(code: Int, key: Float) {
                        AppMethodBeat.i(56);
                        videoController?.a(code, key)
                        AppMethodBeat.o(56);
                    }

                    override fun y(y: Float) {
                        AppMethodBeat.i(55);
                        videoController?.y(y)
                        AppMethodBeat.o(55);
                    }

                    override fun x(x: Float) {
                        AppMethodBeat.i(55);
                        videoController?.x(x)
                        AppMethodBeat.o(55);
                    }
                }
            AppMethodBeat.o(68);
            return beautyController
        }

    /**
     * Builds the plugin on the wrapped plugin and narrows its observer type. The generic cast is
     * not checked at runtime, so no exception is raised here.
     */
    fun createPlugin(config: VideoConfig): SonaPlugin<*, PluginObserver> {
        AppMethodBeat.i(70);
        val vodPlugin: SonaPlugin<*, *> = videoPlugin.a(config)
        val plugin: SonaPlugin<*, PluginObserver> = vodPlugin as SonaPlugin<*, PluginObserver>
        AppMethodBeat.o(70);
        return plugin
    }

    /**
     * The listener is forwarded unchanged, including null.
     */
    fun addVideoPluginObserver(listener: VideoPluginObserver?) {
        AppMethodBeat.i(77);
        videoPlugin?.a(listener)
        AppMethodBeat.o(77);
    }

    /**
     * Accepts only VideoConfig; any other PluginConfig makes the cast throw ClassCastException.
     */
    override fun a(config: PluginConfig): SonaPlugin<*, *> {
        AppMethodBeat.i(71);
        val videoConfig = config as VideoConfig
        val plugin = createPlugin(videoConfig)
        AppMethodBeat.o(71);
        return plugin
    }

    /**
     * Teardown order: unregistering first stops new stickers from being queued. shutdownNow
     * interrupts a consumer blocked in take(). Disposing cancels pending hides. clear() drops
     * stickers not yet shown, and only then is the wrapped plugin's c() called. After dispose(),
     * RxJava disposes any disposable added later at once.
     */
    override fun c() {
        AppMethodBeat.i(65);
        LiveRepository.instance.setStickerObserver(null)
        executor.shutdownNow()
        disposables.dispose()
        taskQueue.clear()
        videoPlugin?.c()
        AppMethodBeat.o(65);
    }

    /**
     * Forwards the lookup and casts the result to the requested type without checking it.
     */
    override fun <T : Any?> a(clz: Class<out T>): T? {
        AppMethodBeat.i(74);
        val any: Any? = videoPlugin.a(clz)
        AppMethodBeat.o(74);
        return any as T?
    }

    /**
     * e() through v() pass straight through to the wrapped plugin and return its result unchanged.
     */
    override fun e(): String? {
        AppMethodBeat.i(72);
        val string = videoPlugin.e()
        AppMethodBeat.o(72);
        return string
    }

    override fun f(): String? {
        AppMethodBeat.i(72);
        val string = videoPlugin.f()
        AppMethodBeat.o(72);
        return string
    }

    /**
     * The controller property also reads this to find the listener it forwards to.
     */
    override fun g(): OnVideoBeautyControlListener? {
        AppMethodBeat.i(73);
        val onVideoBeautyControlListener = videoPlugin.g()
        AppMethodBeat.o(73);
        return onVideoBeautyControlListener
    }

    override fun h(): String? {
        AppMethodBeat.i(72);
        val string = videoPlugin.h()
        AppMethodBeat.o(72);
        return string
    }

    override fun i(): String {
        AppMethodBeat.i(72);
        val string = videoPlugin.i()
        AppMethodBeat.o(72);
        return string
    }

    override fun j(): String? {
        AppMethodBeat.i(72);
        val string = videoPlugin.j()
        AppMethodBeat.o(72);
        return string
    }

    override fun k(): String? {
        AppMethodBeat.i(72);
        val string = videoPlugin.k()
        AppMethodBeat.o(72);
        return string
    }

    override fun l(): String? {
        AppMethodBeat.i(72);
        val string = videoPlugin.l()
        AppMethodBeat.o(72);
        return string
    }

    override fun m() {
        AppMethodBeat.i(65);
        videoPlugin.m()
        AppMethodBeat.o(65);
    }

    override fun n(): Boolean? {
        AppMethodBeat.i(75);
        val boolean = videoPlugin.n()
        AppMethodBeat.o(75);
        return boolean
    }

    override fun o() {
        AppMethodBeat.i(65);
        videoPlugin.o()
        AppMethodBeat.o(65);
    }

    override fun p() {
        AppMethodBeat.i(65);
        videoPlugin.p()
        AppMethodBeat.o(65);
    }

    override fun q() {
        AppMethodBeat.i(65);
        videoPlugin.q()
        AppMethodBeat.o(65);
    }

    override fun r() {
        AppMethodBeat.i(65);
        videoPlugin.r()
        AppMethodBeat.o(65);
    }

    override fun s() {
        AppMethodBeat.i(65);
        videoPlugin.s()
        AppMethodBeat.o(65);
    }

    override fun t() {
        AppMethodBeat.i(65);
        videoPlugin.t()
        AppMethodBeat.o(65);
    }

    override fun u() {
        AppMethodBeat.i(65);
        videoPlugin.u()
        AppMethodBeat.o(65);
    }

    override fun v() {
        AppMethodBeat.i(65);
        videoPlugin.v()
        AppMethodBeat.o(65);
    }

    override fun a(data: String, dateType: Int) {
        AppMethodBeat.i(80);
        videoPlugin.a(data, dateType)
        AppMethodBeat.o(80);
    }

    override fun a(first: String?, second: String?) {
        AppMethodBeat.i(76);
        videoPlugin.a(first, second)
        AppMethodBeat.o(76);
    }

    /**
     * Observers that are not VideoPluginObserver fail the cast with ClassCastException. Null
     * passes through.
     */
    override fun a(observer: PluginObserver?) {
        AppMethodBeat.i(78);
        addVideoPluginObserver(observer as VideoPluginObserver?)
        AppMethodBeat.o(78);
    }

    override fun a(callback: PluginCallback?) {
        AppMethodBeat.i(79);
        videoPlugin.a(callback)
        AppMethodBeat.o(79);
    }

    override fun b(callback: PluginCallback?) {
        AppMethodBeat.i(79);
        videoPlugin.b(callback)
        AppMethodBeat.o(79);
    }

    override fun c(callback: PluginCallback?) {
        AppMethodBeat.i(79);
        videoPlugin.c(callback)
        AppMethodBeat.o(79);
    }

    override fun d(callback: PluginCallback?) {
        AppMethodBeat.i(79);
        videoPlugin.d(callback)
        AppMethodBeat.o(79);
    }

    override fun e(callback: PluginCallback?) {
        AppMethodBeat.i(79);
        videoPlugin.e(callback)
        AppMethodBeat.o(79);
    }

    override fun a(ambientMix: IMixBuffer, bgmMix: IMixBuffer) {
        AppMethodBeat.i(81);
        videoPlugin.a(ambientMix, bgmMix)
        AppMethodBeat.o(81);
    }

    /**
     * execTask and sendAnimoji call this override to show or clear effects, and it forwards both
     * arguments to the wrapped plugin.
     */
    override fun b(data: String?, dateType: Int) {
        AppMethodBeat.i(80);
        videoPlugin.b(data, dateType)
        AppMethodBeat.o(80);
    }

    override fun a(provider: SEIProvider?) {
        AppMethodBeat.i(82);
        videoPlugin.a(provider)
        AppMethodBeat.o(82);
    }

    override fun a(
        pushUrl: String,
        definitionEnum: VideoDefinitionEnum?, playLoop: Boolean?,
        callback: PluginCallback?
    ) {
        AppMethodBeat.i(83);
        videoPlugin.a(pushUrl, definitionEnum, playLoop, callback)
        AppMethodBeat.o(83);
    }

    override fun a(use: Int) {
        AppMethodBeat.i(84);
        videoPlugin.a(use)
        AppMethodBeat.o(84);
    }

    override fun d_(enabled: Boolean) {
        AppMethodBeat.i(85);
        videoPlugin.d_(enabled)
        AppMethodBeat.o(85);
    }

    override fun b(videoConfig: VideoConfig) {
        AppMethodBeat.i(86);
        videoPlugin.b(videoConfig)
        AppMethodBeat.o(86);
    }

    /**
     * Same lookup-and-cast pattern as a(clz), using the wrapped plugin's b.
     */
    override fun <T : Any?> b(clz: Class<out T>): T? {
        AppMethodBeat.i(74);
        val any: Any? = videoPlugin.b(clz)
        AppMethodBeat.o(74);
        return any as T?
    }

    /**
     * Same four-argument overload that sendAnimoji calls on the wrapped plugin. A caller that goes
     * through this override gets the raw code without any animoji effect or sound.
     */
    override fun b(index: Int, delay: Int, level: Int, callback: ((Int) -> Unit)?) {
        AppMethodBeat.i(67);
        videoPlugin.b(index, delay, level, callback)
        AppMethodBeat.o(67);
    }

    /**
     * The fields are assigned before the delegate registers itself, so a sticker arriving right
     * after registration finds taskQueue ready. The executor starts last and picks up anything
     * queued in between.
     */
    init {
        AppMethodBeat.i(69);
        videoPlugin = videoPushPlugin
        disposables = CompositeDisposable()
        taskQueue = DelayQueue<DelayTask>()
        LiveRepository.instance.setStickerObserver(this)
        executor = Executors.newScheduledThreadPool(1)
        // Starts with no delay and then every 100 ms. A task added to an empty queue is picked up
        // at the next tick, while a non-empty queue is waited on inside take().
        executor.scheduleAtFixedRate(
            DelayTaskComsumer(
                taskQueue
            ), 0, 100, TimeUnit.MILLISECONDS
        )
        AppMethodBeat.o(69);
    }
}
