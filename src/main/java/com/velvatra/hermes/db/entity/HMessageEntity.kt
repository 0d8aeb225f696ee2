/*
 * Maps a message to a row of the messages table, keyed by the client-generated id and indexed on
 * sessionId and msgSendState for lookups by session or by send state. Several properties are
 * stored under different column names, and the HMessageSetting flags are flattened into the same
 * row. The msgSetting setter, isAvailable and toString each ask PatchDispatcher first and use its
 * result when it is supported.
 */
package com.velvatra.hermes.db.entity

import android.text.TextUtils
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.io.Serializable
import kotlin.jvm.JvmField

/**
 * 消息体
 *
 */
@Entity(
    tableName = "messages", indices = [Index("sessionId"),
        Index("msgSendState")]
)
/**
 * clientMsgId is stored in the column named msgId, while the msgId property below is ignored by
 * Room and only repeats clientMsgId in memory.
 */
open class HMessageEntity(@PrimaryKey @ColumnInfo(name = "msgId") val clientMsgId: String) :
    Serializable {

    /**
     * 消息发送状态
     */
    @ColumnInfo(defaultValue = "1")
    var msgSendState: Int = 1

    /**
     * 消息id 客户端生成的唯一id
     */
    @Ignore
    val msgId: String = clientMsgId
    /**
     * 服务器消息id
     */
    var serverMsgId: String? = null
    /**
     * 会话id
     */
    var sessionId: String? = null

    /**
     * 发送者accid
     */
    var fromAccId: String? = null

    /**
     * 消息类型（图片、语音等）
     */
    @ColumnInfo(name = "msgType", defaultValue = "0")
    var type = 0;

    /**
     * 扩展信息
     */
    var ext: String? = null

    /**
     * 消息内容
     */
    @ColumnInfo(name = "msgContent")
    var content: String? = null

    /**
     * 服务器消息发送时间
     */
    @ColumnInfo(name = "msgSendTimestamp", defaultValue = "0")
    var sendTime: Long = 0

    /**
     * 消息状态，比如图片的上传状态
     */
    @ColumnInfo(name = "attachmentState", defaultValue = "0")
    var msgExtStatus = 0

    var hmSI: String? = null

    /**
     * 消息的读取状态，默认 2
     */
    @ColumnInfo(name = "msgReadState", defaultValue = "2")
    var readState: Int = 2

    /**
     * 附件的状态，用来标识附件的上传和下载
     */
    @ColumnInfo(defaultValue = "0", name = "attachStatus")
    var attachTransferStatus: Int = 0

    /**
     * 会话类型
     */
    @ColumnInfo(defaultValue = "0")
    var sessionType = 0

    /**
     * 消息预处理 0：不是第一次处理，1：第一次处理
     */
    @ColumnInfo(defaultValue = "0")
    var isFirstMsg: Boolean = false

    @ColumnInfo(defaultValue = "0")
    var channelType = 0

    /**
     * Embedded turns syncEnabled, shouldBeCounted and persistEnable into columns of this table,
     * each defaulting to 1, which Room reads as true; the setter skips the assignment when
     * PatchDispatcher reports the call as supported.
     */
    @Embedded
    var msgSetting: HMessageSetting = HMessageSetting()
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 15452, 0).isSupported) {
                return
            }
            AppMethodBeat.i(70820);
            field = value;
            AppMethodBeat.o(70820);
        }

    @ColumnInfo(defaultValue = "0")
    var sessionParentSetType = 0

    @ColumnInfo(defaultValue = "0")
    var dataSource = 0

    /**
     * isDelete is an Int flag, not a Boolean, and JvmField exposes it to Java as a plain public
     * field with no getter or setter.
     */
    @ColumnInfo(defaultValue = "0")
    @JvmField
    var isDelete: Int = 0;

    /**
     * 获取消息同步时间
     */
    fun getSyncTime(): Long {
        // The sync time is the server send timestamp, so it stays 0 until sendTime is set.
        return sendTime
    }

    fun isAvailable(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 15452, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(70853);
        // isEmpty holds the negation: it is true when clientMsgId has characters, so a message
        // with an empty id is reported unavailable.
        val isEmpty = !TextUtils.isEmpty(clientMsgId)
        AppMethodBeat.o(70853);
        return isEmpty
    }

    /**
     * The built text names each main column and appends msgSetting through its own toString, which
     * may itself be dispatched.
     */
    override fun toString(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 15452, 2)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(70857);
        val string = "HMessage:{" +
                ", clientMsgId: " + clientMsgId +
                ", serverMsgId: " + serverMsgId +
                ", sessionId: " + sessionId +
                ", fromAccId: " + fromAccId +
                ", type: " + type +
                ", ext: " + ext +
                ", sessionId: " + sessionId +
                ", content: " + content +
                ", sendTime: " + sendTime +
                ", msgExtStatus: " + msgExtStatus +
                ", readState: " + readState +
                ", msgSetting: " + msgSetting.toString() +
                ", msgSendState: " + msgSendState + "}"
        AppMethodBeat.o(70857);
        return string
    }

}
