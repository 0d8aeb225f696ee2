/*
 * Converts one JSON payload into zero or more live-room messages, one for each recognized integer
 * code in msgTypeArray. parse reads the userInfo and receiveUserInfo objects once and then fills
 * each message from them and from top-level fields. Two codes in the array therefore give two
 * messages built from the same data. String lists go through JsonUtil, and the label list goes
 * through parseLabelList, which uses this class's Gson via fromJson.
 */
package com.ixrovio.live.liveroom.giftcontainer.localangle

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.NobilityOpenChatMessage
import com.ixrovio.baselive.im.msg.NobilityOpenMessage
import com.ixrovio.baselive.im.msg.NobilitySpecialMessage
import com.ixrovio.baselive.localangle.BaseLocalAngleMsgParser
import com.ixrovio.baselive.user.model.LabelList
import com.velvatra.util.base.JsonUtil

/**
 * 贵族消息解析
 */
class LocalAngleNobleParser() : BaseLocalAngleMsgParser<JSONObject>() {
    /**
     * A single Gson per parser, reused by every fromJson call.
     */
    private val gson = Gson()

    fun <T> fromJson(json: String?, classOfT: Class<T>?): T {
        AppMethodBeat.i(100881)
        val fromJson = gson.fromJson<T>(json, classOfT)
        AppMethodBeat.o(100881)
        return fromJson
    }

    override fun parse(t: JSONObject): MutableList<AbsCRoomMessage> {
        AppMethodBeat.i(100878)
        // Typed as nullable, but only non-null messages are ever added. The cast on return relies
        // on that.
        val list = ArrayList<AbsCRoomMessage?>()
        // Any Throwable ends the loop and the messages built so far are returned. This includes
        // the Kotlin null check when msgTypeArray is absent, which yields an empty list, and a
        // failed list or label conversion.
        try {
            val userInfo: JSONObject? = t.getJSONObject("userInfo")
            val receiveUserInfo: JSONObject? = t.getJSONObject("receiveUserInfo")
            val msgTypeArray: JSONArray = t.getJSONArray("msgTypeArray");
            for (o in msgTypeArray) {
                // Only entries fastjson stored as Integer count. A string or Long entry is
                // skipped, and so is any code with no branch below.
                if (o !is Int) continue;
                when (o.toInt()) {
                    // 开通贵族
                    11474 -> {
                        val message = NobilityOpenMessage()
                        // Stamped with the device clock at parse time. The chat-message branch
                        // sets no such time.
                        message.localTime = System.currentTimeMillis()
                        message.avatar = userInfo?.getString("avatar")
                        message.username = userInfo?.getString("username")
                        message.uid = userInfo?.getString("uid")
                        message.receiveName = receiveUserInfo?.getString("username")
                        // getIntValue and getLongValue give 0 for absent keys, while getString
                        // gives null.
                        message.openType = t.getIntValue("openType")
                        message.schemeUrl = t.getString("scheme")
                        message.nobleName = t.getString("nobleName")
                        message.liveRoomId = t.getString("liveRoomId")
                        message.background = t.getString("background")
                        message.nobleIcon = t.getString("nobleIcon")
                        message.nobleLevel = t.getIntValue("nobleLevel")
                        message.topCategoryId = t.getString("topCategoryId")
                        message.backgroundMd5 = t.getString("backgroundMd5")
                        message.stayTime = t.getLongValue("stayTime")

                        // The array is rendered back to JSON text and read as a String list. When
                        // the key is absent, the field keeps its default.
                        val mp4List: JSONArray? = t.getJSONArray("mp4List")
                        if (null != mp4List) {
                            message.mp4List =
                                JsonUtil.fromJsonType<List<String>>(
                                    mp4List.toString(),
                                    object : TypeToken<List<String>>() {}.type) as List<String>
                        }
                        val md5List: JSONArray? = t.getJSONArray("md5List")
                        if (null != md5List) {
                            message.md5List =
                                JsonUtil.fromJsonType<List<String>>(
                                    md5List.toString(),
                                    object : TypeToken<List<String>>() {}.type) as List<String>
                        }
                        list.add(message)
                    }
                    // 开通贵族公屏消息
                    11475 -> {
                        val message = NobilityOpenChatMessage()
                        message.uid = userInfo?.getString("uid")
                        message.avatar = userInfo?.getString("avatar")
                        message.username = userInfo?.getString("username")
                        message.receiveUid = receiveUserInfo?.getString("uid")
                        message.receiveName = receiveUserInfo?.getString("username")
                        message.openType = t.getIntValue("openType")
                        message.scheme = t.getString("scheme")
                        message.nobleName = t.getString("nobleName")
                        message.liveRoomId = t.getString("liveRoomId")
                        message.nobleLevel = t.getIntValue("nobleLevel")
                        // A label list Gson can't read throws into the outer catch, so this
                        // message and any later codes are lost.
                        message.labelList = parseLabelList(t)
                        list.add(message)
                    }
                    // 贵族特效
                    11481 -> {
                        val message = NobilitySpecialMessage()
                        message.localTime = System.currentTimeMillis()
                        // Same conversion as in the first branch. Absent keys leave the lists
                        // unset.
                        val mp4List: JSONArray? = t.getJSONArray("mp4List")
                        if (null != mp4List) {
                            message.mp4List =
                                JsonUtil.fromJsonType<List<String>>(
                                    mp4List.toString(),
                                    object : TypeToken<List<String>>() {}.type) as List<String>
                        }
                        val md5List: JSONArray? = t.getJSONArray("md5List")
                        if (null != md5List) {
                            message.md5List =
                                JsonUtil.fromJsonType<List<String>>(
                                    md5List.toString(),
                                    object : TypeToken<List<String>>() {}.type) as List<String>
                        }
                        message.uid = userInfo?.getString("uid")
                        message.nobleLevel = t.getIntValue("nobleLevel")
                        message.trickLevel = t.getIntValue("trickLevel")
                        list.add(message)
                    }
                }
            }
        } catch (e: Throwable) {
        }
        AppMethodBeat.o(100878)
        // Returns the same list object viewed with non-null elements.
        return list as MutableList<AbsCRoomMessage>
    }

    fun parseLabelList(data: JSONObject): LabelList? {
        AppMethodBeat.i(100880)
        // fastjson gives a nested object's JSON text here, which Gson reads into LabelList. An
        // absent key gives null and skips Gson.
        val jsonString: String? = data.getString("labelList")
        val labelList = jsonString?.let { fromJson(it, LabelList::class.java) }
        AppMethodBeat.o(100880)
        return labelList
    }

}
