package com.ixrovio.doric.widget.mvvm

import com.ixrovio.doric.widget.XxqCustomDoricDialog

/**
 * 简单的 MVVM 支持的 Doric [Dialog] 实现
 */
class XxqMvvmDoricDialog: XxqCustomDoricDialog(), XxqDoricViewBridge {

    /**
     * 外部可以指定其 viewModel
     */
    var viewModel: XxqDoricViewModel? = null


    override fun initView2() {
        super.initView2()
        // Attached only after the base initView2 finishes, so the view model sees a fully
        // initialized dialog.
        viewModel?.attachBridge(this)
    }

    /**
     * 尝试清空 ViewModel 的 Disposable
     */
    override fun onDestroy() {
        // Only subscriptions are cleared; bridge still points at this dialog after destroy.
        viewModel?.clearDisposables()
        super.onDestroy()
    }

    companion object

}
