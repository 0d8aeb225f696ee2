/*
 * Keeps a process-wide, in-memory set of pending sign requests, keyed by agreement code plus sign
 * scene. addAgreements inserts or overwrites entries, getAllAgreements returns a copy, and
 * clearAll empties the map. Nothing is persisted here, so the contents last only as long as the
 * process.
 */
package com.elralix.protocol.cache

import com.elralix.protocol.data.SignAgreementRequest
import com.elralix.protocol.utils.ProtocolLogger

/**
 * 待签署协议内存缓存单例
 */
object PendingAgreementMemoryCache {
    /**
     * Callers reach the object as PendingAgreementMemoryCache.instance.
     */
    @JvmField
    val instance: PendingAgreementMemoryCache = this

    /**
     * 待签署协议内存缓存
     * Key: agreementCode_signScene
     */
    private val pendingAgreements: MutableMap<String, SignAgreementRequest> = mutableMapOf()

    /**
     * 批量添加待签署协议到内存
     * @param agreements 协议签署请求列表
     * @return 新增的协议数量
     */
    fun addAgreements(agreements: List<SignAgreementRequest>): Int {
        // An empty input returns 0 before the map is touched, so it does not produce the
        // completion log either.
        if (agreements.isEmpty()) {
            ProtocolLogger.instance.info("PendingAgreementMemoryCache", "添加协议列表为空")
            return 0
        }

        val beforeSize = pendingAgreements.size
        var addedCount = 0
        
        // Only keys not yet present count toward the result. With A_x already cached, adding [A_x,
        // B_y, B_y] overwrites A_x, inserts B_y (count 1), then overwrites B_y again, so the
        // method returns 1 and the size goes from 1 to 2.
        agreements.forEach { agreement ->
            val key = PendingAgreementMemoryCache.buildKey(agreement.agreementCode, agreement.signScene)
            if (pendingAgreements[key] == null) {
                pendingAgreements[key] = agreement
                addedCount++
                ProtocolLogger.instance.info(
                    "PendingAgreementMemoryCache",
                    "添加新的待签署协议: $key"
                )
            } else {
                // 如果已存在，使用新的版本覆盖
                pendingAgreements[key] = agreement
                ProtocolLogger.instance.info(
                    "PendingAgreementMemoryCache",
                    "更新已存在的待签署协议: $key"
                )
            }
        }
        
        // The size difference always equals addedCount, because overwrites never change the size.
        val afterSize = pendingAgreements.size
        ProtocolLogger.instance.info(
            "PendingAgreementMemoryCache", 
            "添加协议完成: 之前${beforeSize}个, 现在${afterSize}个, 新增${addedCount}个"
        )
        
        return addedCount
    }


    /**
     * 获取所有待签署协议
     * @return 协议签署请求列表
     */
    fun getAllAgreements(): List<SignAgreementRequest> {
        // toList copies the values at this moment, so later adds or a clear do not change the
        // returned list.
        val result = pendingAgreements.values.toList()
        ProtocolLogger.instance.info(
            "PendingAgreementMemoryCache", 
            "获取所有待签署协议: ${result.size}个"
        )
        return result
    }

    /**
     * 清空所有待签署协议
     * @return 清空前的协议数量
     */
    fun clearAll(): Int {
        // The size is read before clearing so the caller learns how many entries were dropped.
        val beforeSize = pendingAgreements.size

        pendingAgreements.clear()
        ProtocolLogger.instance.info(
            "PendingAgreementMemoryCache", 
            "清空所有待签署协议: ${beforeSize}个"
        )
        
        return beforeSize
    }


    /**
     * 构建缓存key
     */
    private fun buildKey(agreementCode: String, signScene: String): String {
        // Code "P1" with scene "login" gives "P1_login". describeStatus formats its labels the
        // same way, so its output matches the cache keys.
        return "${agreementCode}_${signScene}"
    }


    /**
     * 调试方法：描述当前缓存状态
     */
    fun describeStatus(): String {
        val status = StringBuilder()
        status.append("待签署协议缓存状态:\n")
        status.append("- 总数量: ${pendingAgreements.size}\n")

        if (pendingAgreements.isNotEmpty()) {
            status.append("- 协议列表:\n")
            // Numbering starts at 1 and follows insertion order. An overwritten entry keeps its first
            // position.
            pendingAgreements.values.forEachIndexed { index, agreement ->
                status.append("  ${index + 1}. ${agreement.agreementCode}_${agreement.signScene} (v${agreement.version})\n")
            }
        }

        return status.toString()
        
    }
}
