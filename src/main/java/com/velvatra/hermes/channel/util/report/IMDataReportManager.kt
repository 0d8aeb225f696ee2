/*
 * Turns IM timings and errors into reports. Start and end calls for session sync, session load and
 * message send share one CalculationTime, and its callback turns the elapsed milliseconds into a
 * report. Sync and load durations go straight to HttpRequest. Send durations are stored by message
 * type in the report database, and reportLocalData uploads them in batches. Errors are mapped to
 * an integer code and sent through reportImResult; an end call reports nothing unless it matches
 * the scene and the event or message id of an earlier start.
 */
package com.velvatra.hermes.channel.util.report

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.channel.http.HttpRequest
import com.velvatra.hermes.channel.repository.model.ImSdkReportItemReq
import com.velvatra.hermes.comm.consts.HermesException
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HReportInfoEntity
import com.velvatra.hermes.logger.HLogUtil
import kotlinx.coroutines.launch

object IMDataReportManager {

    /**
     * These scene names serve both as timer keys and as the keys sent with reports and stored
     * rows.
     */
    private const val SESSION_SYNC_TIME = "SessionSyncTime" //记录会话同步的耗时
    private const val SESSION_LOAD_TIME = "SessionLoadTime" //记录会话加载的耗时

    private const val MSG_SEND_TIME = "MsgSendTime" //记录消息发送耗时


    /**
     * stopTiming runs this callback. Elapsed time is endTime minus startTime, so a start at 1000
     * and a stop at 1250 gives 250; a zero or negative span, possible with wall-clock time, is
     * dropped.
     */
    private val calculationTime = CalculationTime { scene, _, result ->
        AppMethodBeat.i(67823)
        val spendTime = result.endTime - result.startTime
        if (spendTime > 0) {
            if (scene == SESSION_SYNC_TIME) {
                //会话同步耗时
                reportSessionSyncDuration(spendTime)
                // Finishing a session sync also forces an upload of the stored message-send rows,
                // even when there are fewer than 20.
                reportLocalData(MSG_SEND_TIME, true)
            } else if (scene == SESSION_LOAD_TIME) {
                //会话加载耗时
                reportSessionLoadDuration(spendTime)
            } else if (scene == MSG_SEND_TIME) {
                //消息发送耗时
                if (result.ext is Int) {
                    reportSendMessage(result.ext as Int, spendTime)
                }
            }
        }
        AppMethodBeat.o(67823)
    }

    //startTiming
    fun startSessionSync(event: String) {
        // If the dispatcher reports the call as supported, the method returns before doing any
        // work; every method of this object starts with this check.
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 15371, 6).isSupported) {
            return
        }
        AppMethodBeat.i(67859)
        calculationTime.startTiming(SESSION_SYNC_TIME, event)
        AppMethodBeat.o(67859)
    }

    fun startSessionLoad(event: String) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 15371, 8).isSupported) {
            return
        }
        AppMethodBeat.i(67862)
        calculationTime.startTiming(SESSION_LOAD_TIME, event)
        AppMethodBeat.o(67862)
    }

    fun startMsgSend(messageId: String, msgType: Int) {
        if (PatchDispatcher.dispatch(arrayOf(messageId, msgType), this, false, 15371, 10).isSupported) {
            return
        }
        AppMethodBeat.i(67864)
        // The message id is the event key, so each message in flight is timed separately, and the
        // type travels as ext to the callback.
        calculationTime.startTiming(MSG_SEND_TIME, messageId, msgType)
        AppMethodBeat.o(67864)
    }


    //stopTiming
    fun endSessionSync(event: String) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 15371, 7).isSupported) {
            return
        }
        AppMethodBeat.i(67860)
        calculationTime.stopTiming(SESSION_SYNC_TIME, event)
        AppMethodBeat.o(67860)
    }

    fun endSessionLoad(event: String) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 15371, 9).isSupported) {
            return
        }
        AppMethodBeat.i(67863)
        calculationTime.stopTiming(SESSION_LOAD_TIME, event)
        AppMethodBeat.o(67863)
    }

    fun endMsgSend(messageId: String) {
        if (PatchDispatcher.dispatch(arrayOf(messageId), this, false, 15371, 11).isSupported) {
            return
        }
        AppMethodBeat.i(67867)
        calculationTime.stopTiming(MSG_SEND_TIME, messageId)
        AppMethodBeat.o(67867)
    }


    /**
     *  获取错误上报数据
     */
    fun reportError(messageId: String, t: Throwable?) {
        if (PatchDispatcher.dispatch(arrayOf(messageId, t), this, false, 15371, 0).isSupported) {
            return
        }
        AppMethodBeat.i(67845)
        // A null throwable is reported as code -1 with info "unknown"; any other throwable sends
        // its message, or an empty string, with code -1 unless it is a HermesException.
        t?.let {
            val errMsg = t.message ?: ""
            if (it is HermesException) {
                var errCode = -1
                // errCode stays -1 when errorCode is null or its conversion throws, and the
                // exception is only logged; a code that converts to 1001 is sent as 1001.
                try {//errorCode如果不是int,统一抛-1
                    errCode = it.errorCode?.toInt() ?: -1
                } catch (e: Exception) {
                    HLogUtil.info("IMReportManager", "IMReportManager e:$e")
                }
                reportImResult(errCode, messageId, errMsg)
            } else {
                reportImResult(-1, messageId, errMsg)
            }
        } ?: run {
            reportImResult(-1, messageId, "unknown")
        }
        AppMethodBeat.o(67845)
    }

    /**
     *  发送结果
     */
    fun reportImResult(code: Int, msgId: String, info: String) {
        if (PatchDispatcher.dispatch(arrayOf(code, msgId, info), this, false, 15371, 1).isSupported) {
            return
        }
        AppMethodBeat.i(67847)
        HttpRequest.sendFailedReport(code, msgId, info)
        AppMethodBeat.o(67847)
    }

    /**
     *  会话同步耗时上报
     */
    fun reportSessionSyncDuration(spendTime: Long) {
        if (PatchDispatcher.dispatch(arrayOf(spendTime), this, false, 15371, 2).isSupported) {
            return
        }
        AppMethodBeat.i(67849)
        // The duration is sent as a decimal string under the scene key, so 250 ms becomes "250".
        HttpRequest.reportImSdkItem(SESSION_SYNC_TIME, "Duration", spendTime.toString())
        AppMethodBeat.o(67849)
    }

    /**
     *  会话加载耗时上报
     */
    fun reportSessionLoadDuration(spendTime: Long) {
        if (PatchDispatcher.dispatch(arrayOf(spendTime), this, false, 15371, 3).isSupported) {
            return
        }
        AppMethodBeat.i(67852)
        HttpRequest.reportImSdkItem(SESSION_LOAD_TIME, "Duration", spendTime.toString())
        AppMethodBeat.o(67852)

    }

    /**
     *  消息发送耗时上报
     */
    fun reportSendMessage(msgType: Int, spendTime: Long) {
        if (PatchDispatcher.dispatch(arrayOf(msgType, spendTime), this, false, 15371, 4).isSupported) {
            return
        }
        AppMethodBeat.i(67854)
        // The row write and the upload check run in a coroutine from a new scope, so this method
        // can return before the row is stored.
        CoroutinePool.newScope().launch {
            val entity = HReportInfoEntity()
            entity.reportKey = MSG_SEND_TIME
            entity.reportType = msgType.toString()
            entity.reportData = spendTime.toString()
            // A fresh entity carries key, message type and duration; nothing is written if the DAO
            // control is null.
            HDBHelper.getReportDaoControl()?.replace(entity)
            // Called without force, so an upload happens only once the query for this key returns
            // at least 20 rows.
            reportLocalData(MSG_SEND_TIME)
        }
        AppMethodBeat.o(67854)
    }

    /**
     *  从数据库中读取上报，并上报
     */
    fun reportLocalData(key: String, forceReport: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf(key, forceReport), this, false, 15371, 5).isSupported) {
            return
        }
        AppMethodBeat.i(67857)
        CoroutinePool.newScope().launch {
            val unReportedItems = HDBHelper.getReportDaoControl()?.queryReportsByKey(key)
            // Upload only when the query returned a list holding 20 or more rows, or when forced;
            // a null list always skips.
            if (unReportedItems != null && (unReportedItems.size >= 20 || forceReport)) {
                val items: MutableList<ImSdkReportItemReq> = mutableListOf()
                unReportedItems.forEach { entity ->
                    val item = ImSdkReportItemReq(entity.reportType, entity.reportData ?: "")
                    items.add(item)
                }
                HDBHelper.getReportDaoControl()?.insertAll(unReportedItems)
                // The request is skipped when a forced query returned no rows.
                if (items.isNotEmpty()) {
                    HttpRequest.imSdkReport(key, items)
                }
            }
        }
        AppMethodBeat.o(67857)
    }
}
