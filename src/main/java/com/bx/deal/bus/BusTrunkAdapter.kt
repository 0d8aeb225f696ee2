/*
 * Gives channels a default call that returns null, so subclasses need not override it.
 */
package com.bx.deal.bus

/**
 * 数据通道基类适配器定义
 */
abstract class BusTrunkAdapter : BusTrunk() {

    override fun call(vararg params: Any?): Any? {
        return null
    }
}
