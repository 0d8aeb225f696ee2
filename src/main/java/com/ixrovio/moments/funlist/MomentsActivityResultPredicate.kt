/*
 * Passes through only activity results with request code 10001 and result RESULT_OK, as an RxJava
 * predicate.
 */
package com.ixrovio.moments.funlist

import android.app.Activity
import com.mivomex.common.util.activityresult.ActivityResultInfo
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.functions.Predicate

object MomentsActivityResultPredicate : Predicate<Any> {

    fun isExpectedResult(info: ActivityResultInfo): Boolean {
        // When the dispatcher marks the call as supported, its result is returned and the code
        // checks below are skipped.
        PatchDispatcher.dispatch(arrayOf(info), this, false, 9351, 0)
            .also { if (it.isSupported) return it.result as Boolean }
        return info.requestCode == 10001 && info.resultCode == Activity.RESULT_OK
    }

    override fun test(t: Any): Boolean {
        // The cast throws ClassCastException if the stream emits anything other than
        // ActivityResultInfo.
        return isExpectedResult(t as ActivityResultInfo)
    }
}
