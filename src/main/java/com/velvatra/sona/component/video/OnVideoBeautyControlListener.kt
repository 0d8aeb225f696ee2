/*
 * Receives beauty-effect events. These cover the lifecycle (init and destroy), enabling and
 * disabling, and the reported version string. Item events pass their nodes as untyped Any? values,
 * and a child item is added under a given parent node.
 */
package com.velvatra.sona.component.video

interface OnVideoBeautyControlListener {

    /**
     * 初始化
     */
    fun onBeautyInit()

    /**
     * 销毁
     */
    fun onBeautyDestroy()

    /**
     * 开启美颜
     */
    fun onBeautyEnabled()

    /**
     * 关闭美颜
     */
    fun onBeautyDisabled()

    /**
     * 获取版本号
     */
    fun onBeautyVersion(version: String)

    /**
     * 某个美颜项添加成功
     */
    fun onItemAdded(itemNode: Any?)

    /**
     * 某个美颜项删除成功
     */
    fun onItemRemoved(itemNode: Any?)

    /**
     * 为父项添加子美颜项
     */
    fun onChildItemAdded(parentNode: Any?, itemNode: Any?)

    /**
     * 某个美颜对象选中状态发生改变
     */
    fun onItemSelected(itemNode: Any?)

    /**
     * 美颜对象属性改变
     */
    fun onItemChanged(itemNode: Any?)

    /**
     * 点击列表item
     */
    fun onItemClicked(itemNode: Any?)

}
