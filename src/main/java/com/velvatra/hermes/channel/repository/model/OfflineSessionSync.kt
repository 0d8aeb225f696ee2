package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 离线会话同步结果
 */
class OfflineSessionSync : Serializable
