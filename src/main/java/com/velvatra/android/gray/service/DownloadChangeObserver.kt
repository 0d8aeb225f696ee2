/*
 * On each content change, queries DownloadManager for the single downloadId, turns bytes
 * downloaded over total size into a rounded percentage and emits it on the optional subject,
 * completing the subject once that percentage reaches 100.
 */
package com.velvatra.android.gray.service

import android.app.DownloadManager
import android.database.ContentObserver
import android.os.Handler
import com.velvatra.environment.EnvironmentService
import io.reactivex.subjects.PublishSubject
import kotlin.math.roundToInt

/**
 * Listen for the progress of the download and send it to the RX subscriber
 *
 * @property downloadId Download ID
 */
class DownloadChangeObserver(
    private val downloadId: Long,
    handler: Handler?,
    private var subject:
    PublishSubject<Int?>?
) : ContentObserver(handler) {
    private val completePercent = 100

    /**
     * Receive change events
     */
    override fun onChange(selfChange: Boolean) {

        val downloadManager =
            FileDownloadManager.obtainDownloadManager(EnvironmentService.getInstance().context)
        val query = DownloadManager.Query().setFilterById(downloadId)
        val cursor = downloadManager.query(query)
        if (cursor != null && cursor.moveToFirst()) {
            val sizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
            val downloadedIndex = cursor
                .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
            val size = cursor.getInt(sizeIndex)
            val downloaded = cursor.getInt(downloadedIndex)
            // Totals of zero or less emit nothing, which also avoids dividing by zero.
            if (size > 0) {
                // Example: 512 of 2048 bytes gives 0.25 times 100, so 25 is emitted.
                val currentPercent =
                    (downloaded.toFloat() / size.toFloat() * 100).roundToInt()
                subject?.onNext(currentPercent)
                if (currentPercent == completePercent) {
                    //Download completed.
                    subject?.onComplete()
                }
            }
        }
        // Closed whether or not a row was found for the downloadId.
        cursor?.close()
    }
}
