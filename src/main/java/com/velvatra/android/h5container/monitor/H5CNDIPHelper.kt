/*
 * Resolves CDN host names to IP addresses and packs them into a JSON string keyed by host, for
 * monitoring. Failures do not throw out of any method here: resolution or parsing errors yield the
 * string unknown instead.
 */
package com.velvatra.android.h5container.monitor

import java.net.InetAddress
import java.net.URL

import org.json.JSONObject

/**
 * CDN 域名 IP 解析
 */
object H5CNDIPHelper {

    /**
     * 解析固定的两个域名，返回 域名 -> IP 的 JSON 字符串
     */
    fun getHostIps(): String {
        // Each put does a DNS lookup that can block the calling thread, one host after the other.
        val ipJSON = JSONObject()
        ipJSON.put("cdn-one.example", resolveHostIp("cdn-one.example"))
        ipJSON.put("cdn-two.example", resolveHostIp("cdn-two.example"))
        return ipJSON.toString()
    }

    /**
     * A null host resolves to the loopback address rather than failing. Otherwise the result is
     * the resolved address in text form, or an empty string when hostAddress is null.
     */
    fun resolveHostIp(url: String?): String {
        try {
            val address = InetAddress.getByName(url)
            if (address != null) {
                return address.hostAddress ?: ""
            }
        } catch (e: Exception) {
        }
        // Reached when getByName throws, so callers see unknown rather than an exception.
        return "unknown"
    }

    fun extractHost(url: String?): String {
        return try {
            val host = URL(url).host ?: ""
            host
        } catch (e: Exception) {
            "unknown"
        }
    }

}
