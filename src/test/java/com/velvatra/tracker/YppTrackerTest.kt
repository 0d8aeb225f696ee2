package com.velvatra.tracker

import com.ixrovio.app.start.OnJvmHost
import com.velvatra.analytic.callback.AnalyticCacheRecordManager
import com.velvatra.analytic.callback.ICacheRecordListener
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean
import com.velvatra.yppanalytic.sdk.cache.DbCacheProvider
import com.velvatra.yppanalytic.sdk.cache.room.AnalyticDataBaseHelper
import com.velvatra.yppanalytic.sdk.utils.AnalyticPoolExecutor
import com.velvatra.yppanalytic.sdk.utils.Constant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The tracker as the Application's AnalyticInit starts it: a click on the current page becomes an
 * analytic record carrying the page, the element and the page's and the click's params; a click
 * without an element is dropped; once a batch of records is full it is written to the analytic
 * database, from which the uploader reads; they stay there until the collector has taken them.
 */
@RunWith(RobolectricTestRunner::class)
class YppTrackerTest : OnJvmHost() {

    private val records = CopyOnWriteArrayList<AnalyticBean>()
    private val listener = ICacheRecordListener<AnalyticBean> { records.add(it) }

    @After
    fun tearDown() {
        AnalyticCacheRecordManager.getDefault().listeners.remove(listener)
    }

    @Test
    fun clickIsRecordedWithItsPageAndStoredOnceTheBatchIsFull() {
        AnalyticCacheRecordManager.getDefault().listeners.add(listener)
        // Earlier events of this process don't count toward this batch's upload.
        onAnalyticThread { DbCacheProvider.getInstance().resetCount() }
        TrackerCoreConduct.getInstance().trackPageViewWithParams("PageId-Room", mapOf("roomId" to "r1"), false)
        YppTracker.trackClickWithParams("ElementId-Gift", null, mapOf("pos" to "2"))
        YppTracker.trackClick("", "PageId-Other")
        onAnalyticThread { }

        val click = records.single { it.elementId != null }
        assertEquals("ElementId-Gift", click.elementId)
        assertEquals("PageId-Room", click.pageId)
        assertTrue(click.args, click.args.contains("roomId=r1") && click.args.contains("pos=2"))
        assertTrue(records.any { it.pageId == "PageId-Room" && it.elementId == null })

        repeat(Constant.cacheDBCount - DbCacheProvider.roomBeanCache.size) { YppTracker.trackClick("ElementId-Fill", null) }
        val stored = onAnalyticThread { AnalyticDataBaseHelper.selectCreatedBefore(System.currentTimeMillis() + 1) }
        assertTrue(stored.any { it.elementId == "ElementId-Gift" && it.pageId == "PageId-Room" })
    }

    @Test
    fun storedRecordsStayUntilTheCollectorHasTakenThem() {
        YppTracker.trackClick("ElementId-Kept", null)
        repeat(Constant.cacheDBCount - DbCacheProvider.roomBeanCache.size) { YppTracker.trackClick("ElementId-Fill", null) }
        // No collector answers here, so the upload fails.
        val stored = onAnalyticThread {
            DbCacheProvider.getInstance().upload()
            AnalyticDataBaseHelper.selectCreatedBefore(System.currentTimeMillis() + 1)
        }
        assertTrue(stored.any { it.elementId == "ElementId-Kept" })
    }

    /** The analytic records are built and stored on one thread, in order. */
    private fun <T> onAnalyticThread(block: () -> T): T = AnalyticPoolExecutor.getInstance().submit<T>(block).get()
}
