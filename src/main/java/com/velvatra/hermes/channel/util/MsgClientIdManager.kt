/*
 * Fetches the message client id prefix from the server in the background. On the first usable
 * answer it hands the id to MsgIdGenerator and, if TimeSync is not yet synced, seeds TimeSync with
 * the server time. The syncing flag keeps a second syncClientPrefixId call from starting a
 * parallel fetch. retry reschedules failed fetches three seconds apart until retryCount runs out.
 */
package com.velvatra.hermes.channel.util

import android.annotation.SuppressLint
import android.os.SystemClock
import com.velvatra.hermes.channel.repository.net.Api
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.comm.utils.MsgIdGenerator
import com.velvatra.hermes.logger.HLogUtil
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * 消息ID管理类
 */
object MsgClientIdManager {
    @Volatile
    private var syncing: Boolean = false

    /**
     * Set to 3 on each sync, so one sync makes at most four fetch attempts: the first plus three
     * retries.
     */
    @Volatile
    private var retryCount: Int = 3

    /**
     * 同步获取客户端消息ID
     */
    fun syncClientPrefixId() {
        // A fetch starts only when syncing is false; the flag is cleared again on success or when
        // retries are exhausted.
        if (syncing) {
            return
        }
        syncing = true
        retryCount = 3
        CoroutinePool.newScope().launch {
            innerSync()
        }
    }

    @SuppressLint("CheckResult")
    private fun innerSync() {
        val stTime = SystemClock.elapsedRealtime()
        Api.fetchImClientId()
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    // A response without a result counts as a failure and goes to retry, just like
                    // a request error.
                    it?.result?.let { result ->
                        syncing = false
                        retryCount = 0
                        HLogUtil.info("MsgClientIdManager", "response: $result")
                        if (!result.imClientId.isNullOrEmpty()) {
                            MsgIdGenerator.updateClientId(result.imClientId)
                        }
                        if (!TimeSync.isSynced()) {
                            result.serverTime?.let { serverTimeStr ->
                                try {
                                    var serverTime = serverTimeStr.toLong();
                                    if (serverTime > 0) {
                                        // Half the round trip estimates how much server time
                                        // passed while the reply came back. For example, a request
                                        // at elapsed 10000 ms and a reply at 10400 ms give 200, so
                                        // a server time of 1000000 becomes 1000200.
                                        val diffTime = (SystemClock.elapsedRealtime() - stTime) / 2
                                        HLogUtil.info("MsgClientIdManager", "diffTime: $diffTime")
                                        TimeSync.syncServerTime(serverTime + diffTime)
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                    } ?: run {
                        HLogUtil.error("MsgClientIdManager", "null data")
                        retry()
                    }
                }, Consumer<Throwable> {
                    it.printStackTrace()
                    HLogUtil.error("MsgClientIdManager", "error:${it.message}}")
                    retry()
                })
    }

    @SuppressLint("CheckResult")
    private fun retry() {
        // When the count reaches zero the sync ends and syncing is reset, so a later
        // syncClientPrefixId can start over.
        if (retryCount <= 0) {
            HLogUtil.info("MsgClientIdManager", "retry return: $retryCount")
            syncing = false
            return
        }
        HLogUtil.info("MsgClientIdManager", "retry: $retryCount")
        retryCount -= 1
        // Waits three seconds before the next fetch attempt.
        Flowable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribe { innerSync() }
    }

}
