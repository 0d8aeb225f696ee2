/*
 * Keeps one server connection over a Socket, reconnecting with delays and timing heartbeats.
 * restart and requestConnect launch doRequestConnect, which throttles requests, checks Config,
 * optionally resets state, then launches a job that resolves the host and calls performConnect to
 * wait out the reconnect delay and start socket.connect under a timeout job. Socket events come
 * back through the listeners set in init: status and message events go to
 * TunnelSocketStatusListener and TunnelMessageHandler, and pongs end heartbeat timing. The Job
 * fields are shared state that cancelAllJobs, onChannelInactive and resetConnection cancel and
 * null in overlapping subsets. release unregisters the network listener, drops callbacks and
 * cancels everything, including the 30-second exception flush.
 */
package com.velvatra.mercury.library.tunnel

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.mercury.library.Common
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.misc.Misc
import com.velvatra.mercury.library.socket.Socket
import com.velvatra.mercury.library.socket.log.SocketLogger
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.mercury.library.tunnel.log.TunnelLogger
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.mercury.library.tunnel.policy.AckPolicy
import com.velvatra.mercury.library.tunnel.policy.ExceptionPolicy
import com.velvatra.mercury.library.tunnel.policy.ReconnectPolicy
import com.velvatra.mercury.library.tunnel.util.AccessMessageBuilder
import com.velvatra.mercury.library.tunnel.util.CoroutinePool
import com.velvatra.mercury.library.util.NetworkReceiver
import com.velvatra.platform.mercury.common.domain.AccessMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * type is passed with every exception report and also prefixes toString through
 * Common.getTypeName.
 */
class Tunnel(val type: Int) {

    companion object {
        init {
            AppMethodBeat.i(50405);
            AppMethodBeat.o(50405);
        }
    }

    /**
     * performConnect reads getDelay before each connect and calls advance once the wait ends;
     * restart calls reset so its next connect uses the starting delay again.
     */
    internal val reconnectPolicy = ReconnectPolicy()

    /**
     * Message ids held here as pending and recent lists are flushed by send as ack messages and
     * then cleared.
     */
    internal val ackPolicy = AckPolicy()

    /**
     * Holds the System.nanoTime value from startHeartbeat, or -1 when no ping is being timed; it
     * is read under the reportHeartbeat lock but written without it, hence volatile.
     */
    @Volatile
    private var heartbeatStartNanos = -1L

    /**
     * Together with heartbeatStartNanos this makes reportHeartbeat emit at most one stat per
     * startHeartbeat call, whether the pong arrives or the channel goes inactive first.
     */
    @Volatile
    private var heartbeatAcked = true

    internal var connectStartTime = -1L

    internal var connectedTime = -1L

    /**
     * Wall-clock millis; onChannelInactive subtracts this from handshakeEndTime to report how long
     * an unfinished handshake ran.
     */
    internal var handshakeStartTime = -1L

    internal var handshakeEndTime = -1L

    /**
     * Millis of the last connect request that passed shouldConnect; -1 means none yet, so the
     * first request is never throttled.
     */
    private var lastConnectRequestTime = -1L

    private var lastActiveTime = -1L

    var statusListener: ((TunnelStatus) -> Unit)? = null

    var messageListener: ((MercuryMessage) -> Unit)? = null

    var logListener: ((String) -> Unit)? = null

    /**
     * The newest host-resolve-and-connect coroutine; launchConnectJob cancels the previous one
     * before replacing it.
     */
    private var connectJob: Job? = null

    internal var connectTimeoutJob: Job? = null

    internal var handshakeTimeoutJob: Job? = null

    internal var heartBeatJob: Job? = null

    internal var heartBeatTimeoutJob: Job? = null

    /**
     * Receives (domain, code, status, value); in this class value is a duration in milliseconds
     * and code is 200 for a pong, -1 for a heartbeat cut short, or -2 for an unfinished handshake.
     */
    var statsCallback: ((domain: String, code: Int, status: String, value: Long) -> Unit)? = null

    /**
     * Assigned once in init and cancelled only by release.
     */
    private val statsJob: Job

    /**
     * Read by restart and doRequestConnect from coroutines; this class never assigns it, so it
     * reflects whatever the socket side sets.
     */
    @Volatile
    var status: SocketStatus = SocketStatus.INACTIVE

    private val exceptionPolicy = ExceptionPolicy()

    /**
     * Cleared at the start of each performConnect.
     */
    internal var reconnecting = false

    private var retryCount = 0

    var connectErrorCode = -1

    /**
     * Kind of the last reported connect error (-1 timeout, -2 failure), and when it was reported.
     */
    internal var errorCount = 0

    internal var lastReceiveTime = 0L

    internal val socket: Socket

    init {
        AppMethodBeat.i(50403);
        statusListener?.invoke(TunnelStatus.IDLE)

        // Socket receives this Tunnel, and its listeners are set inside apply so they exist before
        // any connect can be requested.
        socket = Socket(this).apply {
            statusListener = { socketStatus ->   // 设置Socket的statusListener
                TunnelSocketStatusListener(this@Tunnel)(socketStatus)
            }
            messageListener = { message ->       // 设置Socket的messageListener
                TunnelMessageHandler(this@Tunnel)(message)
            }
            // Called on pong: it closes the heartbeat timing with code 200, then cancels any ping
            // timeout still waiting so it cannot treat the answered ping as lost.
            actionListener = {                    // 设置Socket的actionListener，收到pong时回调
                AppMethodBeat.i(49475);

                AppMethodBeat.i(49479);
                SocketLogger.instance.log(this, "pong")
                reportHeartbeat(200)
                // 如果此前发出且还在等待的PING包超时任务还没已经被启动，则取消并置null；
                val job = heartBeatTimeoutJob
                if (job != null) {
                    Tunnel@ TunnelLogger.instance.log(Tunnel@ this@Tunnel, "pong received, ping timeout canceled")
                    job.cancel(CancellationException())
                    heartBeatTimeoutJob = null
                }

                AppMethodBeat.o(49479);
                AppMethodBeat.o(49475);
            }
            logListener = { s ->                  // 设置Socket的logListener
                AppMethodBeat.i(49485);
                AppMethodBeat.i(49490);
                TunnelLogger.instance.log(this@Tunnel, s)
                AppMethodBeat.o(49490);
                AppMethodBeat.o(49485);
            }
            // Errors are collected in exceptionPolicy; when addEntry returns true the batch is
            // reported right away.
            errorLogListener = { text, e ->       // 设置Socket的errorLogListener
                AppMethodBeat.i(49497);
                AppMethodBeat.i(49502);
                if (exceptionPolicy.addEntry(Triple(System.currentTimeMillis(), text, e))) {
                    Common.exceptionCallback?.invoke(type, exceptionPolicy.getEntries())
                    // Clearing after the immediate report keeps the 30-second loop from sending
                    // the same entries again.
                    exceptionPolicy.clear()
                }
                AppMethodBeat.o(49502);
                AppMethodBeat.o(49497);
            }
        }

        // 启动协程，每30秒上报一次汇总的异常数据；统一的异常管理
        statsJob = CoroutinePool.instance.scope.launch {
            // Int.MAX_VALUE rounds of 30 seconds is far beyond any process lifetime, so the loop
            // effectively runs until release cancels statsJob.
            repeat(Int.MAX_VALUE) {
                delay(30_000)
                // Entries gathered in the last 30 seconds are reported and then cleared, so each
                // batch covers only one window.
                Common.exceptionCallback?.invoke(type, exceptionPolicy.getEntries())
                exceptionPolicy.clear()
            }
        }

        // 网络状态监听，网络连接后尝试重连
        NetworkReceiver.registerListener(this.toString()) {
            // Registered under toString(), the same key release uses to unregister, so each tunnel
            // instance has its own entry.
            AppMethodBeat.i(49528);

            AppMethodBeat.i(49531);
            TunnelLogger.instance.log(this@Tunnel, "network connected action, status=$status")
            // forceReset true makes restart reconnect even when status is ACTIVE, dropping the old
            // socket after a network change.
            restart(true)

            AppMethodBeat.o(49531);
            AppMethodBeat.o(49528);
        }
        AppMethodBeat.o(50403);
    }

    /**
     * Each call launches its own coroutine, and the empty callback discards the send result.
     */
    internal fun sendAck(messageIds: Array<String>) {
        AppMethodBeat.i(50385);
        CoroutinePool.instance.scope.launch {
            socket.send(AccessMessageBuilder.instance.buildAckMessage(messageIds)) { }
        }
        AppMethodBeat.o(50385);
    }

    /**
     * Returns false when Config says the service is closed, or when the app is paused and Config
     * asks to close in background; every connect path passes through this check.
     */
    private fun shouldConnect(): Boolean {
        AppMethodBeat.i(50369);

        if (Config.instance.isClosed()) {
            Tunnel@ TunnelLogger.instance.log(Tunnel@ this@Tunnel, "mercury already closed, abandon this connect")

            AppMethodBeat.o(50369);
            return false
        }

        if (Common.paused && Config.instance.closeInBackground()) {
            Tunnel@ TunnelLogger.instance.log(Tunnel@ this@Tunnel, "mercury close background connect")

            AppMethodBeat.o(50369);
            return false
        }

        AppMethodBeat.o(50369);
        return true
    }


    /**
     * Cancels all five jobs, unlike onChannelInactive (handshake and heartbeat jobs) and
     * resetConnection (connect jobs); in this class only release calls it.
     */
    internal fun cancelAllJobs(reason: String) {
        AppMethodBeat.i(50395);

        connectJob?.let {
            Tunnel@ TunnelLogger.instance.log(Tunnel@ this@Tunnel, "connect job cancel due to $reason")
            it.cancel(CancellationException("connect job canceled due to $reason"))
            connectJob = null
        }

        connectTimeoutJob?.let {
            Tunnel@ TunnelLogger.instance.log(Tunnel@ this@Tunnel, "connection timeout cancel due to $reason")
            it.cancel(CancellationException("connection timeout canceled due to $reason"))
            connectTimeoutJob = null
        }

        handshakeTimeoutJob?.let {
            Tunnel@ TunnelLogger.instance.log(Tunnel@ this@Tunnel, "handshake timeout cancel due to $reason")
            it.cancel(CancellationException("handshake timeout canceled due to $reason"))
            handshakeTimeoutJob = null
        }

        heartBeatJob?.let {
            Tunnel@ TunnelLogger.instance.log(Tunnel@ this@Tunnel, "heart beat cancel due to $reason")
            it.cancel(CancellationException("heart beat canceled due to $reason"))
            heartBeatJob = null
        }

        heartBeatTimeoutJob?.let {
            Tunnel@ TunnelLogger.instance.log(Tunnel@ this@Tunnel, "heart beat timeout cancel due to $reason")
            it.cancel(CancellationException("heart beat timeout canceled due to $reason"))
            heartBeatTimeoutJob = null
        }

        AppMethodBeat.o(50395);
    }

    /**
     * If this coroutine is cancelled during delay, delay throws, so neither advance nor the socket
     * connect runs.
     */
    suspend fun performConnect(ip: String, port: Int) {
        AppMethodBeat.i(50379);

        reconnecting = false

        val delayTime = reconnectPolicy.getDelay()

        Tunnel@ TunnelLogger.instance.log(Tunnel@ this@Tunnel, "reconnect delay started: $delayTime")

        // 暂停delayTime毫秒再进行连接操作
        delay(delayTime)
        reconnectPolicy.advance()

        // 启动一个连接任务，如果连接超时任务已经存在，取消已存在的连接超时任务
        connectTimeoutJob?.cancel(CancellationException("existed connection timeout job canceled"))
        // 启动本次连接超时任务
        connectTimeoutJob = CoroutinePool.instance.scope.launch { performConnectTimeout() }

        // Set just before socket.connect so the recorded connect time excludes the reconnect
        // delay.
        connectStartTime = System.currentTimeMillis()
        socket.connect(ip, port, TunnelConnectResultCallback(this))

        AppMethodBeat.o(50379);
    }

    fun requestConnectWithoutReset() {
        AppMethodBeat.i(50398);
        requestConnect(false)
        AppMethodBeat.o(50398);
    }

    fun closeSocket(shutdownGroup: Boolean) {
        AppMethodBeat.i(50381);
        socket.close(shutdownGroup)
        AppMethodBeat.o(50381);
    }

    /**
     * 【Tunnel】【核心】最核心的方法：restart重连操作后会调用该方法
     *
     * 执行socket重新建立连接的操作；将最新connectJob的任务赋值给connectJob。
     */
    suspend fun doRequestConnect(forceReset: Boolean) {
        AppMethodBeat.i(50360);
        val now = System.currentTimeMillis()
        // Example: a request at 5000 ms after one at 5400 ms is impossible, but one at 5400 after
        // 5000 gives 400 < 1000, so it sleeps 1000 ms and gives up only if another coroutine
        // reached ACTIVE meanwhile.
        if (lastConnectRequestTime > 0 && now - lastConnectRequestTime < 1000) {
            Tunnel@ TunnelLogger.instance.log(Tunnel@ this@Tunnel, "connect request throttled within 1000ms, wait 1000ms then recheck")
            delay(1000)

            // 重读状态，对于多协程并发，其他协程可能已经完成连接
            if (status == SocketStatus.ACTIVE) {
                Tunnel@ TunnelLogger.instance.log(Tunnel@ this@Tunnel, "already connected after throttle wait, skip connect")

                AppMethodBeat.o(50360);
                return
            }
        }

        if (!shouldConnect()) {
            AppMethodBeat.o(50360);
            return
        } else {
            // The timestamp is updated only for allowed requests, so blocked attempts do not
            // extend the throttle window.
            lastConnectRequestTime = System.currentTimeMillis()
        }

        // onChannelInactive runs first so heartbeat and handshake stats are reported before
        // resetConnection closes the socket.
        if (forceReset) {
            onChannelInactive() // 【状态恢复】【重置】复位状态，取消握手与心跳相关任务
            resetConnection()   // 取消连接任务并关闭socket
        }

        launchConnectJob()      // 启动后台任务，最终执行socket.connect()，将最新的任务赋值给connectJob。
        AppMethodBeat.o(50360);
    }

    private fun launchConnectJob() {
        AppMethodBeat.i(50375);

        // Superseding the old job keeps only the most recent request connecting.
        connectJob?.let {
            it.cancel(CancellationException("superseded by new connect job"))
        }

        connectJob = CoroutinePool.instance.scope.launch {
            val policy = Config.instance
            val ips = Misc.resolveHost(policy.host())
            // Only the first resolved address is tried; an empty result falls back to Config's
            // backup IP.
            val ip = if (ips.isEmpty()) policy.backupIp() else ips[0]
            val port = policy.port()
            performConnect(ip, port)
        }

        AppMethodBeat.o(50375);
    }

    /**
     * 【Tunnel】【状态恢复】【重置】被Tunnel.doRequestConnect()调用。
     * 上报心跳结果，取消握手超时、心跳及心跳超时任务。
     */
    private fun onChannelInactive() {
        AppMethodBeat.i(50373);

        // A ping still being timed is reported with code -1; if none is, reportHeartbeat does
        // nothing.
        reportHeartbeat(-1)

        // 如果握手任务没有被取消，就记录各类数据，并取消任务；
        handshakeTimeoutJob?.let {
            handshakeEndTime = System.currentTimeMillis()
            if (Common.paused) {
                statsCallback?.invoke(
                    "mercury/handshake_background",
                    -2,
                    "1",
                    handshakeEndTime - handshakeStartTime
                )
            } else {
                statsCallback?.invoke(
                    "mercury/handshake",
                    -2,
                    "1",
                    handshakeEndTime - handshakeStartTime
                )
            }
            Tunnel@ TunnelLogger.instance.log(Tunnel@ this@Tunnel, "handshake timeout cancel due to channel inactive")
            it.cancel(CancellationException("handshake timeout cancel due to channel inactive"))
            handshakeTimeoutJob = null
        }

        heartBeatJob?.let {
            Tunnel@ TunnelLogger.instance.log(Tunnel@ this@Tunnel, "heart beat cancel due to channel inactive")
            it.cancel(CancellationException("heart beat cancel due to channel inactive"))
            heartBeatJob = null
        }

        heartBeatTimeoutJob?.let {
            Tunnel@ TunnelLogger.instance.log(Tunnel@ this@Tunnel, "heart beat timeout cancel due to channel inactive")
            it.cancel(CancellationException("heart beat timeout cancel due to channel inactive"))
            heartBeatTimeoutJob = null
        }

        AppMethodBeat.o(50373);
    }

    /**
     * 【Tunnel】Tunnel的重连方法，Tunnel.init{}里监听到网络恢复后也会回调到该方法。
     *
     * forceReset为false且已连接时不再重连。
     */
    fun restart(forceReset: Boolean = false) {
        AppMethodBeat.i(49689);
        CoroutinePool.instance.scope.launch {
            TunnelLogger.instance.log(this@Tunnel, "reStart current status=$status, forceReset=$forceReset")
            // Without forceReset an already active connection is left alone; a forced restart
            // always resets and reconnects.
            if (!forceReset) {
                if (status == SocketStatus.ACTIVE) {
                    // 外层restart()之前，已经连接上就不再重连
                    return@launch
                }
            }
            // Resetting here means a restart is not slowed by delays built up from earlier failed
            // attempts.
            reconnectPolicy.reset()
            doRequestConnect(true)  // 实际操作的方法，开始连接的方法在内部
        }
        AppMethodBeat.o(49689);
    }

    /**
     * 【Tunnel】Tunnel的连接方法。
     *
     * 最终执行socket.connect()
     */
    internal fun requestConnect(forceReset: Boolean) {
        AppMethodBeat.i(49693);
        // Returns at once; throttling, checks and connecting happen in the launched coroutine.
        CoroutinePool.instance.scope.launch { doRequestConnect(forceReset) }
        AppMethodBeat.o(49693);
    }

    /**
     * 【Tunnel】【状态恢复】【重置】被Tunnel.doRequestConnect()调用，来复位任务，断开现有连接，等待下次重连。
     *
     * 会把socket关闭掉。
     */
    private fun resetConnection() {
        AppMethodBeat.i(50374);

        connectJob?.let {
            Tunnel@ TunnelLogger.instance.log(Tunnel@ this@Tunnel, "cancel pending connect job due to reset")
            it.cancel(CancellationException("connect job canceled due to reset"))
            connectJob = null
        }
        connectTimeoutJob?.let {
            Tunnel@ TunnelLogger.instance.log(Tunnel@ this@Tunnel, "cancel connection timeout job due to reset")
            it.cancel(CancellationException("connection timeout canceled due to reset"))
            connectTimeoutJob = null
        }
        // Closes with false, while release closes with true; the meaning of that flag lies in
        // Socket.close.
        socket.close(false)

        AppMethodBeat.o(50374);
    }


    /**
     * 【Tunnel】释放资源
     *
     * 注销网络监听、清除回调，并在协程中取消所有任务、关闭socket
     */
    fun release(keepLog: Boolean) {
        AppMethodBeat.i(50387);
        // Listeners and callbacks are dropped synchronously, before the launched cleanup runs, so
        // events raised while jobs are being cancelled no longer reach the caller.
        NetworkReceiver.unregisterListener(this.toString())
        reportHeartbeat(-1)
        socket.apply {
            actionListener = null
            statusListener = null
            messageListener = null
            errorLogListener = null
        }
        statusListener = null
        messageListener = null
        // With keepLog true, logging and stats callbacks survive so the shutdown itself can still
        // be logged and measured.
        if (!keepLog) {
            logListener = null
            statsCallback = null
            socket.logListener = null
        }
        CoroutinePool.instance.scope.launch {
            cancelAllJobs("release")
            statsJob.cancel(CancellationException("stats job canceled due to release"))
            socket.close(true)
        }
        AppMethodBeat.o(50387);
    }

    /**
     * 【Tunnel】普通通讯方法
     *
     * 发给Socket去执行，并发送待确认的ack
     */
    fun send(accessMessage: AccessMessage) {
        AppMethodBeat.i(50383);
        CoroutinePool.instance.scope.launch {
            socket.send(accessMessage) { }
        }
        // Pending and recent ids go out as two separate ack messages, each only when non-empty,
        // and each list is cleared after its ack is launched.
        if (ackPolicy.getPending().size > 0) {
            val messageIds = ackPolicy.getPending().toTypedArray()
            sendAck(messageIds)
            ackPolicy.clearPending()
        }
        if (ackPolicy.getRecent().size > 0) {
            val messageIds = ackPolicy.getRecent().toTypedArray()
            sendAck(messageIds)
            ackPolicy.clearRecent()
        }
        AppMethodBeat.o(50383);
    }

    @Synchronized
    internal fun reportHeartbeat(code: Int) {
        AppMethodBeat.i(50391);

        val startAt = heartbeatStartNanos
        // Skips when no ping is being timed (start <= 0) or its result was already reported,
        // making duplicate pongs or a later inactive event harmless.
        if (startAt <= 0L || heartbeatAcked) {
            AppMethodBeat.o(50391);
            return
        }
        heartbeatAcked = true
        heartbeatStartNanos = -1L

        // Example: start 1_000_000_000 ns and now 1_250_000_000 ns give 250_000_000 / 1_000_000 =
        // 250 ms; coerceAtLeast(0) keeps the value from going negative.
        val costMs = ((System.nanoTime() - startAt) / 1_000_000L).coerceAtLeast(0L)
        statsCallback?.invoke("mercury/heartbeat", code, "1", costMs)

        AppMethodBeat.o(50391);
    }


    internal fun startHeartbeat() {
        AppMethodBeat.i(50389);

        // The start time is written before the acked flag is cleared, so reportHeartbeat never
        // sees an unacked ping without a start time.
        heartbeatStartNanos = System.nanoTime()
        heartbeatAcked = false

        AppMethodBeat.o(50389);
    }

    override fun toString(): String {
        AppMethodBeat.i(50401);

        // Any.toString gives the class name, "@" and a hex hash, for example
        // "com.velvatra.mercury.library.tunnel.Tunnel@1b2c3d"; keeping the part after the last dot
        // gives "Tunnel@1b2c3d", then the type name and "-" are prefixed.
        val text = super.toString()
        val result =
            Common.getTypeName(type) + "-" + text.substring(text.lastIndexOf(".") + 1)

        AppMethodBeat.o(50401);
        return result
    }

}
