package com.velvatra.sona.base

/**
 * 标记 sona 组件的实现类：com.velvatra.sonabase.ComponentFactory$<组件类型> 创建的就是它
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class BindSona
