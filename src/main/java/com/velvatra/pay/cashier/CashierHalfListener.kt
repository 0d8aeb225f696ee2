package com.velvatra.pay.cashier

/**
 * @exposeIgnore
 * @KeepClass
 * 半屏收银台监听
 *
 */
abstract class CashierHalfListener {

    /**
     * 全部弹窗关闭，或者整个收银台关闭时回调
     */
    abstract fun onClose()

    /**
     * android返回键取消收银台时回调
     */
    open fun onCancel(){}
}
