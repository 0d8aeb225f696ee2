/*
 * Queues gift sticker effects sent to the current user and plays them one after another through
 * SonaSingleton. enqueueSticker wraps each message in a DelayTask whose start time follows the
 * task queued before it, and the DelayQueue releases a task only once that time has passed. A 100
 * ms ticker polls the queue and runs execTask. execTask reuses or downloads and unzips the effect
 * into a folder named from the URL's MD5, then shows it. All tasks share stickerEndTime, and a
 * delayed check clears the sticker only if no later sticker has pushed that time forward.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog.adapter

import android.text.TextUtils
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.utils.StringUtil
import com.ixrovio.beauty.utils.AssetsUtil
import com.ixrovio.live.liveroom.common.cache.GiftCache
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StickerType
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import java.io.File
import java.util.concurrent.BlockingQueue
import java.util.concurrent.DelayQueue
import java.util.concurrent.Delayed
import java.util.concurrent.TimeUnit

class GiftStrickerLoadTool : BaseStickerTool() {
    /**
     * Set to a task's start time when it is queued and to start plus duration when it runs; the
     * delayed clear in unzipSuccess compares against it.
     */
    @Volatile
    private var stickerEndTime: Long = 0
    @Volatile
    private var lastStartTime: Long = 0
    /**
     * Holds the ticker and every pending delayed clear, so release cancels both.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Ordered by executeTime through DelayTask.compareTo, so the head is always the next task due.
     */
    private val taskQueue: BlockingQueue<DelayTask> = DelayQueue<DelayTask>()
    private var playEndCallBack: LastStrickerIsPlayEndCallBack? = null

    init {
        // Each tick runs at most one due task, so two tasks due together start about 100 ms apart.
        val disposable = Flowable.interval(
            0, // 初始延迟时间
            100, // 每一次执行的间隔时间
            TimeUnit.MILLISECONDS // 时间单位
        )
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : DisposableSubscriber<Long>() {
                override fun onComplete() {

                }

                override fun onNext(t: Long?) {
                    DelayTaskComsumer(taskQueue).run()
                }

                override fun onError(t: Throwable?) {

                }
            })
        addTo(disposable, disposables)
    }

    class DelayTaskComsumer(queue: BlockingQueue<DelayTask>) : Runnable {
        private val queue: BlockingQueue<DelayTask> = queue

        override fun run() {
            try {
                // poll() returns the head only once its delay has expired, so the tick thread never
                // waits; the size check only avoids polling an empty queue.
                if (queue.size > 0) {
                    queue.poll()?.execTask()
                }
            } catch (e: Exception) {
                // A failing task is logged and dropped; the ticker keeps running because the
                // exception never reaches onError.
                e.printStackTrace()
            }
        }
    }

    fun release() {
        // Nothing restarts the ticker afterwards, so the tool cannot be reused after release.
        disposables.dispose()
        taskQueue.clear()
    }


    fun enqueueSticker(giftRewardMessage: GiftRewardMessage) {
        // Gifts for other users and gifts that are not stickers are ignored.
        if (!isCurrentUserId(giftRewardMessage.recUid)) {
            return
        }
        if (giftRewardMessage.isSticker) {
            LogUtil.i("[GiftSticker][收到贴纸消息:$giftRewardMessage]")
            try {
                // maxOrNull returns the task queued last (the latest start), and the new task
                // starts after that task's duration.
                val peek = taskQueue.maxOrNull()
                // Passing stickerEndTime chains the new start after the running or last queued
                // sticker; the constructor then moves stickerEndTime forward.
                val ns = DelayTask(giftRewardMessage, peek?.giftRewardMessage, stickerEndTime)
                taskQueue.put(ns)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setLastStrickerIsPlayEndCallBack(callBack: LastStrickerIsPlayEndCallBack?) {
        playEndCallBack = callBack
    }

    inner class DelayTask(
        val giftRewardMessage: GiftRewardMessage, // 礼物信息
        private val preGiftRewardMessage: GiftRewardMessage?, // 上一个礼物信息
        prelastTime: Long
    ) : Delayed {
        private var executeTime: Long = 0
        private val giftName: String? = giftRewardMessage.giftName
        /**
         * A null or non-numeric duration throws from the constructor; enqueueSticker catches it.
         */
        private val effectDuration: Int = Integer.parseInt(giftRewardMessage.stickerEffectDuration!!)
        override fun compareTo(o: Delayed): Int {
            return (executeTime - (o as DelayTask).executeTime).toInt()
        }

        /**
         * Turns zero or negative once executeTime is reached, which is when poll hands the task
         * out.
         */
        override fun getDelay(unit: TimeUnit): Long {
            val diff = executeTime - System.currentTimeMillis()
            return unit.convert(diff, TimeUnit.MILLISECONDS)
        }

        fun execTask() {
            lastStartTime = System.currentTimeMillis()
            // This is the sticker's real end: a start of 13500 with a duration of 3000 gives
            // 16500, so clears pending from earlier stickers find a later end and do nothing.
            stickerEndTime = lastStartTime + (giftRewardMessage.stickerEffectDuration?.toLong() ?: 0L)
            // A task without an effect URL still moves the end time but shows nothing.
            val url = giftRewardMessage.stickerEffectV2 ?: return
            // Must match the folder name that showLocalSticker builds.
            val desPath: String = "${GiftCache.getSpecialCacheDir()}/unzip_${
                StringUtil.md5(
                    url
                )
            }"
            // An existing folder counts as a finished earlier unzip, which is why a failed unzip
            // deletes it.
            if (File(desPath).exists()) {
                unzipSuccess(url)
                return
            }

            GiftCache.download(url) { path ->
                Observable.create<Boolean> { emitter ->
                    try {
                        AssetsUtil.unZipFile(path, desPath)
                        // Deletes the archive; the sticker is shown whether or not that succeeds.
                        File(path).delete()
                        emitter.onNext(true)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        File(desPath).deleteRecursively()
                        emitter.onError(e)
                    }
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            if (it) {
                                unzipSuccess(url)
                            }
                        },
                        {
                            // 解压失败不做处理
                        }
                    )
            }
        }


        /**
         * Start is the last end time (or now, if none yet) plus the last queued task's duration,
         * plus this gift's interval if the gift differs; e.g. 10000 + 3000 + 500 = 13500. A sum of
         * zero runs at once.
         */
        init {
            // A zero end time with a predecessor means no sticker has run yet, so the chain starts
            // from now.
            var prelastTime1 = if (prelastTime == 0L && preGiftRewardMessage != null) System.currentTimeMillis() else prelastTime
            try {
                preGiftRewardMessage?.let {
                    prelastTime1 += it.stickerEffectDuration!!.toInt()
                }
                preGiftRewardMessage?.let {
                    if (giftRewardMessage.giftId != it.giftId) {
                        prelastTime1 += giftRewardMessage.stickerEffectinterval!!.toLong()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Zero here means there is neither an end time nor a predecessor, so the task runs on
            // the next tick.
            if (prelastTime1 == 0L) {
                executeTime = System.currentTimeMillis()
            } else {
                // With an empty queue after an earlier sticker, the start is that sticker's end,
                // for example 16500; a time already past runs on the next tick.
                executeTime = prelastTime1
                // Raising the mark here makes the previous sticker's pending clear skip, so that
                // sticker stays shown until this one starts.
                stickerEndTime = prelastTime1
            }
        }

        fun unzipSuccess(url: String) {
            setSticker(StickerType.GIFT)
            showLocalSticker(url)
            disposables.add(
                Single.just(giftRewardMessage)
                    .delay(effectDuration.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe(
                        {
                            // Clears only if no later sticker has been queued or started since
                            // then, so the callback fires only for the last sticker.
                            if (System.currentTimeMillis() > stickerEndTime) {
                                showLocalSticker(null)
                                clearSticker()
                                playEndCallBack?.onPlayEnd()
                            }
                        },
                        UnzipErrorConsumer
                    )
            )
        }
    }

    fun showLocalSticker(url: String?) {
        LogUtil.i("[showLocalSticker][准备渲染贴纸:$url]")
        // A null or empty URL removes the applied sticker.
        if (!TextUtils.isEmpty(url)) {
            val unzipFolder = "${GiftCache.getSpecialCacheDir()}/unzip_${
                StringUtil.md5(
                    url
                )
            }"
            // Only the first entry that listFiles returns is applied, and a missing folder passes
            // null.
            SonaSingleton.applySticker(File(unzipFolder).listFiles()?.get(0)?.absolutePath, 0)
        } else {
            SonaSingleton.applySticker(null, 0)
        }
    }

    interface LastStrickerIsPlayEndCallBack {
        fun onPlayEnd()
    }
}
