package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 视频流配置接口返回的推拉流配置
 */
class VideolinkData : Serializable
