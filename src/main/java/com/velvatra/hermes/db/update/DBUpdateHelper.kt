/*
 * Registers Room schema migrations for HDataBase and provides a check for whether a table exists.
 * addMigrations attaches one Migration per version step: first the 1 to 5 chain that adds columns,
 * then a 5 to 1001 step that rebuilds sessions and messages, then further steps up to 1006. Each
 * migrate body first asks PatchDispatcher whether to use a replacement, then brackets its work
 * with AppMethodBeat.i/o calls that share one id. The 5 to 1001 step uses hasTable to choose which
 * copy steps to run, and after the schema work it starts a background job that seeds bookmark rows
 * from the migrated sessions.
 */
package com.velvatra.hermes.db.update

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.HDataBase
import com.velvatra.hermes.db.consts.SorakaConstant
import com.velvatra.hermes.db.entity.HBookmarkEntity
import com.velvatra.hermes.db.update.tableInfo.TableInfo_1001_to_1002
import com.velvatra.hermes.db.update.tableInfo.TableInfo_1005_to_1006
import com.velvatra.hermes.db.update.tableInfo.TableInfo_imdb_to_hermes
import com.velvatra.hermes.logger.HLogUtil
import kotlinx.coroutines.launch

object DBUpdateHelper {
  
  /**
   * Returns the builder with the migrations added. Room runs the chosen migrations in order when
   * it opens a database whose stored version is below the target, so each step must leave the
   * schema that the next step expects.
   */
  fun addMigrations(builder: RoomDatabase.Builder<HDataBase>): RoomDatabase.Builder<HDataBase> {
    // When the dispatcher reports isSupported, its result is cast to the builder and returned, and
    // none of the migrations below are added.
    val patchResult = PatchDispatcher.dispatch(arrayOf(builder), this, false, 15474, 0)
    if (patchResult.isSupported) {
      return patchResult.result as RoomDatabase.Builder<HDataBase>
    }
    // i here and o before the return bracket the body with the same id; the early return above
    // skips both calls.
    AppMethodBeat.i(72624);
    builder
      .addMigrations(object : Migration(1, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
          // Every migration checks the dispatcher first, and a supported result ends migrate with
          // no schema change for that step.
          if (PatchDispatcher.dispatch(arrayOf(database), this, false, 15468, 0).isSupported) {
            return
          }
          AppMethodBeat.i(72574);
          HLogUtil.info("HERMES_DB", "migrate 1 3")
          // A version-1 database can use this step to reach 3 directly, so it also adds the
          // attachStatus column that the 2 to 3 step adds; either path ends with the same messages
          // columns.
          database.execSql(buildAddColumnSql("sessions", ColumnInfo(false, false, "extension", String::class.java)))
          database.execSql(buildAddColumnSql("messages", ColumnInfo(false, false, "attachStatus", null, 0)))
          AppMethodBeat.o(72574);
        }
      }, object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
          if (PatchDispatcher.dispatch(arrayOf(database), this, false, 15469, 0).isSupported) {
            return
          }
          AppMethodBeat.i(72582);
          HLogUtil.info("HERMES_DB", "migrate 2 3")
          database.execSql(buildAddColumnSql("messages", ColumnInfo(false, false, "attachStatus", null, 0)))
          AppMethodBeat.o(72582);
        }
      }, object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
          if (PatchDispatcher.dispatch(arrayOf(database), this, false, 15470, 0).isSupported) {
            return
          }
          AppMethodBeat.i(72590);
          HLogUtil.info("HERMES_DB", "migrate 3 4")
          database.execSql(
            buildAddColumnSql("messages", ColumnInfo(false, false, "imSessionType", null, 0))
          )
          database.execSql(
            buildAddColumnSql("sessions", ColumnInfo(false, false, "imSessionType", null, 0))
          )
          AppMethodBeat.o(72590);
        }
      }, object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
          if (PatchDispatcher.dispatch(arrayOf(database), this, false, 15471, 0).isSupported) {
            return
          }
          AppMethodBeat.i(72595);
          HLogUtil.info("HERMES_DB", "migrate 4 5")
          database.execSql(
            buildAddColumnSql("sessions", ColumnInfo(false, false, "teamAtMsg", String::class.java))
          )
          AppMethodBeat.o(72595);
        }
      })
    // The 5 to 1001 jump moves the version into a new range, and the steps after it only apply to
    // databases already at 1001 or above.
    val migratedBuilder = builder
      .addMigrations(object : Migration(5, 1001) {
        override fun migrate(database: SupportSQLiteDatabase) {
          if (PatchDispatcher.dispatch(arrayOf(database), this, false, 15473, 0).isSupported) {
            return
          }
          AppMethodBeat.i(72615);
          HLogUtil.info("HERMES_DB", "migrate imdb to hermes")
          // Supplies the copy SQL, temp table names, column copy lists and the new table
          // definitions used below.
          val table = TableInfo_imdb_to_hermes()
          // The copy statements run only for tables that exist, so a database without sessions or
          // messages still gets the new tables created below.
          if (database.hasTable("sessions")) {
            database.execSql(*table.sessionsCopySql)
          }

          if (database.hasTable("messages")) {
            database.execSql(*table.messagesCopySql)
          }

          // The four tables are created only after the copy statements have run on the old
          // sessions and messages tables.
          database.execSql(*buildCreateTableSql(table.sessionsTableInfo))
          database.execSql(*buildCreateTableSql(table.messagesTableInfo))
          database.execSql(*buildCreateTableSql(table.commInfoTableInfo))
          database.execSql(*buildCreateTableSql(table.bookMarkTableInfo))
  
          // Each insert-copy has its own try, so a failure for sessions does not stop messages
          // from being copied. The error is reported as an event and the migration goes on to the
          // update and drop steps below.
          try {
            if (database.hasTable(table.sessionsTempTable)) {
              database.execSql(buildInsertCopySql("sessions", table.sessionsTempTable, *table.sessionsColumnCopies))
            }
          } catch (e: RuntimeException) {
            HLogUtil.reportEvent("HERMES_DB", SorakaConstant.Event.getName(), SorakaConstant.Reason.getSessionTabErr(), e.toString())
          }
          try {
            if (database.hasTable(table.messagesTempTable)) {
              database.execSql(buildInsertCopySql("messages", table.messagesTempTable, *table.messagesColumnCopies))
            }
          } catch (e: RuntimeException) {
            HLogUtil.reportEvent("HERMES_DB", SorakaConstant.Event.getName(), SorakaConstant.Reason.getMessageTabErr(), e.toString())
          }
          //update dataSource
          database.execSql("update sessions set dataSource = 1",
            "update messages set dataSource = 1")
          //drop table
          database.execSql(
            buildDropTableSql(table.sessionsTempTable),
            buildDropTableSql(table.messagesTempTable)
          )
          // Called last, after the temp tables are dropped. It only launches work, so migrate
          // returns without waiting for the bookmarks.
          afterOnDbMigrate()
          AppMethodBeat.o(72615);
        }
        
        // Builds one bookmark for each session with a positive lastMsgTime, covering sync time 0
        // up to that time with type 4, and writes them through the bookmark DAO. For example, a
        // session with lastMsgTime 1500 gives beginSyncTime 0 and endSyncTime 1500, while a
        // session with 0 is skipped.
        fun afterOnDbMigrate() {
          if (PatchDispatcher.dispatch(arrayOf(), this, false, 15473, 1).isSupported) {
            return
          }
          AppMethodBeat.i(72617);
          // Runs in a new coroutine scope and reads and writes through HDBHelper rather than
          // through the SupportSQLiteDatabase passed to migrate.
          CoroutinePool.newScope().launch {
            AppMethodBeat.i(72604);
            val markList = arrayListOf<HBookmarkEntity>()
  
            // If queryAllSessions returns null, the safe call skips the loop and markList stays
            // empty.
            HDBHelper.getSessionControl().queryAllSessions()?.forEach {
              if (it.lastMsgTime > 0) {
                markList.add(HBookmarkEntity().apply {
                  beginSyncTime = 0L
                  endSyncTime = it.lastMsgTime
                  sessionId = it.sessionId
                  type = 4
                })
              }
            }
            // updateAll is skipped when no session qualifies; the log line below still runs and
            // reports size 0.
            if (markList.isNotEmpty()) {
              HDBHelper.getBookMarkDaoControl().updateAll(markList)
            }
            HLogUtil.info("HERMES_DB", "firstMigrate insert bookMark markList size = ${markList.size} markList=${JsonUtil.toJsonString(markList)}")
            AppMethodBeat.o(72604);
          }
          AppMethodBeat.o(72617);
        }
      }, object : Migration(1001, 1002) {
        override fun migrate(database: SupportSQLiteDatabase) {
          if (PatchDispatcher.dispatch(arrayOf(database), this, false, 15463, 0).isSupported) {
            return
          }
          AppMethodBeat.i(72536);
          HLogUtil.info("HERMES_DB", "migrate 1001 1002")
          // Creates the table described by TableInfo_1001_to_1002 and leaves existing rows
          // untouched.
          database.execSql(*buildCreateTableSql(TableInfo_1001_to_1002().tableInfo))
          AppMethodBeat.o(72536);
        }
      }, object : Migration(1002, 1003) {
        override fun migrate(database: SupportSQLiteDatabase) {
          if (PatchDispatcher.dispatch(arrayOf(database), this, false, 15464, 0).isSupported) {
            return
          }
          AppMethodBeat.i(72543);
          HLogUtil.info("HERMES_DB", "migrate 1002 1003")
          database.execSql(
            buildAddColumnSql("sessions", ColumnInfo(false, false, "teamAtMsg", String::class.java))
          )
          AppMethodBeat.o(72543);
        }
      }, object : Migration(1003, 1004) {
        override fun migrate(database: SupportSQLiteDatabase) {
          if (PatchDispatcher.dispatch(arrayOf(database), this, false, 15465, 0).isSupported) {
            return
          }
          AppMethodBeat.i(72550);
          HLogUtil.info("HERMES_DB", "migrate 1003 1004")
          // Adds lastMsgId, then indexes sessions.isTop and messages.msgSendState, all in the same
          // step.
          database.execSql(
            buildAddColumnSql("sessions", ColumnInfo(false, false, "lastMsgId", String::class.java))
          )
          database.execSql(
            buildCreateIndexSql("sessions", TableIndexInfo("isTop"))
          )
          database.execSql(
            buildCreateIndexSql("messages", TableIndexInfo("msgSendState"))
          )
          AppMethodBeat.o(72550);
        }
      }, object : Migration(1004, 1005) {
        override fun migrate(database: SupportSQLiteDatabase) {
          if (PatchDispatcher.dispatch(arrayOf(database), this, false, 15466, 0).isSupported) {
            return
          }
          AppMethodBeat.i(72558);
          HLogUtil.info("HERMES_DB", "migrate 1004 1005")
          database.execSql(
            buildAddColumnSql("comm_info", ColumnInfo(false, false, "loginNimConfigInfo", String::class.java))
          )
          AppMethodBeat.o(72558);
        }
      }, object : Migration(1005, 1006) {
        override fun migrate(database: SupportSQLiteDatabase) {
          if (PatchDispatcher.dispatch(arrayOf(database), this, false, 15467, 0).isSupported) {
            return
          }
          AppMethodBeat.i(72565);
          HLogUtil.info("HERMES_DB", "migrate 1005 1006")
          database.execSql(*buildCreateTableSql(TableInfo_1005_to_1006().tableInfo))
          AppMethodBeat.o(72565);
        }
      })
    // migratedBuilder is the builder returned by the second addMigrations call on the same
    // builder, so it carries the migrations from both calls.
    AppMethodBeat.o(72624);
    return migratedBuilder
  }
  
  /**
   * Reports whether a table with this name exists by counting matching rows in sqlite_master. Any
   * exception during the query is printed and the result stays false, so the caller then skips the
   * step it guards.
   */
  private fun SupportSQLiteDatabase.hasTable(table: String): Boolean {
    // The receiver database and the table name go to the dispatcher, and a supported result is
    // returned as the Boolean in place of the lookup.
    val patchResult = PatchDispatcher.dispatch(arrayOf(this, table), this@DBUpdateHelper, false, 15474, 1)
    if (patchResult.isSupported) {
      return patchResult.result as Boolean
    }
    AppMethodBeat.i(72627);
    // Stays false unless the query returns a first row whose count is above 0.
    var exist = false
    try {
      // Leading and trailing characters at or below space are trimmed, and the name is placed
      // inside single quotes in the SQL text; for example, " sessions " is looked up as sessions.
      val sql =
      "select count(*) as c from Sqlite_master  where type ='table' and name ='${table.trim { it <= ' ' }}' "
      // use closes the cursor whether or not reading it throws.
      query(sql, null).use { cursor ->
        if (cursor.moveToNext()) {
          val count = cursor.getInt(0)
          if (count > 0) {
            exist = true
          }
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    HLogUtil.info("HERMES_DB", "tabExist $table exist:$exist")
    AppMethodBeat.o(72627);
    return exist
  }
  
}
