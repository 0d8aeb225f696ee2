package com.velvatra.hermes.sdk.parser

import com.velvatra.hermes.db.entity.HMessageEntity

/**
 * 包装消息实体，供自定义解析器使用
 */
class SimpleMessage(val msgEntity: HMessageEntity) : IParseMsg
