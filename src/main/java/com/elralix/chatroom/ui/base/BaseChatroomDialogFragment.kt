package com.elralix.chatroom.ui.base

import android.view.View
import androidx.fragment.app.FragmentManager
import com.elralix.ui.widget.dialog.BaseDialogFragment

/**
 * Base for chatroom dialogs: mRootView is the inflated layout; initView and then afterViewCreated
 * run once it is there.
 */
abstract class BaseChatroomDialogFragment : BaseDialogFragment() {

    /** 整个布局的rootView */
    protected lateinit var mRootView: View

    override fun initViews() {
        mRootView = rootView
        initView()
        afterViewCreated()
    }

    protected open fun initView() {}

    protected open fun afterViewCreated() {}

    /** Shows the dialog; nothing happens without a fragment manager. */
    open fun showDialog(fm: FragmentManager?) {
        fm?.let { show(it) }
    }
}
