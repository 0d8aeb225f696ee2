/*
 * Provides a source-retained annotation marking Int parameters as device type values.
 */
package com.velvatra.pushservice.consts

/**
 * 设备类型定义
 */
object DeviceType {

    @Retention(value = AnnotationRetention.SOURCE)
    annotation class Type
}
