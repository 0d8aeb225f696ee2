/*
 * Holds two read-only flags fixed at construction, and each flag is exposed through two getters
 * that return the same value.
 */
package com.ixrovio.live.liveroom.common.data.bean

/**
 * 非签约陪玩状态：unContract 表示当前为非签约连线，connecting 表示连线进行中
 */
class UnContractState(
    private val unContract: Boolean = false,
    private val connecting: Boolean = false
) {

    fun isUnContract(): Boolean = unContract

    fun isUnContracted(): Boolean = unContract

    fun isConnecting(): Boolean = connecting

    fun isLinking(): Boolean = connecting
}
