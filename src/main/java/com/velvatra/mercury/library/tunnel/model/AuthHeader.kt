package com.velvatra.mercury.library.tunnel.model

/**
 * AUTH 头部内容，序列化为 JSON 放入 header
 */
data class AuthHeader(val accessToken: String?)
