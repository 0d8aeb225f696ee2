/*
 * Loads bundled protocol definitions. The raw asset bytes are read and decrypted by AESDecrypt,
 * and the resulting JSON is parsed into Protocol objects. Each failure along the way is logged and
 * turned into an empty list, so neither method lets an exception escape.
 */
package com.elralix.protocol.utils

import android.content.Context
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elralix.protocol.data.Protocol

/**
 * @ClassName AssetsReader
 * @Description Assets文件读取工具类，负责从Assets目录读取和解密协议JSON数据
 */
object AssetsReader {

    /**
     * 从解密后的JSON字符串中解析协议数据
     * @param jsonString 解密后的JSON字符串
     * @return 协议列表，解析失败时为空列表
     */
    fun parseProtocolsFromJson(jsonString: String): List<Protocol> {
        return try {
            val jsonObject = JSON.parseObject(jsonString)
            // If the object has no agreements key, fastjson returns null here. The toString call
            // below then throws, and the catch turns that into an empty list.
            val protocolsArray = jsonObject.getJSONArray("agreements")
            // The anonymous TypeToken keeps the List<Protocol> element type, which erasure would
            // otherwise drop.
            val protocols: List<Protocol> = Gson().fromJson(
                protocolsArray.toString(),
                object : TypeToken<List<Protocol>>() {}.type
            )

            ProtocolLogger.info("AssetsReader", "解析协议数据完成: ${protocols.size}个")
            protocols
        } catch (e: Exception) {
            ProtocolLogger.error("AssetsReader", "JSON解析失败", e)
            emptyList()
        }
    }

    /**
     * 从Assets读取、解密并解析协议JSON文件
     * @param context 应用上下文
     * @param fileName 文件名
     * @return 协议列表
     */
    fun readProtocolsFromAssets(context: Context, fileName: String): List<Protocol> {
        return try {
            ProtocolLogger.info("AssetsReader", "开始读取Assets文件: $fileName")
            // A null read returns early with an empty list and skips decryption.
            val buffer = AESDecrypt.readAssetBytes(context, fileName)
                ?: return emptyList() // 读取失败时返回空列表

            // 解密字符串
            val decryptString = AESDecrypt.decrypt(buffer)

            // parseProtocolsFromJson catches its own errors, so the outer catch only sees failures
            // from reading or decrypting.
            parseProtocolsFromJson(decryptString)
        } catch (e: Exception) {
            ProtocolLogger.error("AssetsReader", "解析协议数据失败", e)
            emptyList()
        }
    }
}
