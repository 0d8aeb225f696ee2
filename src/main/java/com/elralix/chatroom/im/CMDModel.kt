/*
 * Turns a chat room command's extension map into typed fields. The constructor first sets every
 * string field to an empty string, then calls parseData. parseData logs the map, copies most keys
 * through toString, resolves the Command from "cmd", and builds ApiUserInfo objects from the
 * nested user maps. Callers then read the helper methods, which map absent or "master" seat values
 * to -1.
 */
package com.elralix.chatroom.im

import android.text.TextUtils
import com.elralix.chatroom.Command
import com.elralix.chatroom.entity.ApiUserInfo
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.util.base.ConvertUtils
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * CMD 指令相关的数据信息
 */
class CMDModel(extension: Map<String, Any>) : Serializable {
    var version: Long = 0
    var command: Command? = null
    var cmd: String?
    var chatroomSeatFrameUrl: String?
    // 对应的聊天室信息
    var roomId: String?
    var roomName: String?
    var seatType: String?
    var tag: String?
    var template: String?

    // 抢坐时抢坐索引（普通用户）
    var seatIndex: String?
    // 管理员选中坐席索引
    var selectIndex: String?
    var inLove: String?
    // 弹窗显示描述语
    var seatUpDesc: String?

    var isAdmin: Int = 0
    var selectedUserInfo: ApiUserInfo? = null
    private var rawUserInfo: ApiUserInfo? = null
    /**
     * Returns a new ApiUserInfo with empty strings and zero numbers when rawUserInfo is null, so
     * callers never get null. That fallback is rebuilt on each read, so changes made to it are not
     * kept.
     */
    val userInfo: ApiUserInfo
        get() {
            if (rawUserInfo == null) {
                val info = ApiUserInfo()
                info.uid = ""
                info.accId = ""
                info.nickname = ""
                info.avatar = ""
                info.birthday = ""
                info.yppNo = ""
                info.diamondVipLevel = 0
                info.age = 0
                info.gender = 0
                info.status = 0
                return info
            }
            return rawUserInfo!!
        }

    /**
     * Every string field starts empty before parseData runs, so a null map leaves them empty
     * instead of unset.
     */
    init {
        cmd = ""
        chatroomSeatFrameUrl = ""
        roomId = ""
        roomName = ""
        seatType = ""
        tag = ""
        template = ""
        seatIndex = ""
        selectIndex = ""
        inLove = ""
        seatUpDesc = ""
        parseData(extension)
    }

    fun parseData(data: Map<String, Any>?) {
        if (data == null)
            return

        printLog(data)
        // Kotlin's toString on a missing key gives the text "null", not an empty string, so absent
        // fields hold "null", which the index helpers below check for.
        cmd = data["cmd"].toString()
        command = Command.commandOfValue(data["cmd"].toString())
        chatroomSeatFrameUrl = data["chatroomSeatFrameUrl"].toString()
        roomId = data["roomId"].toString()
        roomName = data["roomName"].toString()
        seatType = data["seatType"].toString()
        tag = data["tag"].toString()
        template = data["template"].toString()
        seatIndex = data["seatIndex"].toString()
        selectIndex = data["selectIndex"].toString()
        inLove = data["inLove"].toString()
        isAdmin = ConvertUtils.toInt(data["isAdmin"].toString())
        version = ConvertUtils.toLong(data["version"].toString())
        // A present value that is not a map makes this cast throw. A missing key gives null, and
        // parseUserInfo turns that into an empty ApiUserInfo.
        rawUserInfo = parseUserInfo(data["userInfo"] as MutableMap<String, Any>?)
        selectedUserInfo = parseUserInfo(data["selectedUserInfo"] as MutableMap<String, Any>?)

        // 弹窗显示描述语
        seatUpDesc = toStringOrEmpty(data["seatUpDesc"])
    }

    fun toStringOrEmpty(value: Any?): String {
        return value?.toString().orEmpty()
    }

    private fun parseUserInfo(userInfo: MutableMap<String, Any>?): ApiUserInfo {
        val info = ApiUserInfo()
        if (userInfo == null || userInfo.isEmpty()) {
            return info
        }
        info.uid = userInfo["uid"].toString()
        info.accId = userInfo["accId"].toString()
        info.nickname = userInfo["nickname"].toString()
        info.avatar = userInfo["avatar"].toString()
        info.birthday = userInfo["birthday"].toString()
        info.yppNo = userInfo["yppNo"].toString()
        info.diamondVipLevel = ConvertUtils.toInt(userInfo["diamondVipLevel"].toString())
        info.age = ConvertUtils.toInt(userInfo["age"].toString())
        info.gender = ConvertUtils.toInt(userInfo["gender"].toString())
        info.status = ConvertUtils.toInt(userInfo["status"].toString())
        return info

    }

    fun needUpdateRoomInfo(): Boolean {
        return command == Command.UPDATE_ROOM_INFO
    }

    /**
     * Empty, "null" and "master" all return -1. Any other text goes to Integer.valueOf, so "3"
     * gives 3 and non-numeric text throws NumberFormatException.
     */
    fun getUpSeatIndex(): Int {
        return if (TextUtils.isEmpty(seatIndex) || seatIndex == "null" || TextUtils.equals("master", seatIndex)) {
            // 房主座位同样返回 -1
            if (TextUtils.equals("master", seatIndex)) -1 else -1
        } else
            Integer.valueOf(seatIndex!!)
    }

    private fun printLog(data: Map<String, Any>) {
        val builder = StringBuilder()
        builder.append("{ \n")
        for ((key, value) in data) {

            if (TextUtils.equals("userInfo", key) || TextUtils.equals("selectedUserInfo", key)) {
                builder.append(key)
                builder.append("=")
                builder.append("{ \n")
                val userinfoString = value.toString()
                // Drops the first and last characters of the map's text and splits the rest on
                // commas, so "{uid=1, age=2}" logs "uid=1" and " age=2" on separate tab-indented
                // lines.
                val array = userinfoString.substring(1, value.toString().length - 1).split(",")
                for (string in array) {
                    builder.append("\t")
                    builder.append(string)
                    builder.append("\n")
                }
                builder.append("\t\t}").append(" \n")
            } else {
                builder.append(key)
                builder.append("=")
                builder.append(value)
                builder.append("\n")
            }
        }
        builder.append("}").append(" \n")
        LogUtil.debugTag("ChatRoom CMD message", builder.toString())
    }

    /**
     * Works like getUpSeatIndex without the "master" case: empty or "null" gives -1, and other
     * text is parsed as an integer.
     */
    fun getSafeSelectSeatIndex(): Int {
        return if (TextUtils.isEmpty(selectIndex) || selectIndex == "null")
            -1
        else
            Integer.valueOf(selectIndex!!)
    }

    companion object {

        /**
         * One value held in the companion and shared by all instances, written only through
         * setCurrentVersion.
         */
        private var sCurrentVersion: Long = 0

        @JvmStatic
        fun setCurrentVersion(version: Long) {
            sCurrentVersion = version
        }

    }
}
