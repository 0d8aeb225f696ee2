package com.ixrovio.doric.widget.mvvm

import io.reactivex.disposables.CompositeDisposable

/**
 * 这是 ViewModel 实现的基类，理论上将作为 MVVM 中的 ViewModel 基类使用
 *
 * ## 注意
 * 不负责任何 View 或者 Activity 等资源的维护
 */
abstract class XxqDoricViewModel {
    var bridge: XxqDoricViewBridge? = null

    /**
     * 订阅的 Subscribe 集合
     */
    val disposables = CompositeDisposable()

    /**
     * [bridge] 通过 [attachBridge] 绑定之后的回调
     */
    open fun onBridgeAttached() {}

    /**
     * 清空所有订阅的 Subscribe
     */
    open fun clearDisposables() {
        disposables.clear()
    }

    /**
     * 绑定 Bridge，并回调 [onBridgeAttached]
     */
    fun attachBridge(bridge: XxqDoricViewBridge) {
        // Set before the callback, so onBridgeAttached overrides can rely on bridge being
        // non-null.
        this.bridge = bridge
        onBridgeAttached()
    }

}
