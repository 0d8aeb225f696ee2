/*
 * Base for messages that play MP4 effects. parseData reads filterMP4 and uid after the parent's
 * parsing, then parseMp4Array fills mp4List and md5List. hasEffect and sourceConvert only read
 * those lists, so they report nothing until parsing has run. sourceConvert pairs each URL with the
 * md5 at the same index. Every non-trivial method defers to PatchDispatcher first and uses its
 * result when supported.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.removeEmptyStrings
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import java.util.LinkedList

/**
 * 带有特效的消息需要实现这个抽象类，方便处理特效
 */

abstract class AbsCRoomSpecialMessage constructor(val msgType: Int) : AbsCRoomMessage(msgType) {

    var mp4List: List<String>? = null   //mp4列表
    var md5List: List<String>? = null   //对应的每个MP4文件的md5
    var filterMP4: Boolean? = null      //是否过滤对AB自己为载体的特效过滤消息
    var localTime: Long = 0             //本地收到消息的时间

    open fun hasEffect(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 12735, 2)
        return if (patchResult.isSupported) {
            patchResult.result as Boolean
        } else {
            if (mp4List != null) {
                (mp4List as? MutableList<String>).removeEmptyStrings()
            }
            // The safe call with == true already treats null as no effect.
            mp4List != null && mp4List?.isNotEmpty() == true
        }
    }

    open fun filterSpecial(): Boolean {
        return false
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 12735, 0).isSupported) {
            return
        }
        super.parseData(data)
        filterMP4 = data.getBooleanValue("filterMP4")
        // uid must be set before parseMp4Array, whose filter compares it with the current user.
        uid = data.getString("uid")
        parseMp4Array(data)
    }

    /**
     * 解析mp4
     */
    open fun parseMp4Array(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 12735, 1).isSupported) {
            return
        }
        // With filterMP4 set, only the user whose uid the message carries keeps the lists; for
        // everyone else they stay null and hasEffect returns false.
        if (filterMP4.booleanOrFalse && !isCurrentUserId(uid)) {
            return
        }
        // Parse failures are swallowed; if md5List fails after mp4List succeeded, mp4List stays
        // filled and every source gets an empty md5.
        runCatching {
            val mp4JsonArray = data.getJSONArray("mp4List")
            if (mp4JsonArray != null) {
                val mp4ListType = object : TypeToken<List<String?>?>() {}.type
                mp4List = JsonUtil.fromJsonType(mp4JsonArray.toString(), mp4ListType)
            }
            val md5JsonArray = data.getJSONArray("md5List")
            if (md5JsonArray != null) {
                val md5ListType = object : TypeToken<List<String?>?>() {}.type
                md5List = JsonUtil.fromJsonType(md5JsonArray.toString(), md5ListType)
            }
        }
    }


    /**
     * md5 与 mp4 url 1:1 转换
     */
    open fun sourceConvert(): LinkedList<SpecialSource> {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 12735, 3)
        return if (patchResult.isSupported) {
            patchResult.result as LinkedList<SpecialSource>
        } else {
            val specialSources = LinkedList<SpecialSource>()
            // A size mismatch is only logged; pairing still goes ahead below.
            if (mp4List?.size != md5List?.size) {
                LogUtil.d("[SpecialPlayConvert][sourceConvert] md5List and mp4list size is not equal")
            }
            // Example: three URLs and two md5s give sources for all three, the third with md5 ""
            // since index 2 is not below size 2; md5 entries past the URL count are ignored.
            mp4List?.forEachIndexed { index, url ->
                specialSources.add(
                    SpecialSource(
                        url, if (index < intOrZero(md5List?.size)) md5List?.get(index) else ""
                    )
                )
            }
            specialSources
        }
    }
}
