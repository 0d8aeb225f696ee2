package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * App 里面的网络请求基类
 * @include {
 * "success": true,
 * "code": "",
 * "msg": "",
 * "result": {},
 * "ext": {}
 * }
 */
data class Response<T>(
    val code: String? = null,
    val msg: String? = null,
    val success: Boolean = false,
    val result: T? = null,
    val tid: String? = null,
    val ext: Map<String, String>? = null
) : Serializable
