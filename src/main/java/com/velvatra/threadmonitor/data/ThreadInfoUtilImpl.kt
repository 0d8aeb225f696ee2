/*
 * Keeps a registry of monitored threads, keyed by thread id, and of thread pools, keyed by pool
 * name, in two concurrent maps. Entries come in through addThread and addPool. They leave either
 * by explicit removal, which hands the removed entity to ThreadEntityCache, or by the alive
 * checks, which drop entries whose thread or executor is gone. The counting methods read the maps
 * without pruning. getAllList and getPoolRemainList prune first, so counts can include dead
 * entries until a list is built.
 */
package com.velvatra.threadmonitor.data

import com.velvatra.threadmonitor.entity.ThreadInfoEntity
import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity
import com.velvatra.threadmonitor.poly.IPolyModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor

/**
 * class: ThreadInfoUtilImpl
 * des: 获取线程调用相关信息的工具类实现
 *
 */
object ThreadInfoUtilImpl {

    /**
     * 单个线程的[ThreadInfoEntity]集合
     */
    private val singleInfoMap = ConcurrentHashMap<Long, ThreadInfoEntity>()

    /**
     * 线程池的[ThreadPoolInfoEntity]集合
     */
    private val poolInfoMap = ConcurrentHashMap<String, ThreadPoolInfoEntity>()

    /**
     * 添加单个线程调用信息实体类
     * @param threadId 生成的线程Id
     * @param info 线程调用信息实体类
     */
    fun addThread(threadId: Long?, info: ThreadInfoEntity?) {
        // A null id or info is ignored; ConcurrentHashMap would reject null keys and values
        // anyway.
        if (threadId == null || info == null) {
            return
        }
        // An existing entry for the same id is replaced.
        singleInfoMap[threadId] = info
    }

    /**
     * 移除单个线程调用信息实体类
     * @param threadId 生成的线程Id
     */
    fun removeThread(threadId: Long?) {
        if (threadId == null) {
            return
        }
        // Only an entry that was actually removed is passed on to ThreadEntityCache, so an unknown
        // id does nothing.
        singleInfoMap.remove(threadId)?.also {
            ThreadEntityCache.setThreadInfoEntity(it)
        }
    }

    /**
     * 添加线程池调用信息实体类
     * @param poolName 生成的线程池Id
     * @param poolInfo 线程池调用信息实体类
     */
    fun addPool(poolName: String?, poolInfo: ThreadPoolInfoEntity?) {
        if (poolName == null || poolInfo == null) {
            return
        }
        poolInfoMap[poolName] = poolInfo
    }

    /**
     * 移除线程池调用信息实体类
     * @param poolName 生成的线程池Id
     */
    fun removePool(poolName: String?) {
        if (poolName == null) {
            return
        }
        poolInfoMap.remove(poolName)?.also {
            ThreadEntityCache.setPoolInfoEntity(it)
        }
    }

    /**
     * 获取所有线程池的线程数之和
     */
    internal fun getPoolSize(): Int {
        var size = 0
        for (entry in poolInfoMap) {
            // A pool with a cleared reference, or one that is not a ThreadPoolExecutor, adds
            // nothing; pools currently holding 3 and 5 threads give 8.
            entry.value.threadPoolRef?.get()?.let {
                if (it is ThreadPoolExecutor) {
                    size += it.poolSize
                }
            }
        }
        return size
    }

    /**
     * Dead pools that have not been pruned yet are still counted.
     */
    internal fun getPoolCount(): Int {
        val size = poolInfoMap.size
        return size
    }

    /**
     * 获取单线程运行数
     */
    internal fun getSingleRunningSize(): Int {
        var size = 0
        for (entry in singleInfoMap) {
            // A null poolKeyCode marks a standalone thread, and any other entry counts as a pool
            // thread.
            if (entry.value.poolKeyCode == null) {
                size++
            }
        }

        return size
    }

    /**
     * 获取线程池运行数
     */
    internal fun getPoolRunningSize(): Int {
        // With 10 entries of which 4 have no pool key, this gives 6; the map is read twice, so it
        // may change between the reads.
        val size = singleInfoMap.size - getSingleRunningSize()
        return size
    }

    /**
     * 获取所有集合列表[IPolyModel]信息列表
     */
    internal fun getAllList(): ArrayList<IPolyModel> {
        // Pruning first means the list holds only live threads and pools.
        checkAlive()
        // Three spare slots are reserved beyond the current entries, and pools are listed ahead of
        // single threads.
        val arrayList = ArrayList<IPolyModel>(singleInfoMap.size + poolInfoMap.size + 3)
        //填充线程池列表
        poolInfoMap.forEach {
            arrayList.add(it.value.toPolyModel())
        }

        //填充线程列表
        singleInfoMap.forEach {
            arrayList.add(it.value.toPolyModel())
        }
        return arrayList
    }

    /**
     * Only live pools whose model reports getRemainSize() of at least offset are returned.
     */
    internal fun getPoolRemainList(offset: Int): ArrayList<IPolyModel> {
        checkPoolAlive()
        val arrayList = arrayListOf<IPolyModel>()
        poolInfoMap.forEach {
            it.value.toPolyModel().apply {
                if (this.getRemainSize() >= offset) {
                    arrayList.add(this)
                }
            }
        }
        return arrayList
    }

    /**
     * Synchronized on the object, so calls to checkAlive run one at a time.
     */
    @Synchronized
    internal fun checkAlive() {
        checkSingleAlive()
        checkPoolAlive()
    }

    internal fun isAlive(executorService: ExecutorService?): Boolean {
        // A null executor counts as dead; one that is shut down but still finishing tasks counts
        // as alive until it terminates.
        val res = executorService != null && !executorService.isTerminated
        return res
    }

    internal fun isAlive(thread: Thread?): Boolean {
        // A null thread, such as one from a cleared reference, counts as dead.
        val res = thread?.isAlive == true
        return res
    }

    private fun checkPoolAlive() {
        val poolIterator = poolInfoMap.iterator()
        while (poolIterator.hasNext()) {
            val poolPolyModel = poolIterator.next()
            // A null or cleared WeakReference yields null, so that entry is removed too.
            if (!isAlive(poolPolyModel.value.threadPoolRef?.get())) {
                // Removing through a ConcurrentHashMap iterator does not throw
                // ConcurrentModificationException.
                poolIterator.remove()
            }
        }
    }

    private fun checkSingleAlive() {
        val singleIterator = singleInfoMap.iterator()
        while (singleIterator.hasNext()) {
            val singleEntity = singleIterator.next()
            // The entry is dropped once its thread has finished or its reference is gone.
            if (!isAlive(singleEntity.value.threadRef?.get())) {
                singleIterator.remove()
            }
        }
    }
}
