/*
 * Keeps a BaseQuickAdapter's data in step with newly submitted lists. submitList settles
 * identical, null and first-fill lists at once on the calling thread. Any other list is diffed on
 * config.backgroundThreadExecutor, and the apply step is posted through the executor held in
 * backgroundThreadExecutor. A generation counter shared by all submissions lets only the latest
 * submission apply its diff. Applying replaces the data through listChangedCallBack, then
 * dispatches updates through ListUpdateCallback, then notifies listeners and runs the commit
 * callback.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.diff

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.DiffUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.avenger.base.PatchDispatcher
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

/**
 * Helper class for computing the difference between two lists via [DiffUtil]
 * on a background thread.
 *
 *
 * This class is a simple helper for the most common use case of [BaseQuickAdapter]. Use this
 * class to compute diffs as items in a list are inserted/removed/changed.
 *
 *
 * Once such a list has become available, the new list can be committed to this class by calling [submitList].
 * This will result in items being diff'd on a background thread, and the adapter being notified
 * once the diff completes.
 */
class RvAsyncDiffer<T>(
    private val adapter: BaseQuickAdapter<T, *>,
    private val config: RvAsyncDifferConfig<T>,
    private val listChangedCallBack: ListChangedCallback<T>
) : DifferImp<T> {

    /**
     * Offsets every DiffUtil position by the adapter's header count before notifying the adapter.
     */
    private val listUpdateCallback: androidx.recyclerview.widget.ListUpdateCallback = ListUpdateCallback(adapter)

    /**
     * Posts commands to the main Looper through a Handler.
     */
    private val mainThreadExecutor: Executor = MainThreadExecutor()

    /**
     * This executor receives the finished diff so it can be applied. It is the config's
     * mainThreadExecutor when one is set, otherwise the local Handler-backed executor, so applying
     * runs on the main thread unless the config supplies another executor.
     */
    private var backgroundThreadExecutor: Executor = config.mainThreadExecutor
        ?: mainThreadExecutor

    /**
     * Incremented by every submitList call. A background diff captures the value it started with,
     * and its result is dropped if the counter has moved on by the time it is posted back.
     */
    private var generation = 0

    /**
     * CopyOnWriteArrayList makes notifyListChanged iterate over a snapshot, so listeners added or
     * removed meanwhile cause no ConcurrentModificationException.
     */
    private val listChangeListeners: MutableList<ListChangeListener<T>> = CopyOnWriteArrayList()

    init {
        AppMethodBeat.i(99040)
        AppMethodBeat.o(99040)
    }

    /**
     * Submits a new list to be diffed and applied; [commitCallback] defaults to `null`.
     */
    @JvmOverloads
    fun submitList(newList: List<T>?, commitCallback: Runnable? = null) {
        // A supported dispatch skips the whole submission, including the generation increment.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(newList, commitCallback), this, false, 6416, 6).isSupported) {
            return
        }
        AppMethodBeat.i(99027)
        // incrementing generation means any currently-running diffs are discarded when they finish
        val runGeneration = ++generation
        // The check is by identity, not equals. Passing the adapter's own data list only runs
        // commitCallback, while an equal but distinct list still goes through diffing.
        if (newList === adapter.data) {
            // nothing to do (Note - still had to inc generation, since may have ongoing work)
            commitCallback?.run()
            AppMethodBeat.o(99027)
            return
        }
        val previousList: MutableList<T> = adapter.data
        // fast simple clear
        if (newList == null) {
            // The size is read before replaceList so the removal covers all old rows; for example,
            // 5 items give onRemoved(0, 5).
            val countRemoved = adapter.data.size
            listChangedCallBack.replaceList(mutableListOf())
            listUpdateCallback.onRemoved(0, countRemoved)
            notifyListChanged(previousList, commitCallback)
            AppMethodBeat.o(99027)
            return
        }
        // fast simple first insert
        if (adapter.data.isEmpty()) {
            listChangedCallBack.replaceList(newList)
            listUpdateCallback.onInserted(0, newList.size)
            notifyListChanged(previousList, commitCallback)
            AppMethodBeat.o(99027)
            return
        }
        // The background diff reads both lists as they are when it runs, without copying, so
        // changes made to them before it finishes feed into the result.
        val oldList = previousList
        config.backgroundThreadExecutor.execute(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6415, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(99015)
                // calculateDiff with a single callback runs with move detection on, so reordered
                // items produce onMoved calls.
                val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun getOldListSize(): Int {
                        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6414, 0)
                        if (patchResult.isSupported) {
                            return patchResult.result as Int
                        }
                        AppMethodBeat.i(99006)
                        val oldSize = oldList.size
                        AppMethodBeat.o(99006)
                        return oldSize
                    }

                    override fun getNewListSize(): Int {
                        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6414, 1)
                        if (patchResult.isSupported) {
                            return patchResult.result as Int
                        }
                        AppMethodBeat.i(99008)
                        val newSize = newList.size
                        AppMethodBeat.o(99008)
                        return newSize
                    }

                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(oldItemPosition, newItemPosition), this, false, 6414, 2)
                        if (patchResult.isSupported) {
                            return patchResult.result as Boolean
                        }
                        AppMethodBeat.i(99009)
                        // getOrNull yields null for an out-of-range position or a null element.
                        // Two nulls count as the same item; one null against a value does not.
                        val oldItem = oldList.getOrNull(oldItemPosition)
                        val newItem = newList.getOrNull(newItemPosition)
                        val itemsTheSame = if (oldItem == null || newItem == null) {
                            oldItem == null && newItem == null
                        } else {
                            config.diffCallback.areItemsTheSame(oldItem, newItem)
                        }
                        AppMethodBeat.o(99009)
                        return itemsTheSame
                    }

                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(oldItemPosition, newItemPosition), this, false, 6414, 3)
                        if (patchResult.isSupported) {
                            return patchResult.result as Boolean
                        }
                        AppMethodBeat.i(99011)
                        val oldItem = oldList.getOrNull(oldItemPosition)
                        val newItem = newList.getOrNull(newItemPosition)
                        // When exactly one side is null, an AssertionError is thrown, and the
                        // trace pair is closed first.
                        val contentsTheSame = if (oldItem != null && newItem != null) {
                            config.diffCallback.areContentsTheSame(oldItem, newItem)
                        } else if (oldItem == null && newItem == null) {
                            true
                        } else {
                            AppMethodBeat.o(99011)
                            throw AssertionError()
                        }
                        AppMethodBeat.o(99011)
                        return contentsTheSame
                    }

                    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(oldItemPosition, newItemPosition), this, false, 6414, 4)
                        if (patchResult.isSupported) {
                            return patchResult.result
                        }
                        AppMethodBeat.i(99013)
                        val oldItem = oldList.getOrNull(oldItemPosition)
                        val newItem = newList.getOrNull(newItemPosition)
                        val changePayload = if (oldItem != null && newItem != null) {
                            // The payload comes from config.diffCallback. ItemCallback's default
                            // returns null, which means a full rebind of the row.
                            config.diffCallback.getChangePayload(oldItem, newItem)
                        } else {
                            AppMethodBeat.o(99013)
                            throw AssertionError()
                        }
                        AppMethodBeat.o(99013)
                        return changePayload
                    }
                })
                // The result is handed back through the executor from backgroundThreadExecutor, so
                // the check below and the apply step run there rather than on the diffing thread.
                backgroundThreadExecutor.execute(object : Runnable {
                    override fun run() {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6413, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(99004)
                        // Example: list A is submitted (generation 1), then list B (generation 2)
                        // before A's task runs. A's task then sees 2 != 1 and applies nothing,
                        // leaving B's diff to apply.
                        if (generation == runGeneration) {
                            // apply only if no newer list was submitted in the meantime
                            applyDiffResult(newList, result, commitCallback)
                        }
                        AppMethodBeat.o(99004)
                    }
                })
                AppMethodBeat.o(99015)
            }
        })
        AppMethodBeat.o(99027)
    }

    private fun applyDiffResult(newList: List<T>, diffResult: DiffUtil.DiffResult, commitCallback: Runnable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(newList, diffResult, commitCallback), this, false, 6416, 8).isSupported) {
            return
        }
        AppMethodBeat.i(99032)
        // The previous list is captured before replaceList, so listeners receive both the old list
        // and the new one.
        val previousList = adapter.data
        listChangedCallBack.replaceList(newList)
        // The data is replaced before dispatching, so the adapter already holds the new list when
        // it processes the notified positions.
        diffResult.dispatchUpdatesTo(listUpdateCallback)
        notifyListChanged(previousList, commitCallback)
        AppMethodBeat.o(99032)
    }

    private fun notifyListChanged(previousList: List<T>, commitCallback: Runnable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(previousList, commitCallback), this, false, 6416, 9).isSupported) {
            return
        }
        AppMethodBeat.i(99034)
        // Listeners are called with the previous list and the current adapter.data, and
        // commitCallback runs only after all of them.
        for (listener in listChangeListeners) {
            listener.onCurrentListChanged(previousList, adapter.data)
        }
        commitCallback?.run()
        AppMethodBeat.o(99034)
    }

    private class MainThreadExecutor : Executor {
        /**
         * Because the Handler is bound to the main looper, posted commands run on the main thread
         * in the order they were posted.
         */
        private val handler = Handler(Looper.getMainLooper())

        init {
            AppMethodBeat.i(99002)
            AppMethodBeat.o(99002)
        }

        override fun execute(command: Runnable) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(command), this, false, 6412, 0).isSupported) {
                return
            }
            AppMethodBeat.i(99000)
            handler.post(command)
            AppMethodBeat.o(99000)
        }
    }
}
