/*
 * Builds and caches thread pools per business type, sizing each from a JSON list read through
 * ConfigService under the key threadPoolConfig. The CPU and IO getters share one parsed config
 * list but keep separate maps, so one bizType can own both a CPU pool and an IO pool. Each pool is
 * created on its first request and returned from its map afterwards, with both getters
 * synchronized on the object to guard the lazy parse and the maps. newSingleExecutor instead
 * returns a fresh, uncached plain executor that, unlike the cached pools, honours shutdown.
 */
package com.velvatra.util.base.thread

import com.alibaba.android.arouter.utils.TextUtils
import com.google.gson.reflect.TypeToken
import com.velvatra.configservice.ConfigService
import com.velvatra.util.base.JsonUtil
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 线程池统用工具类
 */
object YPPThreadPoolUtils {
    private val cpuCount = Runtime.getRuntime().availableProcessors()
    /**
     * Stays null or empty when the config is missing or unparsable, and then the next getter call
     * parses it again.
     */
    private var threadPoolConfigs :ArrayList<ThreadPoolConfigBean>? = arrayListOf()
    private val ioExecutors = HashMap<String,ThreadPoolExecutor>()
    private val cpuExecutors = HashMap<String,ThreadPoolExecutor>()

    /**
     * @return 获取通用（即时）单例线程池
     */
    fun getDefaultExecutor(): ThreadPoolExecutor {
        return getIOExecutor("biXin")
    }

    /**
     * 创建新的单线程线程池
     */
    fun newSingleExecutor(threadName: String?): ThreadPoolExecutor {
        val executor = ThreadPoolExecutor(
            1, 1, 30L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>(),
            UtilsThreadFactory(if (TextUtils.isEmpty(threadName)) "newSingle" else threadName!!, Thread.NORM_PRIORITY)
        )
        // The single thread exits after 30 seconds idle, and a new one is started for the next
        // task.
        executor.allowCoreThreadTimeOut(true)
        return executor
    }

    /**
     * 获取小星球可立即执行CPU密集型任务的CPU密集型任务线程池
     */
    fun getXxqCpuExecutor(): ThreadPoolExecutor {
        return getCPUExecutor("xxq")
    }

    /**
     * 获取小星球非即时执文IO密集型任务线程池
     */
    fun getXxqIoExecutor(): ThreadPoolExecutor {
       return getIOExecutor("xxq")
    }

    /**
     * 获取对应业务CPU密集型任务线程池
     */
    @Synchronized
    fun getCPUExecutor(bizType: String): ThreadPoolExecutor {
        if (threadPoolConfigs.isNullOrEmpty()){
            threadPoolConfigs = JsonUtil.fromJsonType(ConfigService.getInstance().getString("threadPoolConfig", ""), object : TypeToken<ArrayList<ThreadPoolConfigBean?>?>() {}.type)
        }
        var threadPoolExecutor = cpuExecutors[bizType]
        if (threadPoolExecutor == null){
            val configs = threadPoolConfigs?.filter { it.bizType.equals(bizType) }
            // get(0) throws when no entry matches bizType, and the catch then falls back to the
            // default, as the elvis does for a null list or null field.
            val cpu = try {
                configs?.get(0)?.cpu ?: 1.0F
            } catch (t: Throwable) {
                1.0F
            }
            val cpuMin = try {
                configs?.get(0)?.cpuMin ?: 5
            } catch (t: Throwable) {
                5
            }
            val realCPu = if (cpu <= 0) 1.0F else cpu
            // For example, with 8 processors and cpu 1.0 this gives 8, above the default minimum
            // 5; with 2 processors it gives 2, so poolSize becomes 5.
            val corePoolSize = (realCPu * cpuCount).toInt()
            //计算出来的核心线程数和配置的最小值做比较，取较大者
            val poolSize = if (corePoolSize >= cpuMin) corePoolSize else cpuMin
            //最大线程数和核心线程数保持一直
            val maximumPoolSize = poolSize
            val keepAliveTime = try {
                configs?.get(0)?.keepAliveTime ?: 30L
            } catch (t: Throwable) {
                30L
            }
            threadPoolExecutor =
                YppThreadPoolExecutor(poolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>(), UtilsThreadFactory("${bizType}_CPU", Thread.NORM_PRIORITY))
            cpuExecutors[bizType] = threadPoolExecutor
            // Lets core threads exit after keepAliveTime idle; this call throws
            // IllegalArgumentException when keepAliveTime is zero, and the pool is already stored
            // in the map by then.
            threadPoolExecutor.allowCoreThreadTimeOut(true)
        }
        return threadPoolExecutor
    }

    /**
     * 获取对应业务非即时执行IO密集型任务线程池
     */
    @Synchronized
    fun getIOExecutor(bizType: String): ThreadPoolExecutor {
        if (threadPoolConfigs.isNullOrEmpty()){
            threadPoolConfigs = JsonUtil.fromJsonType(ConfigService.getInstance().getString("threadPoolConfig", ""), object : TypeToken<ArrayList<ThreadPoolConfigBean?>?>() {}.type)

        }
        var threadPoolExecutor = ioExecutors[bizType]
        if (threadPoolExecutor == null){
            val configs = threadPoolConfigs?.filter { it.bizType.equals(bizType) }
            val io = try {
                configs?.get(0)?.io ?: 2.0F
            } catch (t: Throwable) {
                2.0F
            }
            val ioMin = try {
                configs?.get(0)?.ioMin ?: 10
            } catch (t: Throwable) {
                10
            }
            val realIO = if (io <= 0) 2.0F else  io
            // With 4 processors and the default io 2.0 this gives 8, below the default ioMin 10,
            // so the pool gets 10 threads.
            val corePoolSize = (realIO * cpuCount).toInt()
            //同上
            val poolSize = if (corePoolSize >= ioMin) corePoolSize else ioMin
            val maximumPoolSize = poolSize
            val keepAliveTime = try {
                configs?.get(0)?.keepAliveTime ?: 30L
            } catch (t: Throwable) {
                30L
            }
            threadPoolExecutor = YppThreadPoolExecutor(poolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>(), UtilsThreadFactory("${bizType}_IO", Thread.NORM_PRIORITY))
            ioExecutors[bizType] = threadPoolExecutor
            threadPoolExecutor.allowCoreThreadTimeOut(true)
        }
        return threadPoolExecutor
    }
}
