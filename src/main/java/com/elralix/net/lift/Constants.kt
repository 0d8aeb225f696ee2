/*
 * Holds the Chinese user-facing messages for network failures: timeout, DNS lookup, JSON parsing,
 * lost connection and server connection.
 */
package com.elralix.net.lift

/**
 * @desc 网络请求的错误提示文案
 */
class Constants {

    companion object {
        const val TIMEOUT_ERROR = "网络连接超时，请检查网络"//网络请求超时
        const val UNKNOWN_HOST_ERROR = "DNS解析有问题，请检查网络"//DNS解析错误
        const val JSON_PARSER_ERROR = "json解析异常，请检查数据模型是否有问题"//json数据解析出错
        const val NO_NETWORK_ERROR = "网络已断开，请检查网络连接"//没有网络
        const val SERVER_CONNECT_FAILED_ERROR = "服务器连接失败"
    }
}
