/*
 * Signs agreements in the background: each request stamps a uid into any empty signExt, adds the
 * agreements to the persisted pending cache, then sends every cached agreement with a non-empty
 * code through ProtocolApi. The load, send and purge steps run under signMutex, with up to eight
 * retries and exponential backoff between attempts. Results reach the caller's callback on
 * Dispatchers.Main. A new signAgreements call cancels the previous job, and stopSignTask cancels
 * the current one. signWithNoLogin reuses only the retry path, with no cache, signExt stamping or
 * callback.
 */
package com.elralix.protocol.task

import com.elralix.protocol.cache.ProtocolCacheManager
import com.elralix.protocol.callback.ProtocolCallback
import com.elralix.protocol.callback.ProtocolError
import com.elralix.protocol.data.SignAgreementRequest
import com.elralix.protocol.data.SignAgreementResponse
import com.elralix.protocol.network.ProtocolApi
import com.elralix.protocol.utils.ProtocolLogger
import com.elralix.protocol.utils.ProtocolReporter
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.utils.toJsonString
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.concurrent.CancellationException

/**
 * 签约任务管理器
 * 负责处理签约请求的执行、重试机制和状态管理
 * 确保签约请求的可靠性和数据一致性
 */
class SignTaskManager(private val cacheManager: ProtocolCacheManager) {

    /**
     * The SupervisorJob keeps one failed or cancelled signing job from cancelling the scope, so
     * later launches still run.
     */
    private val agreementScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val noLoginScope = CoroutineScope(Dispatchers.IO + SupervisorJob()) // 专门用于无登录状态签约的协程作用域
    /**
     * Holds only the most recent job from signAgreements, so that the next call or stopSignTask
     * can cancel it.
     */
    @Volatile
    private var signJob: Job? = null

    // Serialises collecting, sending and purging a batch between signAgreements jobs.
    private val signMutex = Mutex()

    /**
     * Written by collectValidRequests and read then cleared by deleteProcessedAgreements. Both run
     * inside signMutex, so the purge matches the batch that was just sent.
     */
    @Volatile
    private var pendingRequests: List<SignAgreementRequest> = emptyList()

    // 签名请求数据类
    private data class SignRequest(
        val agreements: List<SignAgreementRequest>,
        val callback: ProtocolCallback<SignAgreementResponse>
    )

    /**
     * 提交签名请求
     * 将请求加入处理队列并启动处理任务
     *
     * @param agreements 待签约的协议列表
     * @param callback 签约结果回调接口
     */
    fun signAgreements(
        agreements: List<SignAgreementRequest>,
        callback: ProtocolCallback<SignAgreementResponse>
    ) {
        try {
            // An empty list succeeds at once on the caller's thread, not on Main, and leaves any
            // running job alone.
            if (agreements.isEmpty()) {
                ProtocolLogger.instance.info("SignTaskManager", "协议列表为空，直接返回成功")
                callback.onSuccess(SignAgreementResponse(true))
                return
            }

            ProtocolLogger.instance.info("SignTaskManager", "接收签署请求: ${agreements.size}个协议")
            
            // 取消之前的签名任务
            signJob?.cancel()
            
            // 启动新的签名任务
            signJob = agreementScope.launch {
                // A job cancelled by a newer call reaches the CancellationException branch in
                // handleSignRequest. It only logs, so the older callback gets no result.
                val signRequest = SignRequest(agreements, callback)
                handleSignRequest(signRequest)
            }
        } catch (e: Exception) {
            // Only failures while starting the job land here; failures inside the job are reported
            // by handleSignRequest.
            ProtocolLogger.instance.error("SignTaskManager", "启动签署任务失败", e)
            callback.onError(ProtocolError(-1, formatFailure("启动签署任务失败", e), e))
        }
    }

    /**
     * 处理签名请求
     * 执行签约流程，包括数据聚合、网络请求和结果处理
     *
     * @param signRequest 签名请求数据
     */
    private suspend fun handleSignRequest(signRequest: SignRequest) {
        val (agreements, callback) = signRequest
        
        try {

            //配置sign_ext签名参数
            val accountProvider = AccountService.getInstance().getProvider(JSONObject::class.java)
            // Without an account provider the uid is the empty string, and that value is still
            // written into signExt.
            val uid = accountProvider?.optString("uid") ?: ""
            // This mutates the caller's request objects, and only those whose signExt is empty. If
            // toJsonString yields null, signExt stays empty, which isValidAgreement accepts.
            agreements.forEach { agreement ->
                if (agreement.signExt.isEmpty()) {
                    val params = hashMapOf<String, String>()
                    params["uid"] = uid
                    agreement.signExt = params.toJsonString() ?: ""
                }
            }
            // The batch is saved before the lock is taken, so agreements from a call still waiting
            // on the mutex are already in the cache and join the next batch sent.
            ProtocolLogger.instance.info("SignTaskManager", "开始处理签署请求: ${agreements.size}个协议")
            
            // 保存到持久化存储
            cacheManager.savePendingAgreements(agreements)
            
            // The send covers the whole cache, not just this call's list, so pending agreements
            // left from earlier calls go out with it.
            val result = signMutex.withLock {
                // 聚合有效请求
                val validRequests = collectValidRequests()

                if (validRequests.isEmpty()) {
                    ProtocolLogger.instance.info("SignTaskManager", "没有待签署协议")
                    notifySuccess(callback, SignAgreementResponse(true))
                    // Because withLock is inline, this return exits handleSignRequest and releases
                    // the lock, and this is the only notification for that path.
                    return
                }

                // 执行签名请求
                val response = executeSignRequestWithRetry(validRequests)

                // 删除已处理的协议 无论成功和失败都删除缓存
                deleteProcessedAgreements()
                // The purge is reached only when the retry call returns. If it throws, the cache
                // keeps the batch and control goes to the generic catch below.
                response
            }
            
            // 处理成功结果
            notifySuccess(callback, result)
            
        } catch (e: CancellationException) {
            // 协程取消是正常情况
            ProtocolLogger.instance.info("SignTaskManager", "签约任务被取消")
        } catch (e: Exception) {
            // Every non-cancellation failure reports code -1, for example "签署失败: timeout" when the
            // thrown exception's message is "timeout".
            ProtocolLogger.instance.error("SignTaskManager", "签署协议失败", e)
            notifyError(callback, ProtocolError(-1, formatFailure("签署失败", e), e))
        }
    }

    /**
     * 聚合有效请求
     * 从缓存中获取所有待签名协议并过滤无效数据
     *
     * @return 有效的签约请求列表
     */
    private fun collectValidRequests(): List<SignAgreementRequest> {
        // 从缓存加载所有待签名协议
        val allAgreements = cacheManager.loadPendingAgreements()
        
        // 过滤有效协议
        val validRequests = allAgreements.filter { isValidAgreement(it) }
        
        // 记录待删除的请求
        pendingRequests = validRequests
        
        ProtocolLogger.instance.info("SignTaskManager", 
            "数据聚合完成: ${validRequests.size}个有效协议")
        return validRequests
    }

    /**
     * 验证协议数据有效性
     * 检查协议编码是否存在
     *
     * @param request 签约请求
     * @return 是否有效
     */
    /**
     * 经过sign_ext可不传
     */
    private fun isValidAgreement(request: SignAgreementRequest): Boolean {
        // Requests are checked only for a non-empty agreementCode.
        return  request.agreementCode.isNotEmpty()
    }

    /**
     * 执行签名请求
     * 处理网络请求和异常捕获
     *
     * @param requests 签名请求列表
     * @return 签名响应结果
     */
    private suspend fun executeSignRequest(requests: List<SignAgreementRequest>): SignAgreementResponse {
        // The coroutine stays suspended until the network callback resumes it. On cancellation the
        // handler only logs and does not abort the ProtocolApi call.
        return suspendCancellableCoroutine { continuation ->
            // 创建网络请求回调
            val networkCallback = createCallbackFor(continuation)
            
            // 发起网络请求
            ProtocolApi.instance.signAgreements(requests, networkCallback)
            
            // 处理协程取消
            continuation.invokeOnCancellation {
                ProtocolLogger.instance.info("SignTaskManager", "网络请求被取消")
            }
        }
    }

    /**
     * 创建网络回调
     * @param continuation 协程延续对象
     * @return 协议回调接口
     */
    private fun createCallbackFor(
        continuation: CancellableContinuation<SignAgreementResponse>
    ): ProtocolCallback<SignAgreementResponse> {
        return object : ProtocolCallback<SignAgreementResponse> {
            override fun onSuccess(result: SignAgreementResponse) {
                // The isActive check drops a result that arrives after cancellation or after an
                // earlier resume, since resuming a finished continuation throws.
                if (continuation.isActive) {
                    continuation.resumeWith(Result.success(result))
                }
            }

            /**
             * The error is turned into a plain Exception so that the retry loop's generic catch
             * treats it as retryable.
             */
            override fun onError(error: ProtocolError) {
                if (continuation.isActive) {
                    continuation.resumeWith(
                        Result.failure(Exception(buildErrorMessage(error), error.cause))
                    )
                }
            }
        }
    }

    /**
     * 执行带重试机制的签名请求
     * 实现指数退避重试策略
     *
     * @param requests 签名请求列表
     * @return 签名响应结果
     */
    private suspend fun executeSignRequestWithRetry(requests: List<SignAgreementRequest>): SignAgreementResponse {
        // 重试次数
        val maxRetries = 8
        var attempt = 0
        
        ProtocolLogger.instance.info("SignTaskManager", "开始执行签署请求: ${requests.size}个协议")
        
        // attempt runs from 0 to 8, so a batch gets up to nine network calls in all.
        while (attempt <= maxRetries) {
            try {
                // 执行网络请求
                val result = executeSignRequest(requests)
                
                // 成功则直接返回
                return result
                
            } catch (e: CancellationException) {
                // 协程取消异常需要重新抛出
                throw e
                
            } catch (e: Exception) {
                // 达到最大重试次数则退出循环
                if (attempt >= maxRetries) {
                    // The final failure is reported with maxRetries (8), and the last exception is
                    // then rethrown unchanged.
                    ProtocolLogger.instance.error("SignTaskManager", "达到最大重试次数，签署失败")
                    
                    // 上报最终失败信息
                    ProtocolReporter.instance.reportSignRetryFailure(maxRetries, requests, e)
                    
                    throw e
                }
                
                // 计算指数退避延迟
                val delayTime = (1L shl attempt) * 2000L
                
                // 记录重试信息
                ProtocolLogger.instance.info("SignTaskManager",
                    formatRetryMessage(attempt + 1, e, delayTime))
                
                // 执行延迟重试
                delay(delayTime)
                
                // Attempt n waits 2000·2^n ms: 2 s after the first failure, 4 s after the second,
                // up to 256 s after the eighth. That is 510 s of waiting before the ninth call.
                attempt++
            }
        }
        
        // 理论上不会执行到这里，但为了编译通过
        throw IllegalStateException("不应该到达这里")
    }

    private fun buildErrorMessage(error: ProtocolError): String {
        val detail = error.message
        // An empty message becomes "签署请求失败: 未知错误".
        return if (detail.isEmpty()) "签署请求失败: 未知错误" else "签署请求失败: $detail"
    }

    /**
     * 处理请求成功
     * 在主线程回调成功结果
     ** @param callback 回调接口
     * @param result 成功结果
     */
    private suspend fun notifySuccess(
        callback: ProtocolCallback<SignAgreementResponse>,
        result: SignAgreementResponse
    ) {
        // Exceptions thrown by the callback are logged and swallowed here, so a failing onSuccess
        // never triggers notifyError in handleSignRequest.
        try {
            // 在主线程执行回调
            withContext(Dispatchers.Main) {
                callback.onSuccess(result)
            }
        } catch (e: Exception) {
            ProtocolLogger.instance.error("SignTaskManager", "回调成功通知失败", e)
        }
    }

    /**
     * 处理请求错误
     * 在主线程回调错误信息
     *
     * @param callback 回调接口
     * @param error 错误信息
     */
    private suspend fun notifyError(
        callback: ProtocolCallback<SignAgreementResponse>,
        error: ProtocolError
    ) {
        // This mirrors notifySuccess: the callback runs on Main, and anything it throws is only
        // logged.
        try {
            // 在主线程执行回调
            withContext(Dispatchers.Main) {
                callback.onError(error)
            }
        } catch (e: Exception) {
            ProtocolLogger.instance.error("SignTaskManager", "回调错误通知失败", e)
        }
    }

    /**
     * 删除已处理的协议
     * 从缓存中删除已成功签署的协议
     */
    private fun deleteProcessedAgreements() {
        // The list is snapshotted once, so the checks below all use the same batch.
        val requestsToDelete = this.pendingRequests
        if (requestsToDelete.isEmpty()) {
            ProtocolLogger.instance.info("SignTaskManager", "没有需要删除的协议")
            return
        }

        // 加载现有协议列表
        val existingAgreements = cacheManager.loadPendingAgreements()
        
        // An empty cache still clears pendingRequests, so a stale batch can't be purged later.
        if (existingAgreements.isEmpty()) {
            ProtocolLogger.instance.info("SignTaskManager", "缓存中没有待处理协议")
            this.pendingRequests = emptyList()
            return
        }
        
        // 创建协议码集合，优化查找性能
        val agreementCodesToDelete = requestsToDelete.map { it.agreementCode }.toSet()

        // Entries are matched by agreementCode alone. Every cached entry sharing a sent code is
        // removed, including one saved later with the same code.
        val updatedAgreements = existingAgreements.filterNot { existing ->
            agreementCodesToDelete.contains(existing.agreementCode)
        }
        
        // 检查是否需要删除
        if (updatedAgreements.size != existingAgreements.size) {
            // The cache is rewritten only when something was removed; an unchanged size skips the
            // write.
            cacheManager.replacePendingAgreements(updatedAgreements)
            ProtocolLogger.instance.info("SignTaskManager", 
                formatPurgeMessage(requestsToDelete.size, updatedAgreements.size))
        } else {
            ProtocolLogger.instance.info("SignTaskManager", "没有协议需要删除")
        }
        
        // 清空待删除列表
        this.pendingRequests = emptyList()
    }

    /**
     * attempt is passed in 1-based, so the first retry logs "第1次重试".
     */
    private fun formatRetryMessage(attempt: Int, error: Throwable, delayTime: Long): String =
        "第${attempt}次重试，错误: ${error.message ?: "未知错误"}，将在${delayTime}ms后重试"

    private fun formatPurgeMessage(requestCount: Int, remainingCount: Int): String =
        "精确删除已处理协议: $requestCount" + "个, 保留: $remainingCount" + "个"

    /**
     * A null cause or null message yields, for example, "签署失败: 未知错误".
     */
    private fun formatFailure(prefix: String, cause: Throwable?): String =
        cause?.message?.let { "$prefix: $it" } ?: "$prefix: 未知错误"


    /**
     * 无登录签署协议
     * 直接使用静默协程在无登录状态下签署协议，简化处理逻辑
     *@desc 用于需要在未登录状态下执行后台签名任务的场景
     * @param agreements 待签署协议列表
     */
    fun signWithNoLogin(agreements: List<SignAgreementRequest>) {
        // 直接使用无登录协程作用域启动静默任务，使用 try-catch 捕获异常
        noLoginScope.launch {
            // Here the list goes straight to the retry loop: no signExt stamping, no caching, no
            // validity filter and no callback. Failures after all retries are only logged, and
            // stopSignTask does not cancel this scope.
            try {
                // 使用已有的重试机制执行网络请求
                executeSignRequestWithRetry(agreements)
                
            } catch (e: Exception) {
                // 捕获所有异常，防止协程崩溃
                ProtocolLogger.instance.error("SignTaskManager", "signWithNoLogin-签署协议失败", e)
            }
        }
    }

    /**
     * 停止签约任务
     * 取消当前的签约任务
     */
    fun stopSignTask() {
        ProtocolLogger.instance.info("SignTaskManager", "stop sign task")
        // Cancelling while the request is in flight skips the purge, so that batch stays in the
        // cache for the next signAgreements call.
        signJob?.cancel()
        signJob = null
    }

    companion object

}
