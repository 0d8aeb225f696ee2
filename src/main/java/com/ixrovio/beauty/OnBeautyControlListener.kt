package com.ixrovio.beauty

import com.ixrovio.beauty.bean.MaterialVersion
import com.ixrovio.beauty.bean.Node

/**
 * @description 美颜效果控制回调
 */
interface OnBeautyControlListener {

    /**
     * 初始化美颜开关、磨皮、美白等基本效果确定是否开启
     */
    fun initBeautyMustSetting()

    /**
     * 添加美颜效果
     *
     * @param parentNode 子效果的父节点：如磨皮子效果的父节点为美颜，口红子效果的父节点为美妆
     * @param itemNode   待操作的业务节点：美颜为磨皮、园区为口红色号
     */
    fun addItem(parentNode: Node?, itemNode: Node?)

    /**
     * 取消美颜效果
     *
     * @param itemNode 待操作的业务节点：美颜为磨皮、园区为口红色号
     */
    fun removeItem(itemNode: Node?)

    /**
     * 应用美颜效果
     *
     * @param itemNode 待操作的业务节点
     */
    fun applyItem(itemNode: Node?)

    /**
     * 应用美颜效果具体参数
     *
     * @param itemNode 待操作的业务节点
     */
    fun applyItemSettings(itemNode: Node?)

    /**
     * 移除美颜效果
     *
     * @param itemNode 待操作的业务节点
     */
    fun selectItem(itemNode: Node?)

    /**
     * 反选美颜效果，即重新应用美颜效果
     *
     * @param itemNode 待操作的业务节点
     */
    fun deselectItem(itemNode: Node?)

    /**
     * 暂停美颜效果
     */
    fun pause()

    /**
     * 停止美颜效果
     */
    fun stop()

    /**
     * 恢复美颜
     */
    fun resume()

    /**
     * 设置渲染版本
     */
    fun setRenderVersion(@MaterialVersion version: String)
}
