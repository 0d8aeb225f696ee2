/*
 * Serves as the base class for channels that ARouter creates as providers. Bus sets their extras
 * and context before invoking call, and subclasses read both through the public fields.
 */
package com.bx.deal.bus

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.template.IProvider
import java.lang.ref.WeakReference

/**
 * 活动数据通道基类
 */
abstract class BusTrunk : IProvider, Callable {

    @JvmField
    var contextRef: WeakReference<Context?>? = null

    @JvmField
    var extras: Bundle? = null

    override fun init(context: Context?) {
    }

    /***
     * 设置该通道的上下文
     */
    fun bindContext(context: Context?): BusTrunk {
        this.contextRef = WeakReference(context)
        return this
    }

    /**
     * 设置跳转参数
     * @param extras 跳转参数
     */
    fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

}
