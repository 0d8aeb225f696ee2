package com.elralix.chatroom.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable

/**
 * Base for chatroom fragments: mRootView is the inflated layout, and initData runs once it is
 * there. Subscriptions added to disposables end with the view.
 */
abstract class BaseChatRoomFragment : Fragment() {

    /** 整个布局的rootView */
    protected lateinit var mRootView: View

    protected var mContext: Context? = null

    protected val disposables = CompositeDisposable()

    abstract fun getLayoutResId(): Int

    protected open fun initData() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(getLayoutResId(), container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
