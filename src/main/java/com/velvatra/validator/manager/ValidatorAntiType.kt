/*
 * Names the two kinds of risk check: injection and dump.
 */
package com.velvatra.validator.manager

/**
 * 安全检查项：防注入、防 dump
 */
enum class ValidatorAntiType {
    AntiInjectRisk,
    AntiDumpRisk
}
