/*
 * Holds the HDataBase that initDatabase builds for an account and user; subclasses that override
 * initTriggers must call super, which releases the shared trigger manager.
 */
package com.velvatra.hermes.db.base

import android.content.Context

import androidx.annotation.CallSuper

import com.velvatra.hermes.db.HDataBase
import com.velvatra.hermes.db.utils.TableTriggerManager
import com.velvatra.hermes.logger.HLogUtil

abstract class HBaseDBHelper {

    /**
     * Stays null until initDatabase runs, and only this class can assign it.
     */
    var database: HDataBase? = null
        private set

    private val dbName: String = "HERMES_DB"

    @CallSuper
    open fun initTriggers() {
        TableTriggerManager.getInstance().release()
    }

    /**
     * database name
     */
    open fun getDbName(): String = dbName

    /**
     * init database
     */
    open fun initDatabase(context: Context, accId: String, uid: String?) {
        database = HDataBase.buildDatabase(context, accId, uid)
        HLogUtil.info(getDbName(), "db init uid: " + uid)
    }
}
