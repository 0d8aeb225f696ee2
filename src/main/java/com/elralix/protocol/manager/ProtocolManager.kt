/*
 * Loads protocol data in the background, answers protocol lookups from the cache manager, and
 * hands signing to a SignTaskManager that shares the same cache. initializeData saves the asset
 * protocols and then checks the server protocols on an IO thread. Only when both steps succeed
 * does it look for pending agreements and sign them. prefetchAgreements fills the server-protocol
 * cache, which getProtocol and getProtocols then read through. The companion keeps one instance
 * per process.
 */
package com.elralix.protocol.manager

import android.content.Context

import com.elralix.protocol.cache.ProtocolCacheManager
import com.elralix.protocol.callback.ProtocolCallback
import com.elralix.protocol.callback.ProtocolError
import com.elralix.protocol.data.Protocol
import com.elralix.protocol.data.ProtocolRequest
import com.elralix.protocol.data.SignAgreementRequest
import com.elralix.protocol.data.SignAgreementResponse
import com.elralix.protocol.network.ProtocolApi
import com.elralix.protocol.task.SignTaskManager
import com.elralix.protocol.utils.AssetsReader
import com.elralix.protocol.utils.ProtocolLogger
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.ConvertUtils

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * 协议管理器
 * 负责协议数据的初始化和管理
 */
class ProtocolManager(private val context: Context, private val cacheManager: ProtocolCacheManager) {

    /**
     * Built on the same cacheManager, so sign tasks and lookups work against one cache.
     */
    private val signTaskManager: SignTaskManager = SignTaskManager(cacheManager)

    /**
     * 初始化协议数据
     */
    fun initializeData() {
        ProtocolLogger.info("ProtocolManager", "开始初始化协议数据")
        
        // 1. 从Assets加载预置协议
        Observable.fromCallable {
            // Assets are saved before the cached list is read; an exception here skips
            // loadCachedAgreements and goes to the error handler, so no pending check runs.
            loadAssetsAgreements()
            // 2. 从缓存加载已有协议
            loadCachedAgreements()
        }
        .subscribeOn(Schedulers.io())
        .subscribe(
            {
                // No observeOn is applied, so this success handler and the pending check run on
                // the IO thread.
                ProtocolLogger.info("ProtocolManager", "协议数据初始化完成")
                // 3. 检查待签署协议并自动签署
                checkAndSignPendingAgreements()
            },
            { ProtocolLogger.error("ProtocolManager", "初始化协议数据失败", it) }
        )
    }

    /**
     * 从Assets加载预置协议数据
     */
    private fun loadAssetsAgreements() {
        ProtocolLogger.info("ProtocolManager", "开始加载Assets协议数据")
        
        // Reads the "agreements" path under assets; the result replaces nothing else here, it is
        // passed straight to the cache manager.
        val assetProtocols = AssetsReader.readProtocolsFromAssets(context, "agreements")
        cacheManager.saveAssetProtocols(assetProtocols)
        
        ProtocolLogger.info("ProtocolManager", "Assets协议数据加载完成: ${assetProtocols.size}个")
    }

    /**
     * 从缓存加载已有协议数据
     */
    private fun loadCachedAgreements() {
        ProtocolLogger.info("ProtocolManager", "开始加载缓存协议数据")
        
        // Only counts what an earlier prefetch stored; nothing is kept in this class, and an empty
        // list is logged as a first start.
        val cacheProtocols = cacheManager.getServerProtocols()
        if (cacheProtocols.isNotEmpty()) {
            ProtocolLogger.info("ProtocolManager", "缓存协议数据加载完成: ${cacheProtocols.size}个")
        } else {
            ProtocolLogger.info("ProtocolManager", "缓存协议数据为空（首次启动）")
        }
    }

    /**
     * 预拉取协议
     */
    fun prefetchAgreements() {
        val environmentService: EnvironmentService = EnvironmentService.getInstance()

        // The system info string is parsed into the page size, with 10 passed as the default.
        val pageSize = ConvertUtils.parseIntOrDefault(environmentService.getSystemInfo(), 10)
        val request = ProtocolRequest(pageSize)
        // The cache is written only in onSuccess; on error the previously saved server protocols
        // stay as they were.
        ProtocolApi.prefetchProtocols(request, object : ProtocolCallback<List<Protocol>> {
            override fun onSuccess(result: List<Protocol>) {
                ProtocolLogger.info("ProtocolManager", "预拉取协议成功: ${result.size}个")
                
                // 保存到缓存
                cacheManager.saveServerProtocols(result)
            }

            override fun onError(error: ProtocolError) {
                ProtocolLogger.error("ProtocolManager", "预拉取协议失败: ${error.message}")
            }
        })
    }

    /**
     * 检查并签署待处理协议
     */
    private fun checkAndSignPendingAgreements() {
        // Exceptions from loading pending agreements or starting the sign call are logged here
        // instead of escaping the Rx success handler.
        try {
            val pendingAgreements = cacheManager.loadPendingAgreements()
            if (pendingAgreements.isNotEmpty()) {
                ProtocolLogger.info("ProtocolManager", "发现待签署协议: ${pendingAgreements.size}个，开始自动签署")
                
                // Both callbacks only log; this method does not change the pending list.
                signTaskManager.signAgreements(pendingAgreements, object : ProtocolCallback<SignAgreementResponse> {
                    override fun onSuccess(result: SignAgreementResponse) {
                        ProtocolLogger.info("ProtocolManager", "自动签署协议成功")
                    }

                    override fun onError(error: ProtocolError) {
                        ProtocolLogger.error("ProtocolManager", "自动签署协议失败: ${error.message}")
                    }
                })
            } else {
                ProtocolLogger.info("ProtocolManager", "无待签署协议")
            }
        } catch (e: Exception) {
            ProtocolLogger.error("ProtocolManager", "检查待签署协议失败", e)
        }
    }

    /**
     * 获取协议
     */
    fun getProtocol(protocolId: String): Protocol? {
        return cacheManager.findProtocol(protocolId)
    }

    /**
     * 获取协议列表
     */
    fun getProtocols(protocolIds: List<String>): List<Protocol> {
        return cacheManager.findProtocols(protocolIds)
    }

    /**
     * 签署协议
     */
    fun signAgreements(agreements: List<SignAgreementRequest>, callback: ProtocolCallback<SignAgreementResponse>) {
        ProtocolLogger.info("ProtocolManager", "开始签署协议: ${agreements.size}个")
        // The caller's callback is passed through unchanged, so the caller receives the sign
        // result directly.
        signTaskManager.signAgreements(agreements, callback)
    }

    /**
     * 静默签署协议
     */
    fun signAgreementsQuietly(agreements: List<SignAgreementRequest>) {
        // Takes no callback, so the caller gets no result or error from this sign.
        signTaskManager.signWithNoLogin(agreements)
    }

    /**
     * 取消签署任务
     */
    fun cancelSignTasks() {
        signTaskManager.stopSignTask()
    }

    companion object {
        /**
         * Volatile so a thread that reads sInstance outside the lock sees the fully published
         * instance.
         */
        @Volatile
        private var sInstance: ProtocolManager? = null

        /**
         * The one manager of the process; the arguments of the first call build it.
         */
        fun instance(context: Context, cacheManager: ProtocolCacheManager): ProtocolManager {
            // Double-checked locking: the second null check inside synchronized stops two threads
            // from each building a manager; once set, later arguments are ignored.
            return sInstance ?: synchronized(this) {
                sInstance ?: ProtocolManager(context, cacheManager).also { sInstance = it }
            }
        }
    }

}
