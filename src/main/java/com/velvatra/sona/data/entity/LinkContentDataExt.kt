package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 连麦内容的扩展信息
 */
class LinkContentDataExt : Serializable
