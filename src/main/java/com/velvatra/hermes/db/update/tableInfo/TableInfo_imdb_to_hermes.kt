/*
 * Holds the data for moving the old sessions and messages tables into new layouts. It has rename
 * statements that park each old table under a temp name, lists of column pairs for copying rows,
 * and full new schemas for sessions, messages, comm_info and book_mark. Nothing here runs by
 * itself. Because the new sessions and messages tables reuse the old names, a caller has to apply
 * the renames before creating them, and only then copy rows using the pair lists. comm_info and
 * book_mark have no rename or copy entry, so this class gives them no rows from the old data.
 */
package com.velvatra.hermes.db.update.tableInfo

import com.velvatra.hermes.db.update.ColumnInfo
import com.velvatra.hermes.db.update.CopyColumnInfo
import com.velvatra.hermes.db.update.TableIndexInfo
import com.velvatra.hermes.db.update.TableInfo
import com.velvatra.hermes.db.update.buildRenameTableSql

/**
 * Table definitions for migrating the imdb sessions and messages tables to hermes.
 */
class TableInfo_imdb_to_hermes : BaseTableInfo() {
    /**
     * Name the old sessions table takes once sessionsCopySql has run, since that rename is built
     * from this field. Any copy query over the old session rows has to read from this name rather
     * than from sessions, which by then belongs to the table described by sessionsTableInfo.
     * Referring to the field instead of repeating the literal keeps the rename and the copy
     * pointing at the same table.
     */
    val sessionsTempTable = "sessions_temp"
    /**
     * Messages counterpart of sessionsTempTable: messagesCopySql renames the old messages table to
     * this name. Old message rows are read from here, because messages then names the new layout
     * in messagesTableInfo.
     */
    val messagesTempTable = "messages_temp"

    // moves the old tables aside before the new ones are created
    val messagesCopySql = arrayOf(
        buildRenameTableSql("messages", messagesTempTable)
    )
    /**
     * A single rename, kept apart from messagesCopySql, so a caller can run each table's rename on
     * its own. After it runs, the old rows answer to sessions_temp, and sessionsColumnCopies is
     * the list that maps them into the new table.
     */
    val sessionsCopySql = arrayOf(
        buildRenameTableSql("sessions", sessionsTempTable)
    )

    /**
     * Each pair puts the new column first and the old one second. Every first name is a column of
     * sessionsTableInfo, while second names such as updateTimestamp and imSessionType are not.
     * Names cross over, so the order must be read with care: old sessionType lands in new
     * parentSetType, old imSessionType lands in new sessionType, and old updateTimestamp lands in
     * syncTime. The 13 pairs cover 13 of the 21 new columns. name, avatar, version, setType,
     * isLastMsgSyncFinish, lastMsgType, draft and dataSource have no pair, so this list does not
     * fill them from old rows.
     */
    val sessionsColumnCopies = arrayOf(
        CopyColumnInfo(
            "sessionId",
            "sessionId"
        ),
        CopyColumnInfo(
            "otherUid",
            "otherUid"
        ),
        CopyColumnInfo(
            "parentSetType",
            "sessionType"
        ),
        CopyColumnInfo(
            "isTop",
            "isTop"
        ),
        CopyColumnInfo(
            "isFreeOfDisturb",
            "isFreeOfDisturb" //是否免打扰
        ),
        CopyColumnInfo(
            "syncTime",
            "updateTimestamp"
        ),
        CopyColumnInfo(
            "unreadCount",
            "unreadCount"
        ),
        CopyColumnInfo(
            "isDelete",
            "isDelete"
        ),
        CopyColumnInfo("ext", "ext"),
        CopyColumnInfo(
            "lastContent",
            "lastContent"
        ),
        CopyColumnInfo(
            "lastMsgTimestamp",
            "lastMsgTimestamp"
        ),
        CopyColumnInfo(
            "lastMsgSendState",
            "lastMsgSendState"
        ),
        CopyColumnInfo(
            "sessionType",
            "imSessionType"
        )
    )

    /**
     * Uses the same new-first, old-second order as sessionsColumnCopies. All 11 first names are
     * columns of messagesTableInfo, while senderAccId, msgTimestamp and imSessionType are not. So
     * old senderAccId fills fromAccId, old msgTimestamp fills msgSendTimestamp, and old
     * imSessionType fills sessionType. The other 11 of the 22 new columns have no pair, among them
     * isDelete, attachmentState and sessionParentSetType. attachStatus is copied by name, while
     * attachmentState is a separate column that gets nothing here. Unlike the sessions list, no
     * pair targets isDelete.
     */
    val messagesColumnCopies = arrayOf(
        CopyColumnInfo(
            "msgId",
            "msgId"
        ),
        CopyColumnInfo(
            "sessionId",
            "sessionId"
        ),
        CopyColumnInfo(
            "fromAccId",
            "senderAccId"
        ),
        CopyColumnInfo(
            "msgType",
            "msgType"
        ),
        CopyColumnInfo(
            "ext",
            "ext"
        ),
        CopyColumnInfo(
            "msgContent",
            "msgContent"
        ),
        CopyColumnInfo(
            "msgSendTimestamp",
            "msgTimestamp"
        ),
        CopyColumnInfo(
            "msgReadState",
            "msgReadState"
        ),
        CopyColumnInfo(
            "msgSendState",
            "msgSendState"
        ),
        CopyColumnInfo(
            "attachStatus",
            "attachStatus"
        ),
        CopyColumnInfo(
            "sessionType",
            "imSessionType"
        )
    )

    //新表结构
    val sessionsTableInfo = TableInfo(
        "sessions",
        arrayOf(
            ColumnInfo(
                true,
                false,
                "sessionId",
                String::class.java,
                null,
                false
            ),
            ColumnInfo(
                false,
                false,
                "name",
                String::class.java
            ),
            ColumnInfo(
                false,
                false,
                "avatar",
                String::class.java
            ),
            ColumnInfo(
                false,
                false,
                "version",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "ext",
                String::class.java
            ),
            ColumnInfo(
                false,
                false,
                "otherUid",
                String::class.java
            ),
            ColumnInfo(
                false,
                false,
                "sessionType",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "parentSetType",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "setType",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "isTop",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "isFreeOfDisturb",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "syncTime",
                Long::class.java,
                0L
            ),
            ColumnInfo(
                false,
                false,
                "unreadCount",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "isLastMsgSyncFinish",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "isDelete",
                Int::class.java,
                0,
                true
            ),
            ColumnInfo(
                false,
                false,
                "lastContent",
                String::class.java
            ),
            ColumnInfo(
                false,
                false,
                "lastMsgType",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "lastMsgTimestamp",
                Long::class.java,
                0L
            ),
            ColumnInfo(
                false,
                false,
                "lastMsgSendState",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "draft",
                String::class.java
            ),
            ColumnInfo(
                false,
                false,
                "dataSource",
                Int::class.java,
                0
            )
        ),
        arrayOf(
            TableIndexInfo("sessionType"),
            TableIndexInfo("parentSetType")
        )
    )

    //新表结构
    val messagesTableInfo = TableInfo(
        "messages",
        arrayOf(
            ColumnInfo(
                true,
                false,
                "msgId",
                String::class.java,
                null,
                false
            ),
            ColumnInfo(
                false,
                false,
                "serverMsgId",
                String::class.java
            ),
            ColumnInfo(
                false,
                false,
                "sessionId",
                String::class.java
            ),
            ColumnInfo(
                false,
                false,
                "fromAccId",
                String::class.java
            ),
            ColumnInfo(
                false,
                false,
                "msgType",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "ext",
                String::class.java
            ),
            ColumnInfo(
                false,
                false,
                "msgContent",
                String::class.java
            ),
            ColumnInfo(
                false,
                false,
                "msgSendTimestamp",
                Long::class.java,
                0L
            ),
            ColumnInfo(
                false,
                false,
                "attachmentState",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "msgReadState",
                Int::class.java,
                2
            ),
            ColumnInfo(
                false,
                false,
                "channelType",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "syncEnabled",
                Int::class.java,
                1
            ),
            ColumnInfo(
                false,
                false,
                "shouldBeCounted",
                Int::class.java,
                1
            ),
            ColumnInfo(
                false,
                false,
                "persistEnable",
                Int::class.java,
                1
            ),
            ColumnInfo(
                false,
                false,
                "hmSI",
                String::class.java
            ),
            ColumnInfo(
                false,
                false,
                "msgSendState",
                Int::class.java,
                1
            ),
            ColumnInfo(
                false,
                false,
                "sessionParentSetType",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "sessionType",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "isDelete",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "attachStatus",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "isFirstMsg",
                Int::class.java,
                0
            ),
            ColumnInfo(
                false,
                false,
                "dataSource",
                Int::class.java,
                0
            )
        ),
        arrayOf(TableIndexInfo("sessionId"))
    )

    //新表结构
    val commInfoTableInfo = TableInfo(
        "comm_info",
        arrayOf(
            ColumnInfo(
                true,
                false,
                "id",
                String::class.java,
                null,
                false
            ), ColumnInfo(
                false,
                false,
                "sessionLastSyncTime",
                Long::class.java,
                0L
            ), ColumnInfo(
                false,
                false,
                "sessionLastLoaMoreTime",
                Long::class.java,
                0L
            ), ColumnInfo(
                false,
                false,
                "sessionConfigInfo",
                String::class.java
            )
        )
    )
    //新表结构
    val bookMarkTableInfo = TableInfo(
        "book_mark",
        arrayOf(
            ColumnInfo(
                true,
                true,
                "bookmarkId",
                Long::class.java,
                0L
            ), ColumnInfo(
                false,
                false,
                "beginSyncTime",
                Long::class.java,
                0L
            ), ColumnInfo(
                false,
                false,
                "endSyncTime",
                Long::class.java,
                0L
            ), ColumnInfo(
                false,
                false,
                "type",
                Int::class.java,
                0
            ), ColumnInfo(
                false,
                false,
                "sessionId",
                String::class.java
            )
        ),
        arrayOf(
            TableIndexInfo("sessionId"),
            TableIndexInfo("type")
        )
    )
}
