package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 轮询长连接通道接口返回的通道配置
 */
class SonaConnectionConfigInfo : Serializable
