/*
 * String helpers for Doric routes. Two of them strip a leading scheme or underscore prefix, and
 * parseUrl splits a URL into its base and its decoded query parameters.
 */
package com.ixrovio.doric.util

import java.net.URLDecoder

import org.json.JSONObject

object XxqDoricUtils {

    fun stripProtocol(source: String?): String  {
        if (source.isNullOrEmpty()) {
            return ""
        }// xxq://help/raiders -> help/raiders
        return source.substring(source.indexOf('/') + 2, source.length)
    }

    fun stripPrefixBeforeUnderscore(source: String?):String  {
        if (source.isNullOrEmpty()) {
            return ""
        }// doric_help/index.js -> help/index.js
        return source.substring(source.indexOf('_') + 1, source.length)
    }

    fun parseUrl(urlString: String?): Pair<String, JSONObject> {
        val params = JSONObject()
        // 1. 入参: urlString = 1. http://example.com/path?key1=value1&key2=value2
        //          urlString = 2. http://example.com/path
        //          urlString = ""

        // 处理urlString为空的情况并返回一个包含空字符串和空JSONObject的元组
        if (urlString.isNullOrEmpty()) {
            return Pair("", params)
        }

        // 检查urlString是否包含'?'字符，如果不包含则直接返回urlString和空JSONObject的元组
        if (!urlString.contains("?")) {
            return Pair(urlString, params)
        }

        // 3. 截取'?'后面的部分并按'&'分割成查询参数列表，然后将每个查询参数按'='分割成键值对
        val queries = urlString.substringAfter("?").split("&")
        for (query in queries) {
            val pair = query.split("=")
            // Pieces without exactly one '=', such as "flag" or "a=b=c", are skipped. A repeated
            // key keeps its last value, and a trailing '#' fragment stays inside the final value.
            if (pair.size == 2) {
                // 4. 将每个键值对放入params JSONObject中
                try {
                    params.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"))
                } catch (e: IllegalArgumentException) {
                    // A piece that cannot be decoded is skipped.
                }
            }
        }
        // 5. 截取'?'前面的部分，即URL的基础部分
        val baseUrl = urlString.substringBefore("?")

        // 6. 返回URL的基础部分和查询参数的JSONObject的元组
        return Pair(baseUrl, params)
    }

}
