package com.ixrovio.beauty.setting

import com.ixrovio.beauty.bean.BeautySaveInfo
import com.ixrovio.beauty.bean.Node

/**
 * 美颜设置
 */
interface IBeautySetting {
    /**
     * 添加item
     */
    fun addItem(itemNode: Node?)

    /**
     * 添加item到指定parent
     */
    fun addItemToParent(parentNode: Node?, itemNode: Node?)

    /**
     * 移除指定item
     */
    fun removeItem(itemNode: Node?)

    /**
     * 获取保存所需信息
     * @return BeautySaveInfo?
     */
    fun getSaveInfo(): BeautySaveInfo?

    /**
     * 保存当前美颜
     */
    fun save()
}
