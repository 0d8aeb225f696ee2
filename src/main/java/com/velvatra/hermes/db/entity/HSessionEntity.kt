/*
 * Room entity for the sessions table, one row per sessionId. The embedded HSessionBaseInfo columns
 * are flattened into the same row. lastMessage and userInfo are not stored, so they stay null
 * after a query until a caller attaches them. Booleans are kept as 0/1 integers.
 */
package com.velvatra.hermes.db.entity

import android.text.TextUtils
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable
import kotlin.jvm.JvmField

/**
 * Indexes serve queries that filter on parentSetType, sessionType and isTop.
 */
@Entity(tableName = "sessions", indices = [Index(value = ["parentSetType"]), Index(value = ["sessionType"]), Index(value = ["isTop"])])
class HSessionEntity(@PrimaryKey val sessionId: String) : Serializable {

    /**
     * Room stores the embedded object's fields as columns of this table, so their names must not
     * clash with the columns declared here.
     */
    @Embedded
    var imSessionInfo: HSessionBaseInfo = HSessionBaseInfo() //基础会话信息

    var draft: String? = null //草稿
    /**
     * The SQL column is otherUid, so raw queries must use that name rather than anotherUid.
     */
    @ColumnInfo(name = "otherUid")
    var anotherUid: String? = null
    var lastMsgId: String? = null
    var teamAtMsg: String? = null //@我的消息，TeamAtMsg的json

    /**
     * The SQL default of 0 applies only when an insert leaves the column out or a migration adds
     * it; Room's own inserts write the Kotlin initial value.
     */
    @ColumnInfo(defaultValue = "0")
    var sessionType: Int = 0

    @ColumnInfo(defaultValue = "0")
    var isTop: Boolean = false  // 0 不置顶 1置顶
    @ColumnInfo(defaultValue = "0", name = "isFreeOfDisturb")
    var isNoDisturb: Boolean = false  //免打扰  0 消息通知 1 免打扰
    @ColumnInfo(defaultValue = "0")
    var parentSetType: Int = 0
    @ColumnInfo(defaultValue = "0")
    var setType: Int = 0

    @ColumnInfo(defaultValue = "0")
    var syncTime: Long = 0 //上次同步会话时间

    @ColumnInfo(defaultValue = "0")
    var unreadCount: Int = 0
    @ColumnInfo(defaultValue = "0", name = "lastMsgTimestamp")
    var lastMsgTime: Long = 0
    @ColumnInfo(defaultValue = "0")
    var lastMsgSendState: Int = 0
    var lastContent: String? = null
    @ColumnInfo(defaultValue = "0")
    var lastMsgType: Int = 0
    @ColumnInfo(defaultValue = "0")
    var isLastMsgSyncFinish: Boolean = false

    @ColumnInfo(defaultValue = "0")
    var dataSource: Int = 0

    @Ignore
    var lastMessage: HMessageEntity? = null //会话内最后一条消息

    @Ignore
    var userInfo: HUserInfoEntity? = null //会话对应的用户信息


    @ColumnInfo(defaultValue = "0")
    @JvmField
    var isDelete: Int = 0

    /**
     * Returns false only when sessionId is empty, since its non-null type already rules out null.
     */
    fun isAvailable(): Boolean {
        return !TextUtils.isEmpty(sessionId)
    }

    /**
     * The log text leaves out draft, lastMsgId, lastContent and several counters, and prints
     * isLastMsgSyncFinish under the label isRefreshFinish.
     */
    override fun toString(): String {
        return "HSessionEntity:{" +
                "imSessionInfo: $imSessionInfo" +
                ", sessionId: $sessionId" +
                ", anotherUid: $anotherUid" +
                ", sessionType: $sessionType" +
                ", isTop: $isTop" +
                ", isNoDisturb: $isNoDisturb" +
                ", parentSetType: $parentSetType" +
                ", setType: $setType" +
                ", syncTime: $syncTime" +
                ", unreadCount: $unreadCount" +
                ", isRefreshFinish: $isLastMsgSyncFinish" +
                ", isDelete: $isDelete" +
                ", lastMessage: $lastMessage" +
                ", userInfo: $userInfo}"
    }
}
