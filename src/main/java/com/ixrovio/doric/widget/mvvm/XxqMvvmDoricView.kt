/*
 * Doric root view that can hold a view model and clears that model's subscriptions when it leaves
 * the window.
 */
package com.ixrovio.doric.widget.mvvm

import android.content.Context
import android.util.AttributeSet
import com.ixrovio.doric.widget.XxqCustomDoricView

/**
 * 简单的 MVVM 支持的 Doric [DoricRootView] 实现
 */
class XxqMvvmDoricView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : XxqCustomDoricView(context, attrs, defStyleAttr), XxqDoricViewBridge {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * 外部可以指定其 viewModel
     */
    var viewModel: XxqDoricViewModel? = null

    /**
     * 尝试清空 ViewModel 的 Disposable
     */
    override fun onDetachedFromWindow() {
        // A null viewModel makes this a no-op.
        viewModel.apply { viewModel?.clearDisposables() }
        super.onDetachedFromWindow()
    }
}
