/*
 * Holds one control object per data area of the account database, each wrapping a DAO, and hands
 * them out through typed getters. initDatabase lets the base helper open the database, wraps its
 * six DAOs, sets the initialized flag and then reports the message count with timing. initTriggers
 * clears that flag, so the next initDatabase call runs the full setup again. The getters read
 * lateinit fields, so they must not be called before initDatabase has assigned them.
 */
package com.velvatra.hermes.db

import android.content.Context

import com.velvatra.hermes.comm.utils.PerfMonitor
import com.velvatra.hermes.db.base.HBaseDBHelper
import com.velvatra.hermes.db.control.HBookmarkControl
import com.velvatra.hermes.db.control.HCommInfoControl
import com.velvatra.hermes.db.control.HMessageControl
import com.velvatra.hermes.db.control.HReportInfoControl
import com.velvatra.hermes.db.control.HSessionControl
import com.velvatra.hermes.db.control.HUserInfoControl
import com.velvatra.hermes.db.interfaces.HIBookmarkDaoControl
import com.velvatra.hermes.db.interfaces.HICommInfoControl
import com.velvatra.hermes.db.interfaces.HIMessageControl
import com.velvatra.hermes.db.interfaces.HIReportDaoControl
import com.velvatra.hermes.db.interfaces.HISessionControl
import com.velvatra.hermes.db.interfaces.HIUserInfoControl
import com.velvatra.hermes.logger.HLogUtil

object HDBHelper : HBaseDBHelper() {

    private lateinit var sessionControl: HISessionControl
    private lateinit var messageControl: HIMessageControl
    private lateinit var userInfoControl: HIUserInfoControl
    private lateinit var commInfoControl: HICommInfoControl
    private lateinit var bookMarkDaoControl: HIBookmarkDaoControl
    /**
     * Typed as the concrete class, while its getter exposes it as HIReportDaoControl.
     */
    private lateinit var reportDaoControl: HReportInfoControl

    /**
     * Set true at the end of initDatabase and cleared by initTriggers.
     */
    private var initialized = false

    /**
     * Throws UninitializedPropertyAccessException if the control has not been assigned yet, as do
     * the other getters.
     */
    fun getSessionControl(): HISessionControl = sessionControl

    fun getMessageControl(): HIMessageControl = messageControl

    fun getUserInfoControl(): HIUserInfoControl = userInfoControl

    fun getCommInfoControl(): HICommInfoControl = commInfoControl

    fun getBookMarkDaoControl(): HIBookmarkDaoControl = bookMarkDaoControl

    fun getReportDaoControl(): HIReportDaoControl = reportDaoControl

    override fun initTriggers() {
        super.initTriggers()
        initialized = false
    }

    override fun initDatabase(context: Context, accId: String, uid: String?) {
        HLogUtil.info(getDbName(), "init:$initialized")
        // Both checks must hold to skip setup, so a null database makes the call run again even
        // when the flag is set.
        if (initialized && database != null) return
        super.initDatabase(context, accId, uid)

        // Copies the inherited property into a local so the compiler can smart-cast it to non-null
        // for the DAO calls.
        val database = database
        if (database != null) {
            sessionControl = HSessionControl(database.getSessionDao())
            messageControl = HMessageControl(database.getMessageDao())
            userInfoControl = HUserInfoControl(database.getUserInfoDao())
            commInfoControl = HCommInfoControl(database.getCommInfoDao())
            bookMarkDaoControl = HBookmarkControl(database.getBookmarkDao())
            reportDaoControl = HReportInfoControl(database.getReportInfoDao())
        }

        initialized = true

        HLogUtil.info(getDbName(), "init success")

        // Reports the stored message count and logs how long counting took
        PerfMonitor.reportAsync(PerfMonitor.msgCountScene) {
            val start = System.currentTimeMillis()
            val count = messageControl.countMessages()
            val offsetTime = System.currentTimeMillis() - start
            HLogUtil.info(getDbName(), "getMessageCounts offsetTime: $offsetTime")
            // The Int count is widened to Long as the lambda's result.
            count.toLong()
        }
    }
}
