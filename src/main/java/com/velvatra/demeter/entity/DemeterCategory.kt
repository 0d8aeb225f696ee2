package com.velvatra.demeter.entity

/**
 * 上报类别；代码日志为 CODELOG
 */
enum class DemeterCategory {
    CODELOG
}
