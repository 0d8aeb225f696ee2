package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 声网 token 接口返回的数据
 */
class AgoraTokenInfo : Serializable
