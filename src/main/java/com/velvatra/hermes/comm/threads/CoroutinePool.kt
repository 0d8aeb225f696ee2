/*
 * Provides the module's threading. Coroutine scopes all run on one shared background thread, and
 * helpers hand work to the Android main thread through one Handler that is built lazily. Each
 * public method first calls PatchDispatcher. When that result reports isSupported, the method
 * returns that result, or just returns, without running its own body.
 */
package com.velvatra.hermes.comm.threads

import android.os.Handler
import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher

object CoroutinePool {

    init {
        AppMethodBeat.i(68981)
    }

    /**
     * A fixed pool of one thread, so every scope from newScope shares it and dispatched coroutines
     * run one at a time. Nothing here shuts the pool down.
     */
    private val threadPool = Executors.newFixedThreadPool(1, object : ThreadFactory {

        init {
            AppMethodBeat.i(68957)
        }

        private val threadCounter = AtomicInteger(0)

        init {
            AppMethodBeat.o(68957)
        }

        override fun newThread(r: Runnable?): Thread {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(r), this, false, 15407, 0)
            if (patchResult.isSupported) {
                return patchResult.result as Thread
            }
            AppMethodBeat.i(68955)
            // Thread names come from a counter starting at 0, so the first thread is hermes-0. A
            // thread the pool creates to replace a dead one would be hermes-1.
            return Thread(r, "hermes-${threadCounter.getAndIncrement()}")
                    .apply {
                        AppMethodBeat.o(68955)
                    }
        }

    })

    /**
     * The lazy delegate builds the main-looper Handler once, on the first getUiHandler call, and
     * reuses it afterwards. JvmName gives its getter a JVM name apart from the public
     * getUiHandler().
     */
    @get:JvmName("createdUiHandler")
    private val uiHandler by lazy {
        AppMethodBeat.i(68960)
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 15408, 0)
        val handler = if (patchResult.isSupported) {
            patchResult.result as Handler
        } else {
            AppMethodBeat.i(68965)
            val created = Handler(Looper.getMainLooper())
            AppMethodBeat.o(68965)
            created
        }
        AppMethodBeat.o(68960)
        handler
    }

    init {
        AppMethodBeat.o(68981)
    }

    fun newScope(): CoroutineScope {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 15409, 0)
        if (patchResult.isSupported) {
            return patchResult.result as CoroutineScope
        }
        AppMethodBeat.i(68973)
        // Each call makes a new scope with its own Job over the same single thread. Cancelling one
        // scope leaves the others running.
        val scope = CoroutineScope(threadPool.asCoroutineDispatcher())
        AppMethodBeat.o(68973)
        return scope
    }

    fun getUiHandler(): Handler {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 15409, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Handler
        }
        AppMethodBeat.i(68974)
        return uiHandler
                .apply {
                    AppMethodBeat.o(68974)
                }
    }

    fun isMainThread(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 15409, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(68978)
        // Returns true only when the caller is on the thread that owns the main Looper.
        val mainLooper = Looper.getMainLooper()
        val mainThread = mainLooper.thread
        val currentThread = Thread.currentThread()
        return (mainThread == currentThread)
                .apply {
                    AppMethodBeat.o(68978)
                }
    }

    fun postToUi(invoke: () -> Unit) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(invoke), this, false, 15409, 2)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(68975)
        // The block is always queued, even when called from the main thread, so it runs on a later
        // pass of the main loop, after this method has returned.
        getUiHandler().post {
            AppMethodBeat.i(68953)
            invoke.invoke()
            AppMethodBeat.o(68953)
        }
        AppMethodBeat.o(68975)
    }

    fun runOnUi(invoke: () -> Unit) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(invoke), this, false, 15409, 3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(68976)
        // On the main thread the block runs inline before runOnUi returns. From any other thread
        // it is queued through postToUi and runs later.
        if (isMainThread()) {
            invoke.invoke()
        } else {
            postToUi(invoke)
        }
        AppMethodBeat.o(68976)
    }

}
