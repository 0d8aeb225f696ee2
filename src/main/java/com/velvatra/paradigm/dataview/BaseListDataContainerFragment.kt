/*
 * Builds a refreshable list screen as an anonymous LegoPTRRecyclerDataView whose hooks route back
 * to this fragment. Subclasses must give the load miner, the refresh miner and the adapter, and
 * may override list extraction, the emptiness test, error handling and the loading view.
 * onCreateView stores the view in dataView, then onActivityCreated calls loadData, which calls
 * refreshDecoration on it. If dataView is still null at that point, the call is skipped.
 */
package com.velvatra.paradigm.dataview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elralix.ui.base.BaseFragment
import com.velvatra.adapter.BaseQuickAdapter

abstract class BaseListDataContainerFragment<T> : BaseFragment() {

    interface LayoutType {
        companion object
    }

    var dataView: LegoPTRRecyclerDataView<T>? = null

    abstract fun createDataMiner(observer: DataMinerObserver?): DataMiner<*>?

    abstract fun createRefreshMiner(observer: DataMinerObserver?): DataMiner<*>?

    abstract fun createAdapter(): BaseQuickAdapter<T, *>?

    open fun createDataList(dataMiner: DataMiner<*>?): ArrayList<T>? {
        return null
    }

    open fun createCustomLoadingView(context: Context?): LoadingView? {
        return null
    }

    /**
     * Fixed at 0 and final, because onCreateView returns dataView directly instead of inflating a
     * layout, so subclasses cannot supply a layout id.
     */
    final override fun getLayoutId(): Int {
        return 0
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dataView = object : LegoPTRRecyclerDataView<T>(context) {
            override fun getRecyclerView(): RecyclerView {
                // prepareRecyclerView is not open and returns its argument, so the parent's
                // RecyclerView comes back unchanged.
                return prepareRecyclerView(super.getRecyclerView())
            }

            override fun createLoadingView(context: Context): LoadingView {
                val loadingView: LoadingView? = this@BaseListDataContainerFragment.createCustomLoadingView(context)
                return loadingView ?: super.createLoadingView(context)
            }

            override fun createRefreshMiner(observer: DataMinerObserver?): DataMiner<*>? {
                return this@BaseListDataContainerFragment.createRefreshMiner(observer)
            }

            override fun createLoadMiner(observer: DataMinerObserver?): DataMiner<*>? {
                // Loading uses createDataMiner while refreshing uses createRefreshMiner, so the
                // two requests can be built differently.
                return this@BaseListDataContainerFragment.createDataMiner(observer)
            }

            override fun hasData(data: ArrayList<T>?): Boolean {
                return this@BaseListDataContainerFragment.hasData(data)
            }

            override fun fetchData(dataMiner: DataMiner<*>?): ArrayList<T>? {
                // A list from the subclass takes priority, and only null (the default) falls back
                // to the parent's extraction. An empty list is not null, so it is used as is.
                var data: ArrayList<T>? = this@BaseListDataContainerFragment.createDataList(dataMiner)
                if (data == null) {
                    data = super.fetchData(dataMiner) as ArrayList<T>?
                }
                return data
            }

            override fun createAdapter(): BaseQuickAdapter<T, *>? {
                return this@BaseListDataContainerFragment.createAdapter()
            }

            override fun setData(data: ArrayList<T>?) {
                // The subclass sees the list before the parent view applies it, and it gets the
                // same reference, null included.
                this@BaseListDataContainerFragment.onDataLoaded(data)
                super.setData(data)
            }

            override fun onError(dataMiner: DataMiner<*>?, throwable: Throwable?): Boolean {
                // The subclass handler runs first. Only when it returns false does the parent's
                // handling run, and then the parent's answer is returned.
                var handled: Boolean = this@BaseListDataContainerFragment.handleLoadError(dataMiner, throwable)
                if (!handled) {
                    handled = super.onError(dataMiner, throwable)
                }
                return handled
            }

            override fun onDataLoaded(dataMiner: DataMiner<*>?) {
                // The subclass receives the raw miner here before the parent processes it. The
                // extracted list arrives separately through setData and onDataLoaded(data).
                this@BaseListDataContainerFragment.onDataRequested(dataMiner)
                super.onDataLoaded(dataMiner)
            }
        }
        return dataView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun loadData() {
        dataView?.refreshDecoration()
    }

    open fun onDataRequested(dataMiner: DataMiner<*>?) {}
    open fun onDataLoaded(data: ArrayList<T>?) {}
    open fun hasData(data: ArrayList<T>?): Boolean {
        // For example, null gives false, an empty list gives false, and a list with one item gives
        // true.
        return !(data == null || data.isEmpty())
    }

    fun prepareRecyclerView(recyclerView: RecyclerView): RecyclerView {
        return recyclerView
    }

    open fun handleLoadError(dataMiner: DataMiner<*>?, throwable: Throwable?): Boolean {
        return false
    }
}
