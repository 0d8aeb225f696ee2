/*
 * Recycles ThreadInfoEntity and ThreadPoolInfoEntity objects through two Guava EvictingQueues of
 * 64 slots each. Callers take an entity with a new* method and hand it back with a set* method, so
 * they do not allocate every time. Each direction goes through a @Synchronized helper that polls
 * when given null and offers when given an entity, which keeps the queues, not thread-safe
 * themselves, under this object's lock. Every method first calls PatchDispatcher and returns early
 * with its result when it reports isSupported.
 */
package com.velvatra.threadmonitor.data

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.common.collect.EvictingQueue
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.threadmonitor.entity.ThreadInfoEntity
import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity
import java.util.concurrent.atomic.AtomicInteger

object ThreadEntityCache {

    /**
     * Counts only entities built because the queue was empty. Reused ones do not increment it, so
     * it tracks total allocations, not live entities.
     */
    val singleCount = AtomicInteger(0)
    /**
     * Once 64 entities are queued, offering another evicts the oldest. Anything beyond capacity is
     * left to garbage collection.
     */
    private val singleDeque = EvictingQueue.create<ThreadInfoEntity>(64)

    val poolCount = AtomicInteger(0)
    private val pollDeque = EvictingQueue.create<ThreadPoolInfoEntity>(64)

    fun setThreadInfoEntity(entity: ThreadInfoEntity) {
        if (PatchDispatcher.dispatch(arrayOf(entity), this, false, 18031, 0).isSupported) return
            AppMethodBeat.i(4518)
        getOrSet(entity)
        AppMethodBeat.o(4518)
    }

    fun newThreadInfoEntity(): ThreadInfoEntity {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 18031, 1).run { if (isSupported) { return result as ThreadInfoEntity } }
            AppMethodBeat.i(4520)
        // A cached entity is reset once more on the way out and returned. Only a miss falls
        // through to allocation below.
        getOrSet(null)?.apply { reset() }?.run { AppMethodBeat.o(4520); return this }

        singleCount.incrementAndGet()
        val entity = ThreadInfoEntity()
    AppMethodBeat.o(4520);
        return entity
    }

    @Synchronized
    private fun getOrSet(entity: ThreadInfoEntity?): ThreadInfoEntity? {
            PatchDispatcher.dispatch(arrayOf(entity), this, false, 18031, 2).run { if (isSupported) { return@getOrSet result as ThreadInfoEntity? } }

            AppMethodBeat.i(4523)
        var result: ThreadInfoEntity? = null
        // Null means take and non-null means return, so one locked method serves both directions.
        if (entity == null) {
            result = singleDeque.poll()
        } else {
            // Reset here and again in newThreadInfoEntity, so a recycled thread entity is reset
            // twice before reuse.
            entity.reset()
            singleDeque.offer(entity)
        }
    AppMethodBeat.o(4523);
        return result
    }

    fun setPoolInfoEntity(entity: ThreadPoolInfoEntity) {
        if (PatchDispatcher.dispatch(arrayOf(entity), this, false, 18031, 3).isSupported) return
            AppMethodBeat.i(4528)
        getOrSetPoll(entity)
        AppMethodBeat.o(4528)
    }

    fun newPoolInfoEntity(): ThreadPoolInfoEntity {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 18031, 4).run { if (isSupported) { return result as ThreadPoolInfoEntity } }
            AppMethodBeat.i(4532)
        // Pool entities are reset only here, on take, because getOrSetPoll queues them exactly as
        // given.
        getOrSetPoll(null)?.apply { reset() }?.run { AppMethodBeat.o(4532); return this }

        poolCount.incrementAndGet()
        val entity = ThreadPoolInfoEntity()
    AppMethodBeat.o(4532);
        return entity
    }

    @Synchronized
    private fun getOrSetPoll(entity: ThreadPoolInfoEntity?): ThreadPoolInfoEntity? {
            PatchDispatcher.dispatch(arrayOf(entity), this, false, 18031, 5).run { if (isSupported) { return@getOrSetPoll result as ThreadPoolInfoEntity? } }

            AppMethodBeat.i(4535)
        var result: ThreadPoolInfoEntity? = null
        if (entity == null) {
            result = pollDeque.poll()
        } else {
            // Unlike getOrSet, no reset happens before queuing.
            pollDeque.offer(entity)
        }
    AppMethodBeat.o(4535);
        return result
    }
}
