/*
 * Batches analytics events in memory, writes them to the database through AnalyticDataBaseHelper
 * in groups, and triggers a network push after enough events. saveEntity() queues each bean and
 * bumps a counter. When the queue reaches the temporary limit it calls flushToDatabase(), and when
 * the counter reaches the hit limit it pushes and resets the counter. Passing true as the flag
 * forces both steps. The queue and counter are static, so every instance shares them.
 */
package com.velvatra.yppanalytic.sdk.cache;

import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;
import com.velvatra.yppanalytic.sdk.cache.room.AnalyticDataBaseHelper;
import com.velvatra.yppanalytic.sdk.cache.room.AnalyticRoomBean;
import com.velvatra.yppanalytic.sdk.function.AnalyticNetPushImp;
import com.velvatra.yppanalytic.sdk.utils.AnalyticLogUtils;
import com.velvatra.yppanalytic.sdk.utils.AnalyticTools;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class AnalyticCacheProvider {
    private static final String TAG = "YppCustomAnalytic";
    /**
     * Counts events since the last push; unlike the queue, a flush does not clear it.
     */
    private static final AtomicInteger pendingCount = new AtomicInteger(0);
    private static ConcurrentLinkedQueue<AnalyticRoomBean> pendingBeans = new ConcurrentLinkedQueue();

    private static class Inner {
        private static AnalyticCacheProvider instance = new AnalyticCacheProvider();
        private Inner() {
        }
    }

    public static AnalyticCacheProvider getInstance() {
        return Inner.instance;
    }

    public AnalyticCacheProvider() {
    }

    /**
     * Synchronized so the queueing, flushing and pushing for one event do not interleave with
     * another caller's through this method.
     */
    public synchronized void saveEntity(AnalyticBean analyticBean, boolean z) {
        if (analyticBean != null) {
            int hitCountLimit = Constant.HIT_COUNT_LIMIT;
            int temHitCountLimit = Constant.TEMP_HIT_COUNT_LIMIT;
            AnalyticLogUtils.d("YppCustomAnalytic", "AnalyticCacheProvider saveEntity == " + analyticBean.toString());
            // In debug mode on a test environment, both thresholds use the same debug limit.
            if (DebugService.getInstance().isEnabled() && EnvironmentService.getInstance().isTestEnvironment()) {
                hitCountLimit = Constant.DEBUG_HIT_COUNT_LIMIT;
                temHitCountLimit = Constant.DEBUG_HIT_COUNT_LIMIT;
            }
            incrementPendingCount();
            pendingBeans.add(AnalyticDataBaseHelper.toRoomBean(analyticBean));
            if (pendingBeans.size() >= temHitCountLimit || z) {
                flushToDatabase();
            }
            if (getPendingCount() >= hitCountLimit || z) {
                AnalyticNetPushImp.getInstance().pushEntities();
                resetPendingCount();
            }
        }
    }

    public void flushToDatabase() {
        // Writes when the network is up or when fewer than MAX_CACHE_COUNT rows were created
        // before now; otherwise the queued batch is discarded.
        if (AnalyticTools.isNetworkAvailable() || AnalyticDataBaseHelper.countCreatedBefore(System.currentTimeMillis()) < Constant.MAX_CACHE_COUNT) {
            AnalyticLogUtils.d("YppCustomAnalytic", "saveDB " + pendingBeans.size());
            // The insert receives a copy, so the shared queue can be cleared right after.
            AnalyticDataBaseHelper.insertAll(new LinkedList(pendingBeans));
            pendingBeans.clear();
            return;
        }

        AnalyticLogUtils.d("YppCustomAnalytic", "丢弃数据 不写入");
        pendingBeans.clear();
    }

    private int getPendingCount() {
        return pendingCount.get();
    }

    private void incrementPendingCount() {
        pendingCount.incrementAndGet();
    }

    public void resetPendingCount() {
        pendingCount.set(0);
    }
}
