package com.ixrovio.beauty.bean

/**
 * 美颜面板的菜单类型，取值见 Resources.createNode
 */
@Retention(AnnotationRetention.SOURCE)
annotation class MenuType
