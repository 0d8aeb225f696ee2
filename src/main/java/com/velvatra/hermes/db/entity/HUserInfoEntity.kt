/*
 * Room entity for user_info, where one accId can have several rows, one for each parentId.
 * parentId is not a column; it only feeds the primary key id, which is built by concatenating it
 * with accId. The same accId under different parents therefore yields distinct rows. Lookups by
 * isFriend and groupId are indexed.
 */
package com.velvatra.hermes.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable
import kotlin.jvm.JvmField

@Entity(tableName = "user_info", indices = [Index(value = ["isFriend"]), Index(value = ["groupId"])])
class HUserInfoEntity constructor(@Ignore val parentId: String, val accId: String) : Serializable {

    /**
     * With an empty parent, the primary key equals accId alone.
     */
    constructor(accId: String) : this("", accId)

    /**
     * Computed once at construction: parentId "g1" and accId "u9" give "g1u9". It is a var, so
     * Room can assign the stored value after construction.
     */
    @PrimaryKey
    var id: String = buildId(parentId, accId)  //主键：parentId 与 accId 拼接

    var uid: String? = null
    var groupId: String? = null
    var nickName: String? = null
    var remarkName: String? = null
    var groupRemarkName: String? = null // 群备注名称
    var avatar: String? = null
    @ColumnInfo(defaultValue = "0")
    var userVersion: Int = 0
    @ColumnInfo(defaultValue = "0")
    var groupMemberVersion: Int = 0


    @ColumnInfo(defaultValue = "0")
    var groupMemberRole: Int = 0
    @ColumnInfo(defaultValue = "0")
    var isFriend: Boolean = false        // 0：不是好友，1：是好友，
    @ColumnInfo(defaultValue = "0")
    var isNoDisturb: Boolean = false     // 免打扰 0：不免打扰，1：免打扰
    @ColumnInfo(defaultValue = "0")
    var gender: Int = 0
    @ColumnInfo(defaultValue = "0")
    var age: Int = 0
    var ext: String? = null       //自定义


    @ColumnInfo(defaultValue = "0")
    @JvmField
    var isDelete: Int = 0

    companion object {
        /**
         * A null parentId counts as empty, so buildId(null, "u9") returns "u9", the same key the
         * one-argument constructor produces.
         */
        fun buildId(parentId: String?, accId: String): String {
            return "${parentId ?: ""}$accId"
        }
    }

    /**
     * The log text labels groupMemberRole as groupMemberIdentify and gender as sex, and leaves out
     * id, accId and uid.
     */
    override fun toString(): String {
        return "HUserInfo:{" +
                "nickName: $nickName" +
                ", remarkName: $remarkName" +
                ", groupRemarkName: $groupRemarkName" +
                ", avatar: $avatar" +
                ", userVersion: $userVersion" +
                ", groupMemberVersion: $groupMemberVersion" +
                ", groupId: $groupId" +
                ", groupMemberIdentify: $groupMemberRole" +
                ", isFriend: $isFriend" +
                ", isNoDisturb: $isNoDisturb" +
                ", sex: $gender" +
                ", age: $age" +
                ", ext: $ext" +
                ", isDelete: $isDelete}"
    }
}
