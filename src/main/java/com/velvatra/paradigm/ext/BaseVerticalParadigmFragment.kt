/*
 * Base for a fragment that lists pages of results: the untyped model callback casts the model to
 * the page type and hands it to the typed hook. Views looked up by id are cached, and the cache is
 * emptied on update and after destroy.
 */
package com.velvatra.paradigm.ext

import android.view.View
import android.widget.Adapter

import com.velvatra.paginglist.entity.PageResult

/**
 * 范式列表fragment
 */
abstract class BaseVerticalParadigmFragment<in M : PageResult<E>, E : Any> : BaseCommonParadigmFragment<PageResult<E>>() {

    private val items = ArrayList<E>()

    override fun onModelLoaded(model: Any?) {
        onModelLoaded(model as M)
    }

    open fun onModelLoaded(model: M) {

    }

    abstract fun createAdapter(): Adapter

    fun getItems(): ArrayList<E> {
        return items
    }

    override fun onUpdateView() {
        viewCache?.clear()
    }


    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            // A null entry is looked up again on each call, because only non-null views skip this
            // branch. If no root view exists, nothing is cached.
            val realView = onParadigmCreateView() ?: return null
            view = realView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun dispatchDestroy() {
        super.dispatchDestroy()
        onUpdateView()
    }
}
