/*
 * Declares, as plain data, the layout the user_info table should have: its columns with their
 * types and defaults, plus indexes on isFriend and groupId. It holds no logic and no SQL of its
 * own, so building or altering the table is left to whatever reads tableInfo.
 */
package com.velvatra.hermes.db.update.tableInfo

import com.velvatra.hermes.db.update.ColumnInfo
import com.velvatra.hermes.db.update.TableIndexInfo
import com.velvatra.hermes.db.update.TableInfo

/**
 * Of the 17 columns, only id passes true as the first flag. id and accId pass an explicit null
 * default and false as the sixth argument, and every Int column defaults to 0. isDelete alone
 * passes true as the sixth argument, the same shape as isDelete in the new sessions definition.
 */
class TableInfo_1001_to_1002 : BaseTableInfo() {
    //新表结构
    val tableInfo = TableInfo(
        "user_info",
        arrayOf(
            ColumnInfo(true, false, "id", String::class.java, null, false),
            ColumnInfo(false, false, "accId", String::class.java, null, false),
            ColumnInfo(false, false, "uid", String::class.java),
            ColumnInfo(false, false, "nickName", String::class.java),
            ColumnInfo(false, false, "remarkName", String::class.java),
            ColumnInfo(false, false, "groupRemarkName", String::class.java),
            ColumnInfo(false, false, "avatar", String::class.java),
            ColumnInfo(false, false, "userVersion", Int::class.java, 0),
            ColumnInfo(false, false, "groupMemberVersion", Int::class.java, 0),
            ColumnInfo(false, false, "groupId", String::class.java),
            ColumnInfo(false, false, "groupMemberRole", Int::class.java, 0),
            ColumnInfo(false, false, "isFriend", Int::class.java, 0),
            ColumnInfo(false, false, "isNoDisturb", Int::class.java, 0),
            ColumnInfo(false, false, "gender", Int::class.java, 0),
            ColumnInfo(false, false, "age", Int::class.java, 0),
            ColumnInfo(false, false, "ext", String::class.java),
            ColumnInfo(false, false, "isDelete", Int::class.java, 0, true)
        ),
        arrayOf(
            TableIndexInfo("isFriend"),
            TableIndexInfo("groupId")
        )
    )
}
