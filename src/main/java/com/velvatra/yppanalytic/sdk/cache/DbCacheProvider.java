/*
 * Buffers beans in a static in-memory list, writes them to the database in batches, and relies on
 * the inherited upload to send the stored rows. save converts each bean to a room bean, writes the
 * list once it reaches cacheDBCount, and starts an upload once saveCount reaches liminality; a
 * true flag forces both. loadBeans gives upload the rows created before now, and onUploaded
 * deletes rows older than the upload's start. flush writes memory to the database before
 * uploading, so unwritten beans go out in the same request.
 */
package com.velvatra.yppanalytic.sdk.cache;

import androidx.room.Transaction;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;
import com.velvatra.yppanalytic.sdk.cache.room.AnalyticDataBaseHelper;
import com.velvatra.yppanalytic.sdk.cache.room.AnalyticRoomBean;
import com.velvatra.yppanalytic.sdk.utils.AnalyticLogUtils;
import com.velvatra.yppanalytic.sdk.utils.AnalyticTools;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 混合缓存策略
 * |- 先缓存在内存中，达到数量后写入数据库
 * |- 网络不可用且数据库缓存超出限制时，丢弃数据不写入
 * |- 网络可用时，无论缓存是否超过限制均写入
 */
public class DbCacheProvider extends NetPushProvider implements ICacheListener {
    /**
     * Counts saves since the last upload attempt, separately from the list size, because the list
     * is emptied by each database write while this count keeps growing until an upload.
     */
    public static final AtomicInteger saveCount;
    /**
     * Beans not yet written to the database; flushToDatabase inserts a snapshot of it and then
     * clears it.
     */
    public static final CopyOnWriteArrayList<AnalyticRoomBean> roomBeanCache;

    static {
        AppMethodBeat.i(36168);
        saveCount = new AtomicInteger(0);
        roomBeanCache = new CopyOnWriteArrayList<>();
        AppMethodBeat.o(36168);
    }

    public static DbCacheProvider getInstance() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 17484, 0);
        if (patchResult.isSupported) {
            return (DbCacheProvider) patchResult.result;
        }
        AppMethodBeat.i(36159);
        DbCacheProvider inner = Inner.getInstance();
        AppMethodBeat.o(36159);
        return inner;
    }

    public static class Inner {
        public static final DbCacheProvider instance;

        static {
            AppMethodBeat.i(36157);
            instance = new DbCacheProvider();
            AppMethodBeat.o(36157);
        }

        public static DbCacheProvider getInstance() {
            return instance;
        }
    }

    @Override
    public List<AnalyticBean> loadBeans() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17484, 1);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        AppMethodBeat.i(36161);
        // The returned rows stay in the database until the server has taken them, so a failed
        // upload sends them again later.
        long currentTimeMillis = System.currentTimeMillis();
        List<AnalyticBean> selectCreatedBefore = AnalyticDataBaseHelper.selectCreatedBefore(currentTimeMillis);
        AppMethodBeat.o(36161);
        return selectCreatedBefore;
    }

    /**
     * startTimeMillis is taken after loadBeans while this provider is still locked, so rows saved
     * after the upload began stay for the next one.
     */
    @Override
    public void onUploaded(long startTimeMillis) {
        AnalyticDataBaseHelper.deleteCreatedBefore(startTimeMillis);
    }

    @Override
    public synchronized void save(AnalyticBean analyticBean, boolean z) {
        if (!PatchDispatcher.dispatch(new Object[]{analyticBean, Boolean.valueOf(z)}, this, false, 17484, 2).isSupported) {
            AppMethodBeat.i(36162);
            if (analyticBean == null) {
                AppMethodBeat.o(36162);
                return;
            }
            // Thresholds are read on each save, so a changed constant applies from the next bean.
            int liminality = Constant.liminality;
            int cacheDBCount = Constant.cacheDBCount;
            AnalyticLogUtils.info("YppCustomAnalytic", "AnalyticCacheProvider saveEntity == " + analyticBean.toString());
            // In a sandbox test environment, cacheWatcher replaces both thresholds; e.g.
            // cacheWatcher 1 writes and uploads on every save.
            if (DebugService.getInstance().isSandbox() && EnvironmentService.getInstance().isTestEnvironment()) {
                int cacheWatcher = Constant.cacheWatcher;
                liminality = cacheWatcher;
                cacheDBCount = cacheWatcher;
            }
            // With cacheDBCount 10 and liminality 50, the list is written to the database on every
            // 10th save and an upload starts on the 50th.
            increment();
            roomBeanCache.add(AnalyticDataBaseHelper.toRoomBean(analyticBean));
            // The database write comes before the upload check, so an upload triggered by this
            // same save can load the rows just written.
            if (roomBeanCache.size() >= cacheDBCount || z) {
                flushToDatabase();
            }
            if (getCount() >= liminality || z) {
                upload();
                // Reset even when upload returned early (not initialized, disabled, offline or
                // already uploading), so the next unforced upload waits for another full
                // liminality of saves.
                resetCount();
            }
            AppMethodBeat.o(36162);
        }
    }

    public final void increment() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 17484, 6).isSupported) {
            AppMethodBeat.i(36166);
            saveCount.incrementAndGet();
            AppMethodBeat.o(36166);
        }
    }

    public void resetCount() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 17484, 7).isSupported) {
            AppMethodBeat.i(36167);
            saveCount.set(0);
            AppMethodBeat.o(36167);
        }
    }

    public final int getCount() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17484, 5);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        AppMethodBeat.i(36165);
        int i = saveCount.get();
        AppMethodBeat.o(36165);
        return i;
    }

    /**
     * Writes the buffered beans, uploads and resets the counter without checking any threshold. It
     * is not synchronized itself, but flushToDatabase and upload each lock this object.
     */
    @Override
    public void flush() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 17484, 3).isSupported) {
            AppMethodBeat.i(36163);
            flushToDatabase();
            upload();
            resetCount();
            AppMethodBeat.o(36163);
        }
    }

    /**
     * Offline, with at least cacheDBGap rows already stored, the pending beans are discarded
     * instead of written, which caps the database while nothing can be sent. Online, the batch is
     * written whatever the row count.
     */
    @Transaction
    public synchronized void flushToDatabase() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 17484, 4).isSupported) {
            AppMethodBeat.i(36164);
            if (!AnalyticTools.isNetworkAvailable()) {
                long currentTimeMillis = System.currentTimeMillis();
                if (AnalyticDataBaseHelper.countCreatedBefore(currentTimeMillis) >= Constant.cacheDBGap) {
                    AnalyticLogUtils.info("YppCustomAnalytic", "丢弃数据 不写入");
                    roomBeanCache.clear();
                    AppMethodBeat.o(36164);
                    return;
                }
            }
            CopyOnWriteArrayList<AnalyticRoomBean> copyOnWriteArrayList = roomBeanCache;
            AnalyticLogUtils.info("YppCustomAnalytic", "saveDB " + copyOnWriteArrayList.size());
            // Inserts a snapshot and then clears the list, so the same beans are never inserted
            // twice.
            AnalyticDataBaseHelper.insertAll(new LinkedList<>(copyOnWriteArrayList));
            copyOnWriteArrayList.clear();
            AppMethodBeat.o(36164);
        }
    }
}
