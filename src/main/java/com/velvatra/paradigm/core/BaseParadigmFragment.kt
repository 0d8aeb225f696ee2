package com.velvatra.paradigm.core

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

open class BaseParadigmFragment : Fragment() {

    companion object {
        private val STATE_IDLE = 0 // 初始状态

        private var STATE_LOADING = 1 // 加载中

        private var STATE_SUCCESS = 2 // 成功

        private var STATE_ERROR = 3 // 失败

        val stateIdle: Int
            get() = STATE_IDLE
        val stateLoading: Int
            get() = STATE_LOADING
        val stateSuccess: Int
            get() = STATE_SUCCESS
        val stateError: Int
            get() = STATE_ERROR
    }

    /**
     * Set through setState; LiveData.setValue must be called on the main thread.
     */
    val stateLiveData: MutableLiveData<Int> = MutableLiveData()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view's lifecycle is the owner when there is a view, so values are delivered only while
        // it is started, and the observer is removed when the view is destroyed.
        stateLiveData.observe(if (view != null) viewLifecycleOwner else this, Observer {
            // every state branch is left empty
            if (it == stateIdle) {
            } else if (it == stateLoading) {
            } else if (it == stateSuccess) {
            } else if (it == stateError) {
            }
        })
    }

    fun setState(state: Int) {
        // Any Int reaches the observer, including values that match none of the four states.
        stateLiveData.value = state
    }

    /**
     * 页面创建后的初始状态
     */
    open val defaultState: Int
        get() = stateIdle

    /**
     * 数据加载完成
     */
    open fun onModelLoaded(model: Any?) {}

    /**
     * 页面需要重新绑定视图时调用
     */
    open fun onUpdateView() {}

    open fun onParadigmCreateView(): View? = view

    open fun findCachedViewById(id: Int): View? = onParadigmCreateView()?.findViewById(id)

    /**
     * 视图销毁时调用
     */
    open fun dispatchDestroy() {}

    override fun onDestroyView() {
        super.onDestroyView()
        dispatchDestroy()
    }
}
