package com.velvatra.validator

/**
 * 签名助手工具类
 */
object SignatureHelperTool {
}
