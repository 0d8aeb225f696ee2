/*
 * Decides whether an incoming IM message should be dropped by checking its embedded sdkVersion
 * rules against the fixed client version 9.0.0. shouldSkipMessage pulls the rules out of nested
 * JSON and tests them with isAndroidFiltered and compareVersion. compareVersion turns each version
 * string into an int array through parseVersionParts and compares the arrays element by element.
 */
package com.ixrovio.baselive.im.utils

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.ixrovio.baselive.data.bean.SdkVersionInfo
import com.ixrovio.baselive.extension.parseJsonStr
import com.velvatra.util.log.LogUtil

/**
 * 描   述: IM消息版本控制
 */
object MsgVersionControl {
    
    /**
     * 判断所需版本是否高于当前版本9.0.0
     */
    fun isAndroidVersionSupported(androidRequire: String?): Boolean {
        // True only when androidRequire is strictly newer than 9.0.0; null or digit-less input
        // parses to an empty array and yields -1.
        return compareVersion(androidRequire, "9.0.0") == 1
    }
    
    /**
     * 比较两个版本号
     * @return 1表示 v1 > v2, 0表示 v1 == v2, -1表示 v1 < v2
     */
    fun compareVersion(v1: String?, v2: String?): Int {
        return compareVersionArrays(parseVersionParts(v1), parseVersionParts(v2))
    }
    
    /**
     * 版本号转为整数数组，例如：1.3.5 => [1,3,5]
     */
    fun parseVersionParts(version: String?): IntArray {
        if (version == null) return intArrayOf()
        
        // Leading non-digits are skipped, and parsing stops at the first character that is neither
        // a digit nor a dot, so v1.3.5-beta gives [1,3,5].
        val charArray = version.toCharArray()
        var start = -1
        var i = 0
        // 版本号数字开始的位置
        while (i < charArray.size) {
            if (charArray[i] in '0'..'9') {
                start = i
                break
            }
            if (i == charArray.size) return intArrayOf()
            i++
        }
        // 不含数字时返回空数组
        if (start == -1) return intArrayOf()
        // 版本号结束的位置
        var versionEnd = start + 1
        // deep is the number of dots in the numeric run plus one and fixes the array size; empty
        // segments become 0, so 1..2 gives [1,0,2] and 1. gives [1,0].
        var deep = 1
        while (versionEnd < charArray.size) {
            val c = charArray[versionEnd]
            if (c == '.') deep++ else if (c !in '0'..'9') break
            versionEnd++
        }
        val parts = IntArray(deep)
        var startIndex = start
        for (deepIndex in 0 until deep) {
            var deepIndexStart = version.indexOf('.', startIndex)
            if (deepIndexStart == -1 || deepIndexStart > versionEnd) deepIndexStart = versionEnd
            
            if (startIndex >= deepIndexStart) {
                parts[deepIndex] = 0
            } else {
                val intStr: String = version.substring(startIndex, deepIndexStart)
                // A segment too large for Int makes toInt throw NumberFormatException, which
                // reaches the caller.
                parts[deepIndex] = intStr.toInt()
            }
            startIndex = deepIndexStart + 1
        }
        return parts
    }
    
    /**
     * 比较版本号数组
     */
    fun compareVersionArrays(version1: IntArray?, version2: IntArray?): Int {
        val v1 = version1 ?: IntArray(0)
        val v2 = version2 ?: IntArray(0)
        
        // With an equal prefix, the longer array counts as greater and the shorter as smaller:
        // 1.0.0 vs 1.0 gives 1, and 1.0 vs 1.0.0 gives -1.
        for (i in v1.indices) {
            if (i >= v2.size) return 1
            
            if (v1[i] > v2[i]) return 1
            if (v1[i] < v2[i]) return -1
        }
        
        return if (v1.size != v2.size) -1 else 0
    }
    
    /**
     * 安卓版本是否在过滤范围内
     */
    fun isAndroidFiltered(sdkVersionInfo: SdkVersionInfo?): Boolean {
        val filter = sdkVersionInfo?.android?.filter
        return filter?.contains("9.0.0") ?: false
    }
    
    /**
     * IM消息是否被过滤
     */
    fun shouldSkipMessage(msgJson: String?): Boolean {
        // Null or empty payloads are skipped, and payloads without the sdkVersion text are kept
        // without parsing.
        if (msgJson.isNullOrEmpty()) return true
        if (!msgJson.contains("sdkVersion")) return false
        
        try {
            // data holds a JSON string whose sdkVersion field is itself a JSON string, which is
            // parsed into SdkVersionInfo.
            val dataJSON = JSON.parseObject(msgJson)
            val data = dataJSON.getString("data")
            val sdkVersionJSON = JSON.parseObject(data ?: "")
            val sdkVersionStr = sdkVersionJSON.getString("sdkVersion")
            
            val sdkVersionInfo = parseJsonStr(sdkVersionStr, SdkVersionInfo::class.java)
            val isAndroidFiltered = isAndroidFiltered(sdkVersionInfo)
            val androidRequire = sdkVersionInfo.android?.require
            val limitRequire = !TextUtils.isEmpty(androidRequire) && 
                    compareVersion(androidRequire, "9.0.0") == 1
            val androidLimit = sdkVersionInfo.android?.limit
            // The client must stay below limit: a limit of 9.0.0, or a lower one such as 8.5,
            // filters the message.
            val limitTarget = !TextUtils.isEmpty(androidLimit) && 
                    compareVersion("9.0.0", androidLimit) >= 0
            
            // 任一条件成立即过滤该消息
            return isAndroidFiltered || limitRequire || limitTarget
        } catch (e: Exception) {
            // Any parse failure is logged, and the message is kept.
            LogUtil.log("LiveCustomMessageParser, parse, error:${Log.getStackTraceString(e)}")
        }
        
        return false
    }
}
