/*
 * Holds pending verification subjects keyed by url inside a UI-less fragment and resolves them
 * when the host resumes. onResume emits a success result on each subject, completes it and empties
 * the map. Outcomes are therefore decided by the resume event alone.
 */
package com.elralix.verification.face.alipay

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.bx.soraka.trace.core.AppMethodBeat
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsImpl
import com.elralix.verification.VerifyResult
import com.velvatra.util.log.LogUtil

import io.reactivex.subjects.PublishSubject

class VerifyFragment : Fragment(), AndroidExtensions by AndroidExtensionsImpl() {
    /**
     * Maps url to its pending subject; a put with an existing url replaces the older subject.
     */
    private val subjects = HashMap<String, PublishSubject<VerifyResult>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(45607);
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps the subject map alive across configuration changes such as
        // rotation.
        retainInstance = true
        AppMethodBeat.o(45607);
    }

    fun putSubject(url: String, subject: PublishSubject<VerifyResult>) {
        AppMethodBeat.i(45615);
        subjects[url] = subject
        AppMethodBeat.o(45615);
    }

    fun getSubject(url: String): PublishSubject<VerifyResult>? {
        AppMethodBeat.i(45610);
        val subject = subjects[url]
        AppMethodBeat.o(45610);
        return subject
    }

    override fun onResume() {
        AppMethodBeat.i(45617);
        super.onResume()
        // With subjects for urls a and b, each gets one VerifyResult(true) and then onComplete. A
        // later onResume finds the map empty and emits nothing.
        subjects.forEach { (key, value) ->
            value.onNext(VerifyResult(true))
            LogUtil.i("emmit alipay face result")
            value.onComplete()
        }
        // Clearing after the loop, not inside forEach, avoids changing the HashMap while iterating
        // it.
        subjects.clear()
        AppMethodBeat.o(45617);
    }

}
