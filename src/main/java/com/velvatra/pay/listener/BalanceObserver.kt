/*
 * Single-method callback that receives an updated AccountBalance object.
 */
package com.velvatra.pay.listener

import com.velvatra.pay.api.model.AccountBalance

/**
 * 余额更新监听
 *
 */
interface BalanceObserver {
    fun onUpdateBalance(balance: AccountBalance)
}
