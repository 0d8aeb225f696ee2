/*
 * Runs a send-and-wait operation on whatever thread executes it. run calls sendPayload, then
 * blocks on a one-shot latch until doResponse or doFailure counts it down or the timeout elapses.
 * Whichever of doResponse and doFailure completes first under the lock wins and triggers
 * handleResult or handleError. A wait that ends without any answer becomes a failure with
 * SendTimeOutException.
 */
package com.velvatra.hermes.channel.task

import com.velvatra.hermes.comm.consts.HermesException
import com.velvatra.hermes.logger.HLogUtil
import java.util.concurrent.BrokenBarrierException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 发消息相关任务
 */
abstract class TimeoutTask<T>(private val timeout: Long = 15000, private val taskTag: String? = null) : Runnable {
    private val simpleName = this.javaClass.simpleName
    /**
     * Counted down by whichever completion path wins, which releases the thread blocked in run.
     */
    private val latch = CountDownLatch(1)
    @Volatile
    private var responded: Boolean = false
    /**
     * Drawn from the counter shared by every TimeoutTask instance, so ids rise across all
     * subclasses and tell tasks apart in the logs.
     */
    private val taskId = idCounter.getAndIncrement()
    private val lock = Any()

    abstract fun sendPayload()
    abstract fun handleResult(result: T)
    abstract fun handleError(throwable: Throwable?)

    fun doFailure(throwable: Throwable?) {
        // The check-and-set runs under the lock so that, when doResponse and doFailure race,
        // exactly one passes; its handler is then called outside the lock.
        synchronized(lock) {
            if (responded) {
                HLogUtil.reportEvent(simpleName, simpleName, "callback status",
                    "You should call doResponse or doFinish only once!")
                return
            }
            responded = true
        }
        HLogUtil.info(simpleName, "taskTga$taskTag , taskId:$taskId , doFailure$throwable")
        latch.countDown()
        handleError(throwable)
    }


    fun doResponse(result: T) {
        synchronized(lock) {
            if (responded) {
                HLogUtil.reportEvent(simpleName, simpleName, "callback status",
                    "You should call doResponse or doFinish only once!")
                return
            }
            responded = true
        }
        HLogUtil.info(simpleName, "taskTga$taskTag , taskId:$taskId , doResponse$result")
        latch.countDown()
        handleResult(result)
    }

    fun getTaskTag(): String? {
        return taskTag
    }

    override fun run() {
        HLogUtil.info("$simpleName", "taskTga$taskTag , taskId:$taskId ,run")
        responded = false
        sendPayload()
        try {
            if (timeout > 0) {
                latch.await(timeout, TimeUnit.MILLISECONDS)
            } else {
                latch.await()
            }

        } catch (e: InterruptedException) {
            HLogUtil.error("$simpleName", "taskTga$taskTag , taskId:$taskId , InterruptedException")
            e.printStackTrace()
        } catch (e: BrokenBarrierException) {
            e.printStackTrace()
            HLogUtil.error("$simpleName", "taskTga$taskTag , taskId:$taskId , BrokenBarrierException")
        }

        // Reached after the latch is released, the wait expires or the wait is interrupted; if no
        // completion call has set responded by then, the task fails as a send timeout.
        if (!responded) {
            doFailure(HermesException.SendTimeOutException())
        }
    }

    companion object {
        /**
         * Shared by all TimeoutTask instances in the process, so each new task gets the next
         * number.
         */
        val idCounter = AtomicInteger()
    }
}
