/*
 * Builds the fragment's whole view as an anonymous LegoPTRDataView whose hooks all forward to this
 * class: the subclass supplies the miner, the content view and the binding, and the view's
 * fetchData goes through extractData before bindData gets the typed result. dataView is null until
 * onCreateView runs.
 */
package com.velvatra.paradigm.dataview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elralix.ui.base.BaseFragment

abstract class BaseDataViewContainerFragment<T> : BaseFragment() {

    var dataView: LegoPTRDataView<T>? = null

    abstract fun bindData(contentView: View, data: T?)

    abstract fun createDataMiner(observer: DataMinerObserver?): DataMiner<*>?

    abstract fun createContentView(context: Context?): View

    open fun createCustomLoadingView(context: Context?): LoadingView? {
        return DefaultLoadingView(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new data view is built on every onCreateView call and replaces whatever dataView held
        // before.
        dataView = object : LegoPTRDataView<T>(context) {
            override fun fetchData(dataMiner: DataMiner<*>?): T? {
                return this@BaseDataViewContainerFragment.extractData(dataMiner)
            }

            override fun bindView(contentView: View, data: T?) {
                this@BaseDataViewContainerFragment.bindData(contentView, data)
            }

            override fun createMiner(observer: DataMinerObserver?): DataMiner<*>? {
                return this@BaseDataViewContainerFragment.createDataMiner(observer)
            }

            override fun createView(context: Context): View {
                return this@BaseDataViewContainerFragment.createContentView(context)
            }

            override fun createLoadingView(context: Context): LoadingView {
                val loadingView: LoadingView? = this@BaseDataViewContainerFragment.createCustomLoadingView(context)
                // With the default createCustomLoadingView a DefaultLoadingView is returned, so
                // the parent's loading view is used only when a subclass override returns null.
                return loadingView ?: super.createLoadingView(context)
            }
        }
        return dataView
    }

    fun extractData(dataMiner: DataMiner<*>?): T? {
        // A null miner gives null without calling getResult; otherwise the result is cast to T
        // without a check.
        return if (dataMiner != null) dataMiner.getResult() as T? else null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
