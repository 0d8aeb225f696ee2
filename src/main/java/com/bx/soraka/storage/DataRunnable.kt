/*
 * Runs on a background thread to turn one LocalMonitorEvent into a MonitorData row in
 * SorakaDataCenter's shared in-memory list, then decides whether to flush that list to the Room
 * database. A flush first clears the table when the stored app version differs from the current
 * one. It then inserts the buffered rows, empties the buffer and uploads log rows (level set) and
 * APM rows (level null) through SorakaEventDelegate's uploader. Both types are uploaded when
 * forceUpload is set; otherwise each type is uploaded once its stored count passes the max upload
 * count. Uploaded rows are deleted only after the uploader reports success.
 */
package com.bx.soraka.storage

import android.database.SQLException
import android.os.Process
import android.text.TextUtils
import com.bx.soraka.LocalMonitorEvent
import com.bx.soraka.MonitorSubType
import com.bx.soraka.Soraka
import com.bx.soraka.SorakaLog
import com.bx.soraka.soraka.SorakaEventDelegate
import com.velvatra.environment.EnvironmentService

/**
 * description: 数据存储线程
 */
class DataRunnable(private val event: LocalMonitorEvent?, private val forceUpload: Boolean = false, private val forceSaveToLocal: Boolean = false) :
    Runnable {
    override fun run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        if (event != null) {
            // START steps are never buffered, though the check below can still trigger a flush for
            // them.
            if (event.step.subType !== MonitorSubType.START) {
                // An empty traceId falls back to Soraka's sessionTag.
                val data = MonitorData(
                    event.type,
                    event.typeName,
                    event.step.subTypeName,
                    event.step.timeInterval.toDouble(),
                    if (TextUtils.isEmpty(event.step.traceId)) Soraka.instance.sessionTag else event.step.traceId,
                    event.step.timestamp,
                    event.step.level,
                    event.step.reason,
                    event.step.content,
                    event.step.ext
                )
                SorakaDataCenter.INSTANCE.monitorDataList.add(data)
            }
        }

        // The threshold is half the max upload count, by integer division: with a max of 100, the
        // 51st buffered row triggers persistence.
        if (forceUpload || forceSaveToLocal || SorakaDataCenter.INSTANCE.monitorDataList.size > Soraka.instance.getMaxUploadCount() / 2) {
            persistData()
        }
    }

    /**
     * Clears every stored row when the saved version string differs from the one
     * EnvironmentService reports, then records the current version, so rows from an earlier app
     * version are never uploaded.
     */
    private fun checkAppVersion() {
        val saver = Soraka.instance.saver
        val old = saver.get(APP_VERSION_KEY, "")
        val currentVersion = EnvironmentService.getInstance().getVersion()
        if (old != currentVersion) {
            SorakaRoomDatabase.getDatabase().getMonitorDataDAO().clearAll()
            saver.put(APP_VERSION_KEY, currentVersion)
        }
    }

    private fun persistData() {
        checkAppVersion()
        val dataDAO = SorakaRoomDatabase.getDatabase().getMonitorDataDAO()
        // The buffer is emptied after insertion so the same rows are not inserted again on the
        // next flush.
        dataDAO.insertAll(SorakaDataCenter.INSTANCE.monitorDataList)
        SorakaDataCenter.INSTANCE.monitorDataList.clear()
        if (forceUpload) {
            // These calls pass forceUpload false and count 0, so each type is queried in full and
            // uploaded once, with no recursive follow-up.
            uploadData(LOG, 0, false)
            uploadData(APM, 0, false)
        } else {
            // Each type is checked against its own stored count. For example, 120 APM rows against
            // a max of 100 upload the APM rows even when there are few logs.
            if (dataDAO.countApms > Soraka.instance.getMaxUploadCount()) {
                uploadData(APM, 0, false)
            }
            if (dataDAO.countLogs > Soraka.instance.getMaxUploadCount()) {
                uploadData(LOG, 0, false)
            }
        }
    }

    /**
     * 上传本地保存的数据
     *
     * @param typeLog 数据类型  有APM数据和行为数据两种上报；上报成功后移除相应的数据
     * @param count 查询的条数，0 表示查询全部
     * @param forceUpload 为 true 时上报后继续上报剩余数据
     */
    private fun uploadData(typeLog: String, count: Int, forceUpload: Boolean) {
        val delegate = SorakaEventDelegate
        // Checked before any query, so nothing is read or deleted while uploading is blocked.
        if (delegate.isUploadBlocked()) {
            SorakaLog.error(tag, "Soraka后台配置无需上报数据，上传数据行为取消！！！")
            return
        }
        delegate.uploader
        // A null result means the type string was unknown, or the query failed and the recovery in
        // queryData has already run.
        val data = queryData(typeLog, count, forceUpload) ?: return
        if (data.isEmpty()) {
            return
        }
        val uploaded = delegate.uploader.upload(data, typeLog)
        if (uploaded) {
            // 上报成功，移除数据
            SorakaRoomDatabase.getDatabase().getMonitorDataDAO().deleteList(data)
        }
        // With forceUpload, each successful batch leads to another query of the same size. This
        // repeats until a batch comes back empty or an upload fails.
        if (forceUpload && uploaded) {
            uploadData(typeLog, count, forceUpload)
        }
    }

    private fun queryData(typeLog: String, count: Int, forceUpload: Boolean): List<MonitorData>? {
        return try {
            if (count == 0) {
                if (typeLog == LOG) {
                    SorakaRoomDatabase.getDatabase().getMonitorDataDAO().logs
                } else if (typeLog == APM) {
                    SorakaRoomDatabase.getDatabase().getMonitorDataDAO().apms
                } else {
                    null
                }
            } else {
                if (typeLog == LOG) {
                    SorakaRoomDatabase.getDatabase().getMonitorDataDAO().getLogsLimit(count)
                } else if (typeLog == APM) {
                    SorakaRoomDatabase.getDatabase().getMonitorDataDAO().getApmLimit(count)
                } else {
                    null
                }
            }
        } catch (exception: SQLException) {
            // 查询失败时先按一条重试上报，重试仍失败则清除所有数据
            SorakaLog.errorWithThrowable("Soraka-DataCenter", "getData error", exception)
            // If a query fails, the first retry is a forced upload of a single row. If that
            // single-row query also fails, the whole table is cleared. In both cases null is
            // returned.
            if (forceUpload && count == 1) {
                SorakaRoomDatabase.getDatabase().getMonitorDataDAO().clearAll()
            } else {
                uploadData(typeLog, 1, true)
            }
            null
        }
    }

    companion object {
        private val tag = DataRunnable::class.java.simpleName
        private const val APP_VERSION_KEY = "APP_VERSION_KEY"
        /**
         * LOG and APM decide which DAO queries run; any other string makes queryData return null.
         */
        private const val LOG = "log"
        private const val APM = "apm"
    }
}
