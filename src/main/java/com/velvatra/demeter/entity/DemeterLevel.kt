/*
 * Defines a single report level, NORMAL, for report entries.
 */
package com.velvatra.demeter.entity

/**
 * 上报级别
 */
enum class DemeterLevel {
    NORMAL
}
