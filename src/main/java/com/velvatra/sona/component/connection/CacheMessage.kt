package com.velvatra.sona.component.connection

/**
 *备注:缓存Message
 **/
class CacheMessage(var messageId: String, var cacheTime: Long)
