package com.ixrovio.live.liveroom.giftcontainer.gift.diff

import androidx.recyclerview.widget.DiffUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.thread.YPPThreadPoolUtils
import java.util.concurrent.Executor

/**
 *
 * Configuration object for [RvAsyncDiffer].
 *
 *
 * [backgroundThreadExecutor] is used to run diffing (calculating the [androidx.recyclerview.widget.DiffUtil]
 * result). By default, diffing will run on a pre-existing background thread pool shared by
 * the app for internal bg work.
 */
class RvAsyncDifferConfig<T>(
    /**
     * The executor used for main thread work. Typically the UI thread.
     */
    val mainThreadExecutor: Executor?,
    /**
     * The executor used for background thread work.
     */
    val backgroundThreadExecutor: Executor,
    /**
     * The ItemCallback is used by DiffUtil while calculating the diff between two lists.
     */
    val diffCallback: DiffUtil.ItemCallback<T>
) {

    init {
        AppMethodBeat.i(99053)
        AppMethodBeat.o(99053)
    }

    /**
     * Builder class for [RvAsyncDifferConfig].
     */
    class Builder<T> internal constructor(private val mDiffCallback: DiffUtil.ItemCallback<T>) {

        /**
         * When left null, RvAsyncDiffer falls back to its own main-looper executor for delivering
         * results.
         */
        private var mainThreadExecutor: Executor? = null

        private var backgroundThreadExecutor: Executor? = null

        init {
            AppMethodBeat.i(99049)
            AppMethodBeat.o(99049)
        }

        /**
         * Creates a [RvAsyncDifferConfig] with the given parameters.
         */
        fun build(): RvAsyncDifferConfig<T> {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6418, 0)
            if (patchResult.isSupported) {
                return patchResult.result as RvAsyncDifferConfig<T>
            }
            AppMethodBeat.i(99047)
            // Without an explicit executor, every config built this way shares one default
            // executor from YPPThreadPoolUtils.
            if (backgroundThreadExecutor == null) {
                // The lock ensures concurrent first builds create the shared executor only once.
                synchronized(lock) {
                    if (defaultExecutor == null) {
                        defaultExecutor = YPPThreadPoolUtils.getDefaultExecutor()
                    }
                }
                backgroundThreadExecutor = defaultExecutor
            }
            // The non-null assertion cannot fail, since the block above assigns a non-null
            // executor when none was set.
            val config = RvAsyncDifferConfig(
                mainThreadExecutor, backgroundThreadExecutor!!,
                mDiffCallback
            )
            AppMethodBeat.o(99047)
            return config
        }

        companion object {

            /**
             * Shared default background executor, created lazily on the first build.
             */
            private var defaultExecutor: Executor? = null

            private val lock = Any()

            init {
                AppMethodBeat.i(99050)
                AppMethodBeat.o(99050)
            }
        }
    }
}
