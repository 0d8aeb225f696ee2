/*
 * Caches protocol definitions from two sources and looks them up, with server entries taking
 * precedence over bundled asset entries. Server protocols are held in memory and also written to
 * SP storage; when the in-memory map is empty, they are reloaded from storage on first read. Asset
 * protocols are kept only in memory. Pending sign requests are stored per user ID in SP storage
 * and can be merged in or replaced wholesale.
 */
package com.elralix.protocol.cache

import com.elralix.protocol.data.Protocol
import com.elralix.protocol.data.ProtocolCacheData
import com.elralix.protocol.data.SignAgreementRequest
import com.elralix.protocol.data.SignAgreementRequestCache
import com.elralix.protocol.utils.ProtocolLogger
import com.velvatra.accountservice.AccountService
import com.velvatra.storage.cache.SPCacheService

/**
 * 协议缓存管理器
 * 管理assets和server的协议缓存数据
 * 服务端协议为内存缓存 + 持久化存储的两级缓存
 */
class ProtocolCacheManager {

    companion object {

    }
    
    /**
     * One storage handle backs both the server protocol cache and the per-user pending list.
     */
    private val cacheService: SPCacheService = SPCacheService.getInstance()
    
    // Assets协议内存缓存 (Map<agreementCode, Protocol>)
    @Volatile
    private var assetProtocols: Map<String, Protocol> = emptyMap()

    
    // Server协议内存缓存 (Map<agreementCode, Protocol>)
    @Volatile
    private var serverProtocols: Map<String, Protocol> = emptyMap()

    /**
     * 获取Assets协议内存缓存
     */
    private fun getAssetProtocols(): Map<String, Protocol> {
        return assetProtocols
    }
    
    /**
     * 保存Assets协议数据到内存
     */
    fun saveAssetProtocols(protocols: List<Protocol>) {
        // Each save replaces the whole map, and the field is volatile, so readers see either the
        // old map or the new one. If codes repeat, the last protocol with that code wins.
        assetProtocols = protocols.associateBy { it.agreementCode }
        ProtocolLogger.instance.info("ProtocolCacheManager", "保存Assets协议数据到内存: ${protocols.size}个")
    }
    
    /**
     * 保存服务端协议数据到内存和持久化存储
     */
    fun saveServerProtocols(protocols: List<Protocol>) {
        serverProtocols = protocols.associateBy { it.agreementCode }
        // Memory is updated before the write to storage. The key here must match the one read in
        // getServerProtocols.
        val cacheData = ProtocolCacheData(serverProtocols, System.currentTimeMillis(),"server")
        cacheService.put("protocol_cache_server", cacheData)
        ProtocolLogger.instance.info("ProtocolCacheManager", "保存服务端协议数据(内存+持久化): ${protocols.size}个")
    }
    
    /**
     * 获取服务端协议数据（优先从内存，其次从持久化存储）
     */
    fun getServerProtocols(): Map<String, Protocol> {
        // An empty in-memory map counts as "not loaded". After saving an empty list, every call
        // therefore falls through to storage.
        if (serverProtocols.isNotEmpty()) {
            return serverProtocols
        }

        val cacheData = cacheService.getObject("protocol_cache_server", ProtocolCacheData::class.java)
        val protocols = cacheData?.protocols ?: emptyMap()

        // The in-memory map is refilled only when storage holds at least one protocol.
        if (protocols.isNotEmpty()) {
            this.serverProtocols = protocols
            ProtocolLogger.instance.info("ProtocolCacheManager", "从持久化存储恢复服务端协议到内存: ${protocols.size}个")
        }

        return protocols
    }
    

    
    /**
     * 查找指定协议
     */
    fun findProtocol(protocolId: String): Protocol? {
        // 1. 从服务端缓存查找
        getServerProtocols()[protocolId]?.let { return it }
        
        // 2. 从Assets缓存查找
        getAssetProtocols()[protocolId]?.let { return it }
        
        // This log is reached only when the code is absent from both the server map and the asset
        // map.
        ProtocolLogger.instance.info("ProtocolCacheManager", "协议不存在: $protocolId")
        return null
    }
    
    /**
     * 批量查找协议
     */
    fun findProtocols(protocolIds: List<String>): List<Protocol> {
        // Both maps are read once here, so a save made during the loop does not mix two versions.
        val serverProtocols = getServerProtocols()
        val assetProtocols = getAssetProtocols()
        
        val found = mutableListOf<Protocol>()
        val missing = mutableListOf<String>()
        
        // Results follow the order of the request list. IDs that are not found are skipped, and
        // repeated IDs give repeated entries, so the output can be shorter than the input and
        // cannot be matched to it by index.
        protocolIds.forEach { agreementCode ->
            val protocol = serverProtocols[agreementCode] ?: assetProtocols[agreementCode]
            if (protocol != null) {
                found.add(protocol)
            } else {
                missing.add(agreementCode)
            }
        }
        
        if (missing.isNotEmpty()) {
            ProtocolLogger.instance.debug("ProtocolCacheManager", "以下协议ID未找到: $missing")
        }
        
        ProtocolLogger.instance.info("ProtocolCacheManager", "批量获取协议完成: 请求${protocolIds.size}个, 找到${found.size}个")
        return found
    }
    
    /**
     * 构造待签署协议的缓存key
     */
    private fun buildPendingCacheKey(): String {
        // The current user ID is read on every call, so after an account switch the methods read
        // and write that user's list.
        return "pending_agreements," + AccountService.getInstance().userId
    }

    /**
     * 从持久化存储获取待签署协议
     */
    fun loadPendingAgreements(): List<SignAgreementRequest> {
        val cacheData = cacheService.getObject(buildPendingCacheKey(), SignAgreementRequestCache::class.java)
        // If nothing is stored, an empty list is returned.
        return (cacheData ?: SignAgreementRequestCache(emptyList())).list
    }

    /**
     * 保存待签署协议到持久化存储（合并模式）
     */
    fun savePendingAgreements(agreements: List<SignAgreementRequest>) {
        // This is a read, merge, then write sequence. Stored [A_x, B_y] merged with [B_y', C_z]
        // gives [A_x, B_y', C_z]: matches are replaced in place and new entries are appended.
        val existingAgreements = loadPendingAgreements().toMutableList()
        
        // 合并新协议
        agreements.forEach { newAgreement ->
            val existingIndex = existingAgreements.indexOfFirst {
                it.agreementCode == newAgreement.agreementCode && it.signScene == newAgreement.signScene
            }
            
            if (existingIndex >= 0) {
                existingAgreements[existingIndex] = newAgreement
            } else {
                existingAgreements.add(newAgreement)
            }
        }
        
        val cacheData = SignAgreementRequestCache(existingAgreements)
        cacheService.put(buildPendingCacheKey(), cacheData)
        ProtocolLogger.instance.info("ProtocolCacheManager", "保存待签署协议: ${existingAgreements.size}个")
    }

    /**
     * 替换持久化存储中的待签署协议（覆盖模式）
     */
    fun replacePendingAgreements(agreements: List<SignAgreementRequest>) {
        // The stored list is overwritten without reading it first. An empty input clears this
        // user's pending agreements.
        val cacheData = SignAgreementRequestCache(agreements)
        cacheService.put(buildPendingCacheKey(), cacheData)
        ProtocolLogger.instance.info("ProtocolCacheManager", "替换待签署协议: ${agreements.size}个")
    }
}
