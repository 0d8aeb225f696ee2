/*
 * Records thread and thread-pool creation events. Each add method takes a recycled entity from
 * ThreadEntityCache and fills it with a weak reference to the thread or executor, the creating
 * thread's id, the current wall-clock time, a label naming the creation path and the given
 * TraceModel. It then registers the entity with ThreadInfoUtilImpl, keyed by thread id or pool
 * name. The remove methods only pass that key on. Threads tied to a pool carry the keyCode of a
 * ThreadPoolInfoEntity such as the one executorAdd returns, and every method returns early when
 * PatchDispatcher reports isSupported.
 */
package com.velvatra.threadmonitor.data

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity
import com.velvatra.threadmonitor.util.MonitorDebugUtil
import com.velvatra.threadmonitor.util.TraceModel
import com.velvatra.threadmonitor.util.TraceUtil
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService

object ThreadInfoUtil {

    fun threadAdd(thread: Thread, model: TraceModel) {
        if (PatchDispatcher.dispatch(arrayOf(thread, model), this, false, 18032, 0).isSupported) return
            AppMethodBeat.i(4545)

        val entity = ThreadEntityCache.newThreadInfoEntity()
        // A weak reference lets the recorded thread be collected even while its entity stays
        // registered.
        entity.threadRef = WeakReference(thread)
        entity.id = thread.id
        // Label for a plain thread construction. Each add method sets its own label, which is how
        // entries from different paths are told apart.
        entity.callFrom = "new Thread"
        // This is the id of the thread running this call, which is the creator, not the new thread
        // whose id is stored above.
        entity.callThreadId = Thread.currentThread().id
        entity.callTime = System.currentTimeMillis()
        entity.traceModel =model

        MonitorDebugUtil.v("")
        // Keyed by thread id, the same key threadRemove later passes for this thread.
        ThreadInfoUtilImpl.addThread(thread.id, entity)
        AppMethodBeat.o(4545)
    }

    fun timerAdd(thread: Thread, model: TraceModel) {
        if (PatchDispatcher.dispatch(arrayOf(thread, model), this, false, 18032, 3).isSupported) return
            AppMethodBeat.i(4553)

        val entity = ThreadEntityCache.newThreadInfoEntity()
        entity.threadRef = WeakReference(thread)
        entity.id = thread.id
        // Same fields as threadAdd, differing only in this label.
        entity.callFrom = "new Timer"
        entity.callThreadId = Thread.currentThread().id
        entity.callTime = System.currentTimeMillis()
        entity.traceModel =model

        MonitorDebugUtil.v("")
        ThreadInfoUtilImpl.addThread(thread.id, entity)
        AppMethodBeat.o(4553)
    }

    fun threadRemove(thread: Thread) {
        if (PatchDispatcher.dispatch(arrayOf(thread), this, false, 18032, 2).isSupported) return
            AppMethodBeat.i(4551)
        MonitorDebugUtil.v("")
        // Only the id is passed on. The entity itself is not handed back to ThreadEntityCache
        // here.
        ThreadInfoUtilImpl.removeThread(thread.id)
        AppMethodBeat.o(4551)
    }

    /**
     * Overload for threads created by a pool. keyCode, which may be null, links the thread to its
     * pool's entry.
     */
    fun threadAdd(thread: Thread, model: TraceModel, keyCode: Int?) {
        if (PatchDispatcher.dispatch(arrayOf(thread, model, keyCode), this, false, 18032, 1).isSupported) return
            AppMethodBeat.i(4547)

        val entity = ThreadEntityCache.newThreadInfoEntity()
        entity.threadRef = WeakReference(thread)
        entity.id = thread.id
        entity.callFrom = "new ThreadByPool"
        entity.callThreadId = Thread.currentThread().id
        entity.callTime = System.currentTimeMillis()
        entity.poolKeyCode = keyCode
        entity.traceModel =model

        MonitorDebugUtil.v("")
        ThreadInfoUtilImpl.addThread(thread.id, entity)
        AppMethodBeat.o(4547)
    }

    fun handlerThreadAdd(thread: Thread, model: TraceModel) {
        if (PatchDispatcher.dispatch(arrayOf(thread, model), this, false, 18032, 4).isSupported) return
            AppMethodBeat.i(4555)

        val entity = ThreadEntityCache.newThreadInfoEntity()
        entity.threadRef = WeakReference(thread)
        entity.id = thread.id
        entity.callFrom = "new HandlerThread"
        entity.callThreadId = Thread.currentThread().id
        entity.callTime = System.currentTimeMillis()
        entity.traceModel =model

        MonitorDebugUtil.v("")
        ThreadInfoUtilImpl.addThread(thread.id, entity)
        AppMethodBeat.o(4555)
    }

    /**
     * Same removal by thread id as threadRemove.
     */
    fun handlerThreadRemove(thread: Thread) {
        if (PatchDispatcher.dispatch(arrayOf(thread), this, false, 18032, 5).isSupported) return
            AppMethodBeat.i(4556)
        MonitorDebugUtil.v("")
        ThreadInfoUtilImpl.removeThread(thread.id)
        AppMethodBeat.o(4556)
    }

    fun factoryAdd(thread: Thread, model: TraceModel?, poolEntity: ThreadPoolInfoEntity?) {
        if (PatchDispatcher.dispatch(arrayOf(thread, model, poolEntity), this, false, 18032, 6).isSupported) return
            AppMethodBeat.i(4558)

        val entity = ThreadEntityCache.newThreadInfoEntity()
        entity.threadRef = WeakReference(thread)
        entity.id = thread.id
        entity.callFrom = "ThreadFactory."
        entity.callThreadId = Thread.currentThread().id
        entity.callTime = System.currentTimeMillis()
        // Null when no pool entity is given, which leaves the thread without a pool link.
        entity.poolKeyCode = poolEntity?.keyCode()
        entity.traceModel =model

        MonitorDebugUtil.v("")
        ThreadInfoUtilImpl.addThread(thread.id, entity)
        AppMethodBeat.o(4558)
    }

    /**
     * Unlike the other add methods, this one reads the calling thread id from its argument rather
     * than from Thread.currentThread().
     */
    fun poolRunnableAdd(thread: Thread, model: TraceModel?, callThreadId: Long?, poolEntity: ThreadPoolInfoEntity?) {
        if (PatchDispatcher.dispatch(arrayOf(thread, model, callThreadId, poolEntity), this, false, 18032, 7).isSupported) return
            AppMethodBeat.i(4559)

        val entity = ThreadEntityCache.newThreadInfoEntity()
        entity.threadRef = WeakReference(thread)
        entity.id = thread.id
        entity.callFrom = "PoolRunnable"
        // A null caller id is stored as 0.
        entity.callThreadId = callThreadId ?: 0L
        entity.callTime = System.currentTimeMillis()
        entity.poolKeyCode = poolEntity?.keyCode()
        entity.traceModel =model

        MonitorDebugUtil.v("")
        ThreadInfoUtilImpl.addThread(thread.id, entity)
        AppMethodBeat.o(4559)
    }

    /**
     * Removal by thread id, as in threadRemove.
     */
    fun poolRunnableRemove(thread: Thread) {
        if (PatchDispatcher.dispatch(arrayOf(thread), this, false, 18032, 8).isSupported) return
            AppMethodBeat.i(4562)
        MonitorDebugUtil.v("")
        ThreadInfoUtilImpl.removeThread(thread.id)
        AppMethodBeat.o(4562)
    }

    fun executorAdd(service: ExecutorService, model: TraceModel?): ThreadPoolInfoEntity {
        PatchDispatcher.dispatch(arrayOf(service, model), this, false, 18032, 9).run { if (isSupported) { return result as ThreadPoolInfoEntity } }
            AppMethodBeat.i(4564)

        // Pool entities come from the separate pool queue, and poolCount is incremented only on a
        // miss.
        val entity = ThreadEntityCache.newPoolInfoEntity()
        entity.threadPoolRef = WeakReference(service)
        entity.callThreadId = Thread.currentThread().id
        entity.callTime = System.currentTimeMillis()
        entity.traceModel =model

        // When TraceUtil returns null, the name falls back to DEFAULT, so the pool is always
        // registered under a non-null key.
        val poolName: String = TraceUtil.getThreadPoolName(service)?: "DEFAULT"
        MonitorDebugUtil.v("")
        ThreadInfoUtilImpl.addPool(poolName, entity)
    AppMethodBeat.o(4564);
        // The same entity is returned, so the caller holds the object whose keyCode factoryAdd and
        // poolRunnableAdd read.
        return entity
    }

    fun executorRemove(service: ExecutorService?) {
        if (PatchDispatcher.dispatch(arrayOf(service), this, false, 18032, 10).isSupported) return
            AppMethodBeat.i(4567)
        // No DEFAULT fallback is applied here, so a null name from TraceUtil is passed to
        // removePool as null.
        val poolName: String? = TraceUtil.getThreadPoolName(service)
        MonitorDebugUtil.v("")
        ThreadInfoUtilImpl.removePool(poolName)
        AppMethodBeat.o(4567)
    }
}
