package com.ixrovio.login.tools

import java.io.Serializable

/**
 * 滑块验证结果：token 随验证码请求发出，status 与 rid 随绑定手机号请求发出
 */
class SlideCode(
    @JvmField var token: String? = null,
    @JvmField var status: String? = null,
    @JvmField var rid: String? = null
) : Serializable
