package com.velvatra.hermes.channel.http

import com.velvatra.hermes.channel.repository.model.Callback

/**
 * 不做转换、直接回传结果的订阅者
 */
class HttpSubscriber<R, T : Any>(
    request: R,
    callBack: Callback<R, T>,
    tag: String?
) : ConvertHttpSubscriber<R, T, T>(request, callBack, { it }, tag)
