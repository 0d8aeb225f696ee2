/*
 * Connects an external face verification to a reactive result. The constructor finds or attaches a
 * UI-less VerifyFragment under a fixed tag. startVerify registers a PublishSubject for the url on
 * that fragment and returns it as a Flowable. The fragment later emits on that subject, and a
 * PublishSubject only delivers to existing subscribers, so callers must subscribe before the
 * emission.
 */
package com.elralix.verification.face.alipay

import androidx.fragment.app.FragmentActivity

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.verification.VerifyResult
import com.velvatra.util.log.LogUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.PublishSubject

class AliPayFaceVerify(activity: FragmentActivity) {

    private val tag = "YPP_AliPayFaceVerify"
    private val fragment: VerifyFragment

    init {
        fragment = findOrAddFragment(activity)
    }

    private fun findOrAddFragment(activity: FragmentActivity): VerifyFragment {
        AppMethodBeat.i(45587);
        // Looking up by tag first lets later instances in the same activity reuse one fragment and
        // its subject map.
        var fragment = activity.supportFragmentManager.findFragmentByTag(tag) as? VerifyFragment

        if (fragment == null) {
            fragment = VerifyFragment()
            activity.supportFragmentManager
                .beginTransaction()
                .add(fragment, tag)
                .commit()
            LogUtil.i("add alipay face verify fragment")
        }
        AppMethodBeat.o(45587);

        return fragment
    }

    fun startVerify(url: String): Flowable<VerifyResult> {
        AppMethodBeat.i(45585);
        LogUtil.i("start alipay face verify")
        // A second call with the same url reuses the pending subject, so both callers observe one
        // stream.
        var subject = fragment.getSubject(url)
        if (subject == null) {
            subject = PublishSubject.create<VerifyResult>()
            fragment.putSubject(url, subject)
        }

        // LATEST keeps only the newest undelivered result when a subscriber lags.
        val result = subject!!.toFlowable(BackpressureStrategy.LATEST)
        AppMethodBeat.o(45585);
        return result
    }
}
