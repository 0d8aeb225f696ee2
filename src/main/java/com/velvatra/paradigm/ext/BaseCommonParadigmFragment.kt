/*
 * Base fragment that, once its activity is created, applies the default state and then calls the
 * initData hook, and that clears its shared CompositeDisposable on destroy. onActivityCreated and
 * onDestroy first ask PatchDispatcher and return early when it reports the call as supported.
 */
package com.velvatra.paradigm.ext

import android.os.Bundle
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.paradigm.core.BaseParadigmFragment
import io.reactivex.disposables.CompositeDisposable

abstract class BaseCommonParadigmFragment<M> : BaseParadigmFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 12497, 0).isSupported) {
            return
        }
        super.onActivityCreated(savedInstanceState)
        // The default state is set before initData, so subclass setup runs against it.
        setState(defaultState)
        initData()
    }

    open fun initData(){}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12497, 3).isSupported) {
            return
        }
        disposables.clear()
        super.onDestroy()
    }

    val disposables = CompositeDisposable()
}
