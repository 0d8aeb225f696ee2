/*
 * Filters activity results so that only a successful return from the video player passes on to the
 * result observer. test delegates to isPlayResult, which compares the request and result codes.
 * When PatchDispatcher reports the call as supported, its dispatched value is returned in place of
 * that comparison.
 */
package com.ixrovio.moments.topic

import android.app.Activity
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.util.activityresult.ActivityResultInfo
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.functions.Predicate

object TopicListActivityVideoPlayResultPredicate : Predicate<ActivityResultInfo> {
    // Accepts only results of request 10001 that finished with RESULT_OK
    fun isPlayResult(activityResultInfo: ActivityResultInfo): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(activityResultInfo), this, false, 9476, 0)
        if (result.isSupported) {
            // The dispatched result is cast to Boolean, so it must hold one.
            return result.result as Boolean
        }
        AppMethodBeat.i(7960)
        val requestCode = activityResultInfo.requestCode
        val resultCode = activityResultInfo.resultCode
        // 10001 must match the request code passed to startForResult in
        // TopicListActivityOpenVideoPlay.
        val isPlayResult = requestCode == 10001 && resultCode == Activity.RESULT_OK
        AppMethodBeat.o(7960)
        return isPlayResult
    }

    /**
     * Example: requestCode 10001 with RESULT_CANCELED, or any other request code with RESULT_OK,
     * returns false, and the filter drops that result.
     */
    override fun test(t: ActivityResultInfo): Boolean {
        AppMethodBeat.i(7958)
        val test = isPlayResult(t)
        AppMethodBeat.o(7958)
        return test
    }

    init {
        AppMethodBeat.i(8344)
        AppMethodBeat.o(8344)
    }
}
