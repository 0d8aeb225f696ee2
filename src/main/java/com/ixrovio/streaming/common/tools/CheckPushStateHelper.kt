/*
 * Keeps a rolling window of push-stream samples (frame count and bitrate) and reports whether the
 * frame rate is low and what the average bitrate is. Samples come from the frameCallback:
 * checkStateInfo hands it an UpdateFrame listener, and each valid onFrameUpdate appends a sample
 * to stateInfos. checkStateInfo then evaluates isBitrateLow and getAverageFps under a lock on that
 * list. reportState passes the result to dataCallback. setCallbacks and setMaxFps must run before
 * checks give meaningful results, and reset drops the samples and both callbacks.
 */
package com.ixrovio.streaming.common.tools

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class CheckPushStateHelper {

    /**
     * One sample. needAlert can be set only through the constructor; checkStateInfo leaves it
     * false.
     */
    class StateInfo(private var frame: Int? = null,
                    private var bitrate: Int? = null,
                    private var needAlert: Boolean = false) {

        override fun equals(other: Any?): Boolean {
            // If the dispatcher reports the call as supported, its result replaces the whole body;
            // every method here that calls PatchDispatcher.dispatch follows this pattern.
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 691, 3)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            // Each exit path after this AppMethodBeat.i calls the matching AppMethodBeat.o before
            // returning.
            AppMethodBeat.i(51172)
            if (this === other) {
                AppMethodBeat.o(51172)
                return true
            }
            if (other !is StateInfo) {
                AppMethodBeat.o(51172)
                return false
            }

            // Two samples are equal only when bitrate, frame and needAlert all match; a null field
            // equals only another null.
            if (bitrate != other.bitrate) {
                AppMethodBeat.o(51172)
                return false
            }
            if (frame != other.frame) {
                AppMethodBeat.o(51172)
                return false
            }
            if (needAlert != other.needAlert) {
                AppMethodBeat.o(51172)
                return false
            }
            AppMethodBeat.o(51172)
            return true
        }

        override fun hashCode(): Int {
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 691, 2)
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            AppMethodBeat.i(51169)
            // Combines the fields in the usual 31-multiplier way, with null counting as 0. For
            // frame=30, bitrate=null and needAlert=false: 30, then 31*30+0=930, then
            // 31*930+0=28830.
            var result = (frame?.hashCode() ?: 0)
            result = 31 * result + (bitrate?.hashCode() ?: 0)
            result = 31 * result + if (needAlert) 1 else 0
            AppMethodBeat.o(51169)
            return result
        }

        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 691, 1)
            if (patchResult.isSupported) {
                return patchResult.result as String
            }
            AppMethodBeat.i(51166)
            val str = "StateInfo(frame=$frame, bitrate=$bitrate, needAlert=$needAlert)"
            AppMethodBeat.o(51166)
            return str
        }

        fun getBitrate() = bitrate

        fun getFrame() = frame

        fun setBitrate(bitrate: Int?) {
            this.bitrate = bitrate
        }

        fun setFrame(frame: Int?) {
            this.frame = frame
        }
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to getInstance share
         * one instance.
         */
        private val instanceLazy = lazy { return@lazy CheckPushStateHelper() }
        fun getInstance(): CheckPushStateHelper {
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 690, 0)
            if (patchResult.isSupported) {
                return patchResult.result as CheckPushStateHelper
            }
            AppMethodBeat.i(51137)
            val i = instanceLazy.value
            AppMethodBeat.o(51137)
            return i
        }
    }

    /**
     * Reference frame rate for isBitrateLow. While it stays 0, the check compares a non-negative
     * average against 0 and so returns false.
     */
    private var maxFps: Float = 0F
    /**
     * Sample window, sized for 30 entries. checkStateInfo and clearStateInfos lock on this list
     * object.
     */
    private var stateInfos = ArrayList<StateInfo>()
    /**
     * Supplied by the caller. Invoked with a listener through which it reports the current frame
     * and bitrate.
     */
    private var frameCallback: ((UpdateFrame) -> Unit)? = null
    /**
     * Receives (average bitrate in millions, isBitrateLow result, whether at least 30 samples
     * exist).
     */
    private var dataCallback: ((Float, Boolean, Boolean) -> Unit)? = null

    /**
     * 最近 30 条记录的平均码率（码率 / 1e6），记录不足 30 条时返回 -1
     */
    fun getAverageFps(): Float {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 693, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Float
        }
        AppMethodBeat.i(51188)
        if (stateInfos.size < 30) {
            AppMethodBeat.o(51188)
            return -1f
        }
        // Drops only the single oldest entry per call. With 31 samples the window returns to 30,
        // and the sum below then covers exactly 30 entries.
        if (stateInfos.size > 30) stateInfos.removeAt(0)
        var fps = 0f
        stateInfos.forEach {
            // A null bitrate counts as 0. For example, thirty samples of 2_000_000 each add up to
            // 60.0, and 60.0 / 30 gives 2.0.
            fps += (it.getBitrate() ?: kotlin.run { 0 }).div(1_000_000f)
        }
        AppMethodBeat.o(51188)
        return fps / 30
    }

    /**
     * 最近 30 条记录的平均帧率低于 [maxFps] 的 0.8 时视为码率不足
     */
    fun isBitrateLow(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 693, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(51189)
        if (stateInfos.size < 30) {
            AppMethodBeat.o(51189)
            return false
        }
        if (stateInfos.size > 30) stateInfos.removeAt(0)
        var count = 0
        stateInfos.forEach { stateInfo ->
            count += stateInfo.getFrame() ?: kotlin.run { 0 }
        }
        // count.div(30) is integer division. Frames summing to 700 give 23, and with maxFps 30 the
        // threshold is 24.0, so 23 < 24.0 returns true.
        val isLow = count.div(30) < maxFps.times(0.8)
        AppMethodBeat.o(51189)
        return isLow
    }

    /**
     * Collects at most one new sample via frameCallback, then returns (isBitrateLow,
     * getAverageFps) computed while holding the list lock. If frameCallback is null, no sample is
     * added and the result reflects only the existing list.
     */
    fun checkStateInfo(): Pair<Boolean, Float> {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 693, 1)
        if (patchResult.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return patchResult.result as Pair<Boolean, Float>
        }
        AppMethodBeat.i(51187)
        val pair = try {
            synchronized(stateInfos) {
                val stateInfo = StateInfo()
                frameCallback?.invoke(object : UpdateFrame {
                    override fun onFrameUpdate(frame: Int, bitrate: Int) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(frame, bitrate), this, false, 692, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51177)
                        // A -1 in either value marks the reading as unavailable, and that reading
                        // is not recorded.
                        if (frame == -1 || bitrate == -1) {
                            AppMethodBeat.o(51177)
                            return
                        }
                        stateInfo.setFrame(frame)
                        stateInfo.setBitrate(bitrate)
                        stateInfos.add(stateInfo)
                        AppMethodBeat.o(51177)
                    }
                })
                // isBitrateLow runs first, and each of the two calls may drop one oldest entry, so
                // the two values can be computed over slightly different windows.
                isBitrateLow() to getAverageFps()
            }
        } catch (e: Throwable) {
            // Closes the trace mark before rethrowing, so the i/o pair stays balanced even when a
            // callback throws.
            AppMethodBeat.o(51187)
            throw e
        }
        AppMethodBeat.o(51187)
        return pair
    }

    fun setMaxFps(maxFps: Float) {
        this.maxFps = maxFps
    }

    /**
     * Returns the helper to its initial state except for maxFps, which keeps its last value.
     */
    fun reset() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 693, 5).isSupported) {
            return
        }
        AppMethodBeat.i(51193)
        clearStateInfos()
        frameCallback = null
        dataCallback = null
        AppMethodBeat.o(51193)
    }

    fun clearStateInfos() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 693, 6).isSupported) {
            return
        }
        AppMethodBeat.i(51194)
        try {
            synchronized(stateInfos) {
                stateInfos.clear()
            }
        } catch (e: Throwable) {
            AppMethodBeat.o(51194)
            throw e
        }
        AppMethodBeat.o(51194)
    }

    fun reportState() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 693, 4).isSupported) {
            return
        }
        AppMethodBeat.i(51191)
        // The third argument becomes true once the window holds at least 30 samples; below that,
        // the first two values are the fallback -1 and false.
        checkStateInfo().let { dataCallback?.invoke(it.second, it.first, stateInfos.size >= 30) }
        AppMethodBeat.o(51191)
    }

    interface UpdateFrame {
        fun onFrameUpdate(frame: Int, bitrate: Int)
    }

    /**
     * Replaces both callbacks. getNowFrame may be null, in which case checks add no new samples.
     */
    fun setCallbacks(getNowFrame: ((UpdateFrame) -> Unit)?,
                     dataCallBack: (Float, Boolean, Boolean) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(getNowFrame, dataCallBack), this, false, 693, 0).isSupported) {
            return
        }
        AppMethodBeat.i(51182)
        this.frameCallback = getNowFrame
        this.dataCallback = dataCallBack
        AppMethodBeat.o(51182)
    }
}
