package com.velvatra.sona.plugin.anotation

import com.velvatra.sona.plugin.entity.PluginEnum

/**
 * 标明插件接口对应的插件类型
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SonaPluginAnnotation(val value: PluginEnum)
